/*
 * Shows the fourth page of Arabic–Italian lessons, a menu of cards for lessons 59 to 79, along
 * with page-number icons, back/next cards, a home icon and an app icon, each of which starts
 * another activity. Once the AppLovin SDK reports that it has initialised, the page loads one
 * interstitial ad and one native ad. Selected lesson cards try to show the interstitial before
 * opening their lesson. The interstitial reloads itself after each close or display failure, and
 * retries failed loads with a growing delay. All ad objects and pending retries are released in
 * onDestroy.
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

public class ArabicItalianLessonsP4 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until the SDK initialisation callback runs LoadInterstitialAd, so every use
     * elsewhere checks for null first.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures and sets the backoff delay; a successful load
     * resets it to 0.
     */
    private int retry = 0;
    /**
     * The native ad loader, created in createNativeAd; onDestroy frees the current native ad with
     * it and then destroys the loader itself.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Keeps the native ad currently on screen so it can be destroyed when a newer one arrives or
     * when the activity ends.
     */
    private MaxAd nativeAd;
    /**
     * Created while the activity is being constructed, so the delayed retry runnables run on the
     * main thread's looper; onDestroy clears them.
     */
    private final Handler retryHandler = new Handler();

    /**
     * Builds the page: selects MAX mediation, starts SDK initialisation, then looks up every
     * clickable view and routes them all to onClick.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arabic_italian_lessons_p4);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );


        // Initialisation finishes asynchronously, so the card listeners below are in place before
        // any ad exists, and a click before then simply skips the ad.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {

                // The ad unit IDs used by these two calls come from string resources rather than
                // from this code.
                LoadInterstitialAd();
                createNativeAd();

            }
        } );

        // These IDs must exist in arabic_italian_lessons_p4, or findViewById returns null and the
        // setOnClickListener calls below throw.
        CardView lesson59Card = findViewById(R.id.lesson59Card);
        CardView lesson60Card = findViewById(R.id.lesson60Card);
        CardView lesson61Card = findViewById(R.id.lesson61Card);
        CardView lesson62Card = findViewById(R.id.lesson62Card);
        CardView lesson63Card = findViewById(R.id.lesson63Card);
        CardView lesson64Card = findViewById(R.id.lesson64Card);
        CardView lesson65Card = findViewById(R.id.lesson65Card);
        CardView lesson66Card = findViewById(R.id.lesson66Card);
        CardView lesson67Card = findViewById(R.id.lesson67Card);
        CardView lesson68Card = findViewById(R.id.lesson68Card);
        CardView lesson69Card = findViewById(R.id.lesson69Card);
        CardView lesson70Card = findViewById(R.id.lesson70Card);
        CardView lesson71Card = findViewById(R.id.lesson71Card);
        CardView lesson72Card = findViewById(R.id.lesson72Card);
        CardView lesson73Card = findViewById(R.id.lesson73Card);
        CardView lesson74Card = findViewById(R.id.lesson74Card);
        CardView lesson75Card = findViewById(R.id.lesson75Card);
        CardView lesson76Card = findViewById(R.id.lesson76Card);
        CardView lesson77Card = findViewById(R.id.lesson77Card);
        CardView lesson78Card = findViewById(R.id.lesson78Card);
        CardView lesson79Card = findViewById(R.id.lesson79Card);

        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);

        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);

        ImageView homeIcon = findViewById(R.id.homeIcon);
        ImageView appIcon = findViewById(R.id.appIcon);

        // The activity itself is the single listener, and onClick tells the sources apart by view
        // ID.
        lesson59Card.setOnClickListener(this);
        lesson60Card.setOnClickListener(this);
        lesson61Card.setOnClickListener(this);
        lesson62Card.setOnClickListener(this);
        lesson63Card.setOnClickListener(this);
        lesson64Card.setOnClickListener(this);
        lesson65Card.setOnClickListener(this);
        lesson66Card.setOnClickListener(this);
        lesson67Card.setOnClickListener(this);
        lesson68Card.setOnClickListener(this);
        lesson69Card.setOnClickListener(this);
        lesson70Card.setOnClickListener(this);
        lesson71Card.setOnClickListener(this);
        lesson72Card.setOnClickListener(this);
        lesson73Card.setOnClickListener(this);
        lesson74Card.setOnClickListener(this);
        lesson75Card.setOnClickListener(this);
        lesson76Card.setOnClickListener(this);
        lesson77Card.setOnClickListener(this);
        lesson78Card.setOnClickListener(this);
        lesson79Card.setOnClickListener(this);

        backCard.setOnClickListener(this);
        nextCard.setOnClickListener(this);

        // Registering num2Icon a second time replaces the same listener, so its clicks are still
        // handled only once.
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

    /**
     * Creates the interstitial, attaches a listener that keeps one ad loaded at all times, and
     * starts the first load.
     */
    private void LoadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        MaxAdListener adListener = new MaxAdListener()
        {
            // Reaching a loaded state ends a failure streak, so the next failure starts over at a
            // 2-second delay.
            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                // Interstitial ad is ready to be shown.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            // Each shown ad is used up once it is closed, so the next one is requested straight
            // away to be ready for the next lesson click.
            @Override
            public void onAdHidden(final MaxAd maxAd) {
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            // A failed load never gives up. It schedules another loadAd on retryHandler after a
            // delay that doubles with each consecutive failure.
            @Override
            public void onAdLoadFailed(final String s, final MaxError maxError)
            {

                // Interstitial ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay of 64 seconds

                retry++;
                // The exponent is capped at 6. For example, retry 1 gives 2^1 = 2 s, retry 3 gives
                // 8 s, and retry 6 or any later retry gives 2^6 = 64 s, which is 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // Posting this through retryHandler, and not through an unmanaged timer, lets
                // onDestroy cancel a pending retry with removeCallbacksAndMessages.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            // If an ad cannot be shown, a fresh one is requested so that isReady can become true
            // again.
            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                interstitialAd.loadAd();
            }
        };
        // The listener is attached before the first loadAd so that the result of that load reaches
        // it.
        interstitialAd.setListener( adListener );

        // Load the first ad
        interstitialAd.loadAd();
    }

    /**
     * Loads a single native ad and places its view in the native_ad_layout container. Nothing in
     * this method requests another ad after a failure.
     */
    private void createNativeAd()
    {
        // The container is captured as a final local so the anonymous listener can add the ad view
        // to it later.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            // When a new ad arrives, the previous one is destroyed before its reference is
            // overwritten, and the container is emptied so it holds only the newest ad view.
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            // A failed native load leaves the container as it was, with no retry.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        } );

        // Starts the one native ad request; the result arrives through the listener set above.
        nativeAdLoader.loadAd();
    }

    /**
     * Adds no behaviour of its own; back navigation does whatever AppCompatActivity does by
     * default.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Sends each registered view to its destination activity. Odd-numbered lessons from 59 to 79
     * first try to show the interstitial, while even-numbered lessons open directly.
     */
    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.lesson59Card:
                // The null check covers clicks made before SDK initialisation has created the ad.
                // isReady is false until a load succeeds, and in that case only a debug log is
                // written.
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                // The lesson is started right after showAd is called, without waiting for
                // onAdHidden, so navigation happens whether or not the ad was shown.
                startActivity(new Intent(this, ArabicItalianLesson59.class));
                break;

            // Even-numbered lessons never touch the interstitial, which also keeps the ad from
            // being requested on every second lesson.
            case R.id.lesson60Card:
                startActivity(new Intent(this, ArabicItalianLesson60.class));
                break;

            case R.id.lesson61Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson61.class));
                break;

            case R.id.lesson62Card:
                startActivity(new Intent(this, ArabicItalianLesson62.class));
                break;

            case R.id.lesson63Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson63.class));
                break;

            case R.id.lesson64Card:
                startActivity(new Intent(this, ArabicItalianLesson64.class));
                break;

            case R.id.lesson65Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson65.class));
                break;

            case R.id.lesson66Card:
                startActivity(new Intent(this, ArabicItalianLesson66.class));
                break;

            case R.id.lesson67Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson67.class));
                break;

            case R.id.lesson68Card:
                startActivity(new Intent(this, ArabicItalianLesson68.class));
                break;

            case R.id.lesson69Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson69.class));
                break;

            case R.id.lesson70Card:
                startActivity(new Intent(this, ArabicItalianLesson70.class));
                break;

            case R.id.lesson71Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson71.class));
                break;

            case R.id.lesson72Card:
                startActivity(new Intent(this, ArabicItalianLesson72.class));
                break;

            case R.id.lesson73Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson73.class));
                break;

            case R.id.lesson74Card:
                startActivity(new Intent(this, ArabicItalianLesson74.class));
                break;

            case R.id.lesson75Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson75.class));
                break;

            case R.id.lesson76Card:
                startActivity(new Intent(this, ArabicItalianLesson76.class));
                break;

            case R.id.lesson77Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson77.class));
                break;

            case R.id.lesson78Card:
                startActivity(new Intent(this, ArabicItalianLesson78.class));
                break;

            case R.id.lesson79Card:
                if( interstitialAd != null && interstitialAd.isReady() ) {
                    interstitialAd.showAd();
                } else {
                    // The AppLovin Max interstitial wasn't loaded yet.
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                }
                startActivity(new Intent(this, ArabicItalianLesson79.class));
                break;

            // The first page icon and the home icon both return to ActivityMain.
            case R.id.num1Icon:
            case R.id.homeIcon:
                startActivity(new Intent(this, ActivityMain.class));
                break;

            case R.id.num2Icon:
                startActivity(new Intent(this, ArabicItalianLessonsP2.class));
                break;

            // Back goes to page 3, the same target as the page-3 icon.
            case R.id.num3Icon:
            case R.id.backCard:
                startActivity(new Intent(this, ArabicItalianLessonsP3.class));
                break;

            // This starts a new instance of this same page on top of the current one.
            case R.id.num4Icon:
                startActivity(new Intent(this, ArabicItalianLessonsP4.class));
                break;

            // Next goes to page 5, the same target as the page-5 icon.
            case R.id.num5Icon:
            case R.id.nextCard:
                startActivity(new Intent(this, ArabicItalianLessonsP5.class));
                break;

            case R.id.num6Icon:
                startActivity(new Intent(this, ArabicItalianLessonsP6.class));
                break;

            // Opens the AboutApp screen.
            case R.id.appIcon:
                startActivity(new Intent(this, AboutApp.class));
                break;

        }
    }
    /**
     * Releases everything the ads hold before the activity is torn down; each step is guarded
     * because initialisation may never have finished.
     */
    @Override
    protected void onDestroy() {
        // Removing pending retries first keeps a delayed runnable from calling loadAd on an
        // interstitial that is destroyed just below.
        retryHandler.removeCallbacksAndMessages(null);
        if(interstitialAd != null){
            interstitialAd.destroy();
        }
        if(nativeAd != null){
            // The displayed native ad is freed through its loader, so this must happen before the
            // loader itself is destroyed.
            nativeAdLoader.destroy(nativeAd);
        }
        if(nativeAdLoader != null){
            // Destroying the loader last leaves no ad loading after the activity is gone.
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }

}
