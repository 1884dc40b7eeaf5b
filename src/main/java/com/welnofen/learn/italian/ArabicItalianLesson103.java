/*
 * Shows one lesson screen: twelve pairs of resource strings fill a vertical RecyclerView, and
 * tapping a row speaks that row's getTextForeign value with an Italian TextToSpeech engine.
 * AppLovin ads load only once the SDK reports it is initialized, with a banner added to
 * banner_container and a native ad placed in native_ad_layout. The next-lesson card, back icon and
 * share icon all go through one onClick switch. onDestroy releases the speech engine and every ad
 * object that was actually created, checking each one for null first.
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
 * Implements the adapter's UserClickListener so row taps reach selectedUser, and
 * View.OnClickListener so the header and footer views can share onClick.
 */
public class ArabicItalianLesson103 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData fills this list once in onCreate and preAdapter hands it to the adapter; setData
     * appends, so a second call would add a duplicate set of twelve rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Built in onCreate and used by selectedUser; a tap that comes before onInit runs, or after a
     * failed init, speaks without the Italian locale or slower rate applied.
     */
    TextToSpeech textToSpeech;


    private MaxAdView adView;

    //native ad
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk, and both ad loaders start only from
        // its callback, so adView and nativeAdLoader stay null until initialization finishes.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();

            }
        });

        // setData runs before prepareRecyclerView, so the list already holds all twelve rows when
        // the adapter is attached.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit receives a status code; only a non-ERROR result sets the Italian locale and a
        // speech rate of 0.5f, which is half the normal rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);

                }
            }
        });

        // The four header texts come from the resources numbered 103 for this lesson and 104 for
        // the next one, matching the ArabicItalianLesson104 target of nextLessonCard.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_103));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_103));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_104));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_104));
    }

    /**
     * Creates the banner from the max_ad_banner unit id, sizes it, attaches it to the layout and
     * then requests an ad; every listener callback below is empty, so load or display results
     * cause no visible change here.
     */
    private void LoadBannerAd() {

        // Create the ad view and add it to this activity's layout
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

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
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from the dimension resources
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Width MATCH_PARENT spans the container, while the height in pixels comes from the
        // banner_height dimension, so changing that resource resizes the banner.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout container =  findViewById(R.id.banner_container);
        // The banner is added to its container before loadAd, so a loaded ad already has a place
        // in the view tree.
        container.addView(adView);

        // Load the ad
        adView.loadAd();
    }


    /**
     * Builds one loader for the max_ad_native unit and requests a single native ad; a loaded ad
     * replaces whatever native_ad_layout showed before.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // The previous ad is destroyed before the field is overwritten, so at most one
                    // loaded native ad is held at a time.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps only the newest ad view on screen instead of
                // stacking them.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String s, final MaxError maxError) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });

        nativeAdLoader.loadAd();
    }


    /**
     * Only passes the back press on to the default handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each row pairs an arabic_french resource string with an english_italian one, plus the fixed
     * text "Description" and the play icon; the order of these calls sets the row order, 01
     * through 12.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_01), getResources().getString(R.string.english_italian_lesson_103_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_02), getResources().getString(R.string.english_italian_lesson_103_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_03), getResources().getString(R.string.english_italian_lesson_103_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_04), getResources().getString(R.string.english_italian_lesson_103_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_05), getResources().getString(R.string.english_italian_lesson_103_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_06), getResources().getString(R.string.english_italian_lesson_103_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_07), getResources().getString(R.string.english_italian_lesson_103_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_08), getResources().getString(R.string.english_italian_lesson_103_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_09), getResources().getString(R.string.english_italian_lesson_103_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_10), getResources().getString(R.string.english_italian_lesson_103_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_11), getResources().getString(R.string.english_italian_lesson_103_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_103_arabic_text_12), getResources().getString(R.string.english_italian_lesson_103_italian_text_12), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * A vertical, non-reversed layout manager lists the rows top to bottom, and preAdapter is then
     * called to attach the data.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed both as the context and, through the method reference, as the row
        // click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(final AllLessonsModel user) {
        String lesson = user.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so tapping rows quickly speaks only the
        // latest one.
        textToSpeech.speak(lesson, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(final View v) {
        // The clicked view's id chooses the action; an id that matches no case does nothing.
        switch (v.getId()) {

            case R.id.nextLessonCard:

                startActivity(new Intent(this, ArabicItalianLesson104.class));
                break;


            case R.id.backIcon:
                // A new lesson-list activity is started on top of this one, and this activity is
                // not finished.
                startActivity(new Intent(this, ArabicItalianLessonsP6.class));
                break;

            case R.id.shareIcon:

                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String txt_share_with = getResources().getString(R.string.txt_share_with);
                String txt_share_body = getResources().getString(R.string.txt_share_body);
                String txt_share_sub = getResources().getString(R.string.txt_share_sub);
                String txt_share_link = getResources().getString(R.string.txt_share_link);

                sendIntent.setType("text/plain");
                // With a body B and a link L, the shared text is "B \n L \n ", so the link sits on
                // its own line.
                String shareBody = txt_share_body + " \n " + txt_share_link + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser uses txt_share_with as its title, so the user picks the receiving
                // app every time.
                startActivity(Intent.createChooser(sendIntent, txt_share_with));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // stop is called only while speech is playing, but shutdown always runs, because the
        // engine was created unconditionally in onCreate.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded native ad is destroyed before its loader, and each is checked for null
        // because neither exists if the SDK never finished initializing.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after the speech engine and all ad objects have been
        // released.
        super.onDestroy();
    }
}
