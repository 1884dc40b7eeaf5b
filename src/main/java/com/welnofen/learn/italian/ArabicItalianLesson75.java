/*
 * Runs lesson 75 as a scrolling list of phrase pairs, each row holding an Arabic text and an
 * Italian text, and speaks a row's Italian text aloud when the row is tapped. onCreate fills
 * allLessonsModelList through setData before prepareRecyclerView binds it, so the adapter sees all
 * twelve rows from its first layout. Banner and native ads are built only once the ad SDK reports
 * it has initialized, so adView, nativeAdLoader and nativeAd may still be null when onDestroy
 * frees them along with the speech engine. The header buttons open lesson 76, open the lesson
 * list, or show a share chooser, each through startActivityLogged.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own row-tap listener for the adapter and its own click listener for the header
 * views, so both kinds of input end in methods of this activity.
 */
public class ArabicItalianLesson75 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter as this same reference, so rows reach the
     * list only through setData.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<AllLessonsModel>();
    /**
     * Created in onCreate and configured later in its async init callback, then stopped and shut
     * down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Assigned only inside LoadBannerAd, which runs from the SDK init callback, so this stays null
     * if the activity is destroyed before initialization finishes.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen so that a newer ad, or onDestroy, can release it.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk so it is in place when initialization
        // starts.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ad creation waits for this callback because both ad loaders are built only after the SDK
        // finishes initializing.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView=findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter builds the adapter from
        // the list as it is at that moment.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three header views share onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this::onClick);
        backIcon.setOnClickListener(this::onClick);
        shareIcon.setOnClickListener(this::onClick);
        // Built on the application context rather than the activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are set only when the engine started, so after a failed start
                // it keeps its defaults.
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(.5f);
                }
            }
        });
        // The header shows lesson 75 and the next-lesson card shows lesson 76, which must match
        // the activity that onClick starts for that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_75));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_75));
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_76));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_76));
    }


    /**
     * Builds the banner from the unit id in resources, sizes it, adds it to the banner container
     * and starts loading it. Every listener callback has an empty body, so loads, failures and
     * clicks get no reaction here.
     */
    private void LoadBannerAd() {
        // Instantiate the AdView
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), ArabicItalianLesson75.this);

        // Add listeners
       adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}
            @Override
            public void onAdHidden(final MaxAd ad) {}
            @Override
            public void onAdExpanded(final MaxAd ad) {}
            @Override
            public void onAdCollapsed(MaxAd ad) {}


           @Override
           public void onAdDisplayFailed(MaxAd ad, MaxError error) {

           }
       });

        // Get the ad view dimensions dynamically
        final int adViewHeight = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Full width, a height taken from the banner_height dimension in pixels, and bottom
        // gravity.
        FrameLayout.LayoutParams adViewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, adViewHeight, Gravity.BOTTOM);
        adView.setLayoutParams(adViewLayoutParams);


        // Optional: Set background or background color for ads to be fit in the view
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add the ad view to your banner view group
        ((LinearLayout)findViewById(R.id.banner_container)).addView(adView);

        // Load the first ad
        adView.loadAd();
    }

    /**
     * Creates the native ad loader and loads one ad into the native_ad_layout frame. Each loaded
     * ad replaces the one before it.
     */
    private void createNativeAd() {

        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), ArabicItalianLesson75.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    // Releases the earlier ad through the loader before the field is overwritten
                    // and the reference to it is lost.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is emptied first, so it holds only the newest ad view and never a
                // stack of old ones.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });

        // Load the first native ad
        nativeAdLoader.loadAd();
    }

    /**
     * Only defers to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends twelve rows, numbered 01 to 12, pairing the Arabic string resource with the Italian
     * one of the same number. Every row has the fixed text "Description" and the play icon. The
     * method appends without clearing, so a second call would list every row twice.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_75_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_75_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));

    }

    /**
     * Uses a vertical, non-reversed layout, so row 01 is at the top.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter gets the list, this activity as context, and selectedUser as the callback
        // for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the Italian text of the tapped row. QUEUE_FLUSH drops anything still playing or
     * queued, so tapping a new row cuts off the one before.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String names = allLessonsModel.getTextForeign();
        textToSpeech.speak(names,TextToSpeech.QUEUE_FLUSH,null);

    }

    /**
     * Dispatches on the clicked view's id, and ids that match no branch are ignored. Neither
     * navigation branch finishes this activity, so it stays on the back stack.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.nextLessonCard){
            startActivityLogged(ArabicItalianLesson75.this,new Intent(ArabicItalianLesson75.this, ArabicItalianLesson76.class));
        }else if(id==R.id.backIcon){
            startActivityLogged(ArabicItalianLesson75.this,new Intent(ArabicItalianLesson75.this, ArabicItalianLessonsP4.class));
        }else if (id==R.id.shareIcon){
            // Builds a plain-text send intent and wraps it in a chooser titled with
            // txt_share_with.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String shareWith=getResources().getString(R.string.txt_share_with);
            String shareBody=getResources().getString(R.string.txt_share_body);
            String shareSubject=getResources().getString(R.string.txt_share_sub);
            String shareLink=getResources().getString(R.string.txt_share_link);
            sendIntent.setType("text/plain");
            // A body of "B" and a link of "L" give "B \n L \n ", each line break with a space on
            // both sides.
            String text = shareBody +" \n "+shareLink+" \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivityLogged(ArabicItalianLesson75.this, Intent.createChooser(sendIntent, shareWith));
        }
    }

    /**
     * Stops any speech before shutting down the engine, then releases the current native ad before
     * its loader. The null checks cover ads that were never created because SDK initialization had
     * not finished. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(ArabicItalianLesson75 activity, Intent intent) {
        // The fixed message is logged before the null check, so it is written even when nothing is
        // started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson75;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
