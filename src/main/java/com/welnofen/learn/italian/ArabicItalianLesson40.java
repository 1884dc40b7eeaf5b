/*
 * Shows lesson 40 as a vertical list of twelve rows, each pairing an Arabic string resource with
 * an Italian one, and reads the Italian text aloud with the platform text-to-speech engine when a
 * row is tapped. onCreate fills allLessonsModelList, hands it to AllLessonsAdapter, and registers
 * this activity both as the adapter's row listener and as the click listener for the back, next
 * and share controls. Banner and native ads are built only inside the ad SDK's initialization
 * callback, so their fields can still be null at teardown, and onDestroy checks each one before
 * releasing it. Every navigation and share goes through startLessonActivity.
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

/**
 * Implementing UserClickListener lets selectedUser receive row taps, and implementing
 * OnClickListener lets a single onClick serve the three header and footer controls.
 */
public class ArabicItalianLesson40 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate and shut down in onDestroy; language and rate are applied only when the
     * asynchronous init callback reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Initialized at declaration so setData can append to it before the adapter exists; it is
     * never cleared, so rows accumulate in the order they are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * The native ad currently shown, kept so it can be destroyed when a newer ad replaces it or
     * the activity ends; null until the first successful load.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Assigned only inside LoadBannerAd, so it stays null if SDK initialization has not completed
     * before the activity is destroyed.
     */
    private MaxAdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, otherwise those lookups
        // return null.
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization finishes asynchronously, and ad creation runs in this callback rather
        // than inline, so the rest of onCreate does not wait for it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter passes the list to the
        // adapter when constructing it.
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

        // Text to speech for the Italian texts
        textToSpeech = new TextToSpeech(getApplicationContext(), (TextToSpeech.OnInitListener) i -> { // if No error is found then only it will run
            // Any status other than ERROR counts as success; on ERROR no language or rate is set,
            // but selectedUser still calls speak.
            if (i != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.ITALIAN);
                // A rate of 0.5f is half the engine's normal rate of 1.0.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_40));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_40));

        // The footer card shows lesson 41's number and title because onClick opens
        // ArabicItalianLesson41 from that card.
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_41));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_41));
    }


    /**
     * Builds a banner from the ad unit id in string resources, sizes it to full width and the
     * pixel height of R.dimen.banner_height, adds it to banner_container and starts loading; every
     * listener callback is empty, so load and display failures are ignored.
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

        // MATCH_PARENT is a layout constant, not a pixel count, so the banner takes its parent's
        // full width.
        final int totalWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        final int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(totalWidth, heightPx, Gravity.BOTTOM));

        // Set the background color programmatically
        int backgroundColor = getResources().getColor(R.color.color_light_blue_1);
        adView.setBackgroundColor(backgroundColor);

        // Get the LinearLayout by its ID
        LinearLayout linearLayout = findViewById(R.id.banner_container);
        // Add the adView to the LinearLayout
        linearLayout.addView(adView);
        // Load the ad
        adView.loadAd();
    }


    /**
     * Creates the native loader and requests one ad; each successful load replaces whatever ad and
     * view native_ad_layout showed before.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = this.findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // Destroying the earlier ad before overwriting nativeAd keeps at most one
                    // loaded ad held; once overwritten, the old reference would be lost and it
                    // could not be released.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Because removeAllViews runs first, the container holds only the newest ad view.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });

        // Load the ad
        nativeAdLoader.loadAd();
    }


    /**
     * Keeps the system default; unlike the back icon, which starts ArabicItalianLessonsP3 as a new
     * activity, this path does not go through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds twelve rows for resources 01 to 12; each row takes the Arabic text first, the Italian
     * text second, the literal "Description" and the play icon drawable. A second call would
     * duplicate every row.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_01), getResources().getString(R.string.english_italian_lesson_40_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_02), getResources().getString(R.string.english_italian_lesson_40_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_03), getResources().getString(R.string.english_italian_lesson_40_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_04), getResources().getString(R.string.english_italian_lesson_40_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_05), getResources().getString(R.string.english_italian_lesson_40_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_06), getResources().getString(R.string.english_italian_lesson_40_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_07), getResources().getString(R.string.english_italian_lesson_40_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_08), getResources().getString(R.string.english_italian_lesson_40_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_09), getResources().getString(R.string.english_italian_lesson_40_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_10), getResources().getString(R.string.english_italian_lesson_40_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_11), getResources().getString(R.string.english_italian_lesson_40_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_40_arabic_text_12), getResources().getString(R.string.english_italian_lesson_40_italian_text_12), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so row one sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The listener is a method reference to selectedUser, so each tapped row's model comes
        // back to this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    // Speaks the foreign text of the tapped lesson item
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String speakText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance still playing or queued, so tapping another row cuts off
        // the previous one.
        textToSpeech.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // An id matching none of the cases falls through with no action.
        switch (v.getId()) {
            case R.id.backIcon:
                // Starting the menu as a new activity leaves this lesson on the back stack rather
                // than finishing it.
                Intent intentMenu = new Intent(this, ArabicItalianLessonsP3.class);
                startLessonActivity(this, intentMenu);
                break;
            case R.id.nextLessonCard:
                Intent nextLessonActivity = new Intent(this, ArabicItalianLesson41.class);
                startLessonActivity(this, nextLessonActivity);
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String sharetext = getResources().getString(R.string.txt_share_with);
                String text = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // With body "B" and link "L" this yields "B \n L \n ", with the body and link on
                // separate lines.
                String fullText = text + " \n " + playStoreLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, fullText);
                // The chooser is titled with txt_share_with and lets the user pick the app that
                // receives the text.
                startLessonActivity(this, Intent.createChooser(sendIntent, sharetext));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped and the engine is released before the activity is torn down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Runs unconditionally; textToSpeech is always assigned in onCreate, so it is non-null
        // here.
        textToSpeech.shutdown();
        // A non-null nativeAd implies the loader was created, so the ad is destroyed first and the
        // loader after it.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // Null when the SDK never finished initializing while this activity was alive.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Static helper that takes the activity explicitly: it logs a fixed debug line through the
     * bundled Logger, returns without doing anything when the intent is null, and otherwise starts
     * the intent from that activity.
     */
    public static void startLessonActivity(ArabicItalianLesson40 activity, Intent instance) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson40;->startActivity(Landroid/content/Intent;)V");
        if (instance == null) return;

        activity.startActivity(instance);
    }

}
