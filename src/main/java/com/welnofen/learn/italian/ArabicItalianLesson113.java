/*
 * Shows one lesson screen: a vertical list of phrase rows, header texts for this lesson and the
 * next, a banner ad, a native ad, and back, next-lesson and share controls. onCreate fills
 * allLessonsModelList and hands it to an AllLessonsAdapter whose tap callback is selectedUser,
 * which speaks the row's foreign text through the shared textToSpeech engine. Ads are built only
 * inside the AppLovin SDK initialization callback, so their fields can still be null when
 * onDestroy runs, which is why it checks them. onClick routes the three header controls, and
 * onDestroy releases the speech engine and the ad objects.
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

public class ArabicItalianLesson113 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    /**
     * Rows shown by the list; filled once by setData before the adapter wraps it, and not changed
     * anywhere else in this class.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in LoadBannerAd only after SDK initialization; null until then.
     */
    private MaxAdView adView;

    /**
     * nativeAd tracks the ad currently shown in the container, so it can be destroyed when a newer
     * one replaces it or when the activity ends.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize the AppLovin Max SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization is asynchronous: the callback, not this call, starts both ad loads, so
        // the rest of onCreate runs without waiting for ads.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads

            LoadBannerAd();
            createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is created, so the adapter sees all nine rows when
        // it is attached and no change notification is needed.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share this activity as their listener; onClick tells them apart by
        // view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Language and rate are applied only when initialization did not report ERROR;
                // 0.5f is half the normal speaking rate of 1.0. On ERROR the engine is left
                // unconfigured.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The headers come from string resources: this lesson's number and title, then lesson
        // 114's for the next-lesson card; these IDs and the Intent target in onClick must stay in
        // step.
        String lessonNumberText = getResources().getString(R.string.txt_arabic_lesson_number_113);
        lessonNumber.setText(lessonNumberText);

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        String lessonTitleText = getResources().getString(R.string.txt_arabic_lesson_title_113);
        lessonTitle.setText(lessonTitleText);

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        String nextLessonNumberText = getResources().getString(R.string.txt_arabic_lesson_number_114);
        nextLessonNumber.setText(nextLessonNumberText);

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        String nextLessonTitleText = getResources().getString(R.string.txt_arabic_lesson_title_114);
        nextLessonTitle.setText(nextLessonTitleText);
    }

    /**
     * Builds the bottom banner, attaches it to banner_container and starts its load; called once
     * from the SDK callback. Every listener method is empty, so a load or display failure leaves
     * the banner blank and nothing retries.
     */
    private void LoadBannerAd() {
        // Create a MaxAdView instance with the ad unit ID for banners
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        // Set the listener for ad events
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                // Ad expanded callback
            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Ad loaded callback

            }

            @Override
            public void onAdClicked(MaxAd ad) {
                // Ad clicked callback
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                // Ad collapsed callback
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Ad hidden callback
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
                // Ad display failed callback
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                // Ad displayed callback
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                // Ad load failed callback
            }
        });

        // Set the size for the banner ad
        int bannerHeightInDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Full width, with the height read from the banner_height dimension; getDimensionPixelSize
        // has already converted it to pixels, the unit LayoutParams takes.
        adView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                bannerHeightInDp,
                Gravity.BOTTOM
        ));

        // Set background colour
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add MaxAdView to the layout
        LinearLayout bannerContainer = findViewById(R.id.banner_container);

        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Requests one native ad and, on success, swaps it into native_ad_layout so the container
     * holds one ad view at a time. The failure and click callbacks are empty, so a failed load
     * leaves the container as it was.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {

                // Destroy any previously loaded ad
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save the loaded native ad and display it
                nativeAd = ad;

                // Clear existing views from the container and add the native ad view
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });
        // The result arrives through the listener set above, which is why the listener is
        // registered before this call.
        nativeAdLoader.loadAd();
    }


    @Override
    public void onBackPressed() {
        // Only delegates to the default back behaviour; nothing extra happens here.
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Ids other than the three registered in onCreate match no branch and do nothing.
        int id = view.getId();

        if (id == R.id.backIcon) {
            // Opens the lessons list as a new activity; this one is not finished and stays on the
            // back stack.
            startActivity(new Intent(ArabicItalianLesson113.this, ArabicItalianLessonsP6.class));

        } else if (id == R.id.nextLessonCard) {
            // Goes straight to lesson 114; no interstitial is shown from this screen.
            startActivity(new Intent(ArabicItalianLesson113.this, ArabicItalianLesson114.class));

        } else if (id == R.id.shareIcon) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);

            sendIntent.setType("text/plain");
            // With body "B" and link "L" the text becomes "B \n L \n ", each line break padded by
            // a space on both sides.
            String shareMessage = shareBody + " \n " + shareLink + " \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The chooser, titled with txt_share_with, lets the user pick any app that accepts
            // plain text.
            startActivity(Intent.createChooser(sendIntent, shareWith));
        }
    }



    /**
     * Appends nine rows, each pairing an Arabic string with its Italian string, a fixed
     * "Description" label and the play icon; list order is display order. Nothing clears the list
     * first, so a second call would duplicate every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_01), getResources().getString(R.string.english_italian_lesson_113_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_02), getResources().getString(R.string.english_italian_lesson_113_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_03), getResources().getString(R.string.english_italian_lesson_113_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_04), getResources().getString(R.string.english_italian_lesson_113_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_05), getResources().getString(R.string.english_italian_lesson_113_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_06), getResources().getString(R.string.english_italian_lesson_113_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_07), getResources().getString(R.string.english_italian_lesson_113_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_08), getResources().getString(R.string.english_italian_lesson_113_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_113_arabic_text_09), getResources().getString(R.string.english_italian_lesson_113_italian_text_09), "Description", R.drawable.onclick_play_icon));


    }


    /**
     * Sets a vertical, non-reversed linear layout, then builds the adapter; myRecyclerView must
     * already have been found in onCreate.
     */
    public void prepareRecyclerView() {
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The listener is a method reference to selectedUser, the same method UserClickListener
        // requires, so a row tap arrives there with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // QUEUE_FLUSH drops any utterance still playing, so tapping a new row cuts off the
        // previous one instead of queueing behind it.
        String getText = allLessonsModel.getTextForeign();
        textToSpeech.speak(getText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    protected void onDestroy() {

        // Speech is stopped if mid-utterance and then the engine is shut down; it is always
        // created in onCreate, so it needs no null check.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The native ad is destroyed through its loader before the loader itself, and the banner
        // last; each null check covers an activity that ends before the SDK callback created these
        // objects.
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
