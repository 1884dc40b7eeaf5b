/*
 * Shows lesson 74 as a list of eleven phrase rows built from string resources, and speaks a tapped
 * row's text aloud in Italian through TextToSpeech. The screen also has next, back and share
 * controls. The AppLovin SDK is started first, and the banner, interstitial and native ads are
 * created only inside its init callback, so those fields stay null until it fires. Tapping next
 * shows the interstitial if it is ready, and lesson 75 opens from the ad's hide or display-failure
 * callback; otherwise lesson 75 opens at once. onDestroy releases the speech engine, pending
 * retries and every ad object.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ArabicItalianLesson74 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before the adapter is built, and that adapter is handed this same
     * list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    CardView nextLessonCard;
    ImageView backIcon, shareIcon;

    /**
     * Created in onCreate, used by selectedUser for each tap, and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Counts interstitial load failures since the last success and sets the backoff delay in
     * onAdLoadFailed.
     */
    private int retry = 0;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. It holds
     * the delayed reload posts that onDestroy clears.
     */
    private final Handler retryHandler = new Handler();
    private MaxInterstitialAd interstitialAd;

    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now shown, so it can be destroyed when a newer one replaces it or when
     * the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The provider is set before initializeSdk. Ads load only in the callback, so onClick and
        // onDestroy null-check the ad fields.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView creates the adapter from it.
        setData();
        prepareRecyclerView();

        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Init is asynchronous, so a tap that arrives before onInit reaches an engine whose
        // language and rate are not yet set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // On failure the language and rate stay unset, and speak calls will not produce
                // Italian speech.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 1.0 is normal speed, so 0.5 speaks at half speed for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 74, and the next-lesson card previews lesson 75.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_74));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_74));

        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_75));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_75));
    }

    //LoadBannerAd
    private void LoadBannerAd()
    {
        // The banner ad unit id comes from resources. Every listener callback is empty, so a
        // failed banner load is silent and not retried.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );

        //set listener
        adView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}

            @Override
            public void onAdLoaded(MaxAd ad) {}

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        } );

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner spans the full width, and its pixel height comes from a dimension resource.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout ll = findViewById(R.id.banner_container);
        ll.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd()
    {
        // Looked up once and captured by the listener, which swaps its child on each load.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        // Create native ad loader
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );

        // Set native ad listener
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // The old ad is destroyed before its reference is overwritten, so at most one
                // native ad is held at a time.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup
                nativeAd = ad;

                // Add ad view to view
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first, so only the newest ad view stays in the container.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        // Start native ad loading
        nativeAdLoader.loadAd();
    }

    //LoadInterstitialAd
    private void LoadInterstitialAd()
    {
        // The listener below does more than track the ad: its hide and display-failure callbacks
        // open lesson 75, which completes the next-lesson tap.
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );

        final MaxAdListener interstitialListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // A success resets the counter, so the next run of failures starts again from the
                // 2 second wait.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {
                // Runs when the user closes the ad, so closing it is what moves the user on to
                // lesson 75.
                Intent nextIntent= new Intent(ArabicItalianLesson74.this, ArabicItalianLesson75.class);
                startActivity(nextIntent);
            }

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Retry with exponential backoff, capped at 64 seconds
                retry++;
                // retry is incremented before use. Failure 1 waits 2^1 = 2 s, failure 3 waits 8 s,
                // and failure 6 or later waits 2^6 = 64 s. A loaded ad resets the counter.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow( 2, Math.min( 6, retry ) ));

                // Reloads the same interstitial instance. onDestroy drops the post if it has not
                // fired yet.
                retryHandler.postDelayed( new Runnable()
                {
                        @Override
                        public void run() {
                            interstitialAd.loadAd();
                        }
                    }, delayMillis );
                }


                @Override
                public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                    // A display failure also opens lesson 75, so the tap still leads somewhere
                    // when the ad cannot be shown.
                    Intent nextIntent= new Intent(ArabicItalianLesson74.this, ArabicItalianLesson75.class);
                    startActivity(nextIntent);
                }
            };

        interstitialAd.setListener( interstitialListener );
        interstitialAd.loadAd();
        }

            @Override
            public void onBackPressed() {
                // Only defers to the default back handling.
                super.onBackPressed();
            }

    public void setData(){

        // Each row pairs two localized strings with the literal "Description" and the same play
        // icon. Rows appear in the order they are added, 01 through 11.
        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_01), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_02), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_03), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_04), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_05), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_06), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_07), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_08), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_09), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_10), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources()
                .getString(R.string.arabic_french_lesson_74_arabic_text_11), getResources()
                .getString(R.string.english_italian_lesson_74_italian_text_11), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // A vertical list that is not reversed, so row 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();
    }

    public void preAdapter(){
        // The activity is passed as both the second and third arguments. Calling this again would
        // replace the adapter on the view.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,  this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textToSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is playing or queued, so quick taps speak only the latest
        // row.
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.nextLessonCard:

                // Show AppLovin MAX interstitial ad when the button is clicked
                if ( interstitialAd != null && interstitialAd.isReady() ) {
                    // Navigation does not happen here. It waits for onAdHidden or
                    // onAdDisplayFailed.
                    interstitialAd.showAd();
                }
                else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    Intent nextIntent= new Intent(ArabicItalianLesson74.this, ArabicItalianLesson75.class);
                    startActivity(nextIntent);
                }
                break;

            case R.id.backIcon:
                // Starts the lesson list without finishing this activity, so it stays on the back
                // stack.
                Intent backIntent= new Intent(ArabicItalianLesson74.this, ArabicItalianLessonsP4.class);
                startActivity(backIntent);
                break;

            case R.id.shareIcon:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String shareTitle = getResources().getString(R.string.txt_share_with);
                String shareMessage= getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                sendIntent.setType("text/plain");
                // Joins body and link with spaced newlines: for body B and link L the text is "B
                // \n L \n ".
                shareMessage = shareMessage + " \n " + shareLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // The chooser lets the user pick a sharing app each time, with the shareTitle
                // string as the prompt.
                startActivity(Intent.createChooser(sendIntent, shareTitle));

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {

        // Stops speech that is still playing, then shutdown releases the engine. The field is
        // always set in onCreate, so it is not null-checked.
        if ( textToSpeech.isSpeaking() ) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        if ( interstitialAd != null )
        {
            interstitialAd.destroy();
        }

        // Drops every pending post, so a queued reload cannot call loadAd after the interstitial
        // was destroyed. Both steps run on the main thread, so no runnable can run between them.
        retryHandler.removeCallbacksAndMessages(null);
        // nativeAd is set only inside the loader's callback, so the loader exists whenever it is
        // non-null. The ad is destroyed through the loader before the loader itself.
        if (nativeAd != null)
        {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }
        // The superclass call comes last, after every resource this activity owns has been
        // released.
        super.onDestroy();
    }
}
