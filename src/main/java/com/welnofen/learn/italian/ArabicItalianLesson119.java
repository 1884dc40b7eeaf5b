/*
 * Shows one lesson screen as a vertical list of 13 phrase rows read from string resources, and
 * speaks a row's foreign text in Italian at half speed when the row is picked. Ads start only
 * after the AppLovin SDK initialization callback runs, which creates the banner, interstitial and
 * native ads, so those fields stay null until then. The next-lesson card goes through the
 * interstitial: a ready ad is shown and lesson 120 opens when it is hidden or fails to display;
 * otherwise lesson 120 opens at once. The retry counter and handler turn failed interstitial loads
 * into delayed reloads, and onDestroy releases speech, pending reloads and every ad object.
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

/**
 * Serves as its own list-row callback and as the click listener for the next card, back icon and
 * share icon, so both kinds of input arrive in methods of this class.
 */
public class ArabicItalianLesson119 extends AppCompatActivity implements  AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Banner created and attached in LoadBannerAd; stays null until the SDK callback has run.
     */
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Last native ad delivered to the loader, kept so it can be destroyed when a newer one arrives
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData before the adapter is built; insertion order is the order the rows
     * appear on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Italian language and speech rate are applied only later, in the init callback, and not in
     * the constructor.
     */
    TextToSpeech textToSpeech;
    /**
     * Counts consecutive interstitial load failures; it sets the backoff exponent and goes back to
     * 0 on a successful load.
     */
    private int retry = 0;
    /**
     * Created with no Looper argument, so it posts to the thread that builds the activity; delayed
     * interstitial reloads queue here and are cleared in onDestroy.
     */
    private final Handler retryHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization runs asynchronously, so the ad loaders below run only when this callback
        // fires, after the rest of onCreate has set up the list and the speech engine.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );



        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter receives the list when
        // it is built and would otherwise start empty.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is used for the speech engine, which onDestroy stops and shuts
        // down.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready; on ERROR the language and the 0.5
                // rate (half normal speed) are never set.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 119's number and title, and the next card shows lesson 120's,
        // matching the activity the card opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_119));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_119));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_120));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_120));
    }



    /**
     * Builds the banner, gives it a listener with empty callbacks, sizes it, adds it to the banner
     * container and only then asks it to load.
     */
    private void LoadBannerAd() {
        // Banner ad.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );

        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        } );

        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Get the banner height.
        int heightDp = getResources().getDimensionPixelSize( R.dimen.banner_height );
        // MATCH_PARENT fills the container's width; the height comes from a dimension resource
        // already converted to pixels by getDimensionPixelSize.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, heightDp, Gravity.BOTTOM);
        adView.setLayoutParams( layoutParams );

        // Set background or background color for banners to be fully functional
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout view = findViewById(R.id.banner_container);
        // The banner is attached before loadAd, so a loaded ad appears in place without further
        // view work.
        view.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Each load result replaces the content of native_ad_layout; the container is captured by the
     * listener, which uses it on every callback.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);

        // Set up the ad loader with the desired view
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Handle the native ad load failure.
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Handle the native ad click event.
            }
        });

        // Load the ad.
        nativeAdLoader.loadAd();
    }

    /**
     * Creates the interstitial, attaches the listener, then starts the first load; later loads
     * come only from the retry runnable below.
     */
    private void LoadInterstitialAd() {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );

        MaxAdListener adListener = new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // A successful load ends the failure streak, so the next failure waits 2 s again
                // instead of continuing the longer wait.
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {
                // The interstitial is shown only from the next-lesson card, so closing it carries
                // on to lesson 120 just as the no-ad path does.
                startActivity(new Intent(ArabicItalianLesson119.this, ArabicItalianLesson120.class));
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                retry++;
                // Exponential backoff: retry 1 waits 2 s, 2 waits 4 s, 3 waits 8 s, and from retry
                // 6 on the exponent is capped, so every later wait is 2^6 = 64 s. A loaded ad
                // resets retry.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));

                // Each failure schedules one reload; if that reload also fails, this callback runs
                // again with a larger retry and a longer wait.
                retryHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            // A display failure also opens lesson 120, so the tap on the next card is never lost.
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Handle the ad display failure.
                startActivity(new Intent(ArabicItalianLesson119.this, ArabicItalianLesson120.class));
            }

        };
        // The listener is set before loadAd, so the load result and the backoff logic are not
        // missed.
        interstitialAd.setListener(adListener);
        interstitialAd.loadAd();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 13 rows in numbered order 01 to 13; each row pairs the Arabic and Italian string of the
     * same index, with a fixed "Description" text and the play icon.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_01), getResources().getString(R.string.english_italian_lesson_119_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_02), getResources().getString(R.string.english_italian_lesson_119_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_03), getResources().getString(R.string.english_italian_lesson_119_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_04), getResources().getString(R.string.english_italian_lesson_119_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_05), getResources().getString(R.string.english_italian_lesson_119_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_06), getResources().getString(R.string.english_italian_lesson_119_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_07), getResources().getString(R.string.english_italian_lesson_119_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_08), getResources().getString(R.string.english_italian_lesson_119_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_09), getResources().getString(R.string.english_italian_lesson_119_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_10), getResources().getString(R.string.english_italian_lesson_119_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_11), getResources().getString(R.string.english_italian_lesson_119_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_12), getResources().getString(R.string.english_italian_lesson_119_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_119_arabic_text_13), getResources().getString(R.string.english_italian_lesson_119_italian_text_13), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * A vertical, non-reversed layout shows the first added row at the top.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager1);
        preAdapter();
    }

    public void preAdapter(){
        // The activity is passed as both context and listener, and selectedUser is passed as the
        // row callback, so a row tap comes back to selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textForeign = allLessonsModel.getTextForeign();
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in onCreate reach this switch; any other id falls
        // through with no effect.
        switch (view.getId()){
            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // The shared text puts the body and the link on separate lines, each padded with
                // spaces, for example "body \n link \n ".
                String shareBodyText = shareBody + " "+ "\n" + " " + shareLink +" "+ "\n" + " ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser uses the txt_share_with string as its title and lists the apps that
                // handle text/plain.
                startActivity(Intent.createChooser(intent, shareWith));
                break;
            case R.id.nextLessonCard:

                // The interstitial is shown only when already loaded, and lesson 120 starts when
                // it closes. Without one lesson 120 starts at once, so a missing ad never blocks
                // navigation.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();

                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivity(new Intent(ArabicItalianLesson119.this, ArabicItalianLesson120.class));
                }
                break;
            case R.id.backIcon:
                // Starts ArabicItalianLessonsP6 as a new activity instead of returning through the
                // back stack.
                startActivity(new Intent(ArabicItalianLesson119.this, ArabicItalianLessonsP6.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown, so a phrase still playing ends along with the engine.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Passing null removes every pending reload, so no retry can call loadAd on an
        // interstitial destroyed just below.
        retryHandler.removeCallbacksAndMessages(null);
        // The ads are only created once the SDK callback has run, so they can still be null
        // here.
        if ( interstitialAd != null ) interstitialAd.destroy();
        if ( adView != null ) adView.destroy();
        // The current native ad is released through the loader before the loader itself is
        // destroyed; nativeAd is set only from the loader's callback, so the loader exists
        // whenever this runs.
        if ( nativeAd != null ) nativeAdLoader.destroy( nativeAd );
        if ( nativeAdLoader != null ) nativeAdLoader.destroy();
        super.onDestroy();
    }
}
