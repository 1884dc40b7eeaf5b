/*
 * Displays lesson 19 as a vertical list of twelve phrase rows, and tapping a row speaks that row's
 * foreign text through an Italian text-to-speech engine at half speed. The ad SDK initializes
 * asynchronously, and only its completion callback creates the banner, interstitial and native
 * ads, so those fields stay null until then. The next-lesson card shows the interstitial when one
 * is ready and otherwise opens lesson 20 at once; the interstitial listener opens lesson 20 after
 * the ad closes or fails to show. onDestroy stops speech, cancels pending interstitial retries and
 * destroys every ad object that was created.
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
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * The activity is both the adapter's row-click listener and the click listener for the next card,
 * back icon and share icon, so selectedUser and onClick are where all user input arrives.
 */
public class ArabicItalianLesson19 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData in onCreate; the adapter is given this same list, so its order is the
     * on-screen row order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures and sets the retry delay; it returns to 0 on
     * the next successful load.
     */
    private int retry = 0;
    /**
     * Created while the activity is being constructed, so it binds to that thread's looper and
     * runs retry loads on it; onDestroy clears its queue.
     */
    private final Handler retryHandler = new Handler();
    // Native ads
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen so it can be destroyed when a newer ad replaces it or when
     * the activity is destroyed.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize AppLovin Max SDK
        AppLovinSdk.getInstance(ArabicItalianLesson19.this).setMediationProvider(AppLovinMediationProvider.MAX);
        // The listener runs only after SDK initialization finishes; if the activity is destroyed
        // first, the ad fields stay null, which is why onDestroy null-checks each of them.
        AppLovinSdk.initializeSdk(ArabicItalianLesson19.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads.
                // Initialize banner ad
                LoadBannerAd();
                // Initialize interstitial ad
                LoadInterstitialAd();
                // Initialize native ad
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because the adapter is created with the
        // list and receives no change notification later.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On ERROR the engine keeps its default language and rate; on any other status the
                // language becomes Italian.
                if (status!= TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 is half the engine's normal rate, so phrases are spoken slowly for
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 19 and the card below shows lesson 20, matching the activity
        // that onClick and the interstitial listener open.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_19));
        TextView tvTitle = findViewById(R.id.lessonTitle);
        tvTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_19));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_20));
        TextView nextTitle = findViewById(R.id.nextLessonTitle);
        nextTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_20));
    }

    private void LoadBannerAd() {

        // Create the ad view
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), ArabicItalianLesson19.this);

        int adWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        // getDimensionPixelSize returns pixels, not dp, rounded from the banner_height dimension
        // for the current screen density.
        int adHeightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Set listener for ad events
        adView.setListener(new MaxAdViewAdListener() {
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

            // Banner load failures are ignored, so no retry is scheduled for the banner, unlike
            // the interstitial.
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // Stretch to the width of the screen for banners to be fully functional
        adView.setLayoutParams(new FrameLayout.LayoutParams(adWidth, adHeightDp, Gravity.BOTTOM));

        // Set background or background color for banners to be fully functional
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The view is placed in the container before loadAd, so a loaded banner appears there
        // without further layout work.
        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();

    }
    // Create Native Ad
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson19.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Only one native ad is kept: the previous one is destroyed before the new one
                // takes its place in nativeAd.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first, so the container shows only the newest ad view and
                // never stacks old ones.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback.
            }
        });

        // Load a native ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Creates one interstitial, attaches a listener that both schedules failed-load retries and
     * opens lesson 20 once an ad ends, then starts the first load.
     */
    private void LoadInterstitialAd() {

        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), ArabicItalianLesson19.this);

        final MaxAdListener maxAdListener = new MaxAdListener() {
            // A successful load resets the failure count, so a later failure starts again from the
            // shortest delay.
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with exponentially growing delay, capped at 64 seconds
                retry++;
                // The delay in seconds is 2 to the power of min(6, retry): the first failure waits
                // 2 s, the third 8 s, and the sixth and every later one 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the same interstitial instance, so the listener set below stays
                        // attached for every retry.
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
                // Closing the ad is the path into the next lesson when the card was tapped with a
                // ready interstitial.
                startActivity(new Intent(ArabicItalianLesson19.this, ArabicItalianLesson20.class));
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // If the ad cannot be shown, the user is still taken to lesson 20 rather than left
                // on this screen.
                startActivity(new Intent(ArabicItalianLesson19.this, ArabicItalianLesson20.class));
            }
        };
        interstitialAd.setListener(maxAdListener);
        // Load the first ad.
        interstitialAd.loadAd();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    //Set Data method for overall manipulation:
    public void setData(){
        //1st Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_01), getResources().getString(R.string.english_italian_lesson_19_italian_text_01), "Description", R.drawable.onclick_play_icon));

        //2nd Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_02), getResources().getString(R.string.english_italian_lesson_19_italian_text_02), "Description", R.drawable.onclick_play_icon));

        //3rd Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_03), getResources().getString(R.string.english_italian_lesson_19_italian_text_03), "Description", R.drawable.onclick_play_icon));

        //4th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_04), getResources().getString(R.string.english_italian_lesson_19_italian_text_04), "Description", R.drawable.onclick_play_icon));

        //5th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_05), getResources().getString(R.string.english_italian_lesson_19_italian_text_05), "Description", R.drawable.onclick_play_icon));

        //6th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_06), getResources().getString(R.string.english_italian_lesson_19_italian_text_06), "Description", R.drawable.onclick_play_icon));

        //7th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_07), getResources().getString(R.string.english_italian_lesson_19_italian_text_07), "Description", R.drawable.onclick_play_icon));

        //8th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_08), getResources().getString(R.string.english_italian_lesson_19_italian_text_08), "Description", R.drawable.onclick_play_icon));

        //9th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_09), getResources().getString(R.string.english_italian_lesson_19_italian_text_09), "Description", R.drawable.onclick_play_icon));

        //10th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_10), getResources().getString(R.string.english_italian_lesson_19_italian_text_10), "Description", R.drawable.onclick_play_icon));

        //11th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_11), getResources().getString(R.string.english_italian_lesson_19_italian_text_11), "Description", R.drawable.onclick_play_icon));

        //12th Row
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_19_arabic_text_12), getResources().getString(R.string.english_italian_lesson_19_italian_text_12), "Description", R.drawable.onclick_play_icon));


    }

    /**
     * Sets a vertical, non-reversed linear layout before attaching the adapter through preAdapter.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ArabicItalianLesson19.this,
                RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }
    public void preAdapter(){
        // The method reference passes this activity's selectedUser as the adapter's row callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson19.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textForeign = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued, so a quick second tap speaks only
        // the newest row.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.nextLessonCard:
                // Show interstitial ad
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    // Without a ready ad, navigation happens here directly, so lesson 20 opens on
                    // every path through this case.
                    startActivity(new Intent(ArabicItalianLesson19.this, ArabicItalianLesson20.class));
                }
                break;

            case R.id.shareIcon:
                Intent sendIntent1 = new Intent();
                sendIntent1.setAction(Intent.ACTION_SEND);
                String subject1 = getResources().getString(R.string.txt_share_with);
                String body2 = getResources().getString(R.string.txt_share_body);
                String sub2 = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                sendIntent1.setType("text/plain");
                // With body B and link L the shared text is "B \n L \n ", with a space around each
                // line break.
                String shareBody2 = body2 + " \n " + link + " \n ";
                sendIntent1.putExtra(Intent.EXTRA_SUBJECT, sub2);
                sendIntent1.putExtra(Intent.EXTRA_TEXT, shareBody2);
                // createChooser uses txt_share_with as the chooser title, while txt_share_sub goes
                // in as the message subject.
                startActivity(Intent.createChooser(sendIntent1, subject1));

                break;

            case R.id.backIcon:
                // Opens the lesson list as a new activity; this activity is not finished here.
                startActivity(new Intent(ArabicItalianLesson19.this, ArabicItalianLessonsP2.class));
                break;

        }
    }
    @Override
    protected void onDestroy() {
        // Speech is halted before shutdown so a playing phrase does not outlive the screen.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Passing null removes every pending retry runnable, so no delayed loadAd reaches the
        // interstitial after it is destroyed below.
        retryHandler.removeCallbacksAndMessages(null);

        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        if (nativeAdLoader != null) {
            // The current native ad is destroyed before its loader, since the loader is what frees
            // it.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

        // super.onDestroy runs last, after all ad and speech resources owned by this activity are
        // released.
        super.onDestroy();
    }
}
