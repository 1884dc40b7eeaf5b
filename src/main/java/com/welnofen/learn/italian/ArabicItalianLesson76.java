/*
 * Runs lesson 76 as a scrolling list of sixteen phrase pairs, each pairing an Arabic text with an
 * Italian text, and reads the Italian half of a tapped row aloud with a text-to-speech engine.
 * onCreate builds the rows in setData before prepareRecyclerView attaches the adapter, and it
 * starts the speech engine and the ad SDK, whose completion callback then creates the banner and
 * native ads. Because those ad objects exist only after that callback, onDestroy checks each for
 * null before releasing it, after stopping and shutting down the speech engine. The header buttons
 * go to lesson 77, go back to the lesson list, or open a share chooser, all started through
 * startActivityLogged.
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
 * One class handles both the adapter's row taps and the header clicks, so a tap ends in
 * selectedUser or onClick.
 */
public class ArabicItalianLesson76 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Populated by setData and passed by reference to the adapter, so the adapter reads the rows
     * from this list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<AllLessonsModel>();
    /**
     * Created in onCreate, given its language and speech rate asynchronously in onInit, and
     * released in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Set only by LoadBannerAd from the SDK init callback, so it stays null if initialization has
     * not completed.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Tracks the native ad currently displayed so it can be destroyed when replaced or when the
     * activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The provider is set before initializeSdk is called, so initialization runs with it.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Banner and native ad setup are deferred to this callback, so neither exists until the
        // SDK has initialized.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView=findViewById(R.id.myRecyclerView);
        // The order matters, because preAdapter passes the list to the adapter and the list must
        // hold all sixteen rows by then.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // Each header view sends its click to onClick, which branches on the view id.
        nextLessonCard.setOnClickListener(this::onClick);
        backIcon.setOnClickListener(this::onClick);
        shareIcon.setOnClickListener(this::onClick);
        // The engine is built with the application context, not the activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Italian and the 0.5 speech rate (half the normal speed) are applied only after a
                // successful start; otherwise the engine keeps its defaults.
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(.5f);
                }
            }
        });
        // The current header shows lesson 76 and the next-lesson card shows lesson 77, which must
        // agree with the activity that onClick opens for that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_76));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_76));
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_77));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_77));
    }


    /**
     * Creates the banner with the unit id from resources, attaches an all-empty listener, sizes
     * it, places it in banner_container and requests the first ad. No callback body does anything,
     * so a failed load leaves the container without an ad and with no retry.
     */
    private void LoadBannerAd() {
        // Instantiate the AdView
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), ArabicItalianLesson76.this);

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
        // MATCH_PARENT width, height equal to the banner_height dimension converted to pixels, and
        // Gravity.BOTTOM.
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
     * Creates the native ad loader for the native unit id and requests one ad. The listener swaps
     * each loaded ad into native_ad_layout in place of the previous one.
     */
    private void createNativeAd() {

        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), ArabicItalianLesson76.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    // Frees the ad being replaced while the field still refers to it, before the
                    // assignment below overwrites it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps exactly one native ad view shown, the latest.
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
     * Only calls the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds sixteen rows in order 01 to 16. Each pairs the Arabic string resource and the Italian
     * string resource of the same number with the literal "Description" and the play icon
     * drawable. Entries are appended without clearing the list, so calling this again would double
     * every row.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_15),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_76_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_76_italian_text_16),
                "Description",
                R.drawable.onclick_play_icon));
    }

    /**
     * A vertical LinearLayoutManager with reverseLayout false puts row 01 first.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter receives the row list, this activity as context, and a reference to
        // selectedUser as its tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Reads the Italian text of the tapped row through getTextForeign and speaks it. QUEUE_FLUSH
     * discards current and pending speech, so rapid taps play only the latest row.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String names = allLessonsModel.getTextForeign();
        textToSpeech.speak(names,TextToSpeech.QUEUE_FLUSH,null);

    }

    /**
     * Branches on the clicked view's id, and an id matching no branch does nothing. The navigation
     * branches start the new screen without finishing this one.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id==R.id.nextLessonCard){
            startActivityLogged(ArabicItalianLesson76.this,new Intent(ArabicItalianLesson76.this, ArabicItalianLesson77.class));
        }else if(id==R.id.backIcon){
            startActivityLogged(ArabicItalianLesson76.this,new Intent(ArabicItalianLesson76.this, ArabicItalianLessonsP4.class));
        }else if (id==R.id.shareIcon){
            // Builds an ACTION_SEND intent of type text/plain with a subject and body from string
            // resources, shown through a chooser.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            String shareWith=getResources().getString(R.string.txt_share_with);
            String shareBody=getResources().getString(R.string.txt_share_body);
            String shareSubject=getResources().getString(R.string.txt_share_sub);
            String shareLink=getResources().getString(R.string.txt_share_link);
            sendIntent.setType("text/plain");
            // With a body of "B" and a link of "L" the shared text is "B \n L \n ", with a space
            // before and after each newline.
            String text = shareBody +" \n "+shareLink+" \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivityLogged(ArabicItalianLesson76.this, Intent.createChooser(sendIntent, shareWith));
        }
    }

    /**
     * Speech is stopped only while something is playing, and the engine is always shut down. The
     * native ad is released before its loader and the banner after that, each only if it was
     * created. super.onDestroy is called last.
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
    public static void startActivityLogged(ArabicItalianLesson76 activity, Intent intent) {
        // The message is written before the null check, so it is logged even when the intent is
        // null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson76;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
