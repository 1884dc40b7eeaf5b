/*
 * Runs the lesson menu. It wires the lesson cards, page-number icons, logo and share icon to a
 * single onClick dispatcher that starts the matching activity, and once the ad SDK finishes
 * initializing it loads one interstitial and one native ad. The interstitial and native loader
 * live in fields shared by the SDK callbacks, the click handler and onDestroy, which tears them
 * down. Even-numbered lesson cards try to show the interstitial before opening their lesson, and a
 * failed interstitial load is retried on retryHandler with a doubling delay. Back must be pressed
 * twice within two seconds to close the app.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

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
import com.safedk.android.utils.Logger;

import java.util.concurrent.TimeUnit;

public class ActivityMain extends AppCompatActivity implements View.OnClickListener {

    /**
     * Stays null until the SDK initialization callback calls LoadInterstitialAd, so every use
     * checks for null first.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Count of consecutive interstitial load failures, used for the backoff delay. A loaded ad
     * resets it, so after the sixth failure in a row every retry waits the 64 s cap.
     */
    private int retry = 0;
    /**
     * Holds only the delayed reload runnables, so onDestroy can cancel all of them at once with
     * removeCallbacksAndMessages(null).
     */
    private final Handler retryHandler = new Handler();

    /**
     * Set by the first back press and cleared by a runnable two seconds later; a second press
     * while it is true exits.
     */
    boolean doubleBackToExit = false;

    /**
     * The native ad currently shown in native_ad_layout, kept so it can be destroyed when a newer
     * ad replaces it or when the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Set the Mediation provider name to "MAX"
        AppLovinSdk.getInstance( this ).setMediationProvider("max");
        // Ads are created only inside this callback. A click that arrives before initialization
        // completes finds interstitialAd null and just opens the lesson.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadInterstitialAd();
                //-------------------------------------------------------------
                //-------------------------Native Ad's-------------------------
                createNativeAd();
                //-------------------------------------------------------------
            }
        });

        CardView btnSpeaker = findViewById(R.id.speakerCard);
        CardView btnLesson01 = findViewById(R.id.lesson01Card);
        CardView btnLesson02 = findViewById(R.id.lesson02Card);
        CardView btnLesson03 = findViewById(R.id.lesson03Card);
        CardView btnLesson04 = findViewById(R.id.lesson04Card);
        CardView btnLesson05 = findViewById(R.id.lesson05Card);
        CardView btnLesson06 = findViewById(R.id.lesson06Card);
        CardView btnLesson07 = findViewById(R.id.lesson07Card);
        CardView btnLesson08 = findViewById(R.id.lesson08Card);
        CardView btnLesson09 = findViewById(R.id.lesson09Card);
        CardView btnLesson10 = findViewById(R.id.lesson10Card);
        CardView btnLesson11= findViewById(R.id.lesson11Card);
        CardView btnLesson12 = findViewById(R.id.lesson12Card);
        CardView btnLesson13 = findViewById(R.id.lesson13Card);
        CardView btnLesson14 = findViewById(R.id.lesson14Card);
        CardView btnLesson15 = findViewById(R.id.lesson15Card);
        CardView btnLesson16 = findViewById(R.id.lesson16Card);
        CardView btnNext = findViewById(R.id.nextCard);

        // The six numbered icons are page links; num1Icon leads back to this same activity class.
        ImageView btnNum1 = findViewById(R.id.num1Icon);
        ImageView btnNum2 = findViewById(R.id.num2Icon);
        ImageView btnNum3 = findViewById(R.id.num3Icon);
        ImageView btnNum4 = findViewById(R.id.num4Icon);
        ImageView btnNum5 = findViewById(R.id.num5Icon);
        ImageView btnNum6 = findViewById(R.id.num6Icon);

        ImageView btnAppLogo = findViewById(R.id.appLogo);
        ImageView btnShareApp = findViewById(R.id.shareIcon);

        btnSpeaker.setOnClickListener(this);
        btnLesson01.setOnClickListener(this);
        btnLesson02.setOnClickListener(this);
        btnLesson03.setOnClickListener(this);
        btnLesson04.setOnClickListener(this);
        btnLesson05.setOnClickListener(this);
        btnLesson06.setOnClickListener(this);
        btnLesson07.setOnClickListener(this);
        btnLesson08.setOnClickListener(this);
        btnLesson09.setOnClickListener(this);
        btnLesson10.setOnClickListener(this);
        btnLesson11.setOnClickListener(this);
        btnLesson12.setOnClickListener(this);
        btnLesson13.setOnClickListener(this);
        btnLesson14.setOnClickListener(this);
        btnLesson15.setOnClickListener(this);
        btnLesson16.setOnClickListener(this);
        btnNext.setOnClickListener(this);

        btnNum1.setOnClickListener(this);
        btnNum2.setOnClickListener(this);
        btnNum3.setOnClickListener(this);
        btnNum4.setOnClickListener(this);
        btnNum2.setOnClickListener(this);
        btnNum5.setOnClickListener(this);
        btnNum6.setOnClickListener(this);

        btnAppLogo.setOnClickListener(this);
        btnShareApp.setOnClickListener(this);

    }

    /**
     * Creates a new interstitialAd for the configured ad unit and attaches a listener that keeps
     * one ad preloaded, then starts the first load. The listener reloads after the ad is hidden or
     * fails to display, and on a load failure it schedules a delayed retry.
     */
    private void LoadInterstitialAd() {

        // Create the interstitial ad
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial),this );
        MaxAdListener adListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // A successful load restarts the backoff, so the next failure waits 2 s again,
                // because retry becomes 1 and 2^1 = 2.
                retry = 0;
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Interstitial ad is hidden. Pre-load the next ad.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with exponentially higher delays, up to a maximum delay (in this case 64 seconds)
                retry++;
                // Worked values: failures 1 to 6 give 2, 4, 8, 16, 32 and 64 seconds, that is 2000
                // to 64000 ms, and Math.min holds the exponent at 6 after that.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                // retryHandler is bound to the looper of the thread that created the activity,
                // and the reload runs there.
                retryHandler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // A failed display triggers an immediate new load, the same as a hidden ad, so the
                // next even-numbered lesson click may find one ready.
                interstitialAd.loadAd();
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}
        };
        interstitialAd.setListener( adListener );

        // Load the first ad
        interstitialAd.loadAd();
    }

    //-----------------------------------Native Ad's-----------------------------------
    private void createNativeAd() {

        // The container is captured by the listener below, which swaps its content each time an ad
        // loads.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout); // Get a reference to the container to which your ad will be added to in your Activity

// Create the ad using the ad unit ID
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        // Only a successful load changes anything. The failure and click callbacks are empty, so a
        // failed native ad leaves the container as it was and nothing retries it.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The old ad is destroyed through the loader before the field is overwritten
                    // and its reference is lost.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first, so after each load the container holds exactly one ad
                // view.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed.
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked.
            }
        });

