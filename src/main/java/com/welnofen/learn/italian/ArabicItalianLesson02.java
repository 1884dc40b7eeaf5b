/*
 * Activity that shows one lesson as a vertical list of seventeen text pairs and reads a row's
 * foreign text aloud through text-to-speech set to Italian at half speed when the row is tapped.
 * onCreate fills the shared model list before building the adapter on it. It starts AppLovin
 * initialization, whose callback later loads a banner ad and a native ad into layout containers.
 * The next-lesson card, back icon and share icon all route through one click handler. onDestroy
 * stops and shuts down speech and destroys every ad object that was created.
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
 * Implements the adapter's row-click callback for speech and View.OnClickListener for the three
 * header controls.
 */
public class ArabicItalianLesson02 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and then handed to the adapter, so entries must be added before
     * preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Configured only inside its init callback, and only when initialization did not report ERROR.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or when the activity is destroyed.
     */
    private MaxAd nativeAd;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk, so it is in
        // place before any ad loads.
        AppLovinSdk.getInstance(ArabicItalianLesson02.this).setMediationProvider("max");
        // Both ad loads wait for this callback rather than running directly in onCreate.
        AppLovinSdk.initializeSdk(ArabicItalianLesson02.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                LoadBannerAd();
                createNativeAd();

            }
        });

        // setData must run before prepareRecyclerView, because the adapter is built from
        // allLessonsModelList.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // The activity itself handles all three clicks and tells them apart by view id in onClick.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Built with the application context rather than the activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are applied only on success; a rate of 0.5f is half the normal
                // speaking speed.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 2 and the next-lesson card shows lesson 3, matching the activity
        // that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_2));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_2));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_3));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_3));

    }

    /**
     * Builds the banner view, attaches it to banner_container and starts loading; it is called
     * only from the SDK init callback.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        // Every callback is empty, so load, display, click and failure events change nothing here.
        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {

            }

            @Override
            public void onAdLoaded(final MaxAd ad) {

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
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        };
        adView.setListener(listener);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The height comes from a dimension resource in pixels, and the width fills the parent.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout rootView2 = findViewById(R.id.banner_container);
        rootView2.addView(adView);
        // The view is already in the layout before loading starts, so the ad shows there once it
        // arrives.
        adView.loadAd();
    }

    /**
     * Creates the native ad loader and loads one ad into native_ad_layout; the loaded ad is kept
     * in the nativeAd field.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {

                // Destroys any earlier ad before replacing it, so at most one native ad is held at
                // a time.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                nativeAd = ad;

                // Clearing the container first means only the newest ad view is shown.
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
     * Appends seventeen models, each built from two string resources, the literal "Description"
     * and the play icon; a second call would add duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_01), getResources().getString(R.string.english_italian_lesson_2_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_02), getResources().getString(R.string.english_italian_lesson_2_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_03), getResources().getString(R.string.english_italian_lesson_2_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_04), getResources().getString(R.string.english_italian_lesson_2_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_05), getResources().getString(R.string.english_italian_lesson_2_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_06), getResources().getString(R.string.english_italian_lesson_2_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_07), getResources().getString(R.string.english_italian_lesson_2_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_08), getResources().getString(R.string.english_italian_lesson_2_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_09), getResources().getString(R.string.english_italian_lesson_2_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_10), getResources().getString(R.string.english_italian_lesson_2_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_11), getResources().getString(R.string.english_italian_lesson_2_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_12), getResources().getString(R.string.english_italian_lesson_2_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_13), getResources().getString(R.string.english_italian_lesson_2_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_14), getResources().getString(R.string.english_italian_lesson_2_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_15), getResources().getString(R.string.english_italian_lesson_2_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_16), getResources().getString(R.string.english_italian_lesson_2_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_2_arabic_text_17), getResources().getString(R.string.english_italian_lesson_2_italian_text_17), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Sets a vertical, non-reversed layout manager and then attaches the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ArabicItalianLesson02.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // this::selectedUser is passed as the click callback, so each row tap ends up in
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson02.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeak = allLessonsModel.getTextForeign();
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Each branch starts a new activity; none of them calls finish() on this one.
        if (id == R.id.nextLessonCard) {
            startActivity(new Intent(ArabicItalianLesson02.this, ArabicItalianLesson03.class));

        } else if (id == R.id.backIcon) {
            // Back opens ActivityMain with a new Intent rather than returning through
            // onBackPressed.
            startActivity(new Intent(ArabicItalianLesson02.this, ActivityMain.class));

        } else if (id == R.id.shareIcon) {

            // Builds a plain-text ACTION_SEND intent and wraps it in a chooser titled with the
            // txt_share_with string.
            Intent i = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String url = getResources().getString(R.string.txt_share_link);
            i.setType("text/plain");

            // The message body is the share text followed by the link, each followed by " \n ";
            // for a body "A" and a link "B" this gives "A \n B \n ".
            String body = shareBody + " \n " + url + " \n ";

            i.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            i.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(i, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Any speech still playing is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded native ad is destroyed through its loader before the loader itself is
        // destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // The loader and the banner are null-checked because both are created only after SDK
        // initialization, which may not have finished before destruction.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after speech and ads are released.
        super.onDestroy();
    }
}
