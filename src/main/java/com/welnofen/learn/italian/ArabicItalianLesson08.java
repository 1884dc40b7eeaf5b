/*
 * Shows lesson 8 as a vertical list of 56 phrase pairs read from string resources, and speaks a
 * tapped row's foreign text with a TextToSpeech engine set to Italian at half speed. onCreate sets
 * the layout, starts AppLovin MAX SDK initialization (whose callback loads a banner and a native
 * ad), fills allLessonsModelList before the RecyclerView adapter is built, points three views at
 * one click handler, and creates the speech engine. onClick opens the lesson 9 activity, opens
 * ActivityMain, or shows a share chooser. onDestroy stops speech and releases the ad objects that
 * the ad callbacks stored in fields.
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
 * Implements UserClickListener so the adapter can report row taps through selectedUser. Implements
 * View.OnClickListener so a single onClick serves the next-lesson card, back icon and share icon,
 * told apart by view id.
 */
public class ArabicItalianLesson08 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData in onCreate, then handed to the adapter. setData runs before
     * prepareRecyclerView, so the list already holds all 56 entries when the adapter receives it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, used by selectedUser and shut down in onDestroy. Language and rate are
     * set only inside its init callback, so they stay at engine defaults until that callback runs
     * with a non-ERROR status.
     */
    TextToSpeech textToSpeech;

    // AppLovin MAX
    private MaxAdView adView;
    /**
     * Kept as a field so onNativeAdLoaded can destroy the previous ad through it and onDestroy can
     * release it. It stays null until the SDK init callback calls createNativeAd.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The most recently loaded native ad, or null before the first successful load. It is replaced
     * on each load and destroyed in onDestroy.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, and setContentView must run before any findViewById
        // below, or those lookups return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize AppLovin SDK, then load ads
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // SDK initialization is asynchronous, so both ad loads wait for this callback. Until it
        // fires, adView and nativeAdLoader remain null, which is why onDestroy checks them before
        // use. The callback's findViewById calls work because setContentView has already run.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Load ads after SDK is initialized
                LoadBannerAd();
                // The banner request is issued first, then the native ad request. Each has its own
                // listener, so the two loads finish independently.
                createNativeAd();
            }
        });

        // The list is built before the adapter exists, and prepareRecyclerView then sets the
        // layout manager and adapter in that order.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        // These three views all use this activity as their listener. onClick tells them apart by
        // R.id, so their ids must match the cases there.
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

//TextToSpeech
        textToSpeech = new TextToSpeech(getApplicationContext(), i -> {
            // Any status other than TextToSpeech.ERROR counts as success. On ERROR, neither
            // language nor rate is set, but selectedUser still calls speak on the engine.
            if (i != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.ITALIAN);
                // A rate of 0.5f is half the normal 1.0 speed, which slows playback of each
                // phrase.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 8's number and title resources, matching the entries setData
        // loads.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_8));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_8));

        // The next-lesson card shows lesson 9's resources, matching ArabicItalianLesson09, which
        // onClick starts when the card is tapped.
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_9));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_9));


    }// main

    // Load Banner Ad
    private void LoadBannerAd() {
//        Method to load a Banner Ad
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // None of the listener's callbacks take any action, so a failed load is neither retried
        // nor reported, and loaded or clicked events change nothing here.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Get the banner height.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // getDimensionPixelSize already returns whole pixels, so the resource value goes into the
        // layout params without further scaling.
        int heightPx = heightDp;

        // MATCH_PARENT width stretches the banner across its container, and Gravity.BOTTOM is set
        // through FrameLayout.LayoutParams as the view's layout gravity.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        // Gives the banner area a fixed background color from resources, so the strip has a color
        // even before an ad is drawn.
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout banner_container = findViewById(R.id.banner_container);
        // The view is attached to banner_container before loadAd, so a loaded ad can show without
        // a later add step.
        banner_container.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    // Load the Native Ad
    private void createNativeAd() {

//        Method to load native ads
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // Create a native ad loader
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        // Only a successful load changes the layout. The loader delivers a ready MaxNativeAdView,
        // which is placed into native_ad_layout.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // Destroys the ad held from an earlier load before replacing it, so at most
                    // one native ad is kept alive at a time.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first, so the container holds only the newest ad view and
                // never stacks several.
                nativeAdContainer.addView(nativeAdView);
            }

            // A failed load is ignored, and the container keeps whatever it held before, or stays
            // empty if no ad ever loaded.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }

        });

        // Load an ad
        nativeAdLoader.loadAd();

    }


    /**
     * Adds nothing to the default behavior, which finishes this activity and returns to whatever
     * is below it on the back stack.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Appends 56 entries, numbered 01 to 56. Each holds two strings read from resources under
     * matching suffixes, the literal "Description" and the onclick_play_icon drawable. The list is
     * never cleared, so a second call would add all 56 again as duplicates. onCreate calls it
     * exactly once.
     */
    public void setData() {
        // Entry order here sets row order on screen, because the adapter receives this list in
        // insertion order. The first row is the pair with suffix 01.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_18),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_19),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_20),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_20), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_21),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_21), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_22),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_22), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_23),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_23), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_24),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_24), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_25),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_25), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_26),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_26), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_27),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_27), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_28),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_28), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_29),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_29), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_30),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_30), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_31),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_31), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_32),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_32), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_33),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_33), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_34),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_34), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_35),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_35), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_36),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_36), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_37),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_37), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_38),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_38), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_39),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_39), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_40),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_40), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_41),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_41), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_42),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_42), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_43),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_43), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_44),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_44), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_45),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_45), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_46),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_46), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_47),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_47), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_48),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_48), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_49),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_49), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_50),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_50), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_51),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_51), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_52),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_52), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_53),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_53), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_54),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_54), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_55),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_55), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_8_arabic_text_56),
                getResources().getString(R.string.english_italian_lesson_8_italian_text_56), "Description", R.drawable.onclick_play_icon));

    }// setData

    /**
     * VERTICAL with reverseLayout false lists the rows top to bottom, in the order setData added
     * them.
     */
    public void prepareRecyclerView() {
        // The layout manager is set before preAdapter attaches the adapter, so the RecyclerView
        // has both in place before it lays out rows.
        LinearLayoutManager llm = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the filled list, this activity, and a method reference to selectedUser, which the
        // adapter uses as its row-tap callback. The adapter is rebuilt each time this is called,
        // and onCreate calls it once.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Reads the foreign text from the tapped model. That is the string handed to the
        // Italian-configured engine.
        String arabicTxt = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance playing or queued, so tapping a second row at once cuts
        // off the first and starts the new one. No parameters bundle or utterance id is given, so
        // no completion is tracked.
        textToSpeech.speak(arabicTxt, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        // Views with other ids match no case and do nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 9 without calling finish(), so this activity stays on the back
                // stack beneath it.
                Intent ActivityNextLesson = new Intent(this, ArabicItalianLesson09.class);
                startActivity(ActivityNextLesson);
                break;

            case R.id.backIcon:
                // Starts ActivityMain with a plain Intent and no flags, and this activity is not
                // finished.
                Intent mainActivity = new Intent(this, ActivityMain.class);
                startActivity(mainActivity);
                break;

            case R.id.shareIcon:
                // ACTION_SEND with type text/plain lets any app that accepts plain text receive
                // the share.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String share_with= getResources().getString(R.string.txt_share_with);
                String share_body= getResources().getString(R.string.txt_share_body);
                String share_sub= getResources().getString(R.string.txt_share_sub);
                String share_link= getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // Joins the body and link with " \n " separators and a trailing " \n ". For
                // example, body "Learn" and link "L" give "Learn \n L \n ".
                String shareBody = share_body+ " \n "+share_link+ " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, share_sub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows an app picker titled with share_with, not starting a default
                // handler directly.
                startActivity(Intent.createChooser(intent, share_with));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if an utterance is playing. shutdown is called in every case to
        // release the engine, since textToSpeech is always assigned in onCreate.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The held native ad is destroyed through its loader before the loader itself is
        // destroyed, because that call needs the loader.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // The loader and banner are null if the SDK init callback never ran before the activity
        // closed, hence these checks.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy is called after all speech and ad resources have been released.
        super.onDestroy();
    }
}
