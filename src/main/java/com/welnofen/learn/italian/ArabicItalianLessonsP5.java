/*
 * Shows lessons 80 to 100 of the Arabic–Italian series as a grid of cards, with page-number icons,
 * back/next cards and home/about icons for moving to other screens. onCreate sets the layout,
 * registers this activity as the click listener of every card and icon, and starts the AppLovin
 * SDK with MAX mediation. Once the SDK reports it is ready, one interstitial and one native ad are
 * loaded. onClick dispatches on the view id; the even-numbered lesson cards (80, 82, …, 100) first
 * try to show the interstitial and then open their lesson either way. The interstitial reloads
 * itself and retries failed loads through the shared handler, and onDestroy cancels those retries
 * and releases both ads.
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

public class ArabicItalianLessonsP5 extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until the SDK initialization callback runs LoadInterstitialAd, so onClick must
     * null-check it before asking whether it is ready.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Counts consecutive interstitial load failures and sets the exponent of the retry delay; a
     * successful load resets it to zero.
     */
    private int retry = 0;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen, so it can be destroyed when a newer one replaces it
     * and again in onDestroy.
     */
    private MaxAd nativeAd;
    /**
     * Created while the activity is constructed, so it posts to the main thread; retry runnables
     * go through it so onDestroy can cancel them all at once.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.arabic_italian_lessons_p5);

        // The mediation provider is set before initializeSdk so the SDK starts in MAX mode.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization finishes asynchronously, so both ad fields stay empty until the callback
        // fires, and clicks made before then only log and navigate.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadInterstitialAd();
                createNativeAd();

            }
        } );

        // Each id must exist in arabic_italian_lessons_p5; a missing one makes findViewById return
        // null, and the setOnClickListener call below would then throw.
        CardView lesson80Card = findViewById(R.id.lesson80Card);
        CardView lesson81Card = findViewById(R.id.lesson81Card);
        CardView lesson82Card = findViewById(R.id.lesson82Card);
        CardView lesson83Card = findViewById(R.id.lesson83Card);
        CardView lesson84Card = findViewById(R.id.lesson84Card);
        CardView lesson85Card = findViewById(R.id.lesson85Card);
        CardView lesson86Card = findViewById(R.id.lesson86Card);
        CardView lesson87Card = findViewById(R.id.lesson87Card);
        CardView lesson88Card = findViewById(R.id.lesson88Card);
        CardView lesson89Card = findViewById(R.id.lesson89Card);
        CardView lesson90Card = findViewById(R.id.lesson90Card);
        CardView lesson91Card = findViewById(R.id.lesson91Card);
        CardView lesson92Card = findViewById(R.id.lesson92Card);
        CardView lesson93Card = findViewById(R.id.lesson93Card);
        CardView lesson94Card = findViewById(R.id.lesson94Card);
        CardView lesson95Card = findViewById(R.id.lesson95Card);
        CardView lesson96Card = findViewById(R.id.lesson96Card);
        CardView lesson97Card = findViewById(R.id.lesson97Card);
        CardView lesson98Card = findViewById(R.id.lesson98Card);
        CardView lesson99Card = findViewById(R.id.lesson99Card);
        CardView lesson100Card = findViewById(R.id.lesson100Card);
        CardView backCard = findViewById(R.id.backCard);
        CardView nextCard = findViewById(R.id.nextCard);

        ImageView num1Icon = findViewById(R.id.num1Icon);
        ImageView num2Icon = findViewById(R.id.num2Icon);
        ImageView num3Icon = findViewById(R.id.num3Icon);
        ImageView num5Icon = findViewById(R.id.num5Icon);
        ImageView num6Icon = findViewById(R.id.num6Icon);
        ImageView num4Icon = findViewById(R.id.num4Icon);
        ImageView appIcon = findViewById(R.id.appIcon);
        ImageView homeIcon = findViewById(R.id.homeIcon);


        // Every card and icon shares this activity as its listener, so all navigation goes through
        // the single id switch in onClick.
        lesson80Card.setOnClickListener(this);
        lesson81Card.setOnClickListener(this);
        lesson82Card.setOnClickListener(this);
        lesson83Card.setOnClickListener(this);
        lesson84Card.setOnClickListener(this);
        lesson85Card.setOnClickListener(this);
        lesson86Card.setOnClickListener(this);
        lesson87Card.setOnClickListener(this);
        lesson88Card.setOnClickListener(this);
        lesson89Card.setOnClickListener(this);
        lesson90Card.setOnClickListener(this);
        lesson91Card.setOnClickListener(this);
        lesson92Card.setOnClickListener(this);
        lesson93Card.setOnClickListener(this);
        lesson94Card.setOnClickListener(this);
        lesson95Card.setOnClickListener(this);
        lesson96Card.setOnClickListener(this);
        lesson97Card.setOnClickListener(this);
        lesson98Card.setOnClickListener(this);
        lesson99Card.setOnClickListener(this);
        lesson100Card.setOnClickListener(this);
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


    /**
     * Creates a fresh interstitial for the ad unit id in the max_ad_interstitial string resource,
     * attaches the reload/retry listener and starts the first load. It runs once per SDK
     * initialization, so each instance of this activity owns one interstitial.
     */
    private void LoadInterstitialAd(){
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        MaxAdListener maxAdListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Interstitial ad is ready to be shown.
                retry = 0;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load. Retry with exponential backoff (up to 64 seconds).

                retry++;
                // The delay is 2^min(6, retry) seconds: the first failure waits 2000 ms, the third
                // 8000 ms, and the sixth and any later one 64000 ms.
                long delayMillis = TimeUnit.SECONDS.toMillis(( long ) Math.pow( 2, Math.min( 6, retry ) ) );

                // Posted through the shared handler, not directly, so removeCallbacksAndMessages
                // in onDestroy can drop a retry that has not run yet.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            // Starts loading the next ad as soon as one closes, so a later lesson click can find
            // one ready.
            @Override
            public void onAdHidden(final MaxAd ad) { interstitialAd.loadAd(); }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            // A failed show also starts a new load, which keeps the ad from staying stuck in an
            // unusable state.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { interstitialAd.loadAd(); }
        };

        interstitialAd.setListener(maxAdListener);

        // Only the first load happens here; the listener handles every later reload.
        interstitialAd.loadAd();
    }


    /**
     * Loads one native ad for the max_ad_native unit and puts its view into the native_ad_layout
     * container once it arrives.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Save ad for cleanup.
                if ( nativeAd != null )
                {
                    // The previous ad is released before its reference is overwritten, so at most
                    // one loaded native ad is held at a time.
                    nativeAdLoader.destroy( nativeAd );
                }
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is cleared first, so only the newest ad view is shown.
                nativeAdContainer.addView( nativeAdView );
            }

            // Failures are ignored: nothing retries, and the container keeps whatever it held
            // before, which is nothing if no ad ever loaded.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        } );
        // Only this one load is issued, and nothing shown here refreshes the native ad later.
        nativeAdLoader.loadAd();
    }


    /**
     * Defers to the default back behaviour without extra handling.
     */
    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }


    @Override
    public void onClick(View v) {

        // The branches below compare this id against each registered view; an id that matches none
        // does nothing.
        int i = v.getId();

        if (i == R.id.lesson80Card) {
            // showAd is only tried when the ad has finished loading; otherwise the click just logs
            // and goes on.
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            // The lesson starts right after showAd returns, without waiting for the ad to close,
            // so it opens whether or not an ad was shown.
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson80.class));

        } else if (i == R.id.lesson81Card) {
            // Odd-numbered lessons open directly with no interstitial attempt.
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson81.class));

        } else if (i == R.id.lesson82Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson82.class));

        } else if (i == R.id.lesson83Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson83.class));

        } else if (i == R.id.lesson84Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson84.class));

        } else if (i == R.id.lesson85Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson85.class));

        } else if (i == R.id.lesson86Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson86.class));

        } else if (i == R.id.lesson87Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson87.class));

        } else if (i == R.id.lesson88Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson88.class));

        } else if (i == R.id.lesson89Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson89.class));

        } else if (i == R.id.lesson90Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson90.class));

        } else if (i == R.id.lesson91Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson91.class));

        } else if (i == R.id.lesson92Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson92.class));

        } else if (i == R.id.lesson93Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson93.class));

        } else if (i == R.id.lesson94Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson94.class));

        } else if (i == R.id.lesson95Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson95.class));

        } else if (i == R.id.lesson96Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson96.class));

        } else if (i == R.id.lesson97Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson97.class));

        } else if (i == R.id.lesson98Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson98.class));

        } else if (i == R.id.lesson99Card) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson99.class));

        } else if (i == R.id.lesson100Card) {
            if (interstitialAd != null && interstitialAd.isReady()) {
                interstitialAd.showAd();
            } else {
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }

            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLesson100.class));

        } else if (i == R.id.backCard) {
            // Starts a new activity instead of finishing this one, so each back, next or page hop
            // adds another screen to the back stack.
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP4.class));

        } else if (i == R.id.nextCard) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP6.class));

        } else if (i == R.id.num1Icon) {
            // num1Icon and homeIcon both open ActivityMain.
            startActivity(new Intent(ArabicItalianLessonsP5.this, ActivityMain.class));

        } else if (i == R.id.num2Icon) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP2.class));

        } else if (i == R.id.num3Icon) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP3.class));

        } else if (i == R.id.num5Icon) {
            // Opens a new instance of this same page, and that instance runs its own SDK
            // initialization and ad loads.
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP5.class));

        } else if (i == R.id.num6Icon) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP6.class));

        } else if (i == R.id.num4Icon) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ArabicItalianLessonsP4.class));

        } else if (i == R.id.homeIcon) {
            startActivity(new Intent(ArabicItalianLessonsP5.this, ActivityMain.class));

        } else if (i == R.id.appIcon) {
            // appIcon leads to the AboutApp screen.
            startActivity(new Intent(ArabicItalianLessonsP5.this, AboutApp.class));

        }

    }

    @Override
    protected void onDestroy() {
        // Pending retries are removed before the ad is destroyed; otherwise a delayed loadAd could
        // still run on the destroyed interstitial.
        handler.removeCallbacksAndMessages(null);
        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        if ( nativeAdLoader != null )
        {
            // The displayed native ad is released before the loader itself, and each is only
            // touched if it was created.
            if ( nativeAd != null )
            {
                nativeAdLoader.destroy( nativeAd );
            }
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }
}
