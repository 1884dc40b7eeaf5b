/*
 * Shows one lesson screen: a vertical list of 14 phrase pairs read from string resources, where
 * tapping a row speaks its foreign text through an Italian text-to-speech engine at half speed.
 * Once the AppLovin SDK reports that it is initialized, the screen loads a banner, a native ad and
 * an interstitial. A failed interstitial load is retried with a capped backoff. The next-lesson
 * card shows the interstitial if one is ready and opens ArabicItalianLesson90 once it is hidden or
 * fails to display; with no ready ad it opens that lesson directly. Every navigation goes through
 * startActivityLogged, and onDestroy releases the speech engine, all ads and any pending reloads.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implements UserClickListener so the adapter can report row taps through selectedUser, and
 * OnClickListener so one onClick handles the back icon, the share icon and the next-lesson card.
 */
public class ArabicItalianLesson89 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData in onCreate before prepareRecyclerView passes it to the adapter, so
     * the adapter sees all 14 rows from the start.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate, but its engine starts asynchronously; language and rate are applied
     * only later, in onInit.
     */
    TextToSpeech textToSpeech;

    /**
     * Number of consecutive interstitial load failures; it sets the backoff delay and goes back to
     * 0 in onAdLoaded.
     */
    private int retry = 0;
    /**
     * Holds the delayed interstitial reload runnables; onDestroy clears every one of them so none
     * runs after the activity is gone.
     */
    private final Handler retryHandler = new Handler();

    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one arrives or
     * in onDestroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk so that initialization uses MAX
        // mediation.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization finishes asynchronously, so adView, interstitialAd and nativeAdLoader
        // stay null until this callback runs; onClick and onDestroy null-check them for that
        // reason.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter is built over the list
        // as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Uses the application context, and onInit runs later, once the engine reports a status.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as success; a rate of 0.5f is half the normal
                // speaking speed.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 89, and the card shows lesson 90, the same lesson the card
        // opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_89));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_89));

        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_90));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_90));
    }

    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The dimension resource is returned already converted to pixels for the device density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));

        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The banner is attached to banner_container before loadAd, so a loaded ad has a place to
        // show.
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {

        // Captured by the listener below; each newly loaded native ad replaces whatever the
        // container held.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad to prevent memory leaks.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);
            }


            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // Load a native ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Creates one interstitial, attaches the listener and starts the first load. Both onAdHidden
     * and onAdDisplayFailed open lesson 90, so the user moves on whether the ad closes normally or
     * cannot be shown.
     */
    private void LoadInterstitialAd() {
        // Create the interstitial ad
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        // Create a listener for interstitial ad events
        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds.
                retry++;
                // Backoff doubles per failure and is capped at 2^6 seconds: retry 1 waits 2 s,
                // retry 3 waits 8 s, and retry 6 or more waits 64 s. A loaded ad resets the
                // counter.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                // retryHandler is bound to the looper of the thread that created the activity,
                // and the reload runs there.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // A success resets the backoff, so the next failure waits 2 s again rather than
                // continuing from the old delay.
                retry = 0;
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Runs after the user closes the ad that onClick showed for the next-lesson card.
                startActivityLogged(ArabicItalianLesson89.this,
                        new Intent(ArabicItalianLesson89.this, ArabicItalianLesson90.class));
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // When the ad cannot display, navigation still happens, so the user is not left on
                // this lesson.
                startActivityLogged(ArabicItalianLesson89.this,
                        new Intent(ArabicItalianLesson89.this, ArabicItalianLesson90.class));
            }
        };
        interstitialAd.setListener(adListener);

        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs; no ad is shown here, unlike the next-lesson path.
        super.onBackPressed();
    }

    /**
     * Adds 14 rows in fixed order, which is also their order on screen. Each row gets the same
     * "Description" text and play icon. The list is never cleared, so a second call would add the
     * 14 rows again.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon
        ));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_89_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_89_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon
        ));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first row added by setData appears at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity and a method reference to selectedUser are passed, so row taps come back to
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String data = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off any phrase still being spoken when a new row is tapped.
        // Only the foreign-language text of the row is spoken.
        textToSpeech.speak(data, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Handles each of the three views registered in onCreate; any other id falls through with
        // no action.
        switch (view.getId()) {
            case R.id.backIcon:
                // The back icon opens the lesson list screen as a new activity and does not finish
                // this one.
                startActivityLogged(this,
                        new Intent(this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:

                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String shareBodyText = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                // With the text/plain type, the chooser lists apps that accept plain text.
                sendIntent.setType("text/plain");

                // For example, a body "Learn" and a link "L" give "Learn \n L \n ", with a space
                // on each side of each line break.
                String shareMessage = shareBody + " \n " + shareLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // createChooser shows the app picker with shareBodyText as its title.
                startActivityLogged(this,
                        Intent.createChooser(sendIntent, shareBodyText));
                break;
            case R.id.nextLessonCard:
                // When the interstitial is ready, the next lesson starts once it closes. When no
                // ad is loaded, navigation simply goes ahead without one.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivityLogged(this,
                            new Intent(this, ArabicItalianLesson90.class));
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any utterance in progress is stopped first; shutdown then releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        if (adView != null) {
            adView.destroy();
        }
        if (nativeAdLoader != null) {
            // The current native ad is destroyed first, then the loader.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        // A null token removes every pending callback and message, including delayed interstitial
        // reloads that would otherwise call loadAd on a destroyed ad.
        retryHandler.removeCallbacksAndMessages(null);
        // The superclass call comes last, after this activity's resources are released.
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(ArabicItalianLesson89 activity,
            Intent intent) {
        // Writes a fixed debug line before the null check, so a skipped call is logged too.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson89;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything and without throwing.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
