/*
 * Shows Italian lesson 9 as a vertical list of twelve phrase rows and reads the tapped row's
 * foreign text aloud in Italian through TextToSpeech. onCreate fills the list before it builds the
 * adapter, wires the back, share and next-lesson controls, and starts the ad SDK. The SDK's init
 * callback then loads a banner, an interstitial and a native ad. The next-lesson card opens lesson
 * 10 either at once or after the interstitial closes or fails to show. onDestroy releases the
 * speech engine, any pending retry callbacks and each ad object that was created.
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

public class ArabicItalianLesson09 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;

    /**
     * Rows for the list; they are handed to the adapter in preAdapter, so setData must fill them
     * first for all rows to appear on the first layout.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * The banner, interstitial and native loader stay null until the SDK init callback creates
     * them, which is why onClick and onDestroy check them for null.
     */
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer load replaces it or
     * when the activity is destroyed.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(ArabicItalianLesson09.this).setMediationProvider("max");
        // Ads are loaded only inside this callback, so until it fires interstitialAd is null and a
        // next-lesson tap goes straight to lesson 10.
        AppLovinSdk.initializeSdk(ArabicItalianLesson09.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the adapter is built over a list that already
        // holds all twelve rows.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView backIcon = findViewById(R.id.backIcon);

        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Language and speech rate are applied only in onInit, and only when the reported status
        // is not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                if (i != TextToSpeech.ERROR) {

                    // To Choose language of speech
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the normal speed of 1.0, so phrases are spoken more
                    // slowly.
                    textToSpeech.setSpeechRate(0.5f);
                }

            }
        });

        ((TextView) findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_arabic_lesson_number_9));
        ((TextView) findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_arabic_lesson_title_9));

        ((TextView) findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_arabic_lesson_number_10));
        ((TextView) findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_arabic_lesson_title_10));

    }

    /**
     * Creates the banner for the banner ad unit id, sizes it to full width with a height from the
     * banner_height dimension, attaches it to banner_container and starts loading. Every listener
     * callback is empty, so a failed banner load is not retried.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );

        adView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdLoaded(final MaxAd ad)
            {

            }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        } );

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // getDimensionPixelSize converts the dimension resource to a whole number of pixels for
        // the current screen.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM) );

        // Set background color for banners
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        ViewGroup rootView = findViewById( R.id.banner_container );
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    /**
     * Loads one native ad into native_ad_layout; a failed load is ignored and leaves the container
     * as it was.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The previous ad is destroyed before nativeAd is overwritten, since the
                    // reference to it would otherwise be lost and it could never be released.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first so the container holds only the newest ad view.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        });

        // Load the ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Count of consecutive interstitial load failures, which sets the retry delay; it is reset to
     * 0 on a successful load.
     */
    private int retry = 0;
    /**
     * Handler() binds to the looper of the thread that creates it, here the UI thread during field
     * initialisation, so retries run on the main thread.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Creates the interstitial and loads it once; after that, loadAd is called again only by the
     * failure retry, so an ad that has been shown is not replaced by a new load.
     */
    private void LoadInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), ArabicItalianLesson09.this );
        interstitialAd.setListener( new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            // Closing a shown interstitial is what opens lesson 10 after a tap on the next-lesson
            // card.
            @Override
            public void onAdHidden(final MaxAd ad) {
                startActivity(new Intent(ArabicItalianLesson09.this, ArabicItalianLesson10.class));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                retry++;
                // The delay is 2^min(6, retry) seconds: retry 1 gives 2000 ms, retry 3 gives 8000
                // ms, and retry 6 and every later failure give 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow(2, Math.min( 6, retry) ) );

                retryHandler.postDelayed(new Runnable() {

                    public void run() {
                        // The same instance is reloaded, so its listener and the retry counter
                        // carry over to the next attempt.
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // If showing fails the lesson still opens, so a tap on next always leads to lesson
                // 10.
                startActivity(new Intent(ArabicItalianLesson09.this, ArabicItalianLesson10.class));
            }
        });

        // Load the first ad
        interstitialAd.loadAd();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setData()
    {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_01), getResources().getString(R.string.english_italian_lesson_9_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_02), getResources().getString(R.string.english_italian_lesson_9_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_03), getResources().getString(R.string.english_italian_lesson_9_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_04), getResources().getString(R.string.english_italian_lesson_9_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_05), getResources().getString(R.string.english_italian_lesson_9_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_06), getResources().getString(R.string.english_italian_lesson_9_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_07), getResources().getString(R.string.english_italian_lesson_9_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_08), getResources().getString(R.string.english_italian_lesson_9_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_09), getResources().getString(R.string.english_italian_lesson_9_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_10), getResources().getString(R.string.english_italian_lesson_9_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_11), getResources().getString(R.string.english_italian_lesson_9_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_9_arabic_text_12), getResources().getString(R.string.english_italian_lesson_9_italian_text_12), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(ArabicItalianLesson09.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The method reference routes row taps back to selectedUser in this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson09.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Passed to the adapter as the click callback; QUEUE_FLUSH drops whatever is playing or
     * queued, so only the latest tap is heard.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel)
    {
        String textForeign = allLessonsModel.getTextForeign();
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.backIcon:
            {
                // Opens the main screen with a fresh Intent and sets no flags.
                startActivity(new Intent(ArabicItalianLesson09.this, ActivityMain.class));
            } break;
            case R.id.nextLessonCard:
            {
                // The interstitial is shown only if a load has already finished, and the next
                // lesson starts when it closes. Without one the next lesson starts at once.
                if (interstitialAd != null && interstitialAd.isReady())
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivity(new Intent(ArabicItalianLesson09.this, ArabicItalianLesson10.class));
                }
            } break;
            case R.id.shareIcon:
            {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String s_ShareWith = getResources().getString(R.string.txt_share_with);
                String s_ShareBody = getResources().getString(R.string.txt_share_body);
                String s_ShareSub = getResources().getString(R.string.txt_share_sub);
                String s_ShareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // The message is the body, then the link, each followed by a spaced newline.
                String shareMessage = s_ShareBody +" \n "+s_ShareLink+" \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, s_ShareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // createChooser shows the app picker titled with txt_share_with each time, instead
                // of sending to a remembered default app.
                startActivity(Intent.createChooser(shareIntent, s_ShareWith));
            } break;
        }
    }

    @Override
    protected void onDestroy() {
        // stop is called only while speaking; shutdown always follows and releases the engine,
        // which must not be used afterwards.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // A null token removes every pending retry Runnable, so no loadAd runs on the interstitial
        // destroyed just below.
        retryHandler.removeCallbacksAndMessages(null);

        if ( interstitialAd != null)
        {
            interstitialAd.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }
        if (nativeAdLoader != null)
        {
            // The loaded native ad is destroyed through its loader before the loader itself is
            // destroyed.
            if (nativeAd != null)
            {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // super.onDestroy runs last, after every resource this activity holds has been released.
        super.onDestroy();
    }
}
