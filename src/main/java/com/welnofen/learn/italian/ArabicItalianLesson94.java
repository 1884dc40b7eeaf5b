/*
 * Shows one Arabic–Italian phrase lesson as a vertical list of fourteen rows, and tapping a row
 * reads its foreign text aloud through a TextToSpeech engine set to Italian at half speed. The
 * header cards show this lesson's number and title and the next one's. The back icon, the
 * next-lesson card and the share icon all go through one click handler. The next-lesson card shows
 * an interstitial ad when one is ready and then opens the next lesson. Banner, interstitial and
 * native ads are requested from the AppLovin SDK's initialization callback, and everything the
 * activity creates is released in onDestroy.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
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
 * Acts as its own row-click listener for the adapter and its own click listener for the three
 * header views.
 */
public class ArabicItalianLesson94 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts interstitial load failures in a row and is the exponent for the retry delay. A
     * successful load sets it back to 0.
     */
    private int retry = 0;
    /**
     * Holds the handler of the most recent delayed reload so onDestroy can cancel what it still
     * has pending.
     */
    private Handler retryHandler;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now on screen, kept so it can be destroyed when a newer one replaces it or
     * when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initialization is started.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization is asynchronous, so onCreate carries on building the list while the SDK
        // starts. No ad is requested until the callback runs.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                ArabicItalianLesson94.this.LoadBannerAd();
                ArabicItalianLesson94.this.LoadInterstitialAd();
                ArabicItalianLesson94.this.createNativeAd();

            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before the adapter is made, so the first layout already shows all
        // fourteen rows.
        setData();
        prepareRecyclerView();
        final CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        final ImageView backIcon = findViewById(R.id.backIcon);
        final ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously. Its language and rate can only be set once onInit
        // reports a status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // If the engine fails to start, the language and rate stay at the engine defaults.
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the engine's normal rate of 1.0, which slows the phrases for
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        ((TextView) findViewById(R.id.lessonNumber))
                .setText(getResources().getString(R.string.txt_arabic_lesson_number_94));
        ((TextView) findViewById(R.id.lessonTitle))
                .setText(getResources().getString(R.string.txt_arabic_lesson_title_94));
        ((TextView) findViewById(R.id.nextLessonNumber))
                .setText(getResources().getString(R.string.txt_arabic_lesson_number_95));
        ((TextView) findViewById(R.id.nextLessonTitle))
                .setText(getResources().getString(R.string.txt_arabic_lesson_title_95));
    }

    /**
     * Builds the bottom banner from the ad unit id in resources and adds it to banner_container.
     * Every listener callback is empty, so a failed banner load is not retried.
     */
    private void LoadBannerAd() {
        // Create the ad view and load the ad
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {

            }
        } );

        // Stretch to the width of the screen, anchored at the bottom
        final int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        // The width matches the parent, and the height comes from the banner_height dimension
        // converted to pixels.
        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1 ) );
        final LinearLayout view = findViewById(R.id.banner_container);
        view.addView(adView);
        // Load the ad
        adView.loadAd();
    }
    /**
     * Requests one native ad into native_ad_layout. The failure callback is empty, so a failed
     * load leaves the container as it was.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer =  findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdClicked(MaxAd ad) {
                // Optional click callback
            }

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The previous ad is destroyed before its reference is overwritten. Otherwise
                    // it could no longer be released.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad to be able to destroy it later.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is emptied first, so it only ever holds the newest native ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }
        } );
        nativeAdLoader.loadAd();
    }

    /**
     * Creates the interstitial, attaches the listener that drives retries and navigation, and
     * starts the first load. The next-lesson card reads its readiness later.
     */
    private void LoadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        MaxAdListener adListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                ArabicItalianLesson94.this.retry++;
                // The exponent is capped at 6, so failure 1 waits 2 s, failure 2 waits 4 s, and
                // failure 6 and every later one wait 64 s, until a loaded ad resets retry.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // A new handler is made on every failure. The field keeps only the latest one for
                // cancelling in onDestroy.
                retryHandler = new Handler();
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same interstitial instance is loaded again, so the listener set
                        // earlier stays attached.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                // If the ad cannot be shown, the next lesson still opens, so the tap on the
                // next-lesson card is not lost.
                startActivity(new Intent(ArabicItalianLesson94.this, ArabicItalianLesson95.class));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                // Closing the ad is what opens the next lesson when an interstitial was shown.
                startActivity(new Intent(ArabicItalianLesson94.this, ArabicItalianLesson95.class));
            }
        };
        interstitialAd.setListener( adListener );

        // Load the first ad
        interstitialAd.loadAd();
    }
    @Override
    public void onBackPressed() {
        // Only defers to the default back handling, which finishes this activity.
        super.onBackPressed();
    }
    /**
     * Appends fourteen rows, numbered 01 to 14 and paired by matching suffix, each holding an
     * Arabic string, an Italian string, the fixed text "Description" and the play icon. Calling it
     * again appends duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_01), getResources().getString(R.string.english_italian_lesson_94_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_02), getResources().getString(R.string.english_italian_lesson_94_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_03), getResources().getString(R.string.english_italian_lesson_94_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_04), getResources().getString(R.string.english_italian_lesson_94_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_05), getResources().getString(R.string.english_italian_lesson_94_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_06), getResources().getString(R.string.english_italian_lesson_94_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_07), getResources().getString(R.string.english_italian_lesson_94_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_08), getResources().getString(R.string.english_italian_lesson_94_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_09), getResources().getString(R.string.english_italian_lesson_94_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_10), getResources().getString(R.string.english_italian_lesson_94_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_11), getResources().getString(R.string.english_italian_lesson_94_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_12), getResources().getString(R.string.english_italian_lesson_94_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_13), getResources().getString(R.string.english_italian_lesson_94_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_94_arabic_text_14), getResources().getString(R.string.english_italian_lesson_94_italian_text_14), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical orientation with reverseLayout false, so row 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {
        // The adapter receives the list itself, this activity as context, and selectedUser as the
        // row-click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textForeignValue = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still being spoken, so tapping a new row interrupts the
        // previous one instead of queueing after it.
        textToSpeech.speak(textForeignValue, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. Ids other than the three handled here do nothing.
        switch (view.getId()) {
            case R.id.backIcon:
                // Starts the lessons list without finishing this activity, so this lesson stays on
                // the back stack.
                startActivity(new Intent(ArabicItalianLesson94.this, ArabicItalianLessonsP5.class));
                break;
            case R.id.nextLessonCard:
                // When the interstitial is shown, the next lesson starts once it closes;
                // otherwise the next lesson starts at once.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {

                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivity(new Intent(ArabicItalianLesson94.this, ArabicItalianLesson95.class));
                }
                break;
            case R.id.shareIcon:
                // Builds a plain-text send intent and lets the user pick the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWithString = getResources().getString(R.string.txt_share_with);
                String shareBodyString = getResources().getString(R.string.txt_share_body);
                String shareSubString = getResources().getString(R.string.txt_share_sub);
                String shareLinkString = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Body text, a spaced newline, the link and a trailing newline. For example, body
                // "A" and link "B" give "A \n B \n ".
                String shareBody = shareBodyString + " \n " + shareLinkString + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubString);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser is titled with the txt_share_with string.
                startActivity(Intent.createChooser(shareIntent, shareWithString));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped and the engine is shut down here.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if ( retryHandler != null )
        {
            // Passing null removes every pending post on that handler, so a scheduled reload
            // cannot run after the interstitial is destroyed below.
            retryHandler.removeCallbacksAndMessages( null );
        }
        if ( this.adView != null )
        {
            this.adView.destroy();
        }
        if ( this.nativeAdLoader != null )
        {
            if ( this.nativeAd != null )
            {
                // The displayed native ad is released before its loader, since the loader is what
                // destroys it.
                this.nativeAdLoader.destroy( this.nativeAd );
            }
            this.nativeAdLoader.destroy();
        }
        if ( this.interstitialAd != null )
        {
            this.interstitialAd.destroy();
        }
        // The parent's onDestroy runs last, after all speech and ad resources are released.
        super.onDestroy();
    }
}
