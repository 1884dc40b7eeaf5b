/*
 * A lesson screen that lists nine phrase pairs read from string resources and speaks a row's
 * foreign text aloud with Italian text-to-speech at half speed when it is tapped. After the
 * AppLovin SDK finishes initializing it loads a banner, an interstitial and a native ad. The
 * interstitial stands between this lesson and lesson 100: the next-lesson card shows it when
 * ready, and its listener opens the next lesson once it is hidden or fails to display. A retry
 * counter and handler drive delayed interstitial reloads. onDestroy releases the speech engine,
 * pending reloads and every ad object that was created.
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
 * The activity is both the adapter's row-click listener and the click handler for the next, back
 * and share views registered in onCreate.
 */
public class ArabicItalianLesson99 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData before the adapter is built; the adapter is given this same list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, used by selectedUser and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer one replaces it or
     * when the activity is destroyed.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Number of consecutive interstitial load failures; it sets the reload delay and goes back to
     * 0 on a successful load.
     */
    private int retry = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * reload runnables run on that thread; onDestroy clears them.
     */
    private final Handler retryHandler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // All three ad objects are created only inside this callback, so their fields stay null
        // until the SDK reports ready, which is why onClick and onDestroy null-check them.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }

        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView because the adapter is built from the filled
        // list.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization is asynchronous; language and rate are applied only when onInit reports a
        // status other than ERROR, otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    //Set Language here
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 1.0 is normal speed, so 0.5f speaks at half speed for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        // The header shows this lesson, and the card shows lesson 100, the same lesson the card
        // opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_99));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_99));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_100));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_100));
    }


    /**
     *  The following code loads the appLovin Max banner ad
     */
    private void LoadBannerAd() {
        // Kept in a field so onDestroy can destroy it; the ad unit id comes from string resources.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad)
            {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });

        // The banner height comes from a dimension resource already converted to pixels; the view
        // spans the full width and is anchored to the bottom.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1 ) );

        LinearLayout mMopubBannerview = findViewById(R.id.banner_container);
        // The banner is inserted into the layout before its first load starts.
        mMopubBannerview.addView(adView);

        // Load the first ad
        adView.loadAd();
    }


    /**
     *  The following code loads the appLovin Max native ad
     */
    private void createNativeAd()
    {
        // Looked up once and captured by the listener, which swaps its content on every load.
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The previous ad is released before the field is overwritten, so the loader
                    // never holds more than one live native ad from this screen.
                    nativeAdLoader.destroy( nativeAd );
                }

                // The container is then emptied before the new view is added, so only the newest
                // native ad view is shown.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            // Native load failures are ignored; no reload is scheduled here, unlike the
            // interstitial.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {

            }
        } );

        // Load the first ad
        nativeAdLoader.loadAd();
    }


    /**
     *  The following code loads the appLovin Max interstitial ad
     */
    private void LoadInterstitialAd() {
        // Create a new interstitial ad instance
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        // Both onAdHidden and onAdDisplayFailed open lesson 100, so tapping the card leads to the
        // next lesson whether the ad was dismissed or could not be shown.
        final MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // Resetting means a later run of failures starts again from a 2 second delay.
                retry = 0;
            }

            @Override
            // Interstitial ad failed to load
            // Retry with exponentially higher delays up to a maximum delay of 64 seconds
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                retry++;
                // The delay doubles with each failure and is capped at 2^6 seconds. Failure 1
                // waits 2 s, failure 3 waits 8 s, and failure 6 and every later one waits 64 s.
                // A loaded ad resets retry.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry )) );

                // The reload is posted on retryHandler so onDestroy can cancel it; it reuses the
                // same interstitial instance and listener.
                retryHandler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // If this load also fails, onAdLoadFailed schedules another run, so the
                        // chain continues until a load succeeds or onDestroy removes the pending
                        // callback.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // This activity is not finished, so it stays beneath lesson 100 on the back stack.
                startActivity(new Intent(ArabicItalianLesson99.this, ArabicItalianLesson100.class));
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
                startActivity(new Intent(ArabicItalianLesson99.this, ArabicItalianLesson100.class));
            }
        };

        interstitialAd.setListener( maxAdListener );

        // Load the first ad
        interstitialAd.loadAd();
    }


    /**
     * Only delegates to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nine items in fixed order, each pairing an Arabic string with an Italian string, the
     * literal "Description" and the play icon; the list is never cleared, so calling this again
     * would duplicate every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_99_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_99_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));

    }

    /**
     * A vertical, non-reversed linear layout is set before the adapter is attached by preAdapter.
     */
    public void prepareRecyclerView(){
        // Vertical list layout for the lesson items
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    /**
     * The adapter receives the list, this activity as context, and a reference to selectedUser as
     * the row-click callback.
     */
    public void preAdapter() {
        // Initialize a new instance of Recycler View Adapter instance
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        // Set the Adapter to RecyclerView
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        // Whatever getTextForeign returns is spoken; QUEUE_FLUSH drops anything still playing or
        // queued, so the latest tap is heard at once.
        String toSpeakArabic = user.getTextForeign();
        textToSpeech.speak(toSpeakArabic, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Only the three ids registered in onCreate are handled; any other view id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // The interstitial is shown only if it has finished loading, and the next lesson
                // starts when the ad is dismissed. Without one the next lesson starts at once.
                if ( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivity(new Intent(ArabicItalianLesson99.this, ArabicItalianLesson100.class));
                }
                break;
            case R.id.backIcon:
                // Opens the lessons list as a new activity instead of finishing this one.
                startActivity(new Intent(ArabicItalianLesson99.this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:
                // Builds a plain-text send intent with a subject and a body followed by the share
                // link, shown through a chooser titled from txt_share_with.
                Intent i = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);

                String body = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String Link = getResources().getString(R.string.txt_share_link);
                i.setType("text/plain");
                // With body "B" and link "L" the text becomes "B \n L \n", putting the link on its
                // own line.
                body+=" \n "+Link+" \n ";
                i.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
                i.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivity(Intent.createChooser(i, shareWith));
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
        // Removing pending reload runnables keeps a delayed loadAd from running on an interstitial
        // that is destroyed just below.
        retryHandler.removeCallbacksAndMessages(null);

        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        if ( adView != null )
        {
            adView.destroy();
        }
        if ( nativeAdLoader != null )
        {
            // The current native ad is destroyed before the loader itself, since the loader
            // handled that ad.
            if ( nativeAd != null )
            {
                nativeAdLoader.destroy( nativeAd );
            }
            nativeAdLoader.destroy();
        }

        // The superclass runs last, after all speech and ad resources have been released.
        super.onDestroy();
    }

}
