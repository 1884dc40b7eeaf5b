/*
 * Shows a menu of lessons 17 through 37 and sends each tap to the matching lesson screen, another
 * menu page, the main screen or the about screen, while running two ads from the AppLovin MAX SDK.
 * onCreate makes this activity the one click listener for every card and icon, then starts SDK
 * initialisation. The interstitial and native ads are created and loaded only once that
 * initialisation callback fires. The interstitial listener reloads after the ad is hidden or fails
 * to display, and it retries failed loads with growing delays on a Handler. onClick shows the
 * interstitial before odd-numbered lessons when one is ready, and onDestroy releases the ads and
 * the pending retries.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.concurrent.TimeUnit;

public class ArabicItalianLessonsP2 extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created only inside the SDK initialisation callback, so it stays null until then; onClick
     * and onDestroy check for null for that reason.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * The native ad now on screen, kept so the loader can destroy it when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Counts consecutive interstitial load failures and sets the retry delay used in
     * onAdLoadFailed.
     */
    private int retry = 0;
    /**
     * Holds the handler made by the most recent failed load, so onDestroy can drop its pending
     * reload.
     */
    private Handler retryHandler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, because they look up views
        // inside it.
        setContentView(R.layout.arabic_italian_lessons_p2);

        // Selects MAX mediation on the SDK instance before initialisation starts.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialisation finishes asynchronously and the ads are built only in its callback. A
        // lesson tap before then finds interstitialAd null, logs, and opens the lesson with no ad.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadInterstitialAd();
                createNativeAd();
            }
        });

        // Each view is looked up by id. If the layout lacks an id, findViewById returns null and
        // the setOnClickListener call for that view throws.
        CardView Lesson17Card = findViewById(R.id.lesson17Card);
        CardView Lesson18Card = findViewById(R.id.lesson18Card);
        CardView Lesson19Card = findViewById(R.id.lesson19Card);
        CardView Lesson20Card = findViewById(R.id.lesson20Card);
        CardView Lesson21Card = findViewById(R.id.lesson21Card);
        CardView Lesson22Card = findViewById(R.id.lesson22Card);
        CardView Lesson23Card = findViewById(R.id.lesson23Card);
        CardView Lesson24Card = findViewById(R.id.lesson24Card);
        CardView Lesson25Card = findViewById(R.id.lesson25Card);
        CardView Lesson26Card = findViewById(R.id.lesson26Card);
        CardView Lesson27Card = findViewById(R.id.lesson27Card);
        CardView Lesson28Card = findViewById(R.id.lesson28Card);
        CardView Lesson29Card = findViewById(R.id.lesson29Card);
        CardView Lesson30Card = findViewById(R.id.lesson30Card);
        CardView Lesson31Card = findViewById(R.id.lesson31Card);
        CardView Lesson32Card = findViewById(R.id.lesson32Card);
        CardView Lesson33Card = findViewById(R.id.lesson33Card);
        CardView Lesson34Card = findViewById(R.id.lesson34Card);
        CardView Lesson35Card = findViewById(R.id.lesson35Card);
        CardView Lesson36Card = findViewById(R.id.lesson36Card);
        CardView Lesson37Card = findViewById(R.id.lesson37Card);
        CardView BackBtn = findViewById(R.id.backCard);
        CardView NextBtn = findViewById(R.id.nextCard);
        ImageView num1Btn = findViewById(R.id.num1Icon);
        ImageView num2Btn = findViewById(R.id.num2Icon);
        ImageView num3Btn = findViewById(R.id.num3Icon);
        ImageView num4Btn = findViewById(R.id.num4Icon);
        ImageView num5Btn = findViewById(R.id.num5Icon);
        ImageView num6Btn = findViewById(R.id.num6Icon);
        ImageView homeBtn = findViewById(R.id.homeIcon);
        ImageView infoBtn = findViewById(R.id.appIcon);

        // Every view shares this activity as its listener, so onClick must tell them apart by view
        // id.
        Lesson17Card.setOnClickListener(this);
        Lesson18Card.setOnClickListener(this);
        Lesson19Card.setOnClickListener(this);
        Lesson20Card.setOnClickListener(this);
        Lesson21Card.setOnClickListener(this);
        Lesson22Card.setOnClickListener(this);
        Lesson23Card.setOnClickListener(this);
        Lesson24Card.setOnClickListener(this);
        Lesson25Card.setOnClickListener(this);
        Lesson26Card.setOnClickListener(this);
        Lesson27Card.setOnClickListener(this);
        Lesson28Card.setOnClickListener(this);
        Lesson29Card.setOnClickListener(this);
        Lesson30Card.setOnClickListener(this);
        Lesson31Card.setOnClickListener(this);
        Lesson32Card.setOnClickListener(this);
        Lesson33Card.setOnClickListener(this);
        Lesson34Card.setOnClickListener(this);
        Lesson35Card.setOnClickListener(this);
        Lesson36Card.setOnClickListener(this);
        Lesson37Card.setOnClickListener(this);
        BackBtn.setOnClickListener(this);
        NextBtn.setOnClickListener(this);
        num1Btn.setOnClickListener(this);
        num2Btn.setOnClickListener(this);
        num3Btn.setOnClickListener(this);
        num2Btn.setOnClickListener(this);
        num4Btn.setOnClickListener(this);
        num5Btn.setOnClickListener(this);
        num6Btn.setOnClickListener(this);
        infoBtn.setOnClickListener(this);
        homeBtn.setOnClickListener(this);
    }

    //interstitialad
    private void LoadInterstitialAd() {
        // The ad unit id comes from string resources. A new interstitial is built each time this
        // runs, which is once per SDK initialisation callback.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial),this);
        // The listener keeps the interstitial loaded: success clears the failure count, and
        // failure, a failed display or closing the ad each leads to another loadAd.
        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {// Interstitial ad is ready to be shown. anInterstitialAd.isReady() will now return 'true'
                retry = 0;
            }

            @Override
            public void onAdClicked(final MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays up to a maximum delay (in this case 64 seconds)
                retry++;
                // The delay doubles with each failure and is capped at 2^6 seconds: retry 1 waits
                // 2 s, retry 3 waits 8 s, and retry 6 or above waits 64 s. A loaded ad resets the
                // retry field.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));
                // A Handler built with no arguments binds to the looper of the thread running this
                // callback, so the delayed reload runs on that thread.
                retryHandler = new Handler();
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Reloads through the same listener, so another failure posts another
                        // retry with the next, longer delay.
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // A failed show asks for a fresh ad at once instead of waiting, so a later
                // odd-lesson tap may find one ready.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // An interstitial is shown once. Loading again after it closes keeps one ready for
                // the next odd-numbered lesson tap.
                interstitialAd.loadAd();
            }
        };
        interstitialAd.setListener(adListener);
        // Starts the first load. Results arrive only through the listener, so it must be attached
        // before this call.
        interstitialAd.loadAd();
    }

    //native ad
    private void createNativeAd(){

       //frame an view for native ad
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // Built once per SDK initialisation. Each loaded ad arrives already rendered in the
        // MaxNativeAdView passed to onNativeAdLoaded.
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native),this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // The previous ad is destroyed through the loader before the new one is kept, so
                // at most one native ad is held at a time.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;// Save ad for cleanup.

                nativeAdContainer.removeAllViews();// Remove any previous ads.
                nativeAdContainer.addView(maxNativeAdView);// Add ad view to view.
            }

            @Override
            public void onNativeAdLoadFailed(final String s, final MaxError maxError) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd maxAd) {

            }
        });
        // Requests a single native ad. The failure callback is empty, so a failed load leaves the
        // container as the layout defines it.
        nativeAdLoader.loadAd();
    }

    //back button press
    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which finishes this activity and returns to the one beneath
        // it.
        super.onBackPressed();

    }

    @Override
    public void onClick(View view) {
        // The branches below compare this id against the registered views; an id that matches no
        // branch does nothing.
        final int id = view.getId();

        if (id == R.id.lesson17Card){
            // Odd lessons from 17 to 37 show the interstitial when one is ready, and otherwise
            // only log. In both cases startActivity runs right after, in the same call, without
            // waiting for the ad to close.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson17.class));
        }else if (id == R.id.lesson18Card){
            // Even-numbered lessons open directly and never show the interstitial.
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson18.class));
        }else if (id == R.id.lesson19Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson19.class));
        }else if (id == R.id.lesson20Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson20.class));
        }else if (id == R.id.lesson21Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson21.class));
        }else if(id == R.id.lesson22Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson22.class));
        }else if (id == R.id.lesson23Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson23.class));
        }else if (id == R.id.lesson24Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson24.class));
        }else if (id == R.id.lesson25Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson25.class));
        }else if (id == R.id.lesson26Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson26.class));
        }else if (id == R.id.lesson27Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson27.class));
        }else if (id == R.id.lesson28Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson28.class));
        }else if (id == R.id.lesson29Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson29.class));
        }else if (id == R.id.lesson30Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson30.class));
        }else if (id == R.id.lesson31Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson31.class));
        }else if (id == R.id.lesson32Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson32.class));
        }else if (id == R.id.lesson33Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson33.class));
        }else if (id == R.id.lesson34Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson34.class));
        }else if (id == R.id.lesson35Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson35.class));
        }else if (id == R.id.lesson36Card){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson36.class));
        }else if (id == R.id.lesson37Card){
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLesson37.class));
        }else if (id == R.id.backCard || id == R.id.homeIcon) {
            startActivity(new Intent(ArabicItalianLessonsP2.this, ActivityMain.class));
       }else if (id == R.id.num6Icon){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLessonsP6.class));
        }else if (id == R.id.nextCard || id == R.id.num3Icon){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLessonsP3.class));
        }else if (id == R.id.num1Icon) {
            startActivity(new Intent(ArabicItalianLessonsP2.this, ActivityMain.class));
        }else if (id == R.id.num2Icon){
            // num2Icon names this same activity, so tapping it starts this page again.
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLessonsP2.class));
        }else if (id == R.id.num4Icon){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLessonsP4.class));
        }else if (id == R.id.num5Icon){
            startActivity(new Intent(ArabicItalianLessonsP2.this, ArabicItalianLessonsP5.class));
        }else if (id == R.id.appIcon){
            startActivity(new Intent(ArabicItalianLessonsP2.this, AboutApp.class));
        }
    }

    @Override
    protected void onDestroy() {
       // Each release is null-checked because the ad objects exist only after SDK initialisation
       // has called back.
       if (interstitialAd != null){
           interstitialAd.destroy();
       }
       if (retryHandler != null){
           // Removing this handler's pending posts stops a scheduled retry from calling loadAd on
           // the interstitial just destroyed above.
           retryHandler.removeCallbacksAndMessages(null);
       }
       if (nativeAd != null){
           // The native ad is released through its loader, so this runs before the loader itself
           // is destroyed below.
           nativeAdLoader.destroy(nativeAd);
       }
       if (nativeAdLoader != null){
           nativeAdLoader.destroy();
       }
        // super.onDestroy runs last, after the ad objects and pending retries have been released.
        super.onDestroy();
    }
}
