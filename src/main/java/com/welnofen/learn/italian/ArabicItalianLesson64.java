/*
 * Shows lesson 64 as a vertical list of nine Arabic–Italian phrase rows. Tapping a row speaks its
 * Italian text aloud through TextToSpeech, and other controls link onward to lesson 65, back to
 * the lesson index activity and out to a share chooser. Banner, native and interstitial ads are
 * created only after the AppLovin SDK initialization callback fires, so every ad field stays null
 * until then and each later use checks for that. The next-lesson button shows the interstitial
 * when it is ready and otherwise navigates directly; the interstitial listener then opens lesson
 * 65 when the ad is hidden or fails to display. onDestroy releases the speech engine, every ad
 * object and any pending reload.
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
 * Acts both as the row-tap callback handed to AllLessonsAdapter and as the click listener for the
 * three header and footer controls, so selectedUser and onClick are its two entry points from the
 * UI.
 */
public class ArabicItalianLesson64 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * Created only inside the SDK initialization callback, so it is null until then; onClick and
     * onDestroy both test for null before using it.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures since the last successful load; it drives the
     * retry delay and is reset to zero in onAdLoaded.
     */
    private int retry = 0;
    /**
     * Bound to the looper of the thread that constructs the activity, so delayed reloads are
     * posted back to that thread; onDestroy clears its queue.
     */
    private final Handler retryHandler = new Handler();
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initialization begins; the ads are created only
        // inside the callback, while the list and controls below are set up without waiting for
        // it.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads

                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );

        // setData must run before prepareRecyclerView, because preAdapter builds the adapter from
        // allLessonsModelList.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView btnNextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share this activity as listener; onClick tells them apart by view id.
        btnNextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup is asynchronous: language and rate are applied only in onInit, and only
        // when the status is not ERROR; otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 is half the normal speaking rate, which slows playback for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        // The layout is shared with other lesson screens, so the current and next lesson labels
        // are filled from string resources here.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_64));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_64));

        TextView txtNextLessonNumber = findViewById(R.id.nextLessonNumber);
        txtNextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_65));
        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_65));
    }



    /**
     * Builds the banner in code at full width and banner_height pixels, pinned to the bottom, adds
     * it to banner_container and starts its load; every listener callback is empty, so a failed
     * banner load is not retried.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this );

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

        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Stretch to the width of the screen for banners to be fully functional
        adView.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add ad view to view.
        LinearLayout rootView = findViewById( R.id.banner_container );
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }


    /**
     * Loads one native ad into native_ad_layout; the listener swaps it in place of any earlier ad,
     * and a failed load leaves the container as it was.
     */
    private void createNativeAd()
    {
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );

        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    // The previous ad is released through the loader before the field is
                    // overwritten, so at most one native ad is held.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad to prevent memory leak
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first, so the container keeps a single ad view even when a
                // later load succeeds.
                nativeAdContainer.addView( nativeAdView );

            }

            @Override
            public void onNativeAdClicked(MaxAd ad)
            {
                // optional click callback
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error)
            {
            }
        } );

        nativeAdLoader.loadAd();
    }


    /**
     * Creates the interstitial and its listener, then starts the first load; later loads come only
     * from the failure retry path, since no callback here reloads after a shown ad is hidden.
     */
    private void LoadInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        MaxAdListener attachInterstitialListener = new MaxAdListener() {
            @Override
            public void onAdClicked(final MaxAd maxAd) {
            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // Closing the interstitial is what advances to lesson 65; onClick relies on this
                // instead of navigating itself when it shows an ad.
                Intent nextLessonIntent = new Intent(ArabicItalianLesson64.this, ArabicItalianLesson65.class);
                startActivity(nextLessonIntent);
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                retry++;
                // The delay is 2 to the power min(6, retry) seconds: the first failure waits 2 s,
                // the third 8 s, and from the sixth onward it stays at 64 s (64,000 ms).
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // retryHandler is bound to the looper of the thread that created the activity,
                // and the reload runs there.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The same listener handles the result of this reload, so another failure
                        // schedules the next, longer wait.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                // A failed display still moves on to lesson 65, so tapping next always leads to
                // navigation.
                Intent nextLessonIntent = new Intent(ArabicItalianLesson64.this, ArabicItalianLesson65.class);
                startActivity(nextLessonIntent);
            }

        };
        interstitialAd.setListener( attachInterstitialListener );

        // Load the first ad
        interstitialAd.loadAd();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nine rows, each pairing an Arabic string with an Italian string for lesson 64, a fixed
     * "Description" text and the play icon; it is called once from onCreate, so rows are not
     * duplicated.
     */
    public void setData() {
        // adding lesson data in list


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_01), getResources().getString(R.string.english_italian_lesson_64_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_02), getResources().getString(R.string.english_italian_lesson_64_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_03), getResources().getString(R.string.english_italian_lesson_64_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_04), getResources().getString(R.string.english_italian_lesson_64_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_05), getResources().getString(R.string.english_italian_lesson_64_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_06), getResources().getString(R.string.english_italian_lesson_64_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_07), getResources().getString(R.string.english_italian_lesson_64_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_08), getResources().getString(R.string.english_italian_lesson_64_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_64_arabic_text_09), getResources().getString(R.string.english_italian_lesson_64_italian_text_09), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Uses a vertical, non-reversed linear layout; the adapter is attached afterwards in
     * preAdapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives this activity as context and selectedUser as the row-tap callback,
        // so taps come back to the method below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        String toSpeak = model.getTextForeign();

        // QUEUE_FLUSH drops anything still being spoken, so tapping a new row interrupts the
        // previous phrase instead of queuing behind it.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.nextLessonCard:
                // The interstitial is shown only when already loaded, and the next lesson starts
                // when it closes. Without one the next lesson starts at once, so navigation never
                // waits on an ad load.
                if ( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    // create intent and open activity
                    Intent nextLessonIntent = new Intent(ArabicItalianLesson64.this, ArabicItalianLesson65.class);
                    startActivity(nextLessonIntent);
                }
                break;
            case R.id.backIcon:
                // create intent and open activity
                Intent backIntent = new Intent(ArabicItalianLesson64.this, ArabicItalianLessonsP4.class);
                startActivity(backIntent);
                break;
            case R.id.shareIcon:
                // Builds a plain-text ACTION_SEND whose subject is txt_share_sub and whose body
                // holds the share text and link on separate lines; the chooser lets the user pick
                // the target app and is titled with txt_share_with.
                Intent myIntent = new Intent(Intent.ACTION_SEND);

                String shareBodyText = getResources().getString(R.string.txt_share_with);
                String txtShareBody = getResources().getString(R.string.txt_share_body);
                String txtShareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);

                myIntent.setType("text/plain");
                String body = txtShareBody + " \n " + txtShareLink + " \n ";
                String sub = txtShareSub;
                myIntent.putExtra(Intent.EXTRA_SUBJECT,sub);
                myIntent.putExtra(Intent.EXTRA_TEXT,body);
                startActivity(Intent.createChooser(myIntent,shareBodyText));
                break;
        }
    }



    @Override
    protected void onDestroy() {

        // Current speech is stopped before shutdown releases the engine bound to the application
        // context.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Every ad field is null-checked, because the ad objects exist only if SDK initialization
        // completed before the activity was destroyed.
        if ( interstitialAd != null ) {
            interstitialAd.destroy();
        }
        // The loaded native ad is destroyed through the loader before the loader itself is.
        if ( nativeAd != null ) {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null ) {
            nativeAdLoader.destroy();
        }
        if ( adView != null ) {
            adView.destroy();
        }

        // Clears any reload posted by the backoff path, so interstitialAd.loadAd does not run
        // after the interstitial has been destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
