/*
 * Builds a vertical list of fifteen phrase pairs for lesson 12 from string resources. When a row
 * is picked through the adapter callback, its foreign text is spoken aloud in Italian. Banner and
 * native ads are loaded only after the AppLovin SDK reports it is initialized, and taps on the
 * next, back and share views are handled in one click handler. The text-to-speech engine is
 * created in onCreate, used by selectedUser and shut down in onDestroy. The ad objects are created
 * only inside the SDK callback, so cleanup null-checks them.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
 * The activity itself is both the adapter's row listener and the click listener for the
 * next-lesson card, back icon and share icon.
 */
public class ArabicItalianLesson12 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and handed to the adapter in preAdapter, so it must be populated
     * before the adapter is built.
     */
    List<AllLessonsModel> allLessonsModelList=new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;


    private MaxAdView adView;
    /**
     * Holds the currently shown native ad so it can be destroyed when a newer one arrives or when
     * the activity is destroyed.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The language and speech rate are applied only inside the init callback, once the engine has
     * reported a non-error status.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk, and both ad loads wait for the
        // initialization callback rather than running directly in onCreate.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter passes the list to the
        // adapter when it builds it.
        setData();
        prepareRecyclerView();



        /*bind views*/
        CardView nextLessonCard=findViewById(R.id.nextLessonCard);
        ImageView backIcon=findViewById(R.id.backIcon);
        ImageView shareIcon=findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready. A rate of 0.5f speaks at half the
                // normal speed, which suits a learner.
                if(status!=TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber=findViewById(R.id.lessonNumber);
        TextView lessonTitle=findViewById(R.id.lessonTitle);
        TextView nextLessonNumber=findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle=findViewById(R.id.nextLessonTitle);

        // The header shows the lesson 12 labels and the next card shows the lesson 13 labels,
        // matching the activity that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_12));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_12));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_13));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_13));

    }



    /**
     * Builds the banner from the ad unit id in resources and attaches it to banner_container.
     * Every listener callback is empty, so a failed load simply leaves the banner area without an
     * ad.
     */
    private void LoadBannerAd() {

        // Create the ad view and load the ad
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        } );

        // The value of the banner_height dimension is used as the view's height, while the width
        // fills the parent.
        int widthPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams( new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, widthPx , Gravity.BOTTOM) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1 ));
        ((LinearLayout) findViewById(R.id.banner_container)).addView( adView );

        // Load the ad
        adView.loadAd();
    }


    /**
     * Each successful load swaps the new native ad view into native_ad_layout, replacing whatever
     * was shown before.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );


        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first so that the container holds only the latest ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        } );

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows. Each row pairs a lesson 12 arabic_french string with the matching
     * lesson 12 english_italian string and uses the same "Description" text and play icon. The
     * method only appends, so calling it a second time would duplicate every row.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_01),getResources().getString(R.string.english_italian_lesson_12_italian_text_01), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_02),getResources().getString(R.string.english_italian_lesson_12_italian_text_02), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_03),getResources().getString(R.string.english_italian_lesson_12_italian_text_03), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_04),getResources().getString(R.string.english_italian_lesson_12_italian_text_04), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_05),getResources().getString(R.string.english_italian_lesson_12_italian_text_05), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_06),getResources().getString(R.string.english_italian_lesson_12_italian_text_06), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_07),getResources().getString(R.string.english_italian_lesson_12_italian_text_07), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_08),getResources().getString(R.string.english_italian_lesson_12_italian_text_08), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_09),getResources().getString(R.string.english_italian_lesson_12_italian_text_09), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_10),getResources().getString(R.string.english_italian_lesson_12_italian_text_10), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_11),getResources().getString(R.string.english_italian_lesson_12_italian_text_11), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_12),getResources().getString(R.string.english_italian_lesson_12_italian_text_12), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_13),getResources().getString(R.string.english_italian_lesson_12_italian_text_13), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_14),getResources().getString(R.string.english_italian_lesson_12_italian_text_14), "Description" ,R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_12_arabic_text_15),getResources().getString(R.string.english_italian_lesson_12_italian_text_15), "Description" ,R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // The list scrolls vertically and is not reversed, so the rows appear in the order setData
        // added them.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();


    }

    public void preAdapter(){
        // The activity is passed both as the context and, through the selectedUser method
        // reference, as the row callback.
        allLessonsAdapter=new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // QUEUE_FLUSH drops any speech still queued or playing, so tapping a second row cuts off
        // the first instead of waiting for it to finish.
        String txtToConvert = allLessonsModel.getTextForeign();
        textToSpeech.speak(txtToConvert, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {


        // The switch compares view ids; a click from any other view falls through and does
        // nothing.
        switch (view.getId()){
            case R.id.nextLessonCard:
                startActivityLogged(this, new Intent(ArabicItalianLesson12.this, ArabicItalianLesson13.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text send intent and shows it through a chooser titled with
                // txt_share_with.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");

                // For a body "B" and a link "L", the shared text is "B \n L \n ".
                String shareString = shareBody + " \n "+ shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareString);
                startActivityLogged(this, Intent.createChooser(shareIntent,shareWith));
                break;

            case R.id.backIcon:
                // Opens ActivityMain through a new intent rather than calling finish on this
                // activity.
                startActivityLogged(this, new Intent(ArabicItalianLesson12.this, ActivityMain.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown. textToSpeech is never null here, because onCreate
        // always creates it.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad objects exist only if the SDK callback ran, which is why they are null-checked.
        // The held native ad is destroyed before the loader itself.
        if (nativeAd != null)
        {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityLogged(ArabicItalianLesson12 activity, Intent intent) {
        // A fixed message is logged on every call, even when the intent turns out to be null and
        // nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson12;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
