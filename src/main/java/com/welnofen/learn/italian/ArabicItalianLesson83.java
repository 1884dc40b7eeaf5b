/*
 * Shows one Italian phrase lesson as a vertical list of rows, speaks a row's text through
 * TextToSpeech when the row is picked, and links to the next lesson, the lesson index and a share
 * sheet. onCreate fills the list from string resources, binds it to a RecyclerView, wires the
 * three click targets and starts the speech engine. The banner and native ads are built only once
 * the AppLovin SDK reports that it has initialized. The ad objects and the speech engine are
 * shared fields that onDestroy releases, so the ad fields may still be null there if the SDK never
 * finished initializing.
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

public class ArabicItalianLesson83 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled once by setData; the adapter is given this same list instance.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Stays null until the SDK init callback runs LoadBannerAd.
     */
    private MaxAdView adView;

    /**
     * Null until createNativeAd runs from the SDK init callback.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen, so it can be destroyed when a newer one arrives or when
     * the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ads are requested only inside this callback, so nothing loads before the SDK is ready;
        // the rest of onCreate runs without waiting for it.
        AppLovinSdk.initializeSdk(ArabicItalianLesson83.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView so the adapter is built over all 13 rows and
        // needs no change notification.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization is asynchronous. The language and rate are set only when the engine
        // reports a status other than ERROR, and 0.5f is half the normal speech rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 83 and the card shows lesson 84, which matches the activity that
        // nextLessonCard opens in onClick.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_83));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_83));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_84));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_84));
    }

    private void LoadBannerAd() {

        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(MaxAd ad) {}

            @Override
            public void onAdHidden(MaxAd ad) {}

            @Override
            public void onAdClicked(MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Reads the dimension as a pixel size, so the banner keeps the same density-independent
        // height on every screen.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout bannerAdLayout = findViewById(R.id.banner_container);
        bannerAdLayout.addView(adView);
        // The listener, the layout and the attachment to the container are all done before loadAd,
        // so a loaded ad already has its place in the layout.
        adView.loadAd();
    }

    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson83.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad)
            {
                // The previous ad is destroyed through the loader before the new one is kept, so
                // at most one native ad is held. removeAllViews likewise keeps only one ad view in
                // the container.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }

                nativeAd = ad;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // A failed load is ignored, so the container keeps whatever it showed before.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });
        nativeAdLoader.loadAd();
    }
    @Override
    public void onBackPressed() {
        // Keeps only the default back behavior.
        super.onBackPressed();
    }

    public void setData() {

        // Each row pairs two string resources with the fixed "Description" label and the play
        // icon. The thirteen rows follow the order of their suffixes, 01 to 13.
        AllLessonsModel allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_01), getResources().getString(R.string.english_italian_lesson_83_italian_text_01), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_02), getResources().getString(R.string.english_italian_lesson_83_italian_text_02), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_03), getResources().getString(R.string.english_italian_lesson_83_italian_text_03), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_04), getResources().getString(R.string.english_italian_lesson_83_italian_text_04), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_05), getResources().getString(R.string.english_italian_lesson_83_italian_text_05), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_06), getResources().getString(R.string.english_italian_lesson_83_italian_text_06), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_07), getResources().getString(R.string.english_italian_lesson_83_italian_text_07), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_08), getResources().getString(R.string.english_italian_lesson_83_italian_text_08), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_09), getResources().getString(R.string.english_italian_lesson_83_italian_text_09), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_10), getResources().getString(R.string.english_italian_lesson_83_italian_text_10), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_11), getResources().getString(R.string.english_italian_lesson_83_italian_text_11), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_12), getResources().getString(R.string.english_italian_lesson_83_italian_text_12), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

        allLessonsModel = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_83_arabic_text_13), getResources().getString(R.string.english_italian_lesson_83_italian_text_13), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel);

    }

    public void prepareRecyclerView() {
        // The list is vertical and not reversed, so row 01 sits at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Gives the adapter the list, this activity and selectedUser as a method reference for row
        // taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String speakText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything queued or still playing, so tapping a new row cuts off the
        // previous phrase.
        textToSpeech.speak(speakText,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the clicked view; any id other than these three does nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                startActivityLogged(this, new Intent(ArabicItalianLesson83.this, ArabicItalianLesson84.class));
                break;
            case R.id.backIcon:
                // Opens the lesson index as a new activity; this activity is not finished here.
                startActivityLogged(this, new Intent(ArabicItalianLesson83.this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // The link is placed on its own line after the body. For example, body "Learn" and
                // link "L" give "Learn \n L \n ".
                shareBody = shareBody + " " + "\n" + " "+shareLink+" "+"\n"+" ";
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The system chooser uses shareWith as its title.
                startActivityLogged(this, Intent.createChooser(intent, shareWith));
                break;
        }
    }

    /**
     * The speech engine is stopped and then shut down. The native ad is destroyed through the
     * loader before the loader itself, because that call needs a live loader. The null checks
     * cover the case where the SDK never initialized.
     */
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()) {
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
        // The superclass call comes last, after every resource this activity owns has been
        // released.
        super.onDestroy();
    }

    public static void startActivityLogged(ArabicItalianLesson83 activity, Intent intent) {
        // Logs a debug line before each launch made through this helper.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson83;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly and starts nothing.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
