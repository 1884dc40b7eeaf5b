/*
 * Shows a lesson as a vertical list of twelve phrase entries built from string resources, and
 * speaks a row's foreign text in Italian when it is tapped. onCreate fills the list, wires the
 * next-lesson card and the header icons to onClick, and starts the ad SDK, whose initialization
 * callback later adds a banner and a native ad. The speech engine and the ad objects are fields
 * shared with onDestroy, which releases them. The ad fields stay null until that callback runs.
 * Navigation and sharing all go through startActivitySafely.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the card and icons, and as the adapter's row listener through
 * selectedUser.
 */
public class ArabicItalianLesson73 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    TextToSpeech textToSpeech;

    /**
     * Filled once by setData and handed to the adapter in preAdapter, so rows appear in the order
     * they are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen so it can be destroyed when a newer one replaces it or
     * when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization is asynchronous, so the banner and native ad are built only after the SDK
        // reports ready; until then adView and nativeAdLoader are null, which is why onDestroy
        // checks them.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because preAdapter gives the adapter the
        // list as it stands at that moment.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // The engine is bound to the application context, and onInit reports its status later, so
        // speech settings can only be applied inside this callback.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // If the engine fails to start, the Italian locale and slower rate are never set,
                // and later speak calls get no configured voice.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate, so learners can follow each phrase.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_73));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_73));


        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_74));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_74));

    }


    /**
     * Builds the banner from the unit id in resources, attaches it to banner_container and starts
     * loading. Every listener callback is empty, so load or display failures leave the space blank
     * without a retry.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        });

        int widthPx = FrameLayout.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // The banner fills the width at the fixed banner_height dimension and sits at the bottom
        // of its slot.
        adView.setLayoutParams(new FrameLayout.LayoutParams(widthPx, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout bannerView = findViewById(R.id.banner_container);
        bannerView.addView(adView);

        // Loading starts only after the view is attached, so a loaded ad shows in place at once.
        adView.loadAd();
    }

    /**
     * Starts a single native ad load. The loaded view is inserted into native_ad_layout by the
     * listener, not by this method.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // A newer load replaces the old ad, so the old one is destroyed first to release
                // it before the field is overwritten.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                // Clearing the container first keeps at most one native ad view shown.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }



    /**
     * Adds twelve entries, each pairing an Arabic string with an Italian string from resources,
     * plus the fixed "Description" text and the play icon. Calling it twice would append
     * duplicates.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_01), getResources().getString(R.string.english_italian_lesson_73_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_02), getResources().getString(R.string.english_italian_lesson_73_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_03), getResources().getString(R.string.english_italian_lesson_73_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_04), getResources().getString(R.string.english_italian_lesson_73_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_05), getResources().getString(R.string.english_italian_lesson_73_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_06), getResources().getString(R.string.english_italian_lesson_73_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_07), getResources().getString(R.string.english_italian_lesson_73_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_08), getResources().getString(R.string.english_italian_lesson_73_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_09), getResources().getString(R.string.english_italian_lesson_73_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_10), getResources().getString(R.string.english_italian_lesson_73_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_11), getResources().getString(R.string.english_italian_lesson_73_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_73_arabic_text_12), getResources().getString(R.string.english_italian_lesson_73_italian_text_12), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Uses a vertical, non-reversed linear layout, then attaches the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ArabicItalianLesson73.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes row taps back to selectedUser on this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String text = allLessonsModel.getTextForeign();

        // QUEUE_FLUSH drops any phrase still being spoken, so tapping row 3 then row 5 quickly
        // plays only row 5.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; ids not listed here do nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard) {

            startActivitySafely(ArabicItalianLesson73.this, new Intent(ArabicItalianLesson73.this, ArabicItalianLesson74.class));

        } else if (id == R.id.backIcon) {

            // Opens the lessons list as a new activity without finishing this one, so this lesson
            // stays on the back stack.
            startActivitySafely(ArabicItalianLesson73.this, new Intent(ArabicItalianLesson73.this, ArabicItalianLessonsP4.class));

        } else if (id == R.id.shareIcon) {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String share_with = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);

            shareIntent.setType("text/plain");
            // Joins body and link with " \n " separators; for body "B" and link "L" the text is "B
            // \n L \n ".
            String shareBodyText = shareBody + " \n " + shareLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
            // The chooser lets the user pick the target app, with share_with as its title.
            startActivitySafely(ArabicItalianLesson73.this, Intent.createChooser(shareIntent, share_with));

        }

    }

    @Override
    protected void onDestroy() {
        // Stops speech in progress before shutdown, then shutdown releases the engine; any later
        // speak call on this instance would fail.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Null when SDK initialization never finished before the activity closed.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAdLoader != null) {
            // Destroys the displayed native ad first, then the loader itself.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // Calling super last lets the speech engine and ads be released while the activity is
        // still intact.
        super.onDestroy();
    }

    /**
     * Static helper used for every navigation and share launch from this activity; it logs a fixed
     * message, then starts the intent through the given activity.
     */
    public static void startActivitySafely(ArabicItalianLesson73 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson73;->startActivity(Landroid/content/Intent;)V");
        // A null intent is skipped silently instead of being passed to startActivity.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
