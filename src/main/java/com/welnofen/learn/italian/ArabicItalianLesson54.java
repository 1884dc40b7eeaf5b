/*
 * Shows lesson 54 as a vertical list of Arabic and Italian phrase pairs, speaks the Italian side
 * of a tapped row aloud, and lets the user go on to lesson 55, return to the lesson list or share
 * the app. onCreate starts the AppLovin SDK, whose init callback loads the banner, interstitial
 * and native ads, while the list, text-to-speech engine and header texts are set up without
 * waiting for it. The interstitial listener also handles navigation: lesson 55 opens when that ad
 * closes or fails to display, so the next-lesson tap either shows a ready ad or opens the lesson
 * directly. The ad fields, retry counter and handler are shared between the load callbacks and
 * onDestroy, which stops speech, cancels pending reloads and destroys each ad object that exists.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements the adapter's click interface so row taps arrive in selectedUser, and
 * View.OnClickListener for the next-lesson card, back icon and share icon.
 */
public class ArabicItalianLesson54 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData in onCreate; the order of the adds is the order the rows appear in,
     * and this list is what the adapter is built from.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, but its language and rate are applied only later, in the asynchronous
     * init callback.
     */
    TextToSpeech textToSpeech;
    /**
     *  AppLovin Parameters
     * **/
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures and sets the backoff delay; onAdLoaded sets it
     * back to 0.
     */
    private int retry = 0;
    /**
     * Created while the activity is constructed on the main thread, so its delayed reloads run
     * there; onDestroy removes every pending one.
     */
    private final Handler retryHandler = new Handler();
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen so it can be destroyed when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk so the SDK starts with it.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ads are requested only inside this callback, after the SDK reports it is ready; the rest
        // of onCreate carries on straight away.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener () {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );



        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView, so the list is already full when the adapter is
        // created and no change notification is needed.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialisation is asynchronous; only a status other than ERROR gets the Italian locale
        // and the slower rate, otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    //its for speak speed
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows the lesson 54 strings and the footer card shows the lesson 55 strings,
        // matching where nextLessonCard leads.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_54));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_54));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_55));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_55));

    }

    /**
     *  AppLovin Banner Ad *
     * * */

    private void LoadBannerAd() {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        // All callbacks are empty, so the banner's behaviour rests only on the layout set below
        // and the single loadAd call.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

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
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The dimension resource is turned into whole pixels for the banner height, while the
        // width fills the parent.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout rootView = findViewById(R.id.banner_container);
        // LoadBannerAd runs once per SDK init callback, so one banner view is added to the
        // container.
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }


    /**
     *  AppLovin Native Ad *
     * * */

    private void createNativeAd() {
        // Captured by the anonymous listener below, which swaps the native ad view into this
        // container.
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        // Create Native MAX Ad Loader
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson54.this );
        // On each load the previous ad is destroyed before the field points at the new one, and
        // the container is emptied first so only one native view is ever shown.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd ad)
            {
                // Cleanup if we already have an ad loaded
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onNativeAdClicked(MaxAd ad)
            {
            }

        } );
        // Loads one native ad; onNativeAdLoadFailed is empty, so unlike the interstitial there is
        // no reload after a failure.
        nativeAdLoader.loadAd();
    }


    /****
     *
     *   AppLovin Interstitial Ad Part
     *
     */

    private void LoadInterstitialAd() {
        // The ad unit id comes from resources; the same instance and listener serve the first load
        // and every retry.
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );

        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Resetting here makes the next run of failures start again at the 2 s delay.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Closing the ad is the step that opens lesson 55; the ad is only shown from the
                // next-lesson tap in onClick.
                startActivity(new Intent(ArabicItalianLesson54.this, ArabicItalianLesson55.class));
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays, up to 64 seconds
                retry++;
                // Backoff doubles per failure and caps the exponent at 6: retry 1 waits 2 s, 2
                // waits 4 s, 5 waits 32 s, and 6 or more waits 64 s. A loaded ad resets retry.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // Going through retryHandler lets onDestroy cancel a queued reload instead of
                // letting it call loadAd on a destroyed ad.
                retryHandler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // If the ad fails to display, the user still reaches lesson 55, as they would
                // after closing it.
                startActivity(new Intent(ArabicItalianLesson54.this, ArabicItalianLesson55.class));
            }
        };
        // The listener is attached before the first loadAd, so callbacks from that first request
        // already reach it.
        interstitialAd.setListener( maxAdListener );
        // Load the first ad
        interstitialAd.loadAd();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fourteen rows, each with an Arabic string and an Italian string from resources
     * numbered 01 to 14, the fixed text "Description" and the play icon; it only appends, so a
     * second call would list each phrase twice.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_01),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_02),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_03),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_04),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_05),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_54_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_06),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_54_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_07),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_08),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_54_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_09),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_10),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_54_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_11),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_12),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_54_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_13),
                "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_54_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_54_italian_text_14),
                "Description", R.drawable.onclick_play_icon));

    }


    public void prepareRecyclerView(){
        // Vertical and not reversed, so row 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter gets the list, this activity as context, and selectedUser as the callback
        // for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this ,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String speakText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is being spoken, so tapping a new row cuts off the previous
        // phrase instead of queuing after it.
        textToSpeech.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.nextLessonCard:
                // The interstitial is shown only if already loaded, and the next lesson starts
                // when it closes. Without one the next lesson starts at once.
                if(interstitialAd != null && interstitialAd.isReady()) interstitialAd.showAd();
                else {
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                    startActivity(new Intent(this, ArabicItalianLesson55.class));
                }
                break;

            case R.id.backIcon:
                // Opens the lesson list as a new activity without finishing this one, so this
                // lesson stays on the back stack.
                startActivity(new Intent(this, ArabicItalianLessonsP3.class));
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String appName = getResources().getString(R.string.txt_share_with);
                String appBody = getResources().getString(R.string.txt_share_body);
                String appSub = getResources().getString(R.string.txt_share_sub);
                String appUrl = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // With body B and link L the text becomes "B \n L \n ", each line break surrounded
                // by spaces.
                String shareMessage = appBody + " \n " + appUrl + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // The chooser lets the user pick the receiving app, with txt_share_with as its
                // title.
                startActivity(Intent.createChooser(shareIntent, appName));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any speech in progress is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // A null token removes every pending callback and message, including a backoff reload that
        // has not run yet.
        retryHandler.removeCallbacksAndMessages( null );
        if( interstitialAd!= null ) interstitialAd.destroy();
        if( nativeAdLoader != null ) {
            // The native ad is destroyed through its loader before the loader itself is destroyed.
            if( nativeAd != null ) nativeAdLoader.destroy( nativeAd );
            nativeAdLoader.destroy();
        }
        if( adView != null ) adView.destroy();
        // super.onDestroy runs last, after all the text-to-speech and ad objects have been
        // released.
        super.onDestroy();
    }
}