// Load the ad
        nativeAdLoader.loadAd();

    }
    //-----------------------------------Native Ad's-----------------------------------

    @Override
    public void onBackPressed() {
        // This is the second press within the window. super.onBackPressed finishes this activity,
        // finishAffinity finishes the activities beneath it that share its affinity, and
        // System.exit(0) ends the process.
        if(doubleBackToExit){
            super.onBackPressed();
            finishAffinity();
            System.exit(0);
            return;
        }
        // The first press only arms the flag and shows the hint toast; the activity stays open.
        this.doubleBackToExit = true;
        Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(R.string.txt_double_back_to_exit_ar),Toast.LENGTH_SHORT).show();
        // Example: pressing at t=0 and again at t=1.5 s exits. Pressing at t=0 and then at t=2.5 s
        // just shows the toast again, because the runnable cleared the flag at t=2 s.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExit = false;
            }
        }, 2000);
    }

    @Override
    public void onClick(View view) {
        // Each branch matches one view id and starts one activity. Lesson cards 02, 04, 06, 08,
        // 10, 12, 14 and 16 also call showAd when an interstitial is ready.
        if (view.getId() == R.id.speakerCard) {
            Intent speaker = new Intent(ActivityMain.this, ItalianSpeaker.class);
            startActivityLogged(this, speaker);
        } else if (view.getId() == R.id.lesson01Card) {
            Intent lesson01 = new Intent(ActivityMain.this, ArabicItalianLesson01.class);
            startActivityLogged(this, lesson01);
        } else if (view.getId() == R.id.lesson02Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            // The lesson starts in the same click whether or not showAd was called, and nothing
            // waits for the ad to close. Every even-numbered lesson branch below repeats this
            // pattern.
            Intent lesson02 = new Intent(ActivityMain.this, ArabicItalianLesson02.class);
            startActivityLogged(this, lesson02);
        } else if (view.getId() == R.id.lesson03Card) {
            Intent lesson03 = new Intent(ActivityMain.this, ArabicItalianLesson03.class);
            startActivityLogged(this, lesson03);
        } else if (view.getId() == R.id.lesson04Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson04 = new Intent(ActivityMain.this, ArabicItalianLesson04.class);
            startActivityLogged(this, lesson04);
        } else if (view.getId() == R.id.lesson05Card) {
            Intent lesson05 = new Intent(ActivityMain.this, ArabicItalianLesson05.class);
            startActivityLogged(this, lesson05);
        } else if (view.getId() == R.id.lesson06Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson06 = new Intent(ActivityMain.this, ArabicItalianLesson06.class);
            startActivityLogged(this, lesson06);
        } else if (view.getId() == R.id.lesson07Card) {
            Intent lesson07 = new Intent(ActivityMain.this, ArabicItalianLesson07.class);
            startActivityLogged(this, lesson07);
        } else if (view.getId() == R.id.lesson08Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson08 = new Intent(ActivityMain.this, ArabicItalianLesson08.class);
            startActivityLogged(this, lesson08);
        } else if (view.getId() == R.id.lesson09Card) {
            Intent lesson09 = new Intent(ActivityMain.this, ArabicItalianLesson09.class);
            startActivityLogged(this, lesson09);
        } else if (view.getId() == R.id.lesson10Card) {

            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson10 = new Intent(ActivityMain.this, ArabicItalianLesson10.class);
            startActivityLogged(this, lesson10);

        } else if (view.getId() == R.id.lesson11Card) {
            Intent lesson11 = new Intent(ActivityMain.this, ArabicItalianLesson11.class);
            startActivityLogged(this, lesson11);
        } else if (view.getId() == R.id.lesson12Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson12 = new Intent(ActivityMain.this, ArabicItalianLesson12.class);
            startActivityLogged(this, lesson12);
        } else if (view.getId() == R.id.lesson13Card) {
            Intent lesson13 = new Intent(ActivityMain.this, ArabicItalianLesson13.class);
            startActivityLogged(this, lesson13);
        } else if (view.getId() == R.id.lesson14Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson14 = new Intent(ActivityMain.this, ArabicItalianLesson14.class);
            startActivityLogged(this, lesson14);
        } else if (view.getId() == R.id.lesson15Card) {
            Intent lesson15 = new Intent(ActivityMain.this, ArabicItalianLesson15.class);
            startActivityLogged(this, lesson15);
        } else if (view.getId() == R.id.lesson16Card) {
            // Check if interstitial ad was loaded yet
            if ( interstitialAd != null && interstitialAd.isReady() )
            {
                // Show interstitial
                interstitialAd.showAd();
            }
            else
            {
                // Interstitial wasn't loaded yet.
                Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
            }
            Intent lesson16 = new Intent(ActivityMain.this, ArabicItalianLesson16.class);
            startActivityLogged(this, lesson16);
        } else if (view.getId() == R.id.nextCard) {
            // nextCard and num2Icon both open the second page.
            Intent second_page = new Intent(ActivityMain.this, ArabicItalianLessonsP2.class);
            startActivityLogged(this, second_page);
        } else if (view.getId() == R.id.num1Icon) {
            // Starts a new instance of this activity, whose onCreate initializes the SDK and loads
            // both ads again.
            Intent first_page = new Intent(ActivityMain.this, ActivityMain.class);
            startActivityLogged(this, first_page);
        } else if (view.getId() == R.id.num2Icon) {
            Intent second_page = new Intent(ActivityMain.this, ArabicItalianLessonsP2.class);
            startActivityLogged(this, second_page);
        } else if (view.getId() == R.id.num3Icon) {
            Intent third_page = new Intent(ActivityMain.this, ArabicItalianLessonsP3.class);
            startActivityLogged(this, third_page);
        } else if (view.getId() == R.id.num4Icon) {
            Intent fourth_page = new Intent(ActivityMain.this, ArabicItalianLessonsP4.class);
            startActivityLogged(this, fourth_page);
        } else if (view.getId() == R.id.num5Icon) {
            Intent fifth_page = new Intent(ActivityMain.this, ArabicItalianLessonsP5.class);
            startActivityLogged(this, fifth_page);
        } else if (view.getId() == R.id.num6Icon) {
            Intent sixth_page = new Intent(ActivityMain.this, ArabicItalianLessonsP6.class);
            startActivityLogged(this, sixth_page);
        } else if (view.getId() == R.id.appLogo) {
            Intent aboutApp = new Intent(ActivityMain.this, AboutApp.class);
            startActivityLogged(this, aboutApp);
        } else if (view.getId() == R.id.shareIcon) {
            // Builds the same share text as the about screen: the body and then the link, each
            // followed by a newline with a space on both sides.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String txtShareWith = getResources().getString(R.string.txt_share_with);
            String txtShareBody = getResources().getString(R.string.txt_share_body);
            String txtShareSub = getResources().getString(R.string.txt_share_sub);
            String txtShareLink = getResources().getString(R.string.txt_share_link);

            String shareBody = "";
            sendIntent.setType("text/plain");
            shareBody = txtShareBody + " \n " + txtShareLink + " \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, txtShareSub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            // No ad check is made here; the chooser title comes from txt_share_with.
            startActivityLogged(this, Intent.createChooser(sendIntent, txtShareWith));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Teardown order: the interstitial is destroyed first, then queued retries are removed so
        // no delayed loadAd runs on the destroyed object, then the native ad and its loader, and
        // only then super.onDestroy.
        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }
        retryHandler.removeCallbacksAndMessages(null);
        if ( nativeAdLoader != null )
        {
            // The current native ad, if there is one, is released before the loader itself is
            // destroyed.
            if ( nativeAd != null )
            {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }

        super.onDestroy();
    }

    /**
     * Same shape as the helper in AboutApp, but it logs its own descriptor string. A null intent
     * is skipped, and exceptions from startActivity reach the caller, which in this class has no
     * catch around any launch.
     */
    public static void startActivityLogged(ActivityMain activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ActivityMain;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
