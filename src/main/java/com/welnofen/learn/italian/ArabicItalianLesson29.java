/*
 * Shows lesson 29 as a vertical list of seventeen Arabic and Italian phrase pairs, and speaks the
 * Italian text of a tapped row through TextToSpeech at half speed. Once the AppLovin SDK finishes
 * initializing, a banner, an interstitial and a native ad are created and loaded. The next-lesson
 * card goes to lesson 30 either directly or through the interstitial, whose close or display
 * failure starts lesson 30. onDestroy releases the speech engine, pending retry callbacks and all
 * three ads.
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
 * Acts as its own listener twice: the adapter reports row taps through selectedUser, and the next,
 * back and share views report clicks to onClick.
 */
public class ArabicItalianLesson29 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    /**
     * Filled once by setData before the adapter is built in preAdapter, so the adapter receives a
     * list that is already complete.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Stays null until the SDK initialization callback runs LoadInterstitialAd, which is why
     * onClick checks it for null.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Number of consecutive failed interstitial loads; it drives the retry delay and is reset to
     * zero by a successful load.
     */
    private int retry = 0;
    private MaxAdView adView;
    /**
     * The native ad now on screen, kept so it can be destroyed through the loader when a newer ad
     * replaces it or the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the handler from the latest load failure so onDestroy can remove its pending retry.
     */
    private Handler retryHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before the findViewById calls below, which look up views in this layout.
        setContentView(R.layout.activity_arabic_lesson);

        // Initialise the Max SDK
        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        // The three ad loaders start only inside this callback; until it runs interstitialAd is
        // null, and the next card opens lesson 30 without an ad.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData has to run before prepareRecyclerView, because preAdapter builds the adapter
        // from the list that setData fills.
        setData();
        prepareRecyclerView();

        CardView nextLessonBtn = findViewById(R.id.nextLessonCard);
        ImageView backBtn = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization is asynchronous; the Italian locale and the rate are applied only when
        // the status is not ERROR, and 0.5f is half the normal speech rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNoTV = findViewById(R.id.lessonNumber);
        TextView lessonTitleTV = findViewById(R.id.lessonTitle);

        TextView nextLessonNoTV = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitleTV = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 29's number and title, and the card shows lesson 30's, the
        // lesson the card opens.
        String lessonNo = getResources().getString(R.string.txt_arabic_lesson_number_29);
        String lessonTitle = getResources().getString(R.string.txt_arabic_lesson_title_29);

        String nextLessonNo = getResources().getString(R.string.txt_arabic_lesson_number_30);
        String nextLessonTitle = getResources().getString(R.string.txt_arabic_lesson_title_30);

        lessonNoTV.setText(lessonNo);
        lessonTitleTV.setText(lessonTitle);

        nextLessonNoTV.setText(nextLessonNo);
        nextLessonTitleTV.setText(nextLessonTitle);

    }

    /**
     * Every listener method is empty, so a failed banner load is neither logged nor retried; the
     * view fills the width, takes its height from banner_height and sits at the bottom.
     */
    private void LoadBannerAd(){
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );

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

        int width = FrameLayout.LayoutParams.MATCH_PARENT; // Stretch to the width of the screen
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add MAX ad to the parent view
        LinearLayout rootView = findViewById( R.id.banner_container );
        // The view is attached before loadAd, so the slot shows the light blue background while
        // the ad loads.
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();

    }

    /**
     * Makes a single load request for the max_ad_native unit, and failures are ignored, so a
     * failed load leaves the container as it is; each loaded ad replaces the one shown before.
     */
    private void createNativeAd()
    {
        final FrameLayout container = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The old ad is destroyed before its reference is overwritten; after the
                    // assignment below, this code could no longer reach it to destroy it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                container.removeAllViews();
                container.addView( nativeAdView );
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
        nativeAdLoader.loadAd();

    }

    /**
     * Creates the interstitial for the max_ad_interstitial unit and starts the first load. A load
     * failure schedules a retry; a hidden or failed ad opens lesson 30.
     */
    private void LoadInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        MaxAdListener maxAdListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Resetting here makes the next run of failures start again from a two second
                // delay.
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load; retry with exponentially higher delays up to 64 seconds
                retry++;
                // The delay is 2^min(6, retry) seconds: the first failure waits 2 s (2000 ms), the
                // third 8 s, and the sixth and every later one 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                retryHandler = new Handler();
                // The posted Runnable reloads the same interstitialAd instance, whose listener
                // handles the new result and may schedule a further retry.
                retryHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad)
            {
                // onClick does not start lesson 30 when it shows the ad, so closing the ad is what
                // moves the user on.
                startActivity(new Intent(ArabicItalianLesson29.this, ArabicItalianLesson30.class));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                // Starting lesson 30 here too means a failed display still moves the user on from
                // the next card.
                startActivity(new Intent(ArabicItalianLesson29.this, ArabicItalianLesson30.class));
            }
        };
        // The listener is attached before the first loadAd so the result of that load reaches the
        // retry logic.
        interstitialAd.setListener( maxAdListener );

        // Load the first ad
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds seventeen rows in display order, each pairing the Arabic and Italian string resources
     * of the same number, with a fixed "Description" text and the play icon; calling it again
     * would append the same rows twice.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_01),getResources().getString(R.string.english_italian_lesson_29_italian_text_01), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_02),getResources().getString(R.string.english_italian_lesson_29_italian_text_02), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_03),getResources().getString(R.string.english_italian_lesson_29_italian_text_03), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_04),getResources().getString(R.string.english_italian_lesson_29_italian_text_04), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_05),getResources().getString(R.string.english_italian_lesson_29_italian_text_05), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_06),getResources().getString(R.string.english_italian_lesson_29_italian_text_06), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_07),getResources().getString(R.string.english_italian_lesson_29_italian_text_07), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_08),getResources().getString(R.string.english_italian_lesson_29_italian_text_08), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_09),getResources().getString(R.string.english_italian_lesson_29_italian_text_09), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_10),getResources().getString(R.string.english_italian_lesson_29_italian_text_10), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_11),getResources().getString(R.string.english_italian_lesson_29_italian_text_11), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_12),getResources().getString(R.string.english_italian_lesson_29_italian_text_12), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_13),getResources().getString(R.string.english_italian_lesson_29_italian_text_13), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_14),getResources().getString(R.string.english_italian_lesson_29_italian_text_14), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_15),getResources().getString(R.string.english_italian_lesson_29_italian_text_15), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_16),getResources().getString(R.string.english_italian_lesson_29_italian_text_16), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_29_arabic_text_17),getResources().getString(R.string.english_italian_lesson_29_italian_text_17), "Description",R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {

        // Vertical, in list order and not reversed, so row 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter gets the list, this activity as context, and selectedUser as the tap
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {

        String text = model.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){

            case R.id.nextLessonCard:
                // The interstitial is shown only when one has finished loading, and lesson 30
                // starts when it closes. Without one lesson 30 starts at once.
                if (interstitialAd != null && interstitialAd.isReady())
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivity(new Intent(this, ArabicItalianLesson30.class));
                }
                break;

            case R.id.backIcon:
               // The lessons list opens on top of this activity, which is not finished, so it
               // stays on the back stack.
               startActivity(new Intent(this, ArabicItalianLessonsP2.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text send intent and opens the system chooser, titled with
                // txt_share_with, so the user picks the target app.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String piker = getResources().getString(R.string.txt_share_with);
                String shareSub = getResources().getString(R.string.txt_share_body);
                String shareBody = getResources().getString(R.string.txt_share_sub);
                String appLink = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                // Appends the app link on its own line, so the text becomes the share string, a
                // space, a newline, a space, the link, a space, a newline and a space.
                shareSub = shareSub + " " + "\n" + " " + appLink + " " + "\n" + " ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareSub);
                startActivity(Intent.createChooser(sharingIntent, piker));
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Any speech in progress is stopped before shutdown releases the engine created in
        // onCreate.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Removes a pending retry so loadAd is not called on an interstitial that is destroyed a
        // few lines below.
        if ( retryHandler != null ) retryHandler.removeCallbacksAndMessages(null);
        if ( adView != null ) adView.destroy();
        // The current native ad is destroyed through the loader before the loader itself is
        // destroyed, because the loader is what destroys the ad.
        if ( nativeAd != null ) nativeAdLoader.destroy( nativeAd );
        if ( nativeAdLoader != null ) nativeAdLoader.destroy();

        if ( interstitialAd != null ) interstitialAd.destroy();

        // Called last, after this activity has released its own resources.
        super.onDestroy();
    }
}
