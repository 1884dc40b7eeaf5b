/*
 * Shows one numbered lesson as a vertical list of phrase rows and speaks the foreign text of a
 * tapped row through an Italian text-to-speech engine. onCreate loads the rows from string
 * resources into allLessonsModelList, attaches an AllLessonsAdapter that reports taps to
 * selectedUser, routes the next, back and share controls to onClick, and labels the header with
 * lesson 53 and the next card with lesson 54. The banner and native ad are created in the AppLovin
 * initialization callback, so their fields stay null if that callback never runs. onDestroy frees
 * the speech engine first, then the ads.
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
 * One instance handles both row taps from the adapter and clicks on the next, back and share
 * controls.
 */
public class ArabicItalianLesson53 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled by setData before the adapter is built, since the adapter receives this list when it
     * is constructed.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate; Italian locale and slow rate are applied later, in the init callback.
     */
    TextToSpeech textToSpeech;

    /**
     * Null until the SDK init callback calls LoadBannerAd; onDestroy guards for that.
     */
    private MaxAdView adView;

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the ad on screen so it can be released on replacement or teardown.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize AppLovin SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ad requests wait for this callback; the rest of onCreate does not.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        //*** Recyclerview Start ***//
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // Rows are added before the adapter exists so it starts with the full lesson.
        setData();
        prepareRecyclerView();
        //*** Recyclerview End ***//

        //*** Next and Share Icons Start ***//
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        //*** Next and Share Icons End ***//

        //*** Text to Speech Start ***//
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // A failed init skips configuration; otherwise speech is Italian at 0.5f, half of
                // the default 1.0 rate.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        //*** Text to Speech End ***//

        //*** Set Text Views Start ***//
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // This lesson's number and title go in the header and lesson 54's on the next card, the
        // same lesson nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_53));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_53));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_54));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_54));
        //*** Set Text Views End ***//
    }

    /**
     * Sizes, colours and attaches the bottom banner, then loads it; the empty listener methods
     * mean a failed load is simply ignored.
     */
    private void LoadBannerAd(){
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {}
            @Override
            public void onAdCollapsed(MaxAd ad) {}
            @Override
            public void onAdLoaded(MaxAd ad) {}
            @Override
            public void onAdDisplayed(MaxAd ad) {}
            @Override
            public void onAdHidden(MaxAd ad) {}
            @Override
            public void onAdClicked(MaxAd ad) {}
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {}
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {}
        });

        // Full width, banner height, anchored to the bottom
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        // Full parent width with the pixel height of banner_height.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM );
        adView.setLayoutParams( layout );

        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Sets up the native loader and requests a single ad into native_ad_layout.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The older ad is destroyed before nativeAd is reassigned, so no loaded ad is
                    // left without a reference.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Follows removeAllViews, so the container shows only the newest ad.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        // Load the ad.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Delegates to the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Adds 11 rows from numbered string-resource pairs 01 to 11, each with the placeholder
     * description and play icon; nothing clears the list first, so repeated calls duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_53_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_53_italian_text_11), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Rows stack top to bottom; the layout manager is set before the adapter.
        LinearLayoutManager myLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayout);
        preAdapter();
    }

    public void preAdapter() {
        // Row taps are routed to selectedUser through a method reference.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * QUEUE_FLUSH interrupts the current phrase, so only the most recently tapped row is heard.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String selectedText;
        selectedText = allLessonsModel.getTextForeign();
        textToSpeech.speak(selectedText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Only the three ids wired in onCreate have a case; any other id does nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                startActivity(new Intent(ArabicItalianLesson53.this, ArabicItalianLesson54.class));
                break;

            case R.id.backIcon:
                // The lesson list is started as a new activity; this one stays on the back stack.
                startActivity(new Intent(ArabicItalianLesson53.this, ArabicItalianLessonsP3.class));
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String txtShareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // Link follows body on its own line with space padding, e.g. body B and link L
                // give B, space, newline, space, L, space, newline, space.
                shareBody = shareBody + " \n " + txtShareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser's title comes from txt_share_with.
                startActivity(Intent.createChooser(intent, txtShareWith));
                break;
        }
    }

    /**
     * Speech is stopped and the engine shut down before the ads are released and super is called.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is set only inside the loader's callback, so a non-null ad means the loader
        // exists too.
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
}
