/*
 * Shows one Italian lesson: thirteen phrase pairs read from string resources are listed in a
 * vertical RecyclerView, and tapping a row speaks its foreign text through TextToSpeech at half
 * speed. Once the AppLovin MAX SDK finishes initialising, a banner, an interstitial and a native
 * ad are loaded into their containers. The next-lesson card shows the interstitial when it is
 * ready and opens lesson 40 after the ad closes or fails to display; otherwise it opens lesson 40
 * at once. Retry timers, speech and every ad object created here are released in onDestroy.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Serves as its own row-tap listener for the adapter and its own click listener for the back,
 * share and next-lesson views, so all user input is routed through selectedUser and onClick.
 */
public class ArabicItalianLesson39 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData during onCreate and then handed to the adapter, so the order of
     * additions is the order of rows on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, but the Italian locale and speech rate are applied only later, when the
     * engine reports a non-error init status.
     */
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts interstitial load failures and sets the backoff delay; a loaded ad resets it.
     */
    private int retry = 0;
    /**
     * Holds the delayed interstitial reload runnables, so onDestroy can cancel every pending
     * reload in one call.
     */
    private final Handler retryHandler = new Handler();
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);

        // Ad loading starts only inside this callback, so until it fires adView, interstitialAd
        // and nativeAdLoader stay null; onClick and onDestroy check for that.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener()
        {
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
        // The list is filled before the adapter is created and attached, so the first layout
        // already shows all thirteen rows without a change notification.
        setData();
        prepareRecyclerView();

        CardView next_lesson_card = findViewById(R.id.nextLessonCard);
        ImageView info_back_icon = findViewById(R.id.backIcon);
        ImageView share_icon = findViewById(R.id.shareIcon);

        next_lesson_card.setOnClickListener(this);
        info_back_icon.setOnClickListener(this);
        share_icon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // if No error is found then only it will run
                if (status != TextToSpeech.ERROR)
                {
                    // To select the language
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // To set the speech speed
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Header texts describe lesson 39, and the footer card texts describe lesson 40, which the
        // card opens.
        TextView lesson_number = findViewById(R.id.lessonNumber);
        lesson_number.setText(getResources().getString(R.string.txt_arabic_lesson_number_39));

        TextView lesson_title = findViewById(R.id.lessonTitle);
        lesson_title.setText(getResources().getString(R.string.txt_arabic_lesson_title_39));

        TextView next_lesson_number = findViewById(R.id.nextLessonNumber);
        next_lesson_number.setText(getResources().getString(R.string.txt_arabic_lesson_number_40));

        TextView next_lesson_title = findViewById(R.id.nextLessonTitle);
        next_lesson_title.setText(getResources().getString(R.string.txt_arabic_lesson_title_40));
    }

    /**
     * Builds the banner view, sizes it to the banner_height dimension at full width, adds it to
     * banner_container and starts loading; the listener callbacks are intentionally empty, so load
     * failures are not retried.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(MaxAd ad)
            {

            }

            @Override
            public void onAdCollapsed(MaxAd ad)
            {

            }

            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {

            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd)
            {

            }

            @Override
            public void onAdHidden(final MaxAd maxAd)
            {

            }

            @Override
            public void onAdClicked(final MaxAd maxAd)
            {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {

            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
            {

            }
        });

        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Banner Ad container
        LinearLayout bannerAdContainer = findViewById(R.id.banner_container);
        bannerAdContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Requests one native ad and places the view it delivers into native_ad_layout; a failed load
     * leaves the container as it is.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps at most one native ad view on screen when a
                // later ad arrives.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {

            }
        });

        // Load a native ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Creates the interstitial and attaches a listener that resets the retry count on load,
     * reloads with backoff on failure, and opens lesson 40 once the ad is hidden or cannot be
     * displayed.
     */
    private void LoadInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        MaxAdListener interstitialListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                // Interstitial ad is ready to show. 'interstitialAd.isReady()' now returns 'true'
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)

                retry++;
                // The exponent is capped at 6: retry 1 gives 2^1 = 2 s = 2000 ms, retry 3 gives
                // 8000 ms, and retry 6 or any higher count gives 2^6 = 64 s = 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                // retryHandler is bound to the looper of the thread that created the activity,
                // and the reload runs there.
                retryHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The same interstitial instance and listener are reused, so a further
                        // failure increments retry again and schedules the next, longer delay.
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
            {
                // Navigation still happens when the ad cannot be shown, so a tap on the
                // next-lesson card always leads to lesson 40.
                startActivity(new Intent(ArabicItalianLesson39.this, ArabicItalianLesson40.class));
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd)
            {
                // The user reaches lesson 40 only after closing the ad; this activity is not
                // finished, so it stays below lesson 40 on the back stack.
                startActivity(new Intent(ArabicItalianLesson39.this, ArabicItalianLesson40.class));
            }
        };
        interstitialAd.setListener(interstitialListener);

        // Load the first ad
        interstitialAd.loadAd();
    }

    /**
     * Only delegates to the default back behaviour; no ad or cleanup logic runs here.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Appends thirteen entries in fixed order, each pairing an Arabic string and an Italian string
     * from resources with the same placeholder text and the same play icon; calling it twice would
     * duplicate every row.
     */
    public void setData()
    {
        String arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_01);
        String italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_01);
        String pron = "Description";
        AllLessonsModel list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_02);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_02);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_03);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_03);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_04);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_04);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_05);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_05);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_06);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_06);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_07);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_07);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_08);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_08);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_09);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_09);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_10);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_10);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_11);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_11);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_12);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_12);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);

        arabic_text = getResources().getString(R.string.arabic_french_lesson_39_arabic_text_13);
        italian_text = getResources().getString(R.string.english_italian_lesson_39_italian_text_13);
        pron = "Description";
        list = new AllLessonsModel(arabic_text, italian_text, pron, R.drawable.onclick_play_icon);
        allLessonsModelList.add(list);
    }

    /**
     * Uses a vertical, non-reversed linear layout and then attaches the adapter; the layout
     * manager is set before the adapter.
     */
    public void prepareRecyclerView()
    {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The method reference passes row taps to selectedUser; the adapter gets this activity's
        // list object itself.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user)
    {
        // QUEUE_FLUSH drops any utterance still playing, so quick taps on several rows speak only
        // the latest phrase instead of queuing them all.
        String game_text = user.getTextForeign();
        textToSpeech.speak(game_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.backIcon:
                // Opens the lessons list as a new activity instead of finishing this one.
                startActivity(new Intent(this, ArabicItalianLessonsP3.class));
                break;

            case R.id.nextLessonCard:
                // isReady is true only after onAdLoaded has fired; in that branch navigation is
                // left to the listener's onAdHidden or onAdDisplayFailed, so no activity is
                // started here.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    // Covers both the SDK not being initialised yet and a load still pending or in
                    // backoff, so the user is never blocked by the ad.
                    startActivity(new Intent(this, ArabicItalianLesson40.class));
                }
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String your_app_name = getResources().getString(R.string.txt_share_with);
                String share_body = getResources().getString(R.string.txt_share_body);
                String share_sub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // The shared text is the body, a spaced line break, the link and a trailing line
                // break, for example "Learn Italian \n link \n ".
                String play_link = share_body + " \n " + link + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, share_sub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, play_link);
                // The chooser title comes from txt_share_with, and the subject extra is used only
                // by targets that read it, such as email apps.
                startActivity(Intent.createChooser(shareIntent, your_app_name));
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Any utterance in progress is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }

        // Passing null removes every pending runnable on this handler, so no delayed reload can
        // call loadAd on the interstitial destroyed just above.
        retryHandler.removeCallbacksAndMessages(null);
        if (nativeAd != null)
        {
            // The displayed native ad is destroyed through its loader before the loader itself is
            // destroyed.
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
        // The superclass call comes last, after every resource created in onCreate has been
        // released.
        super.onDestroy();
    }
}
