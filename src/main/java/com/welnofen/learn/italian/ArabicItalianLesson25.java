/*
 * Shows one lesson screen: a vertical list of nineteen phrase pairs read from string resources,
 * where tapping a row speaks its foreign text aloud in Italian through TextToSpeech. The list
 * data, adapter, click listeners and speech engine are all set up in onCreate, while the banner
 * and native ads are requested only from the AppLovin initialization callback. One onClick handler
 * routes the next-lesson card, back icon and share icon. onDestroy releases the speech engine and
 * any ad objects that were created.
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
 * Silences deprecation warnings, such as the one for Resources.getColor(int) used for the banner
 * background.
 */
@SuppressWarnings("deprecation")
public class ArabicItalianLesson25 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Holds the most recently loaded native ad so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;
    /**
     * Stays null until the SDK callback runs createNativeAd, which is why onDestroy checks it for
     * null before destroying.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Also null until the SDK callback runs, so every use outside LoadBannerAd must check it for
     * null.
     */
    private MaxAdView adView;

    /**
     * The engine initializes asynchronously; the language and rate are applied only once onInit
     * reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;

    AllLessonsAdapter allLessonsAdapter;

    /**
     * Filled once by setData and handed to the adapter as is, so its order is the order rows
     * appear on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ads are requested only inside this callback, so no banner or native ad load starts
        // before the SDK reports that it is initialized.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Must run before prepareRecyclerView, because preAdapter builds the adapter from the list
        // as it stands at that moment.
        setData();

        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is used here, so the engine is not tied to this activity's
        // context.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speech rate, which slows each phrase down for the
                    // learner.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView txtLessonNumber = findViewById(R.id.lessonNumber);
        TextView txtLessonTitle = findViewById(R.id.lessonTitle);
        TextView txtNextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title, and the next-lesson card shows lesson
        // 26, matching the activity that card opens.
        txtLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_25));
        txtLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_25));
        txtNextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_26));
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_26));

    }

    /**
     * Builds the banner from the ad unit id in the string resource, adds it to banner_container
     * and starts loading it.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback is empty, so load and display failures are ignored and no retry is made.
        adView.setListener(new MaxAdViewAdListener() {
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

            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The height comes from a dimension resource converted to whole pixels; the width matches
        // the parent.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);

        adView.setLayoutParams(layoutParams);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The banner is added to the container only here, so if the SDK callback never fires, the
        // container stays empty.
        LinearLayout adLayout = findViewById(R.id.banner_container);
        adLayout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Requests one native ad and places its rendered view in native_ad_layout once it loads.
     */
    private void createNativeAd() {

        // Looked up before the listener is created, so the callback uses this same container
        // later.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // Destroying the previous ad before overwriting the field means at most one
                    // loaded native ad is held at a time.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // A failed load is ignored, so the container keeps whatever it held before, or stays
            // empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        nativeAdLoader.loadAd();
    }

    /**
     * Only delegates to the default behavior, so back simply closes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each entry pairs an Arabic string with the matching Italian string, a fixed "Description"
     * text and the play icon; entries 01 to 19 are added in order.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_01), getResources().getString(R.string.english_italian_lesson_25_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_02), getResources().getString(R.string.english_italian_lesson_25_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_03), getResources().getString(R.string.english_italian_lesson_25_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_04), getResources().getString(R.string.english_italian_lesson_25_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_05), getResources().getString(R.string.english_italian_lesson_25_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_06), getResources().getString(R.string.english_italian_lesson_25_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_07), getResources().getString(R.string.english_italian_lesson_25_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_08), getResources().getString(R.string.english_italian_lesson_25_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_09), getResources().getString(R.string.english_italian_lesson_25_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_10), getResources().getString(R.string.english_italian_lesson_25_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_11), getResources().getString(R.string.english_italian_lesson_25_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_12), getResources().getString(R.string.english_italian_lesson_25_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_13), getResources().getString(R.string.english_italian_lesson_25_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_14), getResources().getString(R.string.english_italian_lesson_25_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_15), getResources().getString(R.string.english_italian_lesson_25_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_16), getResources().getString(R.string.english_italian_lesson_25_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_17), getResources().getString(R.string.english_italian_lesson_25_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_18), getResources().getString(R.string.english_italian_lesson_25_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_25_arabic_text_19), getResources().getString(R.string.english_italian_lesson_25_italian_text_19), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so item 01 is at the top.
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes row taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The foreign-language text is spoken, not the Arabic one, which suits the Italian locale
        // set on the engine.
        String allLessons = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still being spoken, so tapping a new row interrupts the
        // previous phrase instead of queuing after it.
        textToSpeech.speak(allLessons, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Each case matches the id of one of the three views registered with this listener in
        // onCreate; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.nextLessonCard: {
                // This activity is not finished, so it stays on the back stack under lesson 26.
                ArabicItalianLesson25.this.startActivity(new Intent(ArabicItalianLesson25.this, ArabicItalianLesson26.class));
                break;
            }
            case R.id.backIcon: {
                // The back icon opens the lesson list as a new activity instead of finishing this
                // one, so this lesson stays on the stack.
                ArabicItalianLesson25.this.startActivity(new Intent(ArabicItalianLesson25.this, ArabicItalianLessonsP2.class));
                break;
            }
            case R.id.shareIcon: {
                shareFunction();
                break;
            }
        }
    }

    /**
     * Sends a plain-text share containing the body text and the link, and lets the user pick the
     * target app through a chooser.
     */
    private void shareFunction() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        String txtShare = getResources().getString(R.string.txt_share_with);
        String txtShareBody = getResources().getString(R.string.txt_share_body);
        String txtShareSub = getResources().getString(R.string.txt_share_sub);
        String txtShareLink = getResources().getString(R.string.txt_share_link);
        sharingIntent.setType("text/plain");
        // For a body "B" and a link "L", the text becomes "B \n L \n ", with spaces around each
        // newline.
        String shareBodyText = txtShareBody + " \n " + txtShareLink + " \n ";
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, txtShareSub);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBodyText);
        // The chooser is titled with txt_share_with; without a chooser, the system could open a
        // default share target directly.
        ArabicItalianLesson25.this.startActivity(Intent.createChooser(sharingIntent, txtShare));
    }

    @Override
    protected void onDestroy() {
        // Any phrase still playing is stopped before the engine is shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Shutdown releases the engine that onCreate always created, so no null check is needed
        // here.
        textToSpeech.shutdown();
        // The loaded ad is destroyed through its loader before the loader itself is destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // The null checks cover an activity closed before the SDK callback ran, when no loader or
        // banner exists yet.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass is called last, after every resource owned by this activity has been
        // released.
        super.onDestroy();
    }
}
