/*
 * Builds the screen for Arabic-Italian lesson 27 as a vertical list of phrase rows; tapping a row
 * speaks its Italian text aloud at half speed through Android's TextToSpeech. onCreate fills
 * allLessonsModelList from string resources before attaching the adapter, then wires the back,
 * share and next-lesson controls to one onClick handler. Banner and native ads are created only
 * once the AppLovin SDK reports that it has initialized. onDestroy releases the speech engine and
 * whichever ad objects were created, and every screen change goes through startActivityLogged.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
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
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the row-tap listener for AllLessonsAdapter and as the click listener for the three
 * header and footer controls.
 */
public class ArabicItalianLesson27 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter; nothing else in this class adds to it or
     * removes from it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and read by selectedUser and onDestroy, so both rely on onCreate having
     * already run.
     */
    TextToSpeech textToSpeech;

    /**
     * Stays null until the SDK callback runs LoadBannerAd, which is why onDestroy checks it for
     * null.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds only the most recently loaded native ad, so there is at most one to destroy when a new
     * one arrives or the screen closes.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because every later findViewById call depends on
        // it.
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk so that it applies to the
        // initialization that follows.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization is asynchronous, so the list, the buttons and speech are all set up
        // without waiting for it, and the ads appear later.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);


        // Rows are added before prepareRecyclerView builds the adapter, so the list is already
        // full when it is attached.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share this activity as their listener, and onClick tells them apart
        // by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is bound through the application context, and its language and rate are set
        // only in onInit, after the engine is ready.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // A failed initialization leaves the engine's defaults unchanged, so later taps
                // call speak without the Italian locale having been set.
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half of the normal 1.0, which slows the Italian playback
                    // for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }

            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 27, and the footer card shows lesson 28, which is the screen
        // that the nextLessonCard click opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_27));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_27));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_28));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_28));

    }

    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner) , this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Full width, banner height, anchored to the bottom
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The banner is added to the banner_container view, and each call to LoadBannerAd would
        // add one more banner there.
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {
        // Declared final so that the anonymous listener can capture it; ads that load later are
        // placed into this container.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The earlier ad is destroyed before nativeAd is overwritten, because once
                    // replaced it could no longer be reached for release.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        // The result arrives through onNativeAdLoaded or onNativeAdLoadFailed. A failed load
        // leaves the container empty and nativeAd unchanged.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 19 rows in order from 01 to 19, so list position 0 holds entry 01. Each row pairs an
     * arabic_french_lesson_27 string with an english_italian_lesson_27 string, the fixed literal
     * "Description" and the play icon.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_01), getResources().getString(R.string.english_italian_lesson_27_italian_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_02), getResources().getString(R.string.english_italian_lesson_27_italian_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_03), getResources().getString(R.string.english_italian_lesson_27_italian_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_04), getResources().getString(R.string.english_italian_lesson_27_italian_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_05), getResources().getString(R.string.english_italian_lesson_27_italian_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_06), getResources().getString(R.string.english_italian_lesson_27_italian_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_07), getResources().getString(R.string.english_italian_lesson_27_italian_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_08), getResources().getString(R.string.english_italian_lesson_27_italian_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_09), getResources().getString(R.string.english_italian_lesson_27_italian_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_10), getResources().getString(R.string.english_italian_lesson_27_italian_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_11), getResources().getString(R.string.english_italian_lesson_27_italian_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_12), getResources().getString(R.string.english_italian_lesson_27_italian_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_13), getResources().getString(R.string.english_italian_lesson_27_italian_text_13), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_14), getResources().getString(R.string.english_italian_lesson_27_italian_text_14), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_15), getResources().getString(R.string.english_italian_lesson_27_italian_text_15), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_16), getResources().getString(R.string.english_italian_lesson_27_italian_text_16), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_17), getResources().getString(R.string.english_italian_lesson_27_italian_text_17), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_18), getResources().getString(R.string.english_italian_lesson_27_italian_text_18), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_27_arabic_text_19), getResources().getString(R.string.english_italian_lesson_27_italian_text_19), "Description", R.drawable.onclick_play_icon));


    }

    /**
     * Uses a vertical, non-reversed linear layout. myRecyclerView must already be assigned before
     * this runs.
     */
    public  void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes this activity both as the context and as the click listener that receives
        // selectedUser calls.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel model) {

        String txtItalian = model.getTextForeign();
        textToSpeech.speak(txtItalian,TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.backIcon) {
            // No intent flags are set, so the lessons list opens on top of this screen and does
            // not finish it.
            startActivityLogged(ArabicItalianLesson27.this, new Intent(ArabicItalianLesson27.this, ArabicItalianLessonsP2.class));

        } else if (id == R.id.shareIcon) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            String chooser = getResources().getString(R.string.txt_share_with);
            String body = getResources().getString(R.string.txt_share_body);
            String subject = getResources().getString(R.string.txt_share_sub);
            String link = getResources().getString(R.string.txt_share_link);

            intent.setType("text/plain");
            // With a body of "B" and a link of "L", the shared text becomes "B \n L \n ".
            String link_share = body + " \n " + link + " \n " ;
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, link_share);
            // The chooser lets the user pick a target app each time, using the txt_share_with
            // title.
            startActivityLogged(ArabicItalianLesson27.this, Intent.createChooser(intent, chooser));

        } else if (id == R.id.nextLessonCard) {
            // Moves forward to lesson 28, again without finishing this screen.
            startActivityLogged(ArabicItalianLesson27.this, new Intent(ArabicItalianLesson27.this, ArabicItalianLesson28.class));
        }

    }

    @Override
    protected void onDestroy() {
        // Stop any ongoing speech before leaving the screen
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        // shutdown releases the engine, and it must not be used after this point.
        textToSpeech.shutdown();
        // The ad object is released through the loader that created it, before the loader itself
        // is destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // nativeAdLoader is null if the SDK callback never ran before this screen was closed.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after all of this class's own resources are released.
        super.onDestroy();

    }

    // Logs the call and starts the intent; a null intent is ignored
    public static void startActivityLogged(ArabicItalianLesson27 activity,
        Intent intent) {

        // The fixed message is logged on every call, even when the intent turns out to be null,
        // because logging happens before the check.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson27;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
