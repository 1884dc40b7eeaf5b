/*
 * Shows one lesson screen: a vertical list of fourteen pairs of strings taken from resources,
 * where tapping an item speaks its foreign text through Android text-to-speech set to Italian at
 * half speed. Banner, native and interstitial ads from AppLovin MAX are created only inside the
 * SDK initialization callback, so their fields stay null until that callback runs. The next-lesson
 * card shows the interstitial when one is ready and otherwise opens ArabicItalianLesson60 at once.
 * Closing the interstitial, or a failure to display it, also opens that activity. onDestroy
 * releases the speech engine, the ads and any reload still waiting on the retry handler.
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

public class ArabicItalianLesson59 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled by setData before the adapter is built, and handed to the adapter as its data, so the
     * list shown is this same list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently in the container, kept so it can be destroyed when a newer one
     * replaces it or when the activity is destroyed.
     */
    private MaxAd nativeAd;
    /**
     * Counts interstitial load failures since the last successful load and sets the exponent of
     * the retry delay.
     */
    private int retry = 0;
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Every ad is created in this callback, so adView, interstitialAd and nativeAdLoader may
        // still be null while the rest of the screen is already usable. That is why onClick and
        // onDestroy check them for null.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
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
        // setData runs before prepareRecyclerView, so the adapter receives a full list and the
        // first layout shows all items without any change notification.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // The activity is the single click listener for all three views, and onClick tells them
        // apart by view id.
        nextLessonCard.setOnClickListener(ArabicItalianLesson59.this);
        backIcon.setOnClickListener(ArabicItalianLesson59.this);
        shareIcon.setOnClickListener(ArabicItalianLesson59.this);
        // The listener reads the textToSpeech field. It only runs after the constructor returns
        // and textToSpeech is assigned.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Italian and a rate of 0.5 (half the normal rate of 1.0) are set only when
                // initialization did not report ERROR. Otherwise the engine keeps its defaults.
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
        // Resources ending in 59 fill the header, and those ending in 60 fill the next-lesson
        // card, which opens ArabicItalianLesson60.
        String lesuuNumber = getResources().getString(R.string.txt_arabic_lesson_number_59);
        String lesuuTitle = getResources().getString(R.string.txt_arabic_lesson_title_59);
        String nextLesuuNumber = getResources().getString(R.string.txt_arabic_lesson_number_60);
        String nextLesuuTitle = getResources().getString(R.string.txt_arabic_lesson_title_60);
        lessonNumber.setText(lesuuNumber);
        lessonTitle.setText(lesuuTitle);
        nextLessonNumber.setText(nextLesuuNumber);
        nextLessonTitle.setText(nextLesuuTitle);
    }

    private void LoadBannerAd() {
        // The ad unit id comes from a string resource. Every listener callback is empty, so the
        // banner is loaded only once, by the loadAd call at the end.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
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

            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }
        });

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height comes from the banner_height dimension, already converted to pixels. The
        // width spans the parent.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The view is appended to banner_container, so each call of this method adds another
        // banner view to that container.
        rootView.addView(adView);

        adView.loadAd();
    }

    private void createNativeAd() {
        // Final so the anonymous listener below can use it when an ad arrives.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
// Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

// Save ad for cleanup.
                nativeAd = ad;

// Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });
        // This is the only load request. onNativeAdLoadFailed does nothing, so a failed native
        // load leaves the container as it was.
        nativeAdLoader.loadAd();
    }

    private void LoadInterstitialAd() {
        // One interstitial object is created here and reused by every retry load in
        // onAdLoadFailed.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Resetting the count makes the next run of failures start again at a 2 second
                // delay.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // Shown ads hand navigation to this callback, because onClick does not start the
                // next lesson itself when it shows the interstitial.
                Intent nextLesson = new Intent(ArabicItalianLesson59.this, ArabicItalianLesson60.class);
                startActivity(nextLesson);
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds

                retry++;
                // Worked values: on the first failure retry is 1, giving 2^1 = 2 s = 2000 ms. On
                // the third failure the delay is 8000 ms. From the sixth failure on, min caps the
                // exponent at 6, so every further retry waits 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                // retryHandler is bound to the looper of the thread that created the activity,
                // and the reload runs there.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the same object. Success resets retry through onAdLoaded, and
                        // failure comes back here with a longer delay.
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                // Navigates here too, so a display failure after showAd still takes the user to
                // the next lesson.
                Intent nextLesson = new Intent(ArabicItalianLesson59.this, ArabicItalianLesson60.class);
                startActivity(nextLesson);
            }
        };
        interstitialAd.setListener(adListener);
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setData() {
        // Each entry pairs two string resources with the literal "Description" and the play icon.
        // The method appends, so calling it a second time would duplicate all fourteen items.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_01), getResources().getString(R.string.english_italian_lesson_59_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_02), getResources().getString(R.string.english_italian_lesson_59_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_03), getResources().getString(R.string.english_italian_lesson_59_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_04), getResources().getString(R.string.english_italian_lesson_59_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_05), getResources().getString(R.string.english_italian_lesson_59_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_06), getResources().getString(R.string.english_italian_lesson_59_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_07), getResources().getString(R.string.english_italian_lesson_59_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_08), getResources().getString(R.string.english_italian_lesson_59_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_09), getResources().getString(R.string.english_italian_lesson_59_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_10), getResources().getString(R.string.english_italian_lesson_59_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_11), getResources().getString(R.string.english_italian_lesson_59_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_12), getResources().getString(R.string.english_italian_lesson_59_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_13), getResources().getString(R.string.english_italian_lesson_59_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_59_arabic_text_14), getResources().getString(R.string.english_italian_lesson_59_italian_text_14), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        /// LayoutManage
        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManage);
        // adapter
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the list, this context and selectedUser as its click callback, so an
        // item tap ends in selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeakCM = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still being spoken or queued, so a new tap cuts off the
        // previous one instead of waiting behind it.
        textToSpeech.speak(toSpeakCM, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Check if the interstitial ad is ready to be shown.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    Intent nextLesson = new Intent(this, ArabicItalianLesson60.class);
                    startActivity(nextLesson);
                }
                break;
            case R.id.backIcon:
                // Starts ArabicItalianLessonsP4 as a new activity. This activity is not finished
                // here.
                Intent backIntent = new Intent(this, ArabicItalianLessonsP4.class);
                startActivity(backIntent);
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Worked layout: with body B and link L, the text is "B \n L \n ", so body and
                // link sit on separate lines with spaces around each line break.
                String shareBodyText = shareBody + " " + "\n" + " " + shareLink + " " + "\n" + " ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // Wrapping the intent in a chooser shows the app picker titled with shareWith.
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any utterance still playing is stopped before shutdown releases the engine. textToSpeech
        // is always assigned in onCreate, so it is not null here.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAdLoader != null) {
            // The shown native ad is destroyed through its loader before the loader itself is
            // destroyed.
            if (nativeAd != null) nativeAdLoader.destroy(nativeAd);
            nativeAdLoader.destroy();
        }
        if (adView != null) adView.destroy();
        if (interstitialAd != null) interstitialAd.destroy();
        // Passing null removes every pending runnable on this handler, so a delayed interstitial
        // reload cannot run after the ads above have been destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
