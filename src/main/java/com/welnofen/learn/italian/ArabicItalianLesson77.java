/*
 * Shows one lesson screen: a vertical list of ten phrase rows, each pairing an arabic_french
 * resource string with an english_italian one, and a tap on a row speaks its foreign text through
 * a TextToSpeech engine set to Italian at half speed. onCreate fills the list and builds the
 * adapter right away, routes the back, next and share controls to onClick, and starts the ad SDK.
 * The SDK's initialization callback later adds a bottom banner and requests a native ad. The ad
 * objects and the speech engine are fields shared between these callbacks and onDestroy, which
 * releases each one. Navigation goes to the lesson list screen or to lesson 78, both through
 * launchActivity.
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
 * The activity is its own listener for list rows (selectedUser) and for the three header controls
 * (onClick), so both interfaces have to stay implemented.
 */
public class ArabicItalianLesson77 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * Filled only by setData, which runs before prepareRecyclerView so the rows are in place when
     * the adapter is created.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Stays null until the SDK callback runs LoadBannerAd, which is why onDestroy checks it before
     * destroying.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so the loader can destroy it when a newer ad
     * replaces it or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The banner and native ad are created only inside this callback, so no ad call is made
        // before the SDK reports it is initialized.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(ArabicItalianLesson77.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        // Must be looked up before setData and prepareRecyclerView, which give it a layout manager
        // and an adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization is asynchronous. The Italian locale and the 0.5 speech rate are applied
        // only when onInit reports a status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows the lesson 77 number and title, and the next-lesson card shows lesson
        // 78, which is the screen onClick opens for nextLessonCard.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_77));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_77));

        TextView nextlessonNumber = findViewById(R.id.nextLessonNumber);
        nextlessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_78));

        TextView nextlessonTitle = findViewById(R.id.nextLessonTitle);
        nextlessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_78));
    }

    /**
     * Builds the banner, sizes it, attaches it to banner_container and starts loading it. It is
     * called only from the SDK initialization callback, and every listener method is empty, so
     * load and display failures have no visible effect.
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

        // The dimension resource is converted to whole pixels for the current screen density.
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
     * Creates the native loader and requests one ad. Each ad delivered to the listener replaces
     * the previous one inside native_ad_layout.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The previous ad is destroyed before the field is overwritten, so the
                    // activity holds at most one native ad at a time.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Because the container is emptied first, it never shows more than one ad view.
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
     * Defers entirely to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends ten rows in display order, numbered 01 to 10, each with a fixed "Description" label
     * and the play icon. The list is never cleared, so a second call would add the same ten rows
     * again.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_01), getResources().getString(R.string.english_italian_lesson_77_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_02), getResources().getString(R.string.english_italian_lesson_77_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_03), getResources().getString(R.string.english_italian_lesson_77_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_04), getResources().getString(R.string.english_italian_lesson_77_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_05), getResources().getString(R.string.english_italian_lesson_77_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_06), getResources().getString(R.string.english_italian_lesson_77_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_07), getResources().getString(R.string.english_italian_lesson_77_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_08), getResources().getString(R.string.english_italian_lesson_77_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_09), getResources().getString(R.string.english_italian_lesson_77_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_77_arabic_text_10), getResources().getString(R.string.english_italian_lesson_77_italian_text_10), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Vertical and not reversed. It ends by calling preAdapter, so the layout manager is set
     * before the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The selectedUser method reference is passed as the row click callback, so a tap on a row
        // arrives in selectedUser below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign text is spoken. QUEUE_FLUSH drops anything still queued, so tapping a
        // second row cuts off the first.
        String foreignWord = allLessonsModel.getTextForeign();
        textToSpeech.speak(foreignWord, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Dispatches by view id, and an id that matches none of the three branches is ignored.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.backIcon) {
            // Starts the lesson list as a new activity without finishing this one, so this screen
            // stays on the back stack.
            launchActivity(ArabicItalianLesson77.this, new Intent(ArabicItalianLesson77.this, ArabicItalianLessonsP4.class));
        } else if (id == R.id.nextLessonCard) {
            launchActivity(ArabicItalianLesson77.this, new Intent(ArabicItalianLesson77.this, ArabicItalianLesson78.class));
        } else if (id == R.id.shareIcon) {
            Intent send = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSubject = getResources().getString(R.string.txt_share_sub);
            String extra_text = getResources().getString(R.string.txt_share_link);

            send.setType("text/plain");
            // For example, body "B" and link "L" give "B \n L \n ": a space, a newline and a space
            // after each part.
            String text = shareBody + " \n " + extra_text + " \n ";
            send.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            send.putExtra(Intent.EXTRA_TEXT, text);

            // The chooser lets the user pick which app receives the plain-text share, with
            // txt_share_with as its title.
            launchActivity(ArabicItalianLesson77.this, Intent.createChooser(send, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown ad is destroyed and its field cleared, then the loader, then the banner. Each
        // step is guarded because these objects exist only if the SDK callback ran.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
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
    public static void launchActivity(ArabicItalianLesson77 activity, Intent intent) {
        // The fixed debug line is written before the null check, so it is logged even when the
        // intent is null and nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson77;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
