/*
 * Shows a lesson screen whose rows pair Arabic text with Italian text, speaking a row's Italian
 * text through TextToSpeech when the adapter reports a tap. onCreate builds the list and
 * RecyclerView right away, while the banner, interstitial and native ads are created only after
 * the AppLovin SDK reports that it is initialized. The interstitial is part of navigation: tapping
 * the next-lesson card shows it when ready, and its hide or display-failure callback then starts
 * lesson 25; otherwise lesson 25 starts at once. The retry counter and handler are shared by the
 * interstitial's load-failure and load-success callbacks. onDestroy tears down speech, pending
 * retries and all ads.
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
 * Lesson 24 screen: twelve phrase rows that are read aloud in Italian on tap, a header, a card
 * leading to lesson 25, a share action, and banner, native and interstitial ads.
 */
public class ArabicItalianLesson24 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Holds the rows in display order. setData only appends, so calling it a second time would
     * duplicate every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and shut down in onDestroy. selectedUser speaks through it, and its
     * language and rate are set in its init callback.
     */
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer one arrives or the
     * activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Counts consecutive interstitial load failures. It sets the next retry delay and goes back to
     * 0 after a successful load.
     */
    private int retry = 0;
    /**
     * Posts delayed interstitial reloads. The no-argument Handler binds to the looper of the
     * thread that builds the activity, and onDestroy clears its queue.
     */
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The ads are created only inside this callback, so adView, interstitialAd and
        // nativeAdLoader stay null until it fires. The null checks in onClick and onDestroy cover
        // a tap or an exit before that.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before the adapter is built, so the first layout already holds all
        // twelve rows. The adapter receives this same list object.
        setData();
        prepareRecyclerView();

        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIconView = findViewById(R.id.backIcon);
        ImageView shareIconView = findViewById(R.id.shareIcon);

        nextLessonCardView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        shareIconView.setOnClickListener(this);

        // The engine starts asynchronously, so the Italian locale and the slower rate are in place
        // only after onInit has run.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status!=textToSpeech.LANG_MISSING_DATA) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumberTextView = findViewById(R.id.lessonNumber);
        TextView lessonTitleTextView = findViewById(R.id.lessonTitle);
        // The header shows lesson 24 and the card shows lesson 25. These strings must match the
        // class that nextLessonCard starts in onClick.
        lessonNumberTextView.setText(getResources().getString(R.string.txt_arabic_lesson_number_24));
        lessonTitleTextView.setText(getResources().getString(R.string.txt_arabic_lesson_title_24));

        TextView nextLessonNumberTextView = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitleTextView = findViewById(R.id.nextLessonTitle);
        nextLessonNumberTextView.setText(getResources().getString(R.string.txt_arabic_lesson_number_25));
        nextLessonTitleTextView.setText(getResources().getString(R.string.txt_arabic_lesson_title_25));
    }

    private void LoadBannerAd()
    {
        // Every banner callback below is empty, so the banner loads once and then stays in
        // banner_container with no retry or reaction to events.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Banner ad is ready to be shown at this point
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}
        });

        // Full width, with the height taken from the banner_height dimension resource and bottom
        // gravity.
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad.
        adView.loadAd();
    }

    private void createNativeAd()
    {
        // Kept final so the load callback can swap each newly loaded native ad view into this
        // container.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Load failures are ignored here, so unlike the interstitial the native ad is never
        // retried.
        nativeAdLoader.loadAd();
    }

    private void LoadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        // Both onAdHidden and onAdDisplayFailed start lesson 25, so after showAd the user reaches
        // it whether the ad closes or fails to appear.
        final MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Runs once the user closes the ad, so lesson 25 opens only after the ad has been
                // seen.
                startActivityLogged(ArabicItalianLesson24.this, new Intent(ArabicItalianLesson24.this, ArabicItalianLesson25.class));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with an exponentially growing delay, capped at 64 seconds
                retry++;
                // Worked values: the first failure waits 2^1 = 2 s (2000 ms) and the third waits 8
                // s. The sixth and every later failure wait 2^6 = 64 s because Math.min holds the
                // exponent at 6.
                final long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );
                // A loaded ad resets retry.
                retryHandler.postDelayed(new Runnable() {
                    @Override public void run() {
                        // Reloads the same instance with its listener still attached, so another
                        // failure raises retry again and schedules the next, longer wait.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                startActivityLogged(ArabicItalianLesson24.this, new Intent(ArabicItalianLesson24.this, ArabicItalianLesson25.class));
            }

            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                retry = 0;
            }
        };
        interstitialAd.setListener( adListener );

        // Load Interstitial ad
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Only the default back behaviour runs. Unlike backIcon, it does not start
        // ArabicItalianLessonsP2.
        super.onBackPressed();
    }

    public void setData()
    {
        // Rows appear in this order. Each row pairs an arabic_text resource with the lesson 24
        // italian_text resource of the same number. The "Description" text and the play icon are
        // identical in every row.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_01), getResources().getString(R.string.english_italian_lesson_24_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_02), getResources().getString(R.string.english_italian_lesson_24_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_03), getResources().getString(R.string.english_italian_lesson_24_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_04), getResources().getString(R.string.english_italian_lesson_24_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_05), getResources().getString(R.string.english_italian_lesson_24_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_06), getResources().getString(R.string.english_italian_lesson_24_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_07), getResources().getString(R.string.english_italian_lesson_24_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_08), getResources().getString(R.string.english_italian_lesson_24_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_09), getResources().getString(R.string.english_italian_lesson_24_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_10), getResources().getString(R.string.english_italian_lesson_24_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_11), getResources().getString(R.string.english_italian_lesson_24_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_24_arabic_text_12), getResources().getString(R.string.english_italian_lesson_24_italian_text_12), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView()
    {
        // A vertical list that is not reversed. preAdapter then attaches the adapter to the same
        // RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( ArabicItalianLesson24.this, RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The method reference this::selectedUser is the click callback, so a row tap arrives in
        // selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson24.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textFieldData=allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance still playing or queued, so tapping a second row cuts
        // off the first. The null params mean no extra speech parameters.
        textToSpeech.speak(textFieldData,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                // ArabicItalianLessonsP2 is started as a new activity. This one is not finished here.
                startActivityLogged(ArabicItalianLesson24.this, new Intent(ArabicItalianLesson24.this, ArabicItalianLessonsP2.class));
                break;
            case R.id.nextLessonCard:
                // Show the Interstitial
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    // Without a ready ad, lesson 25 starts at once, so the user is not held
                    // waiting on the ad.
                    startActivityLogged(ArabicItalianLesson24.this, new Intent(ArabicItalianLesson24.this, ArabicItalianLesson25.class));
                }
                break;
            case R.id.shareIcon:
                String subject = "", strShareMessage = "";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String mChooserTitle =getResources().getString(R.string.txt_share_with);
                subject = getResources().getString(R.string.txt_share_body);
                String subjectTitle = getResources().getString(R.string.txt_share_sub);
                String message = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Example: with body text B and link text L, the shared text is "B \n L \n", with
                // a space on each side of every newline. The txt_share_sub string goes separately
                // into EXTRA_SUBJECT.
                strShareMessage = subject + " \n "+ message+ " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subjectTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage);
                // createChooser wraps the send intent in a picker titled with txt_share_with. Its
                // result is not null, so startActivityLogged goes on to launch it.
                startActivityLogged(ArabicItalianLesson24.this, Intent.createChooser(shareIntent, mChooserTitle));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy(){
        // Speech that is still playing is stopped, then the engine is shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Removing all pending callbacks keeps a scheduled retry from calling loadAd on the
        // interstitial that is destroyed just below.
        retryHandler.removeCallbacksAndMessages(null);

        // Destroy interstitial
        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }

        // nativeAd is assigned only inside the loader's callback, so when it is non-null
        // nativeAdLoader is set too. The ad is released through the loader before the loader
        // itself is destroyed.
        if ( nativeAd != null )
        {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null )
        {
            nativeAdLoader.destroy();
        }
        if ( adView != null )
        {
            adView.destroy();
        }

        // The superclass call comes last, after every resource this activity owns has been
        // released.
        super.onDestroy();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(ArabicItalianLesson24 activity, Intent intent) {
        // Every activity start in this class goes through here, including the share chooser and
        // both interstitial callbacks, so each one writes this fixed log line first.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson24;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
