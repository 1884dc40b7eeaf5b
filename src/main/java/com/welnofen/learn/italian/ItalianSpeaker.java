/*
 * Reads typed text aloud in Italian through Android TextToSpeech, with pitch and speed taken from
 * two seek bars, and offers clear, copy and paste actions on the text box. onCreate routes the
 * listed cards and icons to the single onClick switch, starts the TTS engine asynchronously and
 * initializes the AppLovin SDK, whose callback then loads a banner and an interstitial. The
 * interstitial reloads itself after it is hidden or fails to display, and retries failed loads
 * with growing delays posted on retryHandler. Every third press of the play card tries to show the
 * interstitial before speaking. onDestroy releases the TTS engine, both ads and any pending retry.
 */
package com.welnofen.learn.italian;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ItalianSpeaker extends AppCompatActivity implements View.OnClickListener {


    ScrollView myScrollView;
    EditText MyEditText;
    TextToSpeech MyTTS;
    private SeekBar PitchSeekBar, SpeedSeekBar;
    private MaxInterstitialAd interstitialAd;
    private MaxAdView adView;
    /**
     * Count of interstitial load failures since the last success; it is reset to 0 on a successful
     * load and serves as the backoff exponent.
     */
    private int retry = 0;
    /**
     * Bound to the looper of the thread that constructs the activity; it runs the delayed reload
     * retries and is cleared in onDestroy.
     */
    private final Handler retryHandler = new Handler();
    /**
     * Play-press counter that cycles 1, 2, 3; see the PlayAudioCard case.
     */
    int counter = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.italian_speaker);

        //Ads Here
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ads are created only inside this callback, so adView and interstitialAd stay null until
        // the SDK reports initialization, which is why onClick and onDestroy check them for null.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
            }
        });

        MyEditText = findViewById(R.id.MyEditText);
        PitchSeekBar = findViewById(R.id.PitchSeekBar);
        SpeedSeekBar = findViewById(R.id.SpeedSeekBar);
        myScrollView = findViewById(R.id.myScrollView);
        CardView MyClear = findViewById(R.id.ClearCard);
        CardView MyCopy = findViewById(R.id.CopyCard);
        CardView MyPast = findViewById(R.id.PastCard);
        CardView playAudioCard = findViewById(R.id.PlayAudioCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView speakerIcon = findViewById(R.id.speakerIcon);

        MyClear.setOnClickListener(this);
        MyCopy.setOnClickListener(this);
        MyPast.setOnClickListener(this);
        playAudioCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        speakerIcon.setOnClickListener(this);

        // Construction is asynchronous: the Italian locale is applied only once onInit reports
        // SUCCESS.
        MyTTS = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = MyTTS.setLanguage(Locale.ITALIAN);
                    // A missing or unsupported Italian voice is only logged, with no message to
                    // the user, unlike the failure branch below.
                    if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        Log.e("TTS", "Language not supported");
                    }
                } else {
                    Log.e("TTS", "Initialization failed");
                    Toast.makeText(ItalianSpeaker.this, getResources().getString(R.string.txt_tts_initialization_failed) + "\n Initialization failed", Toast.LENGTH_SHORT).show();
                }
            }
        });
        
    }



    // ------------------ AppLovin Banner Ad ---------------------
    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
            }


            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }


            @Override
            public void onAdDisplayed(final MaxAd ad) {}


            @Override
            public void onAdHidden(final MaxAd ad) {}


            @Override
            public void onAdClicked(final MaxAd ad) {}


            @Override
            public void onAdExpanded(final MaxAd ad) {}


            @Override
            public void onAdCollapsed(final MaxAd ad) {}


            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        } );

        // getDimensionPixelSize returns pixels, so the value goes straight into the layout params
        // as a pixel height; the banner fills the width at bottom gravity.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightDp, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The banner is appended to this container as its last child.
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();

    }

    // ------------------ AppLovin Interstitial Ad ---------------------
    private void LoadInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        MaxAdListener maxAdListener = new MaxAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // A successful load resets the backoff, so the next failure starts again at a
                // 2-second wait.
                retry = 0;
            }
            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Interstitial ad failed to load
                // Retry with an exponentially growing delay, capped at 64 seconds
                retry++;
                // Delay is 2^min(6, retry) seconds: the first, second and third failures wait 2, 4
                // and 8 s; the sixth and every later failure wait 64 s.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );
                retryHandler.postDelayed( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Retries reuse the same MaxInterstitialAd; the runnable stays pending on
                        // retryHandler until it fires or onDestroy removes it.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }
            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
            }
            @Override
            public void onAdHidden(final MaxAd ad)
            {
                // Loading the next ad as soon as one is hidden keeps one ready for the next
                // qualifying play press.
                interstitialAd.loadAd();
            }
            @Override
            public void onAdClicked(final MaxAd ad) {}
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
                interstitialAd.loadAd();
            }
        };
        interstitialAd.setListener( maxAdListener );
        // Load the first ad
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    public void onClick(View view) {

        // Dispatches by view id; an id not listed matches no case and does nothing.
        switch (view.getId()) {
            case R.id.backIcon:
                // Starts ActivityMain without finishing this screen, so this activity stays on the
                // back stack.
                Intent intent = new Intent(ItalianSpeaker.this, ActivityMain.class);
                startActivity(intent);
                break;
            case R.id.speakerIcon:
                // Relaunches this activity with its own Intent and finishes the current instance,
                // so the new instance's onCreate builds a fresh TTS engine and new ads.
                Intent refresh = getIntent();
                startActivity(refresh);
                finish();
                break;
            case R.id.ClearCard:
                MyEditText.setText("");
                Toast.makeText(this, "Clear", Toast.LENGTH_SHORT).show();
                break;
            case R.id.CopyCard:
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("text", MyEditText.getText().toString()));
                Toast.makeText(this, "Copy", Toast.LENGTH_SHORT).show();
                break;
            case R.id.PastCard:
                ClipData clip = ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).getPrimaryClip();
                // Pastes only the first clip item, and only when it carries text; an empty or
                // non-text clipboard leaves the box unchanged, though the toast still shows.
                if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
                    MyEditText.setText(clip.getItemAt(0).getText());
                }
                Toast.makeText(this, "Past", Toast.LENGTH_SHORT).show();
                break;
            case R.id.PlayAudioCard:
                //ads here
                if(counter == 3){

                    if (interstitialAd != null && interstitialAd.isReady()) {
                        interstitialAd.showAd();
                    }
                    counter = 1;
                }else{
                    Log.d( "TAG", "The AppLovin Max interstitial wasn't loaded yet." );
                    counter++;
                }

                // Speech runs on every press, whether or not an ad was shown.
                speak();
                myScrollView.fullScroll(ScrollView.FOCUS_UP);
                break;
        }
    }

    private void speak() {
        String text = MyEditText.getText().toString();
        // Dividing progress by 50 maps 50 to the normal pitch 1.0 and 100 to 2.0; progress 0 to 4
        // gives below 0.1 (4/50 = 0.08), so it is raised to 0.1.
        float pitch = (float) PitchSeekBar.getProgress() / 50;
        if (pitch < 0.1)
            pitch = 0.1f;
        // Same mapping and floor as pitch: progress 25 gives half the normal rate, 0.5.
        float speed = (float) SpeedSeekBar.getProgress() / 50;
        if (speed < 0.1)
            speed = 0.1f;
        MyTTS.setPitch(pitch);
        MyTTS.setSpeechRate(speed);
        // QUEUE_FLUSH drops any utterance still playing or queued, so repeated presses restart
        // speech instead of stacking it.
        MyTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    protected void onDestroy() {
        // stop halts speech in progress before shutdown releases the engine.
        if (MyTTS != null) {
            MyTTS.stop();
            MyTTS.shutdown();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

        // Removing all callbacks cancels a pending retry, so it cannot call loadAd on the
        // interstitial destroyed above.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();

    }

}
