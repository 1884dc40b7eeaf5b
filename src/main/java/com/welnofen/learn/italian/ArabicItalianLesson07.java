/*
 * Shows one lesson as a vertical list of fifteen phrase pairs read from string resources, and
 * speaks a row's foreign text aloud in Italian when the row is tapped. onCreate fills the list
 * before building the adapter, sets up the header and footer labels, wires the share, next and
 * back views to onClick, and creates the speech engine. Banner and native ads are requested only
 * after the ad SDK reports it is initialized. onDestroy releases the speech engine and every ad
 * object that was created.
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
 * Acts as its own click handler in two ways: row taps arrive through selectedUser, and the share,
 * next and back views arrive through onClick.
 */
public class ArabicItalianLesson07 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData in onCreate and then handed to the adapter, so rows appear in the
     * order they are added here.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen, so it can be destroyed when a newer ad replaces it or
     * when the activity is destroyed.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // AppLovin SDK initialization.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The callback runs once initialization completes, so adView and nativeAdLoader stay null
        // until then; onDestroy checks them for null for that reason.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized.
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Must run before prepareRecyclerView, because the adapter is built from this list.
        setData();
        prepareRecyclerView();

        CardView nextLessonBtn = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonBtn.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, and language and rate are applied only in onInit once
        // it reports back.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR, including SUCCESS, applies the settings; on ERROR
                // the engine keeps its defaults.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 1.0 is normal speed, so 0.5f speaks at half speed, which makes
                    // each phrase easier to follow.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonTag = findViewById(R.id.lessonNumber);
        // The header shows lesson 7 and the footer card previews lesson 8, matching the activity
        // that nextLessonCard opens.
        lessonTag.setText(getResources().getString(R.string.txt_arabic_lesson_number_7));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_7));

        TextView nextLesson = findViewById(R.id.nextLessonNumber);
        nextLesson.setText(getResources().getString(R.string.txt_arabic_lesson_number_8));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_8));

    }

    /**
     * Builds the bottom banner, attaches it to banner_container and starts loading it; the
     * listener reacts to no events.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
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

        // Read as a pixel size from a dimension resource, so the banner height scales with screen
        // density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The view is added to the layout before loadAd, so the banner appears in place as soon as
        // it loads.
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Loads one native ad and places its view inside native_ad_layout.
     */
    private void createNativeAd() {

        FrameLayout nativeAdLayout = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // On the first load nativeAd is null; on later loads the previous ad is destroyed
                // before its reference is overwritten, so it is still released.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdLayout.removeAllViews();
                // removeAllViews just before this keeps at most one ad view in the frame.
                nativeAdLayout.addView(nativeAdView);

            }

            // A failed load is ignored, so the frame keeps whatever it showed before, or stays
            // empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });
        // Load NativeMAX Ad.
        nativeAdLoader.loadAd();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setData() {

        // Each entry holds the native-language text, the Italian text, a fixed "Description"
        // string and the play icon; fifteen entries give fifteen rows, numbered 01 to 15.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_01), getResources().getString(R.string.english_italian_lesson_7_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_02), getResources().getString(R.string.english_italian_lesson_7_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_03), getResources().getString(R.string.english_italian_lesson_7_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_04), getResources().getString(R.string.english_italian_lesson_7_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_05), getResources().getString(R.string.english_italian_lesson_7_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_06), getResources().getString(R.string.english_italian_lesson_7_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_07), getResources().getString(R.string.english_italian_lesson_7_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_08), getResources().getString(R.string.english_italian_lesson_7_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_09), getResources().getString(R.string.english_italian_lesson_7_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_10), getResources().getString(R.string.english_italian_lesson_7_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_11), getResources().getString(R.string.english_italian_lesson_7_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_12), getResources().getString(R.string.english_italian_lesson_7_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_13), getResources().getString(R.string.english_italian_lesson_7_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_14), getResources().getString(R.string.english_italian_lesson_7_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_7_arabic_text_15), getResources().getString(R.string.english_italian_lesson_7_italian_text_15), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {

        // Vertical and not reversed, so the first entry added by setData is shown at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {

        // The method reference passes selectedUser to the adapter as its row-tap callback,
        // alongside the list and this activity as context.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson07.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String textTiSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued, so tapping a second row cuts off
        // the first instead of waiting for it to finish.
        textToSpeech.speak(textTiSpeak, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        // Only the three ids below are handled; a click from any other view matches no case and
        // does nothing.
        int pressedButtonId = view.getId();

        switch (pressedButtonId) {

            case R.id.shareIcon:

                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String withString = getResources().getString(R.string.txt_share_with);
                String linkString = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // With body B and link L, the shared text becomes B, a space, a newline, a space,
                // then L, a space, a newline and a space.
                shareBody = shareBody + " \n " + linkString + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser uses the txt_share_with string as its title, and the user picks
                // which app receives the subject and text.
                startActivity(Intent.createChooser(intent, withString));

                break;

            case R.id.nextLessonCard:

                // This activity is not finished, so pressing system back from lesson 8 returns
                // here.
                Intent intent3 = new Intent(ArabicItalianLesson07.this, ArabicItalianLesson08.class);
                startActivity(intent3);

                break;

            case R.id.backIcon:

                // Starts a new ActivityMain instead of finishing this one, so this lesson stays on
                // the back stack beneath it.
                Intent intent2 = new Intent(ArabicItalianLesson07.this, ActivityMain.class);
                startActivity(intent2);

                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped first, then shutdown releases the engine; it cannot speak
        // again after that.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown native ad is destroyed through its loader before the loader itself is
        // destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass is called last, after all the resources this activity owns have been
        // released.
        super.onDestroy();
    }


}
