/*
 * Shows one phrase lesson as a vertical list built from string resources, where tapping a row
 * reads its foreign text aloud in Italian at half speed. Once the ad SDK reports it is
 * initialized, a banner, an interstitial and a native ad are loaded. The next-lesson card shows
 * the interstitial if one is ready. When that ad is hidden or fails to display, the next lesson
 * opens; with no ad ready, it opens at once. Every navigation goes through
 * startActivityFromLesson, and onDestroy releases the speech engine, pending retries and all ad
 * objects.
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
 * Serves as the adapter's row-click listener through selectedUser and as the click listener for
 * the back icon, share icon and next-lesson card, so every user action in this screen is routed
 * through this class.
 */
public class ArabicItalianLesson44 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    private MaxAdView adView; // AppLovin max BANNER
    private MaxInterstitialAd interstitialAd; // AppLovin max INTERSTITIAL
    private MaxNativeAdLoader nativeAdLoader; // NATIVE
    private MaxAd nativeAd; // NATIVE
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Filled by setData and handed to the adapter as-is, so it must be populated before preAdapter
     * runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Shared by the interstitial listener: onAdLoaded resets it to zero and each onAdLoadFailed
     * increments it to lengthen the next retry delay.
     */
    private int retry = 0;
    /**
     * Created with the thread that constructs the activity, so delayed retries run there; its
     * pending callbacks are cleared in onDestroy.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Assigned in onCreate, but language and rate are set only later in onInit, once the engine
     * reports it is ready.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // AppLovin max [START]
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // All three ad loaders are created only inside this callback, so interstitialAd stays null
        // until initialization completes; onClick and onDestroy check for that.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd(); // AppLovin max BANNER initialize [START]
                LoadInterstitialAd(); // AppLovin max INTERSTITIAL initialize [START]
                createNativeAd(); // AppLovin max NATIVE initialize [START]
            }
        } );
        // AppLovin max [END]

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView, because the adapter is built from it
        // in that call.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Text to speech [START]
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Language and speech rate are applied only when initialization did not report an
                // error; 0.50f is half the normal rate.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });
        // Text to speech [END]

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The current header uses the lesson 44 strings, while the next-lesson card uses lesson 45
        // strings to match the activity that card opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_44));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_44));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_45));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_45));
    }

    // AppLovin BANNER [START]
    private void LoadBannerAd(){
        // The banner ad unit id is read from a string resource.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this); // AppLovin max BANNER Ad id
        adView.setListener( new MaxAdViewAdListener() {
            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
            @Override public void onAdLoaded(MaxAd ad) {}
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdLoadFailed(String adUnitId, MaxError error) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });
        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Banner height from resources.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightDp, Gravity.BOTTOM ) );

        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout layout = findViewById( R.id.banner_container );  // set the container view id
        // The view is attached to its container before loadAd, so the ad has somewhere to render
        // when it arrives.
        layout.addView(adView);
        adView.loadAd();
    }
    // AppLovin BANNER [END]

    // AppLovin NATIVE [START]
    private void createNativeAd(){
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout ); // set your native ad container id from xml
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Destroys any previously held native ad before keeping the new one, so only the
                // latest loaded ad is retained.
                if ( nativeAd != null ) nativeAdLoader.destroy( nativeAd );
                nativeAd = ad;
                // Clears the container so only the newest native view is shown.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });
        nativeAdLoader.loadAd();
    }
    // AppLovin NATIVE [END]

    // AppLovin max INTERSTITIAL [START]
    private void LoadInterstitialAd(){
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
         MaxAdListener interstitialListener = new MaxAdListener(){
            // A successful load resets the counter, so a later failure starts the backoff again
            // from 2 seconds.
            @Override public void onAdLoaded(final MaxAd maxAd ) { retry = 0; }
            @Override public void onAdDisplayed(final MaxAd maxAd ) {}
            // This ad is shown only from the next-lesson card, so closing it continues the
            // navigation the user asked for.
            @Override public void onAdHidden(final MaxAd maxAd ) {
                Intent nextLessonIntent = new Intent(ArabicItalianLesson44.this, ArabicItalianLesson45.class);
                startActivityFromLesson(ArabicItalianLesson44.this,nextLessonIntent);
            }
            @Override public void onAdClicked(final MaxAd maxAd ) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error ) {
                // Interstitial ad failed to load; retry with exponential backoff (max 64 seconds).
                retry++;
                // The exponent is capped at 6. For example, the first failure gives 2^1 = 2 s, the
                // third 2^3 = 8 s, and the sixth or any later failure 2^6 = 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry )));
                retryHandler.postDelayed(new Runnable() {
                    // Reloads the same interstitial instance; its listener stays attached, so the
                    // next result lands back in this listener.
                    @Override public void run() { interstitialAd.loadAd();  }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error ) {
                // If the ad cannot be displayed, the user still moves on to lesson 45 instead of
                // staying on this screen.
                Intent nextLessonIntent = new Intent(ArabicItalianLesson44.this, ArabicItalianLesson45.class);
                startActivityFromLesson(ArabicItalianLesson44.this,nextLessonIntent);
            }
        };
        interstitialAd.setListener(interstitialListener);
        // Starts the first load as soon as the listener is set; later loads come only from the
        // retry path.
        interstitialAd.loadAd();
    }
    // AppLovin max INTERSTITIAL [END]

    @Override
    public void onBackPressed() {
        // Leaves the system back action to the superclass, unlike backIcon, which explicitly
        // starts the lessons list activity.
        super.onBackPressed();
    }

    public void setData() {
        // Appends eleven rows in fixed order, each with two texts from resources, a fixed
        // "Description" label and the play icon. The list is never cleared, so calling this twice
        // would duplicate every row.
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_44_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_44_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical, non-reversed layout, so rows appear top to bottom in the order setData added
        // them.
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(
                this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the activity as context and selectedUser as the row callback, so row taps reach
        // the speech engine.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson44.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        final String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still playing or queued, so quick taps on several rows speak
        // only the latest phrase.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id; views not matched here do nothing.
        switch (view.getId()) {
            case R.id.backIcon:
                // Opens the lessons list activity through the shared helper.
                Intent backIntent = new Intent(ArabicItalianLesson44.this, ArabicItalianLessonsP3.class);
                startActivityFromLesson(this,backIntent);
                break;
            case R.id.nextLessonCard:
                // Show an ad if one is ready. Otherwise, continue as usual.
                if ( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                    Intent nextLessonIntent = new Intent(ArabicItalianLesson44.this, ArabicItalianLesson45.class);
                    startActivityFromLesson(this,nextLessonIntent);
                }
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String title = getResources().getString(R.string.txt_share_with);

                // Here is the text that should be shared.
                String shareBody = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String shareBodyDetails = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Joins the body and link text with " \n " separators before attaching them as the
                // shared text.
                shareBody = shareBody + " \n " + shareBodyDetails + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wraps the send intent in a chooser titled from resources, so the user picks the
                // app to share with.
                startActivityFromLesson(this,Intent.createChooser(shareIntent, title));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any current utterance is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if ( interstitialAd != null )  interstitialAd.destroy();
        // Removes queued retry runnables so no reload of the destroyed interstitial runs after
        // this point.
        retryHandler.removeCallbacksAndMessages(null);
        if (nativeAd != null) {
            // The held native ad is destroyed before its loader, since destroying it goes through
            // the loader.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass is called only after every resource above is released.
        super.onDestroy();
    }

    /**
     * A static helper that every navigation in this class uses. It logs a fixed message and then
     * returns without starting anything when the intent is null.
     */
    public static void startActivityFromLesson(ArabicItalianLesson44 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson44;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;

        activity.startActivity(intent);
    }
}
