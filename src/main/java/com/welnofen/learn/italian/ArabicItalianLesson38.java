/*
 * Shows lesson 38 as a vertical list of thirteen phrase rows built from string resources, and
 * speaks a tapped row's foreign text aloud with TextToSpeech set to Italian. onCreate fills the
 * list before attaching the adapter, wires the next, back and share controls, and fills the header
 * texts for lessons 38 and 39. The banner and native ads are created only in the AppLovin SDK's
 * initialization callback, so adView, nativeAdLoader and nativeAd can still be null when onDestroy
 * releases them after stopping speech. All navigation and sharing goes through
 * startActivitySafely.
 */
package com.welnofen.learn.italian;

import android.annotation.SuppressLint;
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
 * The activity is its own listener twice over: the adapter reports row taps to selectedUser, and
 * the three header controls report clicks to onClick.
 */
public class ArabicItalianLesson38 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Language and speech rate are applied only once onInit reports a status other than ERROR; if
     * initialization fails they stay unset.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter by reference; because setData only appends
     * and never clears, calling it again would duplicate every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * These three stay null until the SDK initialization callback runs; nativeAd holds the native
     * ad currently on screen, so it can be destroyed when replaced or on teardown.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initialization is requested.
        AppLovinSdk.getInstance(this).setMediationProvider("max");

        // Ads load only from this asynchronous callback; the rest of onCreate does not wait for
        // it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                LoadBannerAd();
                createNativeAd();

            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData runs first so the list is already full when the adapter is attached, since the
        // adapter is never notified of later changes.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 38 and the next-lesson card shows 39, matching the activity
        // nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_38));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_38));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_39));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_39));
    }


    /**
     * Builds the banner for the unit id in max_ad_banner; every listener callback is empty, so
     * load or display failures are ignored and nothing retries.
     */
    private void LoadBannerAd() {

        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {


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
        });

        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // This value, the banner_height dimension in pixels, is passed as the height, while the
        // width is MATCH_PARENT.
        int width2 = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Set the width and height
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, width2, Gravity.BOTTOM));

        // Set background or background color for banners to be fully functional
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The banner is added here once for each SDK initialization callback.
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }


    /**
     * On each successful load, the previous native ad is destroyed, the container is emptied and
     * the new view is added, so at most one native view is shown; failures are ignored.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // On the first load nativeAd is null and nothing is destroyed; on a second load
                // the first ad is destroyed before the new one is stored.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                nativeAd = ad;

                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
            }
        });

        nativeAdLoader.loadAd();

    }

    /**
     * Unlike backIcon, which opens ArabicItalianLessonsP3, this uses the framework's default back
     * handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds entries 01 to 13 in order, and this order is the display order; each pairs the
     * arabic_text_NN string with the italian_text_NN string of the same number, plus the constant
     * "Description" and the play icon.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_01), getResources().getString(R.string.english_italian_lesson_38_italian_text_01), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_02), getResources().getString(R.string.english_italian_lesson_38_italian_text_02), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_03), getResources().getString(R.string.english_italian_lesson_38_italian_text_03), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_04), getResources().getString(R.string.english_italian_lesson_38_italian_text_04), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_05), getResources().getString(R.string.english_italian_lesson_38_italian_text_05), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_06), getResources().getString(R.string.english_italian_lesson_38_italian_text_06), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_07), getResources().getString(R.string.english_italian_lesson_38_italian_text_07), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_08), getResources().getString(R.string.english_italian_lesson_38_italian_text_08), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_09), getResources().getString(R.string.english_italian_lesson_38_italian_text_09), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_10), getResources().getString(R.string.english_italian_lesson_38_italian_text_10), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_11), getResources().getString(R.string.english_italian_lesson_38_italian_text_11), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_12), getResources().getString(R.string.english_italian_lesson_38_italian_text_12), "Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_38_arabic_text_13), getResources().getString(R.string.english_italian_lesson_38_italian_text_13), "Description",R.drawable.onclick_play_icon));


    }

    /**
     * Vertical and not reversed, so the first entry from setData appears at the top.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager horizontalManager = new LinearLayoutManager(ArabicItalianLesson38.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(horizontalManager);
        preAdapter();
    }

    public void preAdapter(){
        // this::selectedUser is the same method the class implements from UserClickListener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson38.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * QUEUE_FLUSH drops any utterance that is playing or queued, so tapping a second row cuts off
     * the first.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        // The switch compares resource ids as case labels, which lint flags when ids are not
        // constant; the annotation silences that warning.
        switch (view.getId()){
            case R.id.nextLessonCard:
                startActivitySafely(this, new Intent(this, ArabicItalianLesson39.class));
                break;
            case R.id.backIcon:
                startActivitySafely(this, new Intent(this, ArabicItalianLessonsP3.class));
                break;
            case R.id.shareIcon:
                // Shares plain text with a subject and a body built as title + " \n " + link + "
                // \n "; for example, title "Learn" and link "L" give "Learn \n L \n ". The chooser
                // is titled with txt_share_with.
                Intent intent = new Intent(Intent.ACTION_SEND);
                String whatsapp = getResources().getString(R.string.txt_share_with);
                String title = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String message = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");

                message = title + " \n " + message + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT, sub);
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivitySafely(ArabicItalianLesson38.this, Intent.createChooser(intent, whatsapp));
                break;
        }
    }

    /**
     * The native ad is destroyed through its loader before the loader itself is destroyed; the
     * null checks cover the case where SDK initialization never completed. textToSpeech needs no
     * check because onCreate always assigns it.
     */
    @Override
    protected void onDestroy() {

        // Speech in progress is stopped, then the engine and the ads are released.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

        super.onDestroy();
    }

    /**
     * Writes a fixed debug line through Logger, returns silently if the intent is null, and
     * otherwise starts the intent from the given activity; because the method is static, the
     * activity must be passed in.
     */
    public static void startActivitySafely(ArabicItalianLesson38 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson38;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
