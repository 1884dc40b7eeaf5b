/*
 * Shows lesson 69 as a vertical list of string pairs. Tapping a row reads its getTextForeign text
 * aloud through text-to-speech set to Italian, and banner, native and interstitial ads load once
 * the ad SDK finishes initializing. onCreate fills allLessonsModelList from string resources,
 * binds it to the RecyclerView through AllLessonsAdapter, routes the next, back and share buttons
 * to onClick, and sets the headers for lessons 69 and 70. The interstitial stands between the next
 * button and lesson 70: the ad is shown when ready, and hiding it or failing to display it opens
 * ArabicItalianLesson70. onDestroy releases speech, ads and pending retry callbacks.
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
 * The activity is both the row listener (selectedUser) and the button listener (onClick), so the
 * adapter and all three buttons call back into this one instance.
 */
public class ArabicItalianLesson69 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled by setData before preAdapter passes it to the adapter; the order items are added is
     * the order rows appear.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    private MaxAdView adView;
    /**
     * Assigned only inside the SDK initialization callback, so it is null until then; onClick and
     * onDestroy both check for null before using it.
     */
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer ad replaces it
     * or in onDestroy.
     */
    private MaxAd nativeAd;
    /**
     * Count of failed interstitial loads since the last loaded ad. After six failures every retry
     * waits the full 64 seconds.
     */
    private int retry = 0;
    /**
     * onDestroy clears this handler's queue so that no delayed interstitial reload outlives the
     * activity.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Created in onCreate; language and rate are applied later, in onInit, and only when
     * initialization did not report ERROR.
     */
    TextToSpeech textToSpeech;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);


        //initialize applovin sdk
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ad loading waits for this callback, so adView, interstitialAd and nativeAdLoader stay
        // null until it runs, while the list, buttons and speech below are set up straight away.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        });

        /* find recyclerView */
        myRecyclerView = findViewById(R.id.myRecyclerView);

        /* set the data */
        setData();

        /* invoke prepareRecyclerView() method */
        prepareRecyclerView();


        /* set onClick on buttons */
        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        /* invoke textToSpeech class */
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // On ERROR the engine keeps its defaults; 0.5f is half the normal speaking rate of
                // 1.0.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows this lesson's number and title, and the next-lesson card shows lesson
        // 70's, matching the activity that the next button opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_69));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_69));
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_70));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_70));


    }


    /**
     * Builds the banner at full width and banner_height, appends it to banner_container and starts
     * loading; every listener callback is empty, so load and display results are ignored.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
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
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        });


        // Set size, position and background color for banner ad
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // getDimensionPixelSize converts the dimension resource into whole pixels for the current
        // screen density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add the banner to its container
        LinearLayout linearLayout=findViewById(R.id.banner_container);
        linearLayout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Loads a native ad into native_ad_layout; each loaded ad replaces the previous one, both in
     * the container and in the nativeAd field.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad )
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {

                    // The old ad is destroyed before the field is overwritten, because once the
                    // field changes nothing refers to it any more.
                    nativeAdLoader.destroy( nativeAd );

                }
                // Save ad so it can be destroyed later.
                nativeAd = ad;


                // Clearing first leaves the container holding only the newest ad view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );

            }

            // Failures are not retried, so the container stays empty or keeps the last ad shown.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error )
            {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad )
            {
                // Native ad clicked
            }
        } );

        nativeAdLoader.loadAd();
    }


    /**
     * Creates the interstitial, attaches the listener that drives retries and navigation, and
     * starts the first load; every later load comes from the retry runnable.
     */
    private void LoadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        final MaxAdListener adListener;
        interstitialAd.setListener( adListener = new MaxAdListener()
        {
            // A successful load resets the failure count, so the next failure waits only 2 seconds
            // again.
            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                // Interstitial ad is ready to be shown. interstitialAd.isReady() will now return 'true'
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with an exponentially growing delay: 2^retry seconds,
                // with the exponent capped at 6 (64 seconds)

                retry++;
                // Worked values: retry 1 gives 2^1 = 2 s = 2000 ms, retry 3 gives 8000 ms, and
                // retry 6 or more gives 2^6 = 64 s = 64000 ms; the long cast is exact because
                // Math.pow returns whole powers of two here.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // retryHandler is bound to the looper of the thread that created the activity,
                // and the reload runs there.
                retryHandler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // The same interstitialAd instance is reloaded, and its listener stays
                        // attached, so a further failure schedules the next, longer wait.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            // If the ad cannot be shown, the user still moves on to lesson 70, so the next button
            // does not leave the user on this screen.
            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error)
            {
                // Interstitial ad failed to display
                startActivityLogged(ArabicItalianLesson69.this, new Intent(ArabicItalianLesson69.this, ArabicItalianLesson70.class));
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) { }

            // Once the ad closes the user moves on to lesson 70; when onClick shows the ad it
            // leaves navigation to this callback.
            @Override
            public void onAdHidden(final MaxAd maxAd)
            {
                // Interstitial ad is hidden
                startActivityLogged(ArabicItalianLesson69.this, new Intent(ArabicItalianLesson69.this, ArabicItalianLesson70.class));
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) { }
        } );

        // Load the first interstitial ad
        interstitialAd.loadAd();
    }
    /**
     * Keeps the default back behaviour, unlike backIcon, which starts ArabicItalianLessonsP4.
     */
    public void onBackPressed() {
        super.onBackPressed();

    }


    // Set the lesson data
    public void setData() {

        // Nine rows, each with the literal "Description" and the same play icon; only the two
        // string resources change from row to row.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_01), getResources().getString(R.string.english_italian_lesson_69_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_02), getResources().getString(R.string.english_italian_lesson_69_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_03), getResources().getString(R.string.english_italian_lesson_69_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_04), getResources().getString(R.string.english_italian_lesson_69_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_05), getResources().getString(R.string.english_italian_lesson_69_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_06), getResources().getString(R.string.english_italian_lesson_69_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_07), getResources().getString(R.string.english_italian_lesson_69_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_08), getResources().getString(R.string.english_italian_lesson_69_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_69_arabic_text_09), getResources().getString(R.string.english_italian_lesson_69_italian_text_09), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {

        // Vertical and not reversed, so the first item added is the top row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ArabicItalianLesson69.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // The method reference sends each row click to selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson69.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel selectedUser) {

        String speak = selectedUser.getTextForeign();

        // QUEUE_FLUSH drops whatever is still being spoken, so tapping a second row cuts off the
        // first.
        textToSpeech.speak(speak, TextToSpeech.QUEUE_FLUSH, null );


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextLessonCard) {
            // The ad is shown only when one has finished loading, and the next lesson starts when
            // it closes. Otherwise a debug line is logged and the next lesson starts at once.
            if (interstitialAd != null && interstitialAd.isReady() )
            {
                interstitialAd.showAd();
            } else
            {

                Log.d("TAG", "The AppLovin Max interstitial wasn\'t loaded yet.");
                startActivityLogged(this, new Intent(ArabicItalianLesson69.this, ArabicItalianLesson70.class));
            }
        } else if (view.getId() == R.id.backIcon) {
            //Back to the lessons overview

            startActivityLogged(this, new Intent(ArabicItalianLesson69.this, ArabicItalianLessonsP4.class));

        } else if (view.getId() == R.id.shareIcon) {
            //Share text

            Intent intent = (new Intent(Intent.ACTION_SEND));
            // Builds a plain-text share: the subject comes from txt_share_sub, the body from
            // txt_share_body and txt_share_link, and the chooser is titled txt_share_with.
            String getShareWith = getResources().getString(R.string.txt_share_with);
            String getShareBody = getResources().getString(R.string.txt_share_body);
            String getShareSub = getResources().getString(R.string.txt_share_sub);
            String getShareLink = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // With body "A" and link "L", the text becomes "A \n L \n ", so each part sits on its
            // own line padded by spaces.
            String body = getShareBody + " " + '\n' + " " + getShareLink + " " + '\n' + " ";
            String sub = getShareSub;
            intent.putExtra(Intent.EXTRA_SUBJECT, sub);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivityLogged(this, Intent.createChooser(intent, getShareWith));
        }
    }


    @Override
    protected void onDestroy() {

        // Speech in progress is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        // The loaded ad is destroyed before its loader; each step is guarded because none of these
        // objects exist if SDK initialization never completed.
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

        // A null token removes every pending callback and message on this handler, so no retry
        // reload runs after destroy.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(ArabicItalianLesson69 activity, Intent intent) {
        // The fixed debug line is written before the null check, so it is logged even when nothing
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson69;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
