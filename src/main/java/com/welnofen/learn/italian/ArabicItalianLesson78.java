/*
 * Shows the next lesson screen, fifteen phrase rows pairing arabic_french and english_italian
 * resource strings, where tapping a row reads its foreign text aloud through a TextToSpeech engine
 * that is switched to Italian at half speed once it initializes. onCreate populates the row list
 * and attaches the adapter immediately, binds the back, next-lesson and share controls to onClick,
 * and starts the ad SDK. When the SDK finishes initializing, its callback adds a bottom banner and
 * asks for a native ad. The speech engine, the banner view, the native loader and the current
 * native ad are fields that the callbacks write and onDestroy tears down. Back leads to the lesson
 * list screen and the next-lesson card to lesson 79, both through launchActivity.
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

import androidx.annotation.Nullable;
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
 * Serves as the row click listener through selectedUser and as the click listener for the header
 * views through onClick.
 */
public class ArabicItalianLesson78 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * setData fills this before prepareRecyclerView runs, so the adapter is created over the
     * complete list of fifteen rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Assigned only in LoadBannerAd, which runs from the SDK callback, so it can still be null
     * when onDestroy runs.
     */
    private MaxAdView adView;
    /**
     * Assigned only in createNativeAd, and likewise null until the SDK callback has run.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently placed in the container. The loader needs it to destroy that ad on
     * replacement or teardown.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Both ad requests wait for this initialization callback instead of being made directly
        // from onCreate.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ArabicItalianLesson78.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        // The RecyclerView must exist before setData and prepareRecyclerView configure it.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine reports readiness asynchronously through onInit. Language and rate are set
        // only when the status is not ERROR, and a rate of 0.5 is half the normal speed.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 78 and the next-lesson card shows lesson 79, matching the
        // activity that onClick starts for nextLessonCard.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_78));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_78));

        TextView nextlessonNumber = findViewById(R.id.nextLessonNumber);
        nextlessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_79));

        TextView nextlessonTitle = findViewById(R.id.nextLessonTitle);
        nextlessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_79));
    }

    /**
     * Creates the banner, sizes and places it, attaches it to banner_container and loads it. It is
     * called only from the SDK callback, and all eight listener methods are empty, so a failed
     * banner load leaves the container without a banner and no other effect.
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
        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Read as whole pixels, already scaled for the device density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add it to layout
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad!
        adView.loadAd();
    }


    /**
     * Sets up the native loader and makes one request. Every ad delivered to the listener takes
     * the place of the one already shown in native_ad_layout.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The ad being replaced is destroyed before the field is reassigned, which
                    // keeps at most one native ad alive through this listener.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Emptying the container first means it never shows more than one ad view.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad failed to load.
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        nativeAdLoader.loadAd();
    }

    /**
     * Adds nothing to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends fifteen rows, numbered 01 through 15, in the order they appear. Each row has the
     * same "Description" label and play icon. Nothing clears the list, so a repeated call would
     * duplicate the rows.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_01), getResources().getString(R.string.english_italian_lesson_78_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_02), getResources().getString(R.string.english_italian_lesson_78_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_03), getResources().getString(R.string.english_italian_lesson_78_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_04), getResources().getString(R.string.english_italian_lesson_78_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_05), getResources().getString(R.string.english_italian_lesson_78_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_06), getResources().getString(R.string.english_italian_lesson_78_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_07), getResources().getString(R.string.english_italian_lesson_78_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_08), getResources().getString(R.string.english_italian_lesson_78_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_09), getResources().getString(R.string.english_italian_lesson_78_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_10), getResources().getString(R.string.english_italian_lesson_78_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_11), getResources().getString(R.string.english_italian_lesson_78_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_12), getResources().getString(R.string.english_italian_lesson_78_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_13), getResources().getString(R.string.english_italian_lesson_78_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_14), getResources().getString(R.string.english_italian_lesson_78_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_78_arabic_text_15), getResources().getString(R.string.english_italian_lesson_78_italian_text_15), "Description", R.drawable.onclick_play_icon));


    }

    /**
     * Sets a vertical, non-reversed layout manager and then calls preAdapter, so the adapter is
     * always attached after the layout manager.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference makes selectedUser the callback for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign text goes to the engine. QUEUE_FLUSH discards anything still queued or
        // playing, so each tap replaces the previous phrase.
        String foreignWord = allLessonsModel.getTextForeign();
        textToSpeech.speak(foreignWord, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Routes by view id, and an id matching none of the three branches does nothing.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backIcon) {
            // The lesson list opens on top of this activity, which is not finished and stays on
            // the back stack.
            launchActivity(ArabicItalianLesson78.this, new Intent(ArabicItalianLesson78.this, ArabicItalianLessonsP4.class));
        } else if (id == R.id.nextLessonCard) {
            launchActivity(ArabicItalianLesson78.this, new Intent(ArabicItalianLesson78.this, ArabicItalianLesson79.class));
        } else if (id == R.id.shareIcon) {
            Intent send = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSubject = getResources().getString(R.string.txt_share_sub);
            String extra_text = getResources().getString(R.string.txt_share_link);

            send.setType("text/plain");
            // With body "B" and link "L" the shared text is "B \n L \n ": each part is followed by
            // a space, a newline and a space.
            String text = shareBody + " \n " + extra_text + " \n ";
            send.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            send.putExtra(Intent.EXTRA_TEXT, text);

            // Wrapping the send intent in a chooser asks the user which app gets the plain-text
            // message, using txt_share_with as the chooser title.
            launchActivity(ArabicItalianLesson78.this, Intent.createChooser(send, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped if something is being spoken, then the engine is released, and this
        // happens before super.onDestroy runs.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad on screen is released through its loader, and then the loader and the banner are
        // destroyed. The null checks cover the case where the SDK callback never ran.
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

    // Logs the call and starts the activity, ignoring a null intent
    public static void launchActivity(ArabicItalianLesson78 activity, Intent intent) {
        // This fixed debug line is written before the null check, so it appears even when no
        // activity is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson78;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
