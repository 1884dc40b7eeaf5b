/*
 * Shows lesson 84 as a vertical list of twelve Arabic and Italian phrase pairs, and speaks a row's
 * foreign-language text aloud when that row is tapped. A header and a card show this lesson's
 * number and title and those of lesson 85. Three clickable views share one click handler: share,
 * back to the lesson list, and next lesson. Once the AppLovin SDK reports that it is initialized,
 * banner, interstitial and native ads are loaded, and the interstitial sits between the
 * next-lesson tap and the start of lesson 85. onDestroy releases the speech engine, pending
 * retries and every ad object.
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

import androidx.annotation.Nullable;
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
 * Acts as the adapter's row-click listener through selectedUser, and as the click listener for the
 * share icon, back icon and next-lesson card.
 */
public class ArabicItalianLesson84 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Filled once by setData before the adapter is built, so rows appear in the order they were
     * added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Assigned in onCreate, and its engine starts asynchronously. The Italian locale and slower
     * rate are applied only if onInit does not report ERROR.
     */
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen so it can be destroyed when a newer one replaces it
     * or when the activity is destroyed.
     */
    private MaxAd nativeAd;

    private MaxInterstitialAd interstitialAd;
    /**
     * Counts failed interstitial loads since the last loaded ad. It sets the backoff delay in
     * onAdLoadFailed.
     */
    private int retry = 0;
    /**
     * Created while the activity is constructed on the main thread, so delayed interstitial
     * reloads run on the main looper.
     */
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set before initializeSdk, so it is in place when
        // initialization starts.
        AppLovinSdk.getInstance(this).setMediationProvider("max");

        // All ad loading waits for this callback. The list, buttons and speech engine below are
        // set up without waiting for the SDK.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is created, so the adapter has every row for its
        // first layout.
        setData();
        prepareRecyclerView();

        CardView nextLesson_Card = findViewById(R.id.nextLessonCard);
        ImageView back_Icon = findViewById(R.id.backIcon);
        ImageView share_Icon = findViewById(R.id.shareIcon);

        nextLesson_Card.setOnClickListener(this);
        back_Icon.setOnClickListener(this);
        share_Icon.setOnClickListener(this);

        // The application context keeps the speech engine from holding a reference to this
        // activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f speaks at half the normal speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lesson_number = findViewById(R.id.lessonNumber);
        lesson_number.setText(getResources().getString(R.string.txt_arabic_lesson_number_84));

        TextView lesson_title = findViewById(R.id.lessonTitle);
        lesson_title.setText(getResources().getString(R.string.txt_arabic_lesson_title_84));

        TextView next_lesson_number = findViewById(R.id.nextLessonNumber);
        // The card shows lesson 85's number and title, which matches the activity the card opens.
        next_lesson_number.setText(getResources().getString(R.string.txt_arabic_lesson_number_85));

        TextView next_lesson_title = findViewById(R.id.nextLessonTitle);
        next_lesson_title.setText(getResources().getString(R.string.txt_arabic_lesson_title_85));
    }

    /**
     * Builds the banner view, places it in the banner container and requests an ad. Its listener
     * callbacks all do nothing.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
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
        });

        // The banner takes the full width, a fixed pixel height from the dimension resource, and
        // bottom gravity.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout box = findViewById(R.id.banner_container);
        box.addView(adView);

        // The load is requested only after the view has been added to the layout.
        adView.loadAd();
    }

    /**
     * Creates the native ad loader and shows each loaded native ad view in the native ad
     * container, replacing whatever was shown before.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // The previous ad is destroyed before the new one is stored, so at most one native
                // ad is held at a time.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                nativeAd = ad;

                // The container is cleared first so only the newest ad view is shown.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        nativeAdLoader.loadAd();
    }

    /**
     * Creates the interstitial, attaches the listener that handles retries and navigation, then
     * starts the first load.
     */
    private void LoadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // A success resets the counter, so the next failure waits only 2 s again.
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with exponential backoff, capped at 64 seconds
                retry++;
                // The delay doubles per failure and the exponent is capped at 6: retry 1 gives 2
                // s, 2 gives 4 s, 5 gives 32 s, and 6 or more gives 64 s. onAdLoaded resets
                // retry.
                final long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                // Each failure schedules exactly one reload. onDestroy removes the pending reload
                // if the activity goes away first.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Navigation to lesson 85 finishes here when the shown ad is closed, because
                // onClick only calls showAd when an ad is ready.
                startActivity(new Intent(ArabicItalianLesson84.this, ArabicItalianLesson85.class));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // If the ad cannot be shown, lesson 85 still opens, so the next-lesson tap is not
                // lost.
                startActivity(new Intent(ArabicItalianLesson84.this, ArabicItalianLesson85.class));
            }
        };

        interstitialAd.setListener(adListener);
        // When this load succeeds, isReady becomes true, and onClick then shows the ad.
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds twelve rows. Each pairs lesson 84's Arabic string with the Italian string of the same
     * index, plus the fixed text "Description" and the play icon.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_01), getResources().getString(R.string.english_italian_lesson_84_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_02), getResources().getString(R.string.english_italian_lesson_84_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_03), getResources().getString(R.string.english_italian_lesson_84_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_04), getResources().getString(R.string.english_italian_lesson_84_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_05), getResources().getString(R.string.english_italian_lesson_84_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_06), getResources().getString(R.string.english_italian_lesson_84_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_07), getResources().getString(R.string.english_italian_lesson_84_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_08), getResources().getString(R.string.english_italian_lesson_84_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_09), getResources().getString(R.string.english_italian_lesson_84_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_10), getResources().getString(R.string.english_italian_lesson_84_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_11), getResources().getString(R.string.english_italian_lesson_84_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_84_arabic_text_12), getResources().getString(R.string.english_italian_lesson_84_italian_text_12), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Sets a vertical, non-reversed linear layout before attaching the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes row taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The text spoken is the row's foreign-language text, which this lesson fills with the
        // Italian string.
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH discards any speech still queued or playing, so tapping rows quickly plays
        // only the latest tap.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Views are told apart by their ids. All three were registered in onCreate.
        switch (v.getId()) {
            case R.id.shareIcon:
                intent = new Intent(Intent.ACTION_SEND);
                String shareWith = this.getResources().getString(R.string.txt_share_with);
                String shareBody = this.getResources().getString(R.string.txt_share_body);
                String shareSubject = this.getResources().getString(R.string.txt_share_sub);
                String shareLink = this.getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The share text is the body, a newline, then the link, each followed by " \n ".
                String shareBodyText = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick the target app and uses the txt_share_with string
                // as its title.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
            case R.id.backIcon:
                // Opens the lesson list. This activity is not finished, so it stays on the back
                // stack.
                intent = new Intent(this, ArabicItalianLessonsP5.class);
                startActivity(intent);
                break;
            case R.id.nextLessonCard:
                // The ad is shown only if a load has already succeeded, and the next lesson
                // starts when it closes. Otherwise the next lesson starts at once.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    intent = new Intent(this, ArabicItalianLesson85.class);
                    startActivity(intent);
                }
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

        // A null token removes every queued callback and message, so a pending interstitial reload
        // cannot run after destruction.
        retryHandler.removeCallbacksAndMessages(null);

        // The ad objects are null if the SDK never finished initializing, hence the checks.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAdLoader != null) {
            // The displayed native ad is destroyed before the loader itself.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }

        if (interstitialAd != null) {
            interstitialAd.destroy();
        }

        // The superclass call comes last, after this activity's resources are released.
        super.onDestroy();
    }
}
