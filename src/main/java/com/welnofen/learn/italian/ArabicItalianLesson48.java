/*
 * Shows one lesson screen: a vertical list of twenty phrase rows built from string resources,
 * where tapping a row speaks its foreign text through a TextToSpeech engine set to Italian at half
 * speed. AppLovin is initialised at start-up, and only its completion callback loads a banner and
 * a native ad into their layout containers. A next-lesson card, a back icon and a share icon all
 * route through one onClick handler. onCreate must fill the list before the adapter is attached.
 * onDestroy releases the speech engine and every ad object that was actually created.
 */
package com.welnofen.learn.italian;

import android.annotation.SuppressLint;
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
 * Implementing UserClickListener lets the adapter hand row taps back to selectedUser; implementing
 * View.OnClickListener lets a single onClick serve all three header and footer views.
 */
public class ArabicItalianLesson48 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and handed by reference to the adapter, so rows appear in the order
     * they were added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, used by selectedUser on each tap, and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    /**
     * Holds the native ad now on screen so it can be destroyed when a newer one replaces it or
     * when the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);


        /***********AppLovin Integration*/
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ad requests wait for this asynchronous callback, while the lesson content below is
        // set up straight away. If initialisation never completes, the screen still works but
        // shows no ads.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Must run before prepareRecyclerView, since the adapter is built around this list; rows
        // added after attaching would not appear unless the adapter were notified.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity as their listener; onClick tells them apart by view
        // id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine start-up is asynchronous, so the language and rate are applied only once init
        // reports a status other than ERROR. On ERROR they are never set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal rate of 1.0, so phrases are spoken slowly for
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        // The header names this lesson (48), and the footer card advertises lesson 49, which
        // matches the activity that onClick opens from nextLessonCard.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_48));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_48));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_49));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_49));
    }
    /***********AppLovin Integration*/
    private void LoadBannerAd() {
        // Create the adView.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        // Set ad listener to the adview.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Banner ad is ready to be shown.
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Banner ad failed to load.
            }

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}
        });

        // Set the adView dimensions after setting the ad listener.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The width fills the parent and the height comes from a dimension resource already
        // converted to pixels, so the banner size follows the device density.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

        // Set banner background color
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        // Add the adView to the view.
        LinearLayout liveBanner = findViewById(R.id.banner_container);
        // The banner is shown inside banner_container, which must exist in activity_arabic_lesson
        // or this lookup fails.
        liveBanner.addView(adView);

        // Load the ad.
        adView.loadAd();
    }

    private void createNativeAd() {
        // Captured by the listener below, so every loaded native ad view ends up in this same
        // container.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        // Each successful load replaces whatever was shown: the old ad is destroyed, the new
        // reference is stored, the container is cleared, and the new view is added.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
            /*
            Native ad is loaded and ready to be displayed.
            */
                // Cleanup any pre-existing loaded ad.
                if (nativeAd != null) {
                    // Destroying the old ad before nativeAd is reassigned matters, because once
                    // the reference is overwritten the previous ad can no longer be released.
                    nativeAdLoader.destroy(nativeAd);
                }

                // New ad was loaded, keep the reference to them and use the nativeAdView.
                nativeAd = ad;
                // Remove all views from the frame layout container holding the native ad view
                nativeAdContainer.removeAllViews();
                // Add the ad to the view
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });

        // Only one native load request is made per activity creation; nothing here asks for a new
        // ad later.
        nativeAdLoader.loadAd();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Adds twenty rows in order, each built from two string resources, the literal "Description"
     * and the play icon drawable. The list is never cleared, so calling this a second time would
     * add twenty more rows as duplicates.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_01), getResources().getString(R.string.english_italian_lesson_48_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_02), getResources().getString(R.string.english_italian_lesson_48_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_03), getResources().getString(R.string.english_italian_lesson_48_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_04), getResources().getString(R.string.english_italian_lesson_48_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_05), getResources().getString(R.string.english_italian_lesson_48_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_06), getResources().getString(R.string.english_italian_lesson_48_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_07), getResources().getString(R.string.english_italian_lesson_48_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_08), getResources().getString(R.string.english_italian_lesson_48_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_09), getResources().getString(R.string.english_italian_lesson_48_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_10), getResources().getString(R.string.english_italian_lesson_48_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_11), getResources().getString(R.string.english_italian_lesson_48_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_12), getResources().getString(R.string.english_italian_lesson_48_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_13), getResources().getString(R.string.english_italian_lesson_48_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_14), getResources().getString(R.string.english_italian_lesson_48_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_15), getResources().getString(R.string.english_italian_lesson_48_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_16), getResources().getString(R.string.english_italian_lesson_48_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_17), getResources().getString(R.string.english_italian_lesson_48_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_18), getResources().getString(R.string.english_italian_lesson_48_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_19), getResources().getString(R.string.english_italian_lesson_48_italian_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_48_arabic_text_20), getResources().getString(R.string.english_italian_lesson_48_italian_text_20), "Description", R.drawable.onclick_play_icon));

    }


    public void prepareRecyclerView() {
        // Vertical with reverseLayout false, so the first row added appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the shared list, this activity, and a method reference to selectedUser as the tap
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Only the item's foreign-text field is spoken; the row's other text is not read aloud.
        String pronunciation = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech still playing or queued, so tapping a second row cuts off
        // the first phrase rather than waiting for it to finish.
        textToSpeech.speak(pronunciation, TextToSpeech.QUEUE_FLUSH, null);
    }


    @SuppressLint({"ResourceAsColor", "NonConstantResourceId"})
    @Override
    public void onClick(View view) {
        // Any id that is not listed falls through the switch with no action.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // startActivity is called without finish, so this lesson stays on the back stack
                // beneath lesson 49.
                startActivity(new Intent(ArabicItalianLesson48.this, ArabicItalianLesson49.class));
                break;

            case R.id.backIcon:
                // This also opens a new instance of the lessons list; it does not return to an
                // existing one.
                startActivity(new Intent(ArabicItalianLesson48.this, ArabicItalianLessonsP3.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text share containing a subject and a body. For a body "B" and a
                // link "L", the text sent is "B \n L \n ", with the link on its own line. The
                // chooser is titled with txt_share_with.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                String link=" \n "+shareLink+ " \n ";
                shareBody = shareBody + link;
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(intent, shareWith));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is still playing, but shutdown always runs, so the engine
        // is released even when it is silent.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The null checks are needed because the native ad and loader exist only if SDK
        // initialisation and a successful load happened before the activity was destroyed. The ad
        // is released before its loader.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // adView is likewise null if the SDK callback never ran.
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after all of this activity's resources have been released.
        super.onDestroy();
    }
}
