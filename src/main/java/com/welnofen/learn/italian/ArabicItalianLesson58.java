/*
 * Shows one lesson screen: a vertical list of fourteen phrase rows built from string resources,
 * with lesson 58 and lesson 59 labels in the header. Tapping a row reads its foreign text aloud
 * through an Italian text-to-speech engine at half speed. The back, next and share views are wired
 * to this activity's own click handler. Banner and native ads are requested only after the
 * AppLovin SDK reports that it has initialized. The speech engine and any ads are released in
 * onDestroy.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the row-tap listener for the list adapter and as the click listener for the back icon,
 * share icon and next-lesson card.
 */
public class ArabicItalianLesson58 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Created in onCreate and configured asynchronously once its engine is ready. It is read by
     * selectedUser and released in onDestroy.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData before the adapter is built. Calling setData again would append a
     * second copy of every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    //LOAD BANNER AD
    private MaxAdView adView;

    //LOAD NATIVE AD
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the most recently loaded native ad so it can be destroyed when a newer one arrives or
     * the activity ends. It stays null until the first ad loads.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        //LOAD ADS
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization completes asynchronously, so both ad requests start only inside this
        // callback. adView and nativeAdLoader can still be null when onDestroy runs, which is why
        // onDestroy checks them.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                //LOAD BANNER AD HERE
                LoadBannerAd();
                //LOAD NATIVE AD HERE
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the adapter is created with all fourteen rows
        // already in the list.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard;
        nextLessonCard = findViewById(R.id.nextLessonCard);

        ImageView backIcon;
        ImageView shareIcon;

        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, so language and rate are applied in onInit rather than
        // right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // If initialization returns ERROR, language and speech rate are left unset.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speech rate, which slows playback for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        //Start - LESSON TOP DETAILS
        TextView lessonNumber;
        TextView lessonTitle;
        TextView nextLessonNumber;
        TextView nextLessonTitle;

        lessonNumber = findViewById(R.id.lessonNumber);
        lessonTitle = findViewById(R.id.lessonTitle);
        nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title; the next-lesson card shows lesson 59,
        // which matches the activity the card opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_58));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_58));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_59));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_59));
        //End - LESSON TOP DETAILS
    }

    //CODE FOR LOADING BANNER AD
    private void LoadBannerAd() {
        // The banner ad unit id comes from string resources.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback below is empty, so loading, display and failure events do not change the
        // screen.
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
        // Banner height from the dimension resources
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Width fills the parent. getDimensionPixelSize returns the banner height already
        // converted to whole pixels, so heightDp actually holds a pixel count.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightDp, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout linearlayout = findViewById(R.id.banner_container);
        // The view is attached before loadAd, so the banner appears in place once the load
        // completes.
        linearlayout.addView(adView);
        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {
        // Captured as an effectively final local so the load callback can replace its contents.
        FrameLayout nativeAdLayout = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The previous ad is destroyed before its reference is overwritten; otherwise
                    // only the newest ad could still be released.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdLayout.removeAllViews();
                // removeAllViews just above guarantees the frame holds at most one native ad view
                // at a time.
                nativeAdLayout.addView(nativeAdView);

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });
        // The result arrives in onNativeAdLoaded or onNativeAdLoadFailed.
        nativeAdLoader.loadAd();
    }


    /**
     * Only delegates to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds fourteen rows, numbered 01 to 14. Each row takes a pair of strings for that number, the
     * literal "Description" and the play icon.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_01), getResources().getString(R.string.english_italian_lesson_58_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_02), getResources().getString(R.string.english_italian_lesson_58_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_03), getResources().getString(R.string.english_italian_lesson_58_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_04), getResources().getString(R.string.english_italian_lesson_58_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_05), getResources().getString(R.string.english_italian_lesson_58_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_06), getResources().getString(R.string.english_italian_lesson_58_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_07), getResources().getString(R.string.english_italian_lesson_58_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_08), getResources().getString(R.string.english_italian_lesson_58_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_09), getResources().getString(R.string.english_italian_lesson_58_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_10), getResources().getString(R.string.english_italian_lesson_58_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_11), getResources().getString(R.string.english_italian_lesson_58_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_12), getResources().getString(R.string.english_italian_lesson_58_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_13), getResources().getString(R.string.english_italian_lesson_58_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_58_arabic_text_14), getResources().getString(R.string.english_italian_lesson_58_italian_text_14), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes row taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String str = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is being spoken or queued, so tapping a new row cuts off the
        // previous one instead of waiting behind it.
        textToSpeech.speak(str, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the id of the view that was tapped. Views with other ids do nothing.
        switch (view.getId()) {
            case R.id.backIcon: {
                // Opens the lessons list as a new activity instead of finishing this one, so this
                // screen stays on the back stack.
                startActivity(new Intent(this, ArabicItalianLessonsP3.class));
                break;
            }
            case R.id.nextLessonCard: {
                // Opens lesson 59, matching the header labels set in onCreate.
                startActivity(new Intent(this, ArabicItalianLesson59.class));
                break;
            }
            case R.id.shareIcon: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String str1 = this.getResources().getString(R.string.txt_share_with);
                String str2 = this.getResources().getString(R.string.txt_share_body);
                String str3 = this.getResources().getString(R.string.txt_share_sub);
                String str4 = this.getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // Joins the body and link with space-padded line breaks. For example, body "Learn"
                // and link "L" give "Learn \n L \n ".
                str4 = str2 + " " + "\n" + " " + str4 + " " + "\n" + " ";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, str3);
                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, str4);
                // The chooser uses the share-with string as its title, and the user picks the app
                // that receives the text.
                startActivity(Intent.createChooser(shareIntent, str1));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before the engine is shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Releases the engine. It must not be used after this point.
        textToSpeech.shutdown();
        // The held native ad is destroyed before the loader itself is destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Called last, after all speech and ad resources have been released.
        super.onDestroy();
    }
}
