/*
 * Shows one Arabic–Italian lesson screen: a vertical list of thirteen phrase rows whose taps are
 * read aloud in Italian by a text-to-speech engine, plus header texts, navigation to a lesson list
 * and to the next lesson, a share action, and a banner and a native ad. onCreate wires these in
 * order: it starts ad SDK setup, fills the row list and attaches the adapter, hooks the three
 * click targets, creates the speech engine and sets the header texts. Ads are requested only from
 * the SDK's initialization callback. The speech engine is released in onDestroy, along with the
 * native ad loader and banner when they were created.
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
 * The activity is its own row-tap listener and view click listener, so selectedUser and onClick
 * both run here.
 */
public class ArabicItalianLesson71 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Rows for this lesson; setData must fill it before preAdapter builds the adapter from it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Set up in onCreate and configured for Italian in its onInit callback; shut down in
     * onDestroy.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    /**
     * Most recent native ad shown; kept so it can be destroyed when a newer one arrives and when
     * the screen closes.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_arabic_lesson);

        /////////////////////////////AppLovin
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // LoadBannerAd and createNativeAd are called only from this callback, so neither ad is
        // requested before the SDK reports it is initialized.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView=findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because preAdapter hands this list to the
        // adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // Only a non-error status configures the engine; on ERROR the language and rate
                // are left untouched.
                if(i!=TextToSpeech.ERROR){

                    textToSpeech.setLanguage(Locale.ITALIAN);

                    // 0.5f is half the normal rate of 1.0f, so phrases are spoken at half speed.
                    textToSpeech.setSpeechRate(0.5f);

                }

            }
        });

        //Setting Texts
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 71 while the card below previews lesson 72, the activity that
        // card opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_71));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_71));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_72));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_72));
    }

    /**
     * Builds the banner from the max_ad_banner unit, adds it to banner_container and requests an
     * ad; every listener callback is left empty.
     */
    private void LoadBannerAd() {

        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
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

        // Stretch to the width of the screen for banners to be fully functional
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Width matches the parent and height comes from the banner_height dimension.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

        // Set background or background color for banners to be fully functional
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The view is in the container before loadAd, so a loaded banner has somewhere to show.
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Loads one native ad from the max_ad_native unit and puts its view into native_ad_layout when
     * it arrives.
     */
    private void createNativeAd() {

        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The old ad is destroyed before it is replaced, so only the ad held in
                    // nativeAd stays alive.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad to prevent memory leak
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing first keeps at most one native ad view in the container.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // Load a native ad.
        nativeAdLoader.loadAd();
    }


    /**
     * Only defers to the default back behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * Adds thirteen rows in order 01 to 13; each pairs an Arabic string with the matching Italian
     * string, a fixed "Description" label and the play icon. Calling it again would append the
     * same thirteen rows, giving 26.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_01), getResources().getString(R.string.english_italian_lesson_71_italian_text_01),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_02), getResources().getString(R.string.english_italian_lesson_71_italian_text_02),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_03), getResources().getString(R.string.english_italian_lesson_71_italian_text_03),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_04), getResources().getString(R.string.english_italian_lesson_71_italian_text_04),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_05), getResources().getString(R.string.english_italian_lesson_71_italian_text_05),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_06), getResources().getString(R.string.english_italian_lesson_71_italian_text_06),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_07), getResources().getString(R.string.english_italian_lesson_71_italian_text_07),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_08), getResources().getString(R.string.english_italian_lesson_71_italian_text_08),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_09), getResources().getString(R.string.english_italian_lesson_71_italian_text_09),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_10), getResources().getString(R.string.english_italian_lesson_71_italian_text_10),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_11), getResources().getString(R.string.english_italian_lesson_71_italian_text_11),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_12), getResources().getString(R.string.english_italian_lesson_71_italian_text_12),"Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_71_arabic_text_13), getResources().getString(R.string.english_italian_lesson_71_italian_text_13),"Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){

        // Vertical and not reversed, so row 01 sits at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ArabicItalianLesson71.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);

        preAdapter();

    }

    public void preAdapter(){

        // Row taps reach selectedUser through this method reference.
        allLessonsAdapter=new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }


    @Override
    public void selectedUser(AllLessonsModel user) {

        // QUEUE_FLUSH drops any phrase still being spoken or queued, so tapping a new row cuts off
        // the previous one.
        String text = user.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        // Dispatches on the clicked view's id; only the three views registered in onCreate reach
        // this method.
        switch (view.getId()){

            case R.id.backIcon:
                // Opens the lesson list screen as a new activity rather than finishing this one.
                startActivitySafely(ArabicItalianLesson71.this, new Intent(this, ArabicItalianLessonsP4.class));
                break;

            case R.id.nextLessonCard:
                // Moves to lesson 72, the lesson previewed on the card.
                startActivitySafely(ArabicItalianLesson71.this, new Intent(this, ArabicItalianLesson72.class));
                break;

            case R.id.shareIcon:

                // Builds a plain-text send intent from four string resources: the chooser title,
                // message, subject and link.
                Intent shareApp = new Intent(Intent.ACTION_SEND);
                String shareAppWith = getResources().getString(R.string.txt_share_with);
                String message = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String url_share = getResources().getString(R.string.txt_share_link);

                shareApp.setType("text/plain");
                // With message "M" and link "L" the body is "M \n L \n ", the message and link on
                // separate lines.
                String shareBody = message + " \n "+url_share+" \n ";

                shareApp.putExtra(Intent.EXTRA_SUBJECT, subject);
                shareApp.putExtra(Intent.EXTRA_TEXT, shareBody);

                // The chooser lets the user pick a target app, titled with the txt_share_with
                // text.
                startActivitySafely(this, Intent.createChooser(shareApp, shareAppWith));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        //Destroy Text to Speech Service
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad objects exist only once the SDK callback has run, hence the null checks.
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                // The held native ad is destroyed before its loader.
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
    /**
     * Logs the call, returns without doing anything when the intent is null, and otherwise starts
     * it from the given activity; each of onClick's three actions goes through here.
     */
    public static void startActivitySafely(ArabicItalianLesson71 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson71;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
