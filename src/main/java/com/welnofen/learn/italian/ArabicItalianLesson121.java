/*
 * Shows one lesson screen: a vertical list of twelve Arabic and Italian phrase pairs whose Italian
 * text is read aloud by text-to-speech when a row is tapped, with banner and native ads under it.
 * onCreate fills the list through setData, then prepareRecyclerView and preAdapter, wires three
 * clickable views to onClick and starts the speech engine. The ads are only created once the ad
 * SDK reports it has initialized, so they can arrive after the rest of the screen is built. The
 * speech engine, the banner view, the native ad and its loader are fields shared with onDestroy,
 * which releases whichever of them exist.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own listener for list rows through selectedUser and for the header and
 * footer views through onClick.
 */
public class ArabicItalianLesson121 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Filled once by setData before the adapter is built from it, so the order of the adds is the
     * order of the rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    private MaxAdView adView;

    /**
     * Holds the native ad now on screen so the next successful load or onDestroy can destroy it;
     * it stays null until a first load succeeds.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arabic_lesson);



        // The mediation provider is set before initializeSdk, and both ad loads wait for the init
        // callback, so the banner and native ad may appear after the list and texts are already
        // shown.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        });
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, since preAdapter hands the list to the
        // adapter at that point.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Uses the application context, and setup is asynchronous: only when onInit reports a
        // status other than ERROR are the Italian locale and slower rate applied; on ERROR the
        // engine is left unconfigured.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 1.0 is the normal speech rate, so 0.50 reads each phrase at half speed.
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });


        TextView lessonNumberText = findViewById(R.id.lessonNumber);
        lessonNumberText.setText(getResources().getString(R.string.txt_arabic_lesson_number_121));

        TextView lessonTitleText = findViewById(R.id.lessonTitle);
        lessonTitleText.setText(getResources().getString(R.string.txt_arabic_lesson_title_121));

        // The next-lesson card shows lesson 1, matching onClick, which opens ArabicItalianLesson01
        // from here.
        TextView nextLessonNumberText = findViewById(R.id.nextLessonNumber);
        nextLessonNumberText.setText(getResources().getString(R.string.txt_arabic_lesson_number_1));

        TextView nextLessonTitleText = findViewById(R.id.nextLessonTitle);
        nextLessonTitleText.setText(getResources().getString(R.string.txt_arabic_lesson_title_1));





    }


    /**
     * Called only from the SDK init callback. All listener methods are empty, so a failed load
     * leaves the banner container showing an empty strip and nothing is retried or logged.
     */
    private void LoadBannerAd()
    {
        // Create a banner ad with the ad unit ID from the string resources.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener()
        {

            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdLoaded(final MaxAd ad) { }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        });

        // Converts the dimension resource to whole pixels for the current screen density, e.g. a
        // 50dp value at density 3.0 gives 150.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Full width with a fixed height, and Gravity.BOTTOM pins the banner to the bottom of its
        // container.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add ad view to view.
        ViewGroup rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad.
        adView.loadAd();
    }

    /**
     * Each successful load replaces the previous native ad: the old one is destroyed through the
     * loader and the container is cleared before the new view is added.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {

                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Destroying the old ad before overwriting the field keeps only one live
                    // native ad; without it the earlier ad would lose its last reference while
                    // never being destroyed.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews just before this keeps exactly one ad view in the container.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // The ad arrives later in onNativeAdLoaded; a failure lands in the empty
        // onNativeAdLoadFailed, so the container simply stays empty.
        nativeAdLoader.loadAd();

    }

    /**
     * Only defers to the default behaviour, which finishes this screen and returns to the one
     * below it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Each row pairs an Arabic string, an Italian string, the literal "Description" and the play
     * icon; the twelve entries use resource suffixes 01 to 12 in order.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_121_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_121_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));

    }

    /**
     * Sets a vertical, non-reversed layout manager, then attaches the adapter through preAdapter.
     */
    public void prepareRecyclerView() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();

    }

    public void preAdapter() {
        // The method reference sends row taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {


        String text_title = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still being spoken, so a new tap interrupts the last one
        // instead of waiting behind it.
        textToSpeech.speak(text_title, TextToSpeech.QUEUE_FLUSH,null);

    }


    @Override
    public void onClick(View view) {

        // The nextLessonCard, backIcon and shareIcon clicks each start a new activity without
        // finishing this one, so every navigation adds another screen to the back stack.
        switch (view.getId()){

            case R.id.nextLessonCard:
                Intent intent_next = new Intent(this, ArabicItalianLesson01.class);
                startActivity(intent_next);
                break;

            case R.id.backIcon:
                // Opens ArabicItalianLessonsP6 as a fresh screen rather than closing this one.
                Intent intent_back = new Intent(this, ArabicItalianLessonsP6.class);
                startActivity(intent_back);
                break;

            case R.id.shareIcon:

                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String text_share_with = getResources().getString(R.string.txt_share_with);
                String text_body = getResources().getString(R.string.txt_share_body);
                String text_sub = getResources().getString(R.string.txt_share_sub);
                String text_link = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The body is the share text and the link, each followed by " \n ", e.g. "Hi" and
                // "L" give "Hi \n L \n ".
                String body = text_body + " \n " + text_link + " \n ";
                String sub = text_sub;
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                // Shows the system app picker titled with the txt_share_with string, rather than
                // sending straight to a default app.
                startActivity(Intent.createChooser(intent,text_share_with));
                break;

        }

    }

    /**
     * Speech is stopped before shutdown so no phrase plays after the screen is gone; the ad
     * objects are null-checked because they exist only if SDK init completed, and the native ad is
     * destroyed before its loader.
     */
    @Override
    protected void onDestroy() {
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

}
