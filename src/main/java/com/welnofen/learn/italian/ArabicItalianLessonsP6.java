/*
 * Shows lesson cards 101 to 121 and sends each tap to its lesson screen, to another list page, to
 * home or to the about screen, while running an AppLovin MAX interstitial and a native ad.
 * onCreate starts SDK initialization without waiting and wires every fetched card and icon to
 * onClick. Only when the SDK callback fires are the interstitial and the native ad created, so the
 * interstitial field is null until then. The interstitial is reloaded after each hide or display
 * failure, and after a load failure it is retried with a growing delay through the shared retry
 * counter and handler. Odd-numbered lessons show the interstitial when one is ready, and onDestroy
 * cancels pending retries before releasing both ads.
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

public class ArabicItalianLessonsP6 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Null until the SDK initialization callback runs LoadInterstitialAd; onClick checks for null
     * because the cards accept taps before that.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Count of consecutive interstitial load failures. onAdLoadFailed raises it to lengthen the
     * next delay, and onAdLoaded sets it back to 0, so the backoff after a success starts again at
     * 2 seconds.
     */
    private int retry = 0;
    /**
     * Created with the activity on the main thread, so retries posted to it run there; onDestroy
     * empties its queue.
     */
    private final Handler retryHandler = new Handler();
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now in the container, kept so it can be destroyed when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arabic_italian_lessons_p6);

        // Set before initializeSdk so the SDK starts up for MAX mediation.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization completes later through this callback while the rest of onCreate runs on,
        // so the cards are usable before any ad exists.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadInterstitialAd();
                createNativeAd();

            }
        });

        // Each id must exist in arabic_italian_lessons_p6; a missing one yields null and the
        // matching setOnClickListener call below would throw.
        CardView card101 = findViewById(R.id.lesson101Card);
        CardView card102 = findViewById(R.id.lesson102Card);
        CardView card103 = findViewById(R.id.lesson103Card);
        CardView card104 = findViewById(R.id.lesson104Card);
        CardView card105 = findViewById(R.id.lesson105Card);
        CardView card106 = findViewById(R.id.lesson106Card);

        CardView card107 = findViewById(R.id.lesson107Card);
        CardView card108 = findViewById(R.id.lesson108Card);
        CardView card109 = findViewById(R.id.lesson109Card);
        CardView card110 = findViewById(R.id.lesson110Card);
        CardView card111 = findViewById(R.id.lesson111Card);
        CardView card112 = findViewById(R.id.lesson112Card);

        CardView card113 = findViewById(R.id.lesson113Card);
        CardView card114 = findViewById(R.id.lesson114Card);
        CardView card115 = findViewById(R.id.lesson115Card);
        CardView card116 = findViewById(R.id.lesson116Card);
        CardView card117 = findViewById(R.id.lesson117Card);
        CardView card118 = findViewById(R.id.lesson118Card);

        CardView card119 = findViewById(R.id.lesson119Card);
        CardView card120 = findViewById(R.id.lesson120Card);
        CardView card121 = findViewById(R.id.lesson121Card);



        // Back and next move between list pages; onClick sets their targets.
        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);

        // Page-number icons jump between list pages, and the home and app icons open other
        // screens; all of them go through onClick.
        ImageView num1 = findViewById(R.id.num1Icon);
        ImageView num2 = findViewById(R.id.num2Icon);
        ImageView num3 = findViewById(R.id.num3Icon);
        ImageView num4 = findViewById(R.id.num4Icon);
        ImageView num5 = findViewById(R.id.num5Icon);
        ImageView num6 = findViewById(R.id.num6Icon);
        ImageView homeIcon = findViewById(R.id.homeIcon);
        ImageView AppIcon = findViewById(R.id.appIcon);

        // Every view shares this activity as its listener, so onClick tells them apart by view id.
        card101.setOnClickListener(this);
        card102.setOnClickListener(this);
        card103.setOnClickListener(this);
        card104.setOnClickListener(this);
        card105.setOnClickListener(this);
        card106.setOnClickListener(this);

        card107.setOnClickListener(this);
        card108.setOnClickListener(this);
        card109.setOnClickListener(this);
        card110.setOnClickListener(this);
        card111.setOnClickListener(this);
        card112.setOnClickListener(this);

        card113.setOnClickListener(this);
        card114.setOnClickListener(this);
        card115.setOnClickListener(this);
        card116.setOnClickListener(this);
        card117.setOnClickListener(this);
        card118.setOnClickListener(this);

        card119.setOnClickListener(this);
        card120.setOnClickListener(this);
        card121.setOnClickListener(this);

        backCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);

        num1.setOnClickListener(this);
        num2.setOnClickListener(this);
        num3.setOnClickListener(this);
        num2.setOnClickListener(this);
        num4.setOnClickListener(this);
        num5.setOnClickListener(this);
        num6.setOnClickListener(this);
        AppIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);
    }

    /**
     * Creates the interstitial for the max_ad_interstitial unit, attaches the listener and starts
     * the first load. Later loads come from the retry in onAdLoadFailed and after an ad is hidden
     * or fails to display.
     */
    private void LoadInterstitialAd() {
        // The ad unit id comes from the max_ad_interstitial string resource.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        // One listener handles every load, show and reload of this ad object, so it is created
        // once and reused.
        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                // A successful load resets the failure count, so the next failure waits 2 seconds
                // again.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            // After an ad is shown it must be loaded again before isReady turns true; loading here
            // prepares it for the next odd lesson tap.
            @Override
            public void onAdHidden(final MaxAd maxAd) { interstitialAd.loadAd(); }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Retry with exponential backoff, capped at 64 seconds
                retry++;
                // The delay is 2^min(6, retry) seconds: retry 1 gives 2000 ms, retry 3 gives 8000
                // ms, and retry 6 or higher gives 64000 ms. Because min caps the exponent, the
                // double from Math.pow is always small enough for the long cast.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, retry ) ) );
                // The retry is posted to retryHandler rather than run at once, so onDestroy can
                // cancel it while it waits.
                retryHandler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            // A display failure leaves no usable ad, so a new load starts at once without touching
            // the backoff count.
            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) { interstitialAd.loadAd(); }
        };

        // The listener is attached before the first load so the callbacks for that load are
        // received.
        interstitialAd.setListener(adListener);
        interstitialAd.loadAd();
    }
    /**
     * Loads one native ad from the max_ad_native unit into the native_ad_layout container. Load
     * failures and clicks are ignored, so a failed load leaves the container as it was and
     * schedules no retry.
     */
    private void createNativeAd() {
        // Declared final so the listener callbacks can place the ad view into it later.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        MaxNativeAdListener nativeAdListener = new MaxNativeAdListener()
        {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd maxAd)
            {
                // Before a new ad is kept, the previous one is released through the loader, so the
                // activity holds only one loaded native ad at a time.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = maxAd;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews first leaves exactly one ad view in the container when a later
                // load replaces an earlier one.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        };

        nativeAdLoader.setNativeAdListener(nativeAdListener);
        nativeAdLoader.loadAd();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public void onClick(View view) {
        // Dispatches by view id. Odd lessons from 101 to 121 try the interstitial first, and even
        // lessons open their screen directly. No branch calls finish, so each start puts a new
        // activity on the back stack above this one.
        switch (view.getId()) {
            case R.id.lesson101Card: {
                // The null check covers taps made before SDK initialization has created the ad.
                // isReady is false while a load or a delayed retry is pending, and in that case
                // only the log line runs and the lesson opens without an ad.
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                // The lesson is started right after showAd without waiting for the ad to close.
                startActivity(new Intent(this, ArabicItalianLesson101.class));
            } break;
            // Even lessons run no ad check at all.
            case R.id.lesson102Card: {
                startActivity(new Intent(this, ArabicItalianLesson102.class));
            } break;
            case R.id.lesson103Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson103.class));
                break;
            }
            case R.id.lesson104Card: {
                startActivity(new Intent(this, ArabicItalianLesson104.class));
                break;
            }
            case R.id.lesson105Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson105.class));
                break;
            }
            case R.id.lesson106Card: {
                startActivity(new Intent(this, ArabicItalianLesson106.class));
                break;
            }

            case R.id.lesson107Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson107.class));
                break;
            }
            case R.id.lesson108Card: {
                startActivity(new Intent(this, ArabicItalianLesson108.class));
                break;
            }
            case R.id.lesson109Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson109.class));
                break;
            }
            case R.id.lesson110Card: {
                startActivity(new Intent(this, ArabicItalianLesson110.class));
                break;
            }
            case R.id.lesson111Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson111.class));
                break;
            }
            case R.id.lesson112Card: {
                startActivity(new Intent(this, ArabicItalianLesson112.class));
                break;
            }
            case R.id.lesson113Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson113.class));
                break;
            }
            case R.id.lesson114Card: {
                startActivity(new Intent(this, ArabicItalianLesson114.class));
                break;
            }
            case R.id.lesson115Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson115.class));
                break;
            }
            case R.id.lesson116Card: {
                startActivity(new Intent(this, ArabicItalianLesson116.class));
                break;
            }
            case R.id.lesson117Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson117.class));
                break;
            }
            case R.id.lesson118Card: {
                startActivity(new Intent(this, ArabicItalianLesson118.class));
                break;
            }
            case R.id.lesson119Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson119.class));
                break;
            }
            case R.id.lesson120Card: {
                startActivity(new Intent(this, ArabicItalianLesson120.class));
                break;
            }
            case R.id.lesson121Card: {
                if ( interstitialAd != null && interstitialAd.isReady() )
                {
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                }
                startActivity(new Intent(this, ArabicItalianLesson121.class));
                break;
            }

            // Home opens ActivityMain, the same screen that nextCard and num1Icon below lead to.
            case R.id.homeIcon: {
                startActivity(new Intent(this, ActivityMain.class));
                break;
            }

            case R.id.appIcon: {
                startActivity(new Intent(this, AboutApp.class));
                break;
            }



            // Back opens list page P5, the same target as num5Icon.
            case R.id.backCard: {
                startActivity(new Intent(this, ArabicItalianLessonsP5.class));
                break;
            }
            // Next goes to ActivityMain instead of another list page.
            case R.id.nextCard: {
                startActivity(new Intent(this, ActivityMain.class));
                break;
            }



            // The number icons map 1 to ActivityMain and 2 through 6 to list pages P2 through P6.
            case R.id.num1Icon: {
                startActivity(new Intent(this, ActivityMain.class));
                break;
            }
            case R.id.num2Icon: {
                startActivity(new Intent(this, ArabicItalianLessonsP2.class));
                break;
            }
            case R.id.num3Icon: {
                startActivity(new Intent(this, ArabicItalianLessonsP3.class));
                break;
            }
            case R.id.num4Icon: {
                startActivity(new Intent(this, ArabicItalianLessonsP4.class));
                break;
            }
            case R.id.num5Icon: {
                startActivity(new Intent(this, ArabicItalianLessonsP5.class));
                break;
            }
            // This targets the same class, so a tap starts a second copy of this page on top of
            // the current one.
            case R.id.num6Icon: {
                startActivity(new Intent(this, ArabicItalianLessonsP6.class));
                break;
            }

        }
    }
    @Override
    protected void onDestroy() {
        // Pending retries are removed first, so a delayed loadAd cannot run on an interstitial
        // that has just been destroyed.
        retryHandler.removeCallbacksAndMessages(null);
        // The field is still null if the activity closes before SDK initialization has finished.
        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        // The loaded native ad is destroyed before the loader, and the field is cleared so it no
        // longer refers to a released ad.
        if ( nativeAdLoader != null )
        {
            if ( nativeAd != null )
            {
                nativeAdLoader.destroy(nativeAd);
                nativeAd = null;
            }
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }
}
