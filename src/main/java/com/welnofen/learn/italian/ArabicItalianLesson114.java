/*
 * Shows one lesson screen built the same way as the previous lesson's (phrase list spoken through
 * textToSpeech, headers, banner and native ads, share and back controls) and adds an interstitial
 * ad between this lesson and the next. Tapping the next-lesson card shows the interstitial when it
 * is ready, and the listener's hidden or display-failed callback then opens
 * ArabicItalianLesson115; otherwise that lesson opens at once. A failed interstitial load is
 * retried on retryHandler with delays that grow with the retry counter. onDestroy clears pending
 * retries before destroying the ads and shutting down speech.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

public class ArabicItalianLesson114 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    /**
     * Rows shown by the list; filled once by setData before the adapter wraps it, and not changed
     * anywhere else in this class.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    private MaxAdView adView;
    /**
     * Set in LoadInterstitialAd from the SDK callback; null until then, which onClick and
     * onDestroy both check.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    /**
     * Counts consecutive interstitial load failures: raised in onAdLoadFailed, reset to 0 on a
     * successful load, and used as the exponent of the retry delay.
     */
    private int retry = 0;
    /**
     * Bound to the main looper so retries run on the UI thread, and owned by this activity so
     * onDestroy can drop every pending retry at once.
     */
    private final Handler retryHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize the AppLovin Max SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // All three ad loads wait for this callback; until it fires, adView, interstitialAd and
        // nativeAdLoader stay null.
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

        // Rows are added before the adapter is created, so all ten are present when it is attached
        // and no change notification is needed.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share this activity as their listener; onClick tells them apart by
        // view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Language and rate are applied only when initialization did not report ERROR;
                // 0.5f is half the normal speaking rate of 1.0.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // This lesson's number and title come first, then lesson 115's for the next-lesson card;
        // these IDs and the Intent targets for lesson 115 must stay in step.
        String lessonNumberText = getResources().getString(R.string.txt_arabic_lesson_number_114);
        lessonNumber.setText(lessonNumberText);

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        String lessonTitleText = getResources().getString(R.string.txt_arabic_lesson_title_114);
        lessonTitle.setText(lessonTitleText);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        String nextLessonNumberText = getResources().getString(R.string.txt_arabic_lesson_number_115);
        nextLessonNumber.setText(nextLessonNumberText);

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        String nextLessonTitleText = getResources().getString(R.string.txt_arabic_lesson_title_115);
        nextLessonTitle.setText(nextLessonTitleText);
    }

    /**
     * Builds the bottom banner, attaches it to banner_container and starts its load; called once
     * from the SDK callback. Every listener method is empty, so a failed banner is left blank and
     * is not retried.
     */
    private void LoadBannerAd() {
        // Create a MaxAdView instance with the ad unit ID for banners
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        // Set the listener for ad events
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                // Ad expanded callback
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Ad loaded callback

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Ad clicked callback
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                // Ad collapsed callback
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Ad hidden callback
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Ad display failed callback
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Ad displayed callback
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Ad load failed callback
            }
        });

        // Set the size for the banner ad
        int bannerHeightInDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Full width, with the height from the banner_height dimension already converted to pixels
        // by getDimensionPixelSize.
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                bannerHeightInDp,
                Gravity.BOTTOM
        ));

        // Set background colour
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add MaxAdView to the layout
        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Requests one native ad and swaps each delivered ad into native_ad_layout, keeping one ad
     * view in the container at a time. Its failure callback is empty, so a failed load leaves the
     * container unchanged.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {

                // Destroy any previously loaded ad
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save the loaded native ad and display it
                nativeAd = ad;

                // Clear existing views from the container and add the native ad view
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });
        // The result arrives through the listener registered above, which must be set before this
        // call.
        nativeAdLoader.loadAd();
    }

    /**
     * Creates the interstitial, wires its listener and starts the first load. The listener does
     * two jobs: it carries navigation to lesson 115 once a shown ad closes or fails to show, and
     * it keeps retrying failed loads so an ad may be ready when the card is tapped.
     */
    private void LoadInterstitialAd() {
        // Create a MaxInterstitialAd instance with the ad unit ID
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), ArabicItalianLesson114.this);

        MaxAdListener listener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd maxAd) {
                // A success ends the failure streak, so the next failure starts again from a
                // 2-second delay.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                // Not needed for this implementation
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                // Navigation is deferred to here, so lesson 115 opens only after the user
                // dismisses the ad; this activity is not finished and stays on the back stack.
                startActivity(new Intent(ArabicItalianLesson114.this, ArabicItalianLesson115.class));
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Incremented before the delay is computed, so even the first failure waits 2^1
                // seconds.
                retry++;
                // Retry with exponential backoff, capped at 64 seconds
                long delay = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                // The retry is posted to the main-thread handler, which onDestroy clears. The
                // retry reuses the same interstitialAd instance and listener.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delay);
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError error) {
                // If a ready ad then fails to show, the user is still taken to lesson 115, so a
                // card tap never leaves them on this screen.
                startActivity(new Intent(ArabicItalianLesson114.this, ArabicItalianLesson115.class));
            }
        };

        // Set the ad listener
        interstitialAd.setListener(listener);
        // Start loading the ad
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour; nothing extra happens here.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three registered in onCreate match no branch and do nothing.
        int id = view.getId();

        if (id == R.id.backIcon) {
            // Opens the lessons list as a new activity; this one is not finished and stays on the
            // back stack.
            startActivity(new Intent(ArabicItalianLesson114.this, ArabicItalianLessonsP6.class));

        } else if (id == R.id.nextLessonCard) {
            // If the interstitial is ready it is shown, and the next lesson starts when it closes;
            // otherwise a debug line is logged and the next lesson starts at once.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                // This branch is also taken before the SDK callback has run, while interstitialAd
                // is still null.
                startActivity(new Intent(ArabicItalianLesson114.this, ArabicItalianLesson115.class));
            }
        } else if (id == R.id.shareIcon) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);

            sendIntent.setType("text/plain");
            // With body "B" and link "L" the text becomes "B \n L \n ", each line break padded by
            // a space on both sides.
            String shareMessage = shareBody + " \n " + shareLink + " \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The chooser, titled with txt_share_with, lets the user pick any app that accepts
            // plain text.
            startActivity(Intent.createChooser(sendIntent, shareWith));
        }
    }


    /**
     * Appends ten rows, each pairing an Arabic string with its Italian string, a fixed
     * "Description" label and the play icon; list order is display order. Nothing clears the list
     * first, so a second call would duplicate every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_01), getResources().getString(R.string.english_italian_lesson_114_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_02), getResources().getString(R.string.english_italian_lesson_114_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_03), getResources().getString(R.string.english_italian_lesson_114_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_04), getResources().getString(R.string.english_italian_lesson_114_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_05), getResources().getString(R.string.english_italian_lesson_114_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_06), getResources().getString(R.string.english_italian_lesson_114_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_07), getResources().getString(R.string.english_italian_lesson_114_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_08), getResources().getString(R.string.english_italian_lesson_114_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_09), getResources().getString(R.string.english_italian_lesson_114_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_114_arabic_text_10), getResources().getString(R.string.english_italian_lesson_114_italian_text_10), "Description", R.drawable.onclick_play_icon));


    }


    /**
     * Sets a vertical, non-reversed linear layout, then builds the adapter; myRecyclerView must
     * already have been found in onCreate.
     */
    public void prepareRecyclerView() {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The listener is a method reference to selectedUser, the same method UserClickListener
        // requires, so a row tap arrives there with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String getText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance still playing, so tapping a new row cuts off the
        // previous one instead of queueing behind it.
        textToSpeech.speak(getText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected void onDestroy() {

        // Speech is stopped if mid-utterance and then the engine is shut down; it is always
        // created in onCreate, so it needs no null check.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Pending retries are removed first, so a delayed runnable cannot call loadAd on the
        // interstitial that is destroyed just below.
        retryHandler.removeCallbacksAndMessages(null);
        // Destroy the interstitial
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (nativeAdLoader != null) {
            // nativeAd is only ever set by this loader's callback, so it is checked and destroyed
            // inside the loader check, before the loader itself.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            // Checked because the banner exists only if the SDK callback ran before the activity
            // ended.
            adView.destroy();
        }

        super.onDestroy();
    }

}
