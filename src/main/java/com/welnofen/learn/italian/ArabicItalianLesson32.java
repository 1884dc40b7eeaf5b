/*
 * Shows lesson 32 with the same flow as lesson 31 and the same layout: a vertical list of ten
 * sentence pairs, Italian speech when a row is tapped, and a banner ad plus a native ad. onCreate
 * sets the layout, starts SDK initialization, fills and attaches the list, wires the next, back
 * and share controls, creates the speech engine and labels this lesson and lesson 33. Row taps
 * come back through selectedUser, and onClick opens lesson 33, the lesson list or a share chooser.
 * Ads are created only inside the SDK initialization callback, and onDestroy releases the speech
 * engine and any ad objects that exist.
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
 * One instance handles both adapter row taps through selectedUser and view clicks through onClick.
 */
public class ArabicItalianLesson32 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,
        View.OnClickListener{

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData in sentence order and then given to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Configured for Italian at half speed only when onInit reports a non-error status; released
     * in onDestroy.
     */
    TextToSpeech textToSpeech;

    // Max ads
    private MaxAdView adView;
    /**
     * The native ad now on screen; null until the first load, and destroyed when replaced or when
     * the activity ends.
     */
    private MaxAd nativeAd;
    /**
     * Created only by createNativeAd, so it is null if SDK initialization has not finished.
     */
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls below, since every looked-up view comes from this
        // layout.
        setContentView(R.layout.activity_arabic_lesson);


        // Max ads are loaded once the SDK is initialized
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ad helpers run only once the SDK reports it is initialized, which leaves the ad
        // fields null until then.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });



        myRecyclerView = findViewById(R.id.myRecyclerView);


        // setData must run before prepareRecyclerView so the adapter is built with all ten rows.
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
                // On ERROR the engine keeps its default language and rate, and later speak calls
                // use those defaults.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 halves the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        // Set Lesson details
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header names lesson 32 and the footer names lesson 33, which is what nextLessonCard
        // opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_32));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_32));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_33));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_33));
    }


    private void LoadBannerAd() {

        // A new banner view is built on each call, using the ad unit id from resources.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // All callbacks are empty, so no ad event changes anything here.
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
        // Full width, with height in pixels taken from banner_height, e.g. 50dp at density 2 gives
        // 100 px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM);

        adView.setLayoutParams(params);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout view = findViewById(R.id.banner_container);
        // Added to banner_container before loading starts.
        view.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {

        // The listener keeps this container and replaces its contents with each newly loaded
        // native ad view.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);



        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // The old ad is destroyed before nativeAd is pointed at the new one, so only one
                // native ad is held.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }
                nativeAd = ad;
                // Removing old views first keeps only the newest native ad view in the container.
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
     * Appends ten rows, so Sentence 01 lands at index 0 and Sentence 10 at index 9; each row has
     * two resource strings, the "Description" literal and the play icon. Another call would append
     * ten more rows, because the list is never cleared.
     */
    public void setData(){

        // Sentence 01
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 02
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 03
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 04
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 05
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 06
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 07
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 08
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 09
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        // Sentence 10
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_32_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_32_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));

    }


    public void prepareRecyclerView()
    {
        // Vertical and top-down, so the first sentence appears first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The method reference routes each row tap to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String italian_text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH interrupts any sentence still playing or queued, so only the latest tapped
        // sentence is heard.
        textToSpeech.speak(italian_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {

        // Dispatches on view id; only the three views given this listener in onCreate reach here.
        switch (v.getId()){

            case R.id.nextLessonCard: {
                // This activity is not finished, so lesson 32 remains on the back stack under
                // lesson 33.
                startActivity(new Intent(this, ArabicItalianLesson33.class));
                 break;
            }

            case R.id.backIcon:{
                // Starts the lesson list as a new activity rather than finishing this one.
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
                // Joins body and link with " \n ", e.g. body B and link L become "B \n L \n ".
                String text = shareBody + " \n " + link + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                myIntent.putExtra(Intent.EXTRA_TEXT, text);
                startActivity(Intent.createChooser(myIntent, shareString));

                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded native ad, if any, is destroyed, then the loader if it exists, then the
        // banner if it exists.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The base class teardown runs after the speech engine and ads are released.
        super.onDestroy();
    }
}
