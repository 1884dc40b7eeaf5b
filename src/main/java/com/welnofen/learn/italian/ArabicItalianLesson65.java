/*
 * Shows lesson 65 with the layout shared by the lesson screens: nine Arabic–Italian phrase rows in
 * a vertical list, where tapping a row speaks its Italian text through TextToSpeech. Banner and
 * native ads are created only in the AppLovin SDK initialization callback, so their fields stay
 * null until it fires. This lesson has no interstitial, so the next-lesson button opens lesson 66
 * at once. The back and share controls open the lesson index and a share chooser, and onDestroy
 * releases the speech engine and the ad objects.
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
 * This activity is both the row-tap callback passed to AllLessonsAdapter and the click listener
 * for the next, back and share controls.
 */
public class ArabicItalianLesson65 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * The banner, native loader and native ad are set only from the SDK callback, so each may
     * still be null when onDestroy runs.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently shown, kept so it can be destroyed when it is replaced or when the
     * activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Ad creation waits for the initialization callback; the list, listeners and speech engine
        // below are set up without waiting for it.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads

                LoadBannerAd();
                createNativeAd();
            }
        } );

        // setData fills allLessonsModelList before prepareRecyclerView builds the adapter from it.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView btnNextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        btnNextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit arrives asynchronously; Italian at half speed is applied only when the status is
        // not ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        // The current labels use the lesson 65 strings and the next-lesson card shows lesson 66,
        // matching the target that onClick opens for nextLessonCard.
        TextView txtLessonNumber = findViewById(R.id.lessonNumber);
        txtLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_65));
        TextView txtLessonTitle = findViewById(R.id.lessonTitle);
        txtLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_65));

        TextView txtNextLessonNumber = findViewById(R.id.nextLessonNumber);
        txtNextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_66));
        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_66));
    }


    /**
     * Adds a full-width banner of banner_height pixels at the bottom of banner_container and loads
     * it; every listener callback is empty, so a failed load is left as is.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this );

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

        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Stretch to the width of the screen for banners to be fully functional
        adView.setLayoutParams(new FrameLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add ad view to view.
        LinearLayout rootView = findViewById( R.id.banner_container );
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }


    /**
     * Loads one native ad into native_ad_layout, replacing and destroying any ad already shown
     * there; a failed load changes nothing.
     */
    private void createNativeAd()
    {
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );

        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    // The old ad is released through its loader before nativeAd is overwritten, so
                    // only one native ad is held at a time.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad to prevent memory leak
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Emptying the container first keeps a single ad view on screen.
                nativeAdContainer.addView( nativeAdView );

            }

            @Override
            public void onNativeAdClicked(MaxAd ad)
            {
                // optional click callback
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error)
            {
            }
        } );

        nativeAdLoader.loadAd();
    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds nine rows pairing lesson 65's Arabic and Italian strings with a fixed "Description"
     * text and the play icon; it runs once, from onCreate.
     */
    public void setData() {
        // adding lesson data in list


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_01), getResources().getString(R.string.english_italian_lesson_65_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_02), getResources().getString(R.string.english_italian_lesson_65_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_03), getResources().getString(R.string.english_italian_lesson_65_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_04), getResources().getString(R.string.english_italian_lesson_65_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_05), getResources().getString(R.string.english_italian_lesson_65_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_06), getResources().getString(R.string.english_italian_lesson_65_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_07), getResources().getString(R.string.english_italian_lesson_65_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_08), getResources().getString(R.string.english_italian_lesson_65_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_65_arabic_text_09), getResources().getString(R.string.english_italian_lesson_65_italian_text_09), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes selectedUser as the row-tap callback, so list taps return to the method below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel model) {
        String toSpeak = model.getTextForeign();

        // QUEUE_FLUSH stops any phrase still playing, so a new tap interrupts it instead of
        // queuing behind it.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.nextLessonCard:
                // create intent and open activity
                Intent nextLessonIntent = new Intent(ArabicItalianLesson65.this, ArabicItalianLesson66.class);
                startActivity(nextLessonIntent);
                break;
            case R.id.backIcon:
                // create intent and open activity
                Intent backIntent = new Intent(ArabicItalianLesson65.this, ArabicItalianLessonsP4.class);
                startActivity(backIntent);
                break;
            case R.id.shareIcon:
                // Sends plain text with txt_share_sub as the subject and the share text plus link
                // on separate lines as the body, through a chooser titled with txt_share_with.
                Intent myIntent = new Intent(Intent.ACTION_SEND);

                String shareBodyText = getResources().getString(R.string.txt_share_with);
                String txtShareBody = getResources().getString(R.string.txt_share_body);
                String txtShareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);

                myIntent.setType("text/plain");
                String body = txtShareBody + " \n " + txtShareLink + " \n ";
                String sub = txtShareSub;
                myIntent.putExtra(Intent.EXTRA_SUBJECT,sub);
                myIntent.putExtra(Intent.EXTRA_TEXT,body);
                startActivity(Intent.createChooser(myIntent,shareBodyText));
                break;
        }
    }


    @Override
    protected void onDestroy() {

        // Any current speech is stopped before shutdown releases the engine.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is assigned only inside the loader's listener, so checking the loader first
        // covers both; the ad is destroyed before its loader.
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // adView is still null if the SDK callback never ran before the activity was destroyed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
