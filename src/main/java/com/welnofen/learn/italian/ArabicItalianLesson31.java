/*
 * Shows lesson 31 as a vertical list of sentence pairs, reads a tapped sentence aloud in Italian,
 * and hosts a banner ad and a native ad. onCreate sets the layout, starts AppLovin SDK
 * initialization, fills allLessonsModelList, attaches the RecyclerView adapter, wires the next,
 * back and share controls, creates the text-to-speech engine and writes the lesson and next-lesson
 * labels. The adapter reports row taps through selectedUser, while onClick handles navigation and
 * sharing. The ad objects exist only after the SDK initialization callback has run, and onDestroy
 * releases the speech engine and whichever ad objects were created.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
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
 * Serves both as the row-tap listener given to AllLessonsAdapter and as the click listener for the
 * three header and footer controls, so one instance receives both kinds of events.
 */
public class ArabicItalianLesson31 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,
        View.OnClickListener{

    RecyclerView myRecyclerView;
    /**
     * Rows in display order, filled once by setData and then handed to the adapter in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Built in onCreate; it is set to Italian at half speed only after its asynchronous onInit
     * reports a non-error status, and it is shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    // Max ads
    private MaxAdView adView;
    /**
     * The native ad currently shown in native_ad_layout, kept so it can be destroyed when a newer
     * one replaces it and when the activity is destroyed; null until the first native ad loads.
     */
    private MaxAd nativeAd;
    /**
     * Stays null until the SDK initialization callback runs createNativeAd, which is why onDestroy
     * checks it before use.
     */
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before every findViewById call below, because all of those views come from this
        // layout; lesson 32 uses the same layout.
        setContentView(R.layout.activity_arabic_lesson);


        // Max ads are loaded once the SDK is initialized
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ad creation waits for this callback, so adView and nativeAdLoader stay null until SDK
        // initialization finishes.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Both helpers look up their containers in the content view, which is already set
                // by the time this callback can run.
                LoadBannerAd();
                createNativeAd();
            }
        });



        myRecyclerView = findViewById(R.id.myRecyclerView);


        // The list is filled before prepareRecyclerView builds the adapter, so the adapter starts
        // with all sixteen rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready; on ERROR the language and rate stay
                // at the engine defaults for every later speak call.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 is half the normal rate of 1.0, so each sentence plays at half the
                    // default speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        // Set Lesson details
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 31 and the footer card shows lesson 32, which is the activity
        // that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_31));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_31));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_32));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_32));
    }


    private void LoadBannerAd() {

        // Each call builds a new banner view; the ad unit id is read from a string resource.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback is empty, so load, display, click and failure events cause no reaction in
        // this activity.
        adView.setListener(new MaxAdViewAdListener() {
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
        });


        // Stretch to the width of the screen, anchored at the bottom
        final int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Width is MATCH_PARENT and height is banner_height converted to pixels, for example a
        // 50dp dimen gives 150 px on a screen with density 3.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM);

        adView.setLayoutParams(params);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout view = findViewById(R.id.banner_container);
        // The banner is attached to banner_container before loadAd is called.
        view.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {

        // Captured by the listener below, which swaps each newly loaded native ad view into this
        // container.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);



        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // Any previously shown ad is destroyed before its reference is overwritten, so at
                // most one native ad is held at a time.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }
                nativeAd = ad;
                // Clearing the container first leaves exactly one child, the newest native ad
                // view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });

        nativeAdLoader.loadAd();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Appends sixteen rows in order, so a row's list index is its sentence number minus one, e.g.
     * Sentence 01 at index 0 and Sentence 16 at index 15. Each row gets two strings from
     * resources, the same "Description" literal and the play icon drawable. Nothing clears the
     * list first, so each extra call would add sixteen more rows.
     */
    public void setData(){

        // Sentence 01
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 02
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 03
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 04
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 05
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 06
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 07
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 08
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 09
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 10
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 11
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 12
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 13
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 14
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 15
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_15),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 16
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_31_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_31_italian_text_16),
                "Description",
                R.drawable.onclick_play_icon));
    }


    public void prepareRecyclerView()
    {
        // Vertical and not reversed, so Sentence 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        // The layout manager is set before preAdapter attaches the adapter.
        preAdapter();
    }

    public void preAdapter(){
        // Receives the list after setData has filled it; the method reference sends each row tap
        // to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The text returned by getTextForeign is the one spoken; the row's other string is not
        // read aloud.
        String italian_text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any sentence still playing or queued, so tapping a new row cuts off
        // the previous one; null passes no extra speech parameters.
        textToSpeech.speak(italian_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view's id; only the three views registered in onCreate use
        // this listener.
        switch (v.getId()){

            case R.id.nextLessonCard: {
                 // Opens lesson 32 without finishing this activity, so lesson 31 stays on the back
                 // stack.
                 startActivity(new Intent(this, ArabicItalianLesson32.class));
                 break;
            }

            case R.id.backIcon:{
                // The back icon starts the lesson list screen as a new activity instead of
                // finishing this one.
                startActivity(new Intent(this, ArabicItalianLessonsP2.class));
                break;
            }

            case R.id.shareIcon:{

                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String shareString = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // Body and link are joined with " \n " separators, e.g. body B and link L give "B
                // \n L \n ".
                String text = shareBody + " \n " + link + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                myIntent.putExtra(Intent.EXTRA_TEXT, text);
                // The chooser lets the user pick the receiving app, and its title comes from
                // txt_share_with.
                startActivity(Intent.createChooser(myIntent, shareString));

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Any sentence in progress is stopped, then shutdown releases the engine; shutdown runs
        // whether or not speech was playing.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The null checks cover the case where the SDK callback never ran; the current native ad
        // is destroyed before the loader itself.
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The base class teardown runs last, after the speech engine and ads are released.
        super.onDestroy();
    }
}
