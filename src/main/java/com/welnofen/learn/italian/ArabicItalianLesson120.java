/*
 * Shows one phrase lesson as a scrollable list and reads a tapped row's foreign text aloud with an
 * Italian voice. onCreate fills a list with twenty pairs of strings from resources and hands it to
 * an adapter on a vertical RecyclerView. It also sets up the header and next-lesson texts, starts
 * the speech engine and starts the ad SDK. Only after the SDK reports it is ready are a banner and
 * a native ad loaded into their containers. One click handler covers the next-lesson card, the
 * back icon and the share icon, and onDestroy releases the speech engine and every ad object that
 * was created.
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

public class ArabicItalianLesson120 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData before the adapter is built; the adapter is given this same list
     * object, so row order here is row order on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate, but language and rate are only set later, when its init callback
     * reports success.
     */
    TextToSpeech textToSpeech;
    CardView nextLessonCard;
    ImageView backIcon, shareIcon;

    //******* Maxx *****
    private MaxAdView adView;
    /**
     * Holds the native ad now on screen so it can be destroyed when a newer one replaces it or
     * when the activity is destroyed.
     */
    private MaxAd nativeAd;
    /**
     * Stays null until the SDK init callback runs createNativeAd, which is why onDestroy checks it
     * before use.
     */
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        //************* Maxx *************
        AppLovinSdk.getInstance(ArabicItalianLesson120.this).setMediationProvider("max");
        // Initialization finishes asynchronously, so both ad loads run inside the callback,
        // possibly after the rest of onCreate has completed; if the callback never fires, adView
        // and nativeAdLoader stay null.
        AppLovinSdk.initializeSdk(ArabicItalianLesson120.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });
        //*********************************

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter is created from
        // allLessonsModelList; swapping the two would show an empty list.
        setData();
        prepareRecyclerView();
        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        //%%%%%%%%%%%%%% Button Method Calling %%%%%%%%%%%
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // On an ERROR status the language and speech rate are left at the engine's defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 is half the normal speaking rate, which slows the phrases down for
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows this lesson's number and title from resources, and the next-lesson card
        // shows the following lesson's number and title.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        String number120 = getResources().getString(R.string.txt_english_lesson_number_120);
        lessonNumber.setText(number120);

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        String title120 = getResources().getString(R.string.txt_english_lesson_title_120);
        lessonTitle.setText(title120);

        TextView next_lessonNumber = findViewById(R.id.nextLessonNumber);
        String number121 = getResources().getString(R.string.txt_english_lesson_number_121);
        next_lessonNumber.setText(number121);

        TextView next_lessonTitle = findViewById(R.id.nextLessonTitle);
        String title121 = getResources().getString(R.string.txt_english_lesson_title_121);
        next_lessonTitle.setText(title121);
    }

    // ****** Maxx Banner Ads Mehtod ************ //
    private void LoadBannerAd() {

        // The banner's ad unit id is read from a string resource.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), ArabicItalianLesson120.this);
        // Every callback is empty, so load or display failures are ignored and no reload is
        // attempted.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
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
        });

        // Stretch to the width of the screen
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout container = findViewById(R.id.banner_container);
        // The banner is attached to the layout's banner_container before loading, so it can appear
        // in place as soon as an ad arrives.
        container.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    // ********** Max Native Ads Method ***************** //
    private void createNativeAd() {
        // Declared final so the listener callback below can reach the container when an ad loads
        // later.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // The native ad unit id is read from a string resource, and the loader is kept in a field
        // so onDestroy can release it.
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson120.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first means only the newest native ad view is ever shown
                // in it.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Load a native ad.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Only delegates, so back behaves exactly as the default.
        super.onBackPressed();
    }

    // ********* Inserting Data into arraylist ****************
    public void setData() {

        // Each entry takes two resource strings, the literal "Description" and the play icon
        // drawable; twenty entries, suffixes 01 to 20, are added in order.
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_01),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_02),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_03),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_04),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_05),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_06),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_07),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_08),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_09),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_10),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_11),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_12),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_13),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_14),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_15),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_16),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_17),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_18),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_18),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_19),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_19),
                "Description", R.drawable.onclick_play_icon)
        );

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_120_arabic_text_20),
                getResources().getString(R.string.english_italian_lesson_120_italian_text_20),
                "Description", R.drawable.onclick_play_icon)
        );
    }

    // **********  preparing recycler view ***********
    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first item added in setData appears at the top.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(llm);
        preAdapter();
    }

    // ************ calling adaptor to fill recycler view ***********
    public void preAdapter() {
        // The activity serves as both the context and the click callback; a tapped row is passed
        // to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    // ************* selected item reading by text to speech ************
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String selectTextForeign = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still being spoken, so tapping a second row while the first
        // is playing cuts the first off and starts the new phrase at once.
        textToSpeech.speak(selectTextForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Views with any other id fall through the switch and nothing happens.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // The next lesson is started without finishing this one, so this screen stays on
                // the back stack beneath it.
                startActivity(new Intent(ArabicItalianLesson120.this, ArabicItalianLesson121.class));
                break;
            case R.id.backIcon:
                // A new list screen is started rather than finishing this one, so it is pushed on
                // top of the current activity.
                startActivity(new Intent(ArabicItalianLesson120.this, ArabicItalianLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                String event_heading = getResources().getString(R.string.txt_share_with);

                String text_v1 = getResources().getString(R.string.txt_share_body);
                String text_v2 = getResources().getString(R.string.txt_share_sub);
                String text_v3 = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // The body is the share text, then the link, each followed by " \n "; with body B
                // and link L the result is "B \n L \n ".
                String shareBody = text_v1 + " \n " + text_v3 + " \n ";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, text_v2);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the target app, with txt_share_with as its title,
                // and the subject goes in EXTRA_SUBJECT.
                startActivity(Intent.createChooser(sharingIntent, event_heading));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is still playing, and shutdown then frees the engine, which
        // is always created in onCreate.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The displayed ad is destroyed through the loader before the loader itself is destroyed,
        // because the loader is what the ad release goes through.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // adView is null if the SDK never finished initializing, since it is only created in the
        // init callback.
        if (adView != null) {
            adView.destroy();
        }
        // Called last so all cleanup runs while the activity is still fully set up.
        super.onDestroy();
    }
}
