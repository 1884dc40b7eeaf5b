/*
 * Shows lesson 41 as a vertical list of thirteen rows, each pairing an Arabic string resource with
 * an Italian one, and reads a row's Italian text aloud with the platform text-to-speech engine
 * when it is tapped. onCreate builds allLessonsModelList, passes it to AllLessonsAdapter, and
 * makes this activity both the adapter's row listener and the click listener for the back, next
 * and share controls. The banner and native ads are created only in the ad SDK's initialization
 * callback, so their fields may still be null when the activity is destroyed, and onDestroy checks
 * each one. All navigation and sharing pass through startLessonActivity.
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
 * As a UserClickListener it receives row taps in selectedUser; as an OnClickListener it handles
 * the back, next and share controls in one onClick.
 */
public class ArabicItalianLesson41 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Assigned in onCreate and shut down in onDestroy; Italian and the slower rate are applied
     * only after the asynchronous init callback reports no ERROR.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created at declaration so setData can fill it before the adapter is built; nothing ever
     * clears it, so each add appends after the earlier rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Holds the native ad on screen so it can be destroyed when replaced or at teardown; stays
     * null until a load succeeds.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Set only by LoadBannerAd, which runs from the SDK callback, so it may still be null in
     * onDestroy.
     */
    private MaxAdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the layout first is required; findViewById calls before this would find no views
        // and return null.
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The SDK reports readiness asynchronously, and both ad builders run from this callback,
        // so onCreate continues with the list and controls without waiting.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Order matters: the list must be filled before prepareRecyclerView, since preAdapter
        // hands it to the adapter's constructor.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // One listener serves all three views; onClick dispatches on their ids.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Text to speech for the Italian texts
        textToSpeech = new TextToSpeech(getApplicationContext(), (TextToSpeech.OnInitListener) i -> { // if No error is found then only it will run
            // Only the ERROR status skips configuration; in that case the engine keeps its
            // defaults and taps still reach speak.
            if (i != TextToSpeech.ERROR) {
                textToSpeech.setLanguage(Locale.ITALIAN);
                // 0.5f halves the engine's default speech rate of 1.0.
                textToSpeech.setSpeechRate(0.5f);
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_41));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_41));

        // The footer card names lesson 42 because onClick starts ArabicItalianLesson42 when the
        // card is tapped.
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_42));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_42));
    }


    /**
     * Creates the banner from the ad unit id in string resources, gives it full width and the
     * pixel height from R.dimen.banner_height, appends it to banner_container and requests an ad;
     * the listener methods are all empty, so no callback, including a failed load, changes
     * anything.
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

        // MATCH_PARENT is a layout constant rather than a size in pixels, so the banner spans the
        // width of its parent.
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
     * Builds the native loader and asks for one ad; whenever an ad loads it replaces the previous
     * ad and view in native_ad_layout.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = this.findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The old ad is released before nativeAd is overwritten; once replaced, its
                    // reference would be gone and it could no longer be destroyed, so only one
                    // loaded ad is held at a time.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container just before this keeps exactly one native view inside it,
                // the latest one.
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
     * Leaves back handling to the system default; the back icon instead starts
     * ArabicItalianLessonsP3 as a fresh activity through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends thirteen rows for resources 01 to 13, each with the Arabic text first, the Italian
     * text second, the literal "Description" and the play icon drawable; calling it again would
     * add all thirteen a second time.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_01), getResources().getString(R.string.english_italian_lesson_41_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_02), getResources().getString(R.string.english_italian_lesson_41_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_03), getResources().getString(R.string.english_italian_lesson_41_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_04), getResources().getString(R.string.english_italian_lesson_41_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_05), getResources().getString(R.string.english_italian_lesson_41_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_06), getResources().getString(R.string.english_italian_lesson_41_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_07), getResources().getString(R.string.english_italian_lesson_41_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_08), getResources().getString(R.string.english_italian_lesson_41_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_09), getResources().getString(R.string.english_italian_lesson_41_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_10), getResources().getString(R.string.english_italian_lesson_41_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_11), getResources().getString(R.string.english_italian_lesson_41_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_12), getResources().getString(R.string.english_italian_lesson_41_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_41_arabic_text_13), getResources().getString(R.string.english_italian_lesson_41_italian_text_13), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first added row appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // this::selectedUser is the row callback, so every tapped row's model is routed back to
        // selectedUser in this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    // Speaks the foreign text of the tapped lesson item
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String speakText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH discards whatever is speaking or waiting, so a new tap interrupts the
        // previous utterance instead of queuing behind it.
        textToSpeech.speak(speakText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // A view id matching no case is ignored.
        switch (v.getId()) {
            case R.id.backIcon:
                // The menu is started as a new activity, so this lesson remains on the back stack
                // beneath it.
                Intent intentMenu = new Intent(this, ArabicItalianLessonsP3.class);
                startLessonActivity(this, intentMenu);
                break;
            case R.id.nextLessonCard:
                Intent nextLessonActivity = new Intent(this, ArabicItalianLesson42.class);
                startLessonActivity(this, nextLessonActivity);
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String sharetext = getResources().getString(R.string.txt_share_with);
                String text = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String playStoreLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // With body "B" and link "L" the result is "B \n L \n ", placing body and link on
                // separate lines.
                String fullText = text + " \n " + playStoreLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, fullText);
                // The chooser uses txt_share_with as its title and lets the user choose which app
                // receives the text.
                startLessonActivity(this, Intent.createChooser(sendIntent, sharetext));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech already in progress and releases the engine before the activity is torn down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Called every time; textToSpeech is always set in onCreate, so it is non-null here.
        textToSpeech.shutdown();
        // nativeAd can only be non-null after the loader existed, so the ad is destroyed before
        // the loader.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // Still null if SDK initialization never completed during this activity's lifetime.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Static helper given the activity explicitly: it writes a fixed debug line through the
     * bundled Logger, does nothing further for a null intent, and otherwise starts the intent from
     * that activity.
     */
    public static void startLessonActivity(ArabicItalianLesson41 activity, Intent instance) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson41;->startActivity(Landroid/content/Intent;)V");
        if (instance == null) return;

        activity.startActivity(instance);
    }

}
