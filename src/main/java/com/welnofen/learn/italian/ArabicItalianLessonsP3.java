/*
 * An activity that shows lesson cards and navigation icons, with every click going to one handler
 * that starts the activity matching the clicked view's id. Ads start only after the ad SDK reports
 * that it has initialized: an interstitial, plus a native ad placed into a container in the
 * layout. The interstitial listener reloads after the ad is hidden or fails to display, and it
 * retries failed loads on a handler with growing delays. The ad fields are shared by the SDK
 * callbacks, onClick and onDestroy, and onDestroy cancels pending retries and destroys every ad
 * object that exists.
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

/**
 * Lesson page 3 lists lessons 38 to 58 and links to the other lesson pages, the main screen and
 * the about screen. It also carries an interstitial ad and a native ad.
 */
public class ArabicItalianLessonsP3 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until the SDK initialization callback runs LoadInterstitialAd, so onClick and
     * onDestroy both check for null before using it.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts load failures since the last successful load. onAdLoaded resets it to zero, and
     * onAdLoadFailed uses it as the exponent of the retry delay.
     */
    private int retry = 0;
    /**
     * Created while the activity is constructed on the main thread, so retries posted here run on
     * that thread's looper. onDestroy clears its queue so that no retry outlives the screen.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Built in createNativeAd, so it is null until SDK initialization finishes; onDestroy checks
     * it before destroying.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen so that it can be destroyed when a newer ad replaces it,
     * or when the activity is destroyed.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arabic_italian_lessons_p3);

        // Selects the mediation provider on the SDK instance before initializeSdk is called below.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );


        // Initialization finishes later through this listener, so no ad exists yet when onCreate
        // returns. A click that comes before the callback finds interstitialAd null and opens its
        // lesson without an ad.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

                // The interstitial is set up before the native ad. The two do not depend on each
                // other, and each has its own listener.
                LoadInterstitialAd();
                createNativeAd();

            }
        } );

        // Each id must exist in this layout; if one is missing, findViewById returns null and the
        // setOnClickListener call below throws.
        CardView lesson38Card = findViewById(R.id.lesson38Card);
        CardView lesson39Card = findViewById(R.id.lesson39Card);
        CardView lesson40Card = findViewById(R.id.lesson40Card);
        CardView lesson41Card = findViewById(R.id.lesson41Card);
        CardView lesson42Card = findViewById(R.id.lesson42Card);
        CardView lesson43Card = findViewById(R.id.lesson43Card);
        CardView lesson44Card = findViewById(R.id.lesson44Card);
        CardView lesson45Card = findViewById(R.id.lesson45Card);
        CardView lesson46Card = findViewById(R.id.lesson46Card);
        CardView lesson47Card = findViewById(R.id.lesson47Card);
        CardView lesson48Card = findViewById(R.id.lesson48Card);
        CardView lesson49Card = findViewById(R.id.lesson49Card);
        CardView lesson50Card = findViewById(R.id.lesson50Card);
        CardView lesson51Card = findViewById(R.id.lesson51Card);
        CardView lesson52Card = findViewById(R.id.lesson52Card);
        CardView lesson53Card = findViewById(R.id.lesson53Card);
        CardView lesson54Card = findViewById(R.id.lesson54Card);
        CardView lesson55Card = findViewById(R.id.lesson55Card);
        CardView lesson56Card = findViewById(R.id.lesson56Card);
        CardView lesson57Card = findViewById(R.id.lesson57Card);
        CardView lesson58Card = findViewById(R.id.lesson58Card);

        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);

        // The numbered icons form a page selector; onClick maps each of them to a lesson page or
        // to the main screen.
        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);

        ImageView homeIcon = findViewById(R.id.homeIcon);
        ImageView appIcon = findViewById(R.id.appIcon);

        // Every card and icon registers this activity as its listener, so onClick tells them apart
        // only by view id.
        lesson38Card.setOnClickListener(this);
        lesson39Card.setOnClickListener(this);
        lesson40Card.setOnClickListener(this);
        lesson41Card.setOnClickListener(this);
        lesson42Card.setOnClickListener(this);
        lesson43Card.setOnClickListener(this);
        lesson44Card.setOnClickListener(this);
        lesson45Card.setOnClickListener(this);
        lesson46Card.setOnClickListener(this);
        lesson47Card.setOnClickListener(this);
        lesson48Card.setOnClickListener(this);
        lesson49Card.setOnClickListener(this);
        lesson50Card.setOnClickListener(this);
        lesson51Card.setOnClickListener(this);
        lesson52Card.setOnClickListener(this);
        lesson53Card.setOnClickListener(this);
        lesson54Card.setOnClickListener(this);
        lesson55Card.setOnClickListener(this);
        lesson56Card.setOnClickListener(this);
        lesson57Card.setOnClickListener(this);
        lesson58Card.setOnClickListener(this);

        backCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);

        num1Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num3Icon.setOnClickListener(this);
        num2Icon.setOnClickListener(this);
        num4Icon.setOnClickListener(this);
        num5Icon.setOnClickListener(this);
        num6Icon.setOnClickListener(this);

        appIcon.setOnClickListener(this);
        homeIcon.setOnClickListener(this);

    }

    private void LoadInterstitialAd() {
        // The ad unit id comes from a string resource; the same resource mechanism gives the
        // native ad its own id below.
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        MaxAdListener adListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                // Interstitial ad is ready to be shown.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd) { interstitialAd.loadAd(); }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdLoadFailed(final String s, final MaxError maxError)
            {

                // Interstitial ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds

                retry++;
                // The delay is 2 to the power min(6, retry) seconds. After the first failure that
                // is 2000 ms, after the second 4000 ms, and after the sixth 64000 ms. The seventh
                // and later failures keep 64000 ms because of the min.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // The posted load may fail again, which calls this method and schedules the next
                // retry. The chain ends only on a successful load or when onDestroy removes the
                // pending callbacks.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) { interstitialAd.loadAd(); }
        };
        // The listener is attached before the first load, so the result of that load reaches the
        // callbacks above.
        interstitialAd.setListener( adListener );

        // Load the first ad
        interstitialAd.loadAd();
    }

    private void createNativeAd()
    {
        // Looked up once and captured by the listener, which replaces the container's contents on
        // every loaded ad.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The previous ad is destroyed before the reference is overwritten; after the
                    // overwrite, nothing here could reach it to destroy it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Together with removeAllViews just above, this keeps at most one ad view in the
                // container.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        } );

        // This is the only native load call. The failure callback does nothing, so a failed native
        // load leaves the container as the layout defines it.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour and adds nothing to it.
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; an id with no case here does nothing.
        switch ( v.getId() ) {
            case R.id.lesson38Card:
                // Only even-numbered lessons try to show an interstitial; odd-numbered ones open
                // directly. Whether or not the ad is ready, the lesson activity is started right
                // after.
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    // The null check covers clicks that come before SDK initialization has created
                    // the interstitial. isReady is false until a load has succeeded.
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                // The intent carries no extras; only the target class decides which lesson opens.
                startActivity(new Intent(this, ArabicItalianLesson38.class));
                break;

            case R.id.lesson39Card:
                // Odd-numbered cards skip the ad check entirely and only start their lesson.
                startActivity(new Intent(this, ArabicItalianLesson39.class));
                break;

            case R.id.lesson40Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson40.class));
                break;

            case R.id.lesson41Card:
                startActivity(new Intent(this, ArabicItalianLesson41.class));
                break;

            case R.id.lesson42Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson42.class));
                break;

            case R.id.lesson43Card:
                startActivity(new Intent(this, ArabicItalianLesson43.class));
                break;

            case R.id.lesson44Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson44.class));
                break;

            case R.id.lesson45Card:
                startActivity(new Intent(this, ArabicItalianLesson45.class));
                break;

            case R.id.lesson46Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson46.class));
                break;

            case R.id.lesson47Card:
                startActivity(new Intent(this, ArabicItalianLesson47.class));
                break;

            case R.id.lesson48Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson48.class));
                break;

            case R.id.lesson49Card:
                startActivity(new Intent(this, ArabicItalianLesson49.class));
                break;

            case R.id.lesson50Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson50.class));
                break;

            case R.id.lesson51Card:
                startActivity(new Intent(this, ArabicItalianLesson51.class));
                break;

            case R.id.lesson52Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson52.class));
                break;

            case R.id.lesson53Card:
                startActivity(new Intent(this, ArabicItalianLesson53.class));
                break;

            case R.id.lesson54Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson54.class));
                break;

            case R.id.lesson55Card:
                startActivity(new Intent(this, ArabicItalianLesson55.class));
                break;

            case R.id.lesson56Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson56.class));
                break;

            case R.id.lesson57Card:
                startActivity(new Intent(this, ArabicItalianLesson57.class));
                break;

            case R.id.lesson58Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson58.class));
                break;

            case R.id.num1Icon:
            case R.id.homeIcon:
                // The home icon and the page-1 icon both lead to the main activity, which acts as
                // the first lesson page.
                startActivity(new Intent(this, ActivityMain.class));
                break;

            case R.id.num2Icon:
            // The back card and the page-2 icon both open the previous lesson page.
            case R.id.backCard:
                startActivity(new Intent(this, ArabicItalianLessonsP2.class));
                break;

            case R.id.num3Icon:
                // The page-3 icon starts this same activity class.
                startActivity(new Intent(this, ArabicItalianLessonsP3.class));
                break;

            case R.id.num4Icon:
            // The next card and the page-4 icon both open the following lesson page.
            case R.id.nextCard:
                // Shared by the next card and the page-4 icon.
                startActivity(new Intent(this, ArabicItalianLessonsP4.class));
                break;

            case R.id.num5Icon:
                startActivity(new Intent(this, ArabicItalianLessonsP5.class));
                break;

            case R.id.num6Icon:
                startActivity(new Intent(this, ArabicItalianLessonsP6.class));
                break;

            case R.id.appIcon:
                // Only the app icon leads to the about screen.
                startActivity(new Intent(this, AboutApp.class));
                break;

        }
    }
    @Override
    protected void onDestroy() {
        // Pending retries are cleared first, so a delayed runnable cannot call loadAd on an
        // interstitial that is destroyed on the next lines.
        retryHandler.removeCallbacksAndMessages(null);
        // The interstitial can still be null here if the activity closes before SDK initialization
        // completes.
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        if(nativeAd != null){
            // The current native ad is destroyed through its loader before the loader itself is
            // destroyed below.
            nativeAdLoader.destroy(nativeAd);
        }
        if(nativeAdLoader != null){
            nativeAdLoader.destroy();
        }
        // Called last, after all ad cleanup above has finished.
        super.onDestroy();
    }

}
