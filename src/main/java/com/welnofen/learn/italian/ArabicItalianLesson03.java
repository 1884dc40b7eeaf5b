/*
 * Shows one lesson screen: a vertical list of nineteen phrase entries built from string resources,
 * where tapping an entry speaks its foreign text aloud in Italian at half speed. onCreate fills
 * the shared list before building the adapter, wires three header and footer controls to onClick,
 * and starts text-to-speech, which finishes setting up in a later callback. Ads are requested only
 * after the AppLovin SDK reports it is initialised: a banner added to a bottom container and a
 * native ad swapped into its own frame. onDestroy stops and shuts down the speech engine and
 * destroys the banner, the native ad and its loader, which is why those objects are kept in
 * fields.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One instance serves as both the adapter's item-click listener, through selectedUser, and the
 * click listener for the next-lesson card, back icon and share icon.
 */
public class ArabicItalianLesson03 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * Filled only by setData and then handed to the adapter in preAdapter, so setData must run
     * first or the list is shown empty.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the most recently shown native ad so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        //  ========================= [  Initialize AppLovin SDK  ] ===============================
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ad loads run inside the completion callback, so no ad request is made until SDK
        // setup finishes; this can happen after the rest of onCreate has already run.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });
        //  ========================= [  End of Initialize AppLovin SDK  ] ========================


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Order matters: the list is filled before prepareRecyclerView, whose preAdapter call
        // passes allLessonsModelList to the adapter.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup finishes in onInit; Italian and a rate of 0.5, half the normal speed, are
        // applied only when status is not ERROR, so a failed init leaves the engine's defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows the lesson 3 number and title, while the footer card shows lesson 4,
        // the activity that nextLessonCard opens in onClick.
        TextView lessonNumberTextView = findViewById(R.id.lessonNumber);
        String lessonNumber = getResources().getString(R.string.txt_arabic_lesson_number_3);
        lessonNumberTextView.setText(lessonNumber);

        TextView lessonNameTextView = findViewById(R.id.lessonTitle);
        String lessonName = getResources().getString(R.string.txt_arabic_lesson_title_3);
        lessonNameTextView.setText(lessonName);

        TextView nextLessonNumberTextView = findViewById(R.id.nextLessonNumber);
        String nextLessonNumber = getResources().getString(R.string.txt_arabic_lesson_number_4);
        nextLessonNumberTextView.setText(nextLessonNumber);

        TextView nextLessonNameTextView = findViewById(R.id.nextLessonTitle);
        String nextLessonTitle = getResources().getString(R.string.txt_arabic_lesson_title_4);
        nextLessonNameTextView.setText(nextLessonTitle);

    }

    //  ========================= [  Max Ad Implementation  ] =================================
    private void LoadBannerAd() {
        //  ====================== [  Max Banner Ad Implementation  ] ======================
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Set listener
        adView.setListener(new MaxAdViewAdListener() {
            // Every listener callback is left empty, so nothing reacts to a banner loading,
            // failing or being clicked, and no new load is attempted.
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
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
            public void onAdExpanded(MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {
            }
        });
        // The banner_height dimension comes back already converted to pixels for the device
        // density; the width matches the parent.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add the banner ad view to the linear layout
        LinearLayout adLayout = findViewById(R.id.banner_container);
        // adView is also kept in a field so onDestroy can destroy it.
        adLayout.addView(adView);

        // Load the ad.
        adView.loadAd();
    }

    /**
     * Requests one native ad; when it loads, its view replaces whatever the native_ad_layout frame
     * held before.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView mNativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // If a later load delivers a new ad, the previous MaxAd is destroyed through
                    // the loader before the field is overwritten, since afterwards no reference to
                    // it would remain for cleanup.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The frame was emptied just before, so it holds only the latest ad view however
                // many loads arrive.
                nativeAdContainer.addView(mNativeAdView);
            }

            // Load failures and clicks are ignored; after a failure the frame keeps whatever it
            // showed.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // This is the only load request the code makes for the native ad.
        nativeAdLoader.loadAd();
    }


    //  =========================[  End of Max Ad Implementation  ] ===========================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Appends nineteen entries, suffixes 01 to 19, each pairing two string resources with the
     * literal text "Description" and the play icon; nothing clears the list first, so a second
     * call would append duplicates.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_01), getResources().getString(R.string.english_italian_lesson_3_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_02), getResources().getString(R.string.english_italian_lesson_3_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_03), getResources().getString(R.string.english_italian_lesson_3_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_04), getResources().getString(R.string.english_italian_lesson_3_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_05), getResources().getString(R.string.english_italian_lesson_3_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_06), getResources().getString(R.string.english_italian_lesson_3_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_07), getResources().getString(R.string.english_italian_lesson_3_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_08), getResources().getString(R.string.english_italian_lesson_3_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_09), getResources().getString(R.string.english_italian_lesson_3_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_10), getResources().getString(R.string.english_italian_lesson_3_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_11), getResources().getString(R.string.english_italian_lesson_3_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_12), getResources().getString(R.string.english_italian_lesson_3_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_13), getResources().getString(R.string.english_italian_lesson_3_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_14), getResources().getString(R.string.english_italian_lesson_3_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_15), getResources().getString(R.string.english_italian_lesson_3_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_16), getResources().getString(R.string.english_italian_lesson_3_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_17), getResources().getString(R.string.english_italian_lesson_3_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_18), getResources().getString(R.string.english_italian_lesson_3_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_3_arabic_text_19), getResources().getString(R.string.english_italian_lesson_3_italian_text_19), "Description", R.drawable.onclick_play_icon));
    }


    /**
     * A vertical, non-reversed layout manager is set before preAdapter attaches the adapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed as the second argument and its selectedUser method as the click
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textOne = allLessonsModel.getTextForeign();
        textToSpeech.speak(textOne, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id; an id matching none of the three branches does
        // nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard) {
            // Opens lesson 4 without finishing this activity, so it stays behind the new one.
            Intent intent = new Intent(this, ArabicItalianLesson04.class);
            startActivity(intent);
        } else if (id == R.id.backIcon) {
            // Starts ActivityMain with an intent that sets no flags; this activity is not finished
            // here.
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
        } else if (id == R.id.shareIcon) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String Title = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String appLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // For example, a body "Learn" and a link L become "Learn \n L \n ", with a space kept
            // on each side of every newline.
            shareBody = shareBody + " \n " + appLink + " \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // createChooser always shows the app picker with txt_share_with as its title instead
            // of sending straight to a default share target.
            startActivity(Intent.createChooser(shareIntent, Title));
        }
    }

    @Override
    protected void onDestroy() {
        // Any utterance in progress is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()) {
            //if speaking then stop
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // adView and nativeAdLoader stay null if SDK initialisation never completed before the
        // activity ends, hence the checks.
        if (adView != null) {
            adView.destroy();
        }
        if (nativeAdLoader != null) {
            // The held ad is destroyed first, then the loader itself.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // The superclass call comes last, after the speech engine and ads are released.
        super.onDestroy();
    }

}
