/*
 * An Android screen that lists 17 phrase entries in a vertical RecyclerView and speaks an entry's
 * foreign text aloud when it is tapped. onCreate fills allLessonsModelList from string resources
 * and gives it to AllLessonsAdapter with selectedUser as the tap callback. It also creates a
 * TextToSpeech engine whose init callback sets Italian at half speed. Banner and native ads are
 * built only inside the AppLovin SDK initialization callback, so adView, nativeAdLoader and
 * nativeAd can still be null when onDestroy null-checks them before releasing. Header controls
 * open the next lesson, open the lesson list, or open a share chooser.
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

public class ArabicItalianLesson95 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and passed as-is to the adapter, so entries must be added before
     * preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and shut down in onDestroy; selectedUser relies on it existing for the
     * whole life of the activity.
     */
    TextToSpeech textToSpeech;
    /**
     * Stays null unless the SDK initialization callback has run LoadBannerAd.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(ArabicItalianLesson95.this).setMediationProvider("max");
        // Initialization completes asynchronously, so both ad loads are deferred to this callback
        // instead of running inline in onCreate.
        AppLovinSdk.initializeSdk(ArabicItalianLesson95.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        });

        // Order matters here: setData must fill the list before prepareRecyclerView builds the
        // adapter from it.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIconView = findViewById(R.id.backIcon);
        ImageView shareIconView = findViewById(R.id.shareIcon);
        // All three header views share this activity as their listener, and onClick tells them
        // apart by view id.
        nextLessonCardView.setOnClickListener(ArabicItalianLesson95.this);
        backIconView.setOnClickListener(ArabicItalianLesson95.this);
        shareIconView.setOnClickListener(ArabicItalianLesson95.this);

        //speaking words
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Language and rate are set only when initialization did not report ERROR; on
                // failure the engine keeps its defaults.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.50f is half the normal speaking speed, which makes each phrase
                    // slower to follow.
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });

        //Lesson Number
        TextView lessonNumberTextView = findViewById(R.id.lessonNumber);
        // The header shows this lesson (95), and the next-lesson card below shows lesson 96,
        // matching the activity that onClick opens.
        lessonNumberTextView.setText(getResources().getString(R.string.txt_arabic_lesson_number_95));

        //Lesson Title
        TextView lessonTitleTextView = findViewById(R.id.lessonTitle);
        lessonTitleTextView.setText(getResources().getString(R.string.txt_arabic_lesson_title_95));

        //Next Lesson Number
        TextView nextLessonNumberTextView = findViewById(R.id.nextLessonNumber);
        nextLessonNumberTextView.setText(getResources().getString(R.string.txt_arabic_lesson_number_96));

        //Next Lesson Title
        TextView nextLessonTitleTextView = findViewById(R.id.nextLessonTitle);
        nextLessonTitleTextView.setText(getResources().getString(R.string.txt_arabic_lesson_title_96));
    }

    /**
     * Every listener callback is empty, so a failed load or display only leaves the banner area
     * blank and is not reported.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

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
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // Stretch banner to the width of the screen, anchored at the bottom
        // Set background color for the banner
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner height comes from a dimension resource already converted to pixels, while the
        // width fills the parent.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The view is attached to banner_container before loadAd, so the ad renders in place once
        // it arrives.
        ViewGroup rootView = findViewById( R.id.banner_container );
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    /**
     * nativeAdContainer is a local variable that the load callback captures, so the ad view is
     * always placed in native_ad_layout.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            // Each successful load first destroys the previous ad, then stores the new one, then
            // empties the container before adding the new view, so at most one native ad is shown
            // and kept.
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

            // A failed native load is ignored, and whatever the container already showed stays in
            // place.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        // Only one load is requested here; a replacement ad arrives only if the loader delivers
        // another onNativeAdLoaded.
        nativeAdLoader.loadAd();
    }

    /**
     * Only delegates to the default back behaviour, which returns to whatever screen is below in
     * the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 17 entries, numbered 01 to 17. Each entry pairs a lesson_95 arabic_text string with
     * the italian_text string of the same number, plus the literal "Description" and the play
     * icon. Because it appends, calling it a second time would duplicate every entry.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_01),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_02),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_03),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_04),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_05),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_06),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_07),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_08),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_09),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_10),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_11),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_12),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_13),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_14),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_15),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_16),
                "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_95_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_95_italian_text_17),
                "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Vertical with reverseLayout false, so entry 01 appears at the top.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter receives the shared list, this activity, and a method reference to
        // selectedUser, which it calls when an entry is chosen.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * QUEUE_FLUSH drops any utterance still playing, so tapping entries in quick succession speaks
     * only the latest one. The null argument passes no extra speech parameters.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String wordToSpeak = allLessonsModel.getTextForeign();
        //speak text to speech integration
        textToSpeech.speak(wordToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the three ids registered in onCreate, and clicks from any other
        // view fall through and do nothing.
        switch(view.getId()){
            case R.id.nextLessonCard:
                // Starts lesson 96 without finishing this activity, so this lesson remains in the
                // back stack.
                startActivity(new Intent(ArabicItalianLesson95.this, ArabicItalianLesson96.class));
                break;

            case R.id.backIcon:
                // Opens the lesson-list screen as a new activity rather than finishing this one.
                startActivity(new Intent(ArabicItalianLesson95.this, ArabicItalianLessonsP5.class));
                break;

            case R.id.shareIcon:
                //to share on social application
                Intent intent = new Intent(Intent.ACTION_SEND);

                String chooser = getResources().getString(R.string.txt_share_with);
                String sil = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Appends the link after the body, with a space-newline-space before and after it.
                // For example, body "Learn" and link "L" give "Learn \n L \n " with real newlines.
                sil = sil + " \n " + link + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, sil);

                // The chooser title comes from txt_share_with, and the user picks the receiving
                // app from the chooser.
                startActivity(Intent.createChooser(intent, chooser));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any utterance in progress is stopped before shutdown, which then releases the engine.
        // textToSpeech is always set in onCreate, so it needs no null check.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown ad is destroyed through its loader before the loader itself. nativeAd is only
        // ever set inside the loader's callback, so the loader is non-null whenever nativeAd is.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass teardown runs last, after speech and ad resources have been released.
        super.onDestroy();
    }
}
