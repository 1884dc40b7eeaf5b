/*
 * Runs the lesson 43 screen. It shows thirteen Arabic–Italian phrase rows in a vertical list, and
 * tapping a row speaks its Italian text slowly. The screen also offers a back link to the lessons
 * index, a card leading on to lesson 44, and a share action. onCreate fills the data list before
 * attaching the adapter. It begins SDK initialization, whose callback builds the banner and native
 * ads, and it starts TextToSpeech in the background. The ad and speech objects live in fields so
 * that onDestroy can release them.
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

public class ArabicItalianLesson43 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Receives the layout manager and adapter in prepareRecyclerView.
     */
    RecyclerView myRecyclerView;
    /**
     * Populated by setData, then given to the adapter; rows appear in the order added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * Holds the native ad now displayed. It is replaced on each successful load and destroyed both
     * on replacement and in onDestroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Assigned only inside the SDK init callback, so it stays null if the screen closes before
     * initialization finishes.
     */
    private MaxAdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);


        // Ad creation waits for the SDK init callback, which may fire after onCreate completes.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled first, because preAdapter builds the adapter from its current
        // contents.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three clicks route to onClick, which switches on the view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Initialization completes later in onInit. On any status other than ERROR, it selects
        // Italian and slows speech to 0.5f, half the default rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 43, and the next-lesson card is labelled with lesson 44, the
        // activity that card opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_43));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_43));


        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_44));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_44));
    }

    /**
     * Creates the banner for the max_ad_banner unit at full width and banner_height pixels tall,
     * adds it to banner_container, then requests an ad. Every listener callback is empty, so load
     * or display failures produce no visible response.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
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

        // The dimension resource is converted to whole pixels for this device's density.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();

    }


    /**
     * Requests a native ad for the max_ad_native unit and places it into native_ad_layout when it
     * arrives.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The previous ad must be destroyed while its reference still exists, which is
                    // why this comes before nativeAd is reassigned.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is cleared first so only the newest ad view is ever shown.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback.
            }
        });

        nativeAdLoader.loadAd();

    }

    @Override
    public void onBackPressed() {
        // Falls through to the default, which finishes this screen.
        super.onBackPressed();
    }


    /**
     * Appends thirteen rows, suffixes 01 to 13. Each row takes a pair of string resources, the
     * fixed text "Description" and the play icon drawable. The method is not idempotent, and a
     * second call duplicates every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_01), getResources().getString(R.string.english_italian_lesson_43_italian_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_02), getResources().getString(R.string.english_italian_lesson_43_italian_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_03), getResources().getString(R.string.english_italian_lesson_43_italian_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_04), getResources().getString(R.string.english_italian_lesson_43_italian_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_05), getResources().getString(R.string.english_italian_lesson_43_italian_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_06), getResources().getString(R.string.english_italian_lesson_43_italian_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_07), getResources().getString(R.string.english_italian_lesson_43_italian_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_08), getResources().getString(R.string.english_italian_lesson_43_italian_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_09), getResources().getString(R.string.english_italian_lesson_43_italian_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_10), getResources().getString(R.string.english_italian_lesson_43_italian_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_11), getResources().getString(R.string.english_italian_lesson_43_italian_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_12), getResources().getString(R.string.english_italian_lesson_43_italian_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_43_arabic_text_13), getResources().getString(R.string.english_italian_lesson_43_italian_text_13), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // this::selectedUser becomes the adapter's tap callback, so any row tap ends in
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel lessonsModel) {
        // QUEUE_FLUSH interrupts whatever is being spoken, so only the most recently tapped phrase
        // is heard.
        String editTextString = lessonsModel.getTextForeign();
        textToSpeech.speak(editTextString, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backIcon:
                // Opens the index as a new activity on top, leaving this lesson in the back stack.
                Intent backIntent = new Intent(ArabicItalianLesson43.this, ArabicItalianLessonsP3.class);
                startActivity(backIntent);
                break;

            case R.id.nextLessonCard:
                Intent nextIntent = new Intent(ArabicItalianLesson43.this, ArabicItalianLesson44.class);
                startActivity(nextIntent);
                break;


            case R.id.shareIcon:

                // The extra text joins body and link with " \n " after each, so body "B" and link
                // "L" give "B \n L \n ". The chooser uses shareWith as its title.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                String dynamicShareLink = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, dynamicShareLink);
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Playback is halted first, then the engine is shut down so it releases its connection.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // This check is safe without testing nativeAdLoader, because nativeAd is only ever set
        // inside that loader's own callback. The ad is destroyed before its loader, and
        // super.onDestroy comes last.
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
