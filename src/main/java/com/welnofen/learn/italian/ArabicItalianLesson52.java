/*
 * Shows one numbered lesson as a vertical list of phrase rows built from string resources, and
 * speaks a tapped row's foreign text through the platform text-to-speech engine set to Italian.
 * onCreate fills allLessonsModelList, hands it to an AllLessonsAdapter whose row taps come back to
 * selectedUser, routes the next, back and share controls to onClick, and writes lesson 52's number
 * and title in the header and lesson 53's on the next card. Banner and native ads are built only
 * once the AppLovin SDK reports it is initialized, so adView, nativeAdLoader and nativeAd can
 * still be null when the activity is torn down. onDestroy releases the speech engine and whichever
 * ads exist.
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
 * Serves as both the adapter's row-click listener and the click handler for the three header
 * controls, so one instance receives every tap on the screen.
 */
public class ArabicItalianLesson52 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Rows of the lesson, filled once by setData; the adapter is built over this list, so it must
     * hold its rows before preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate but configured for Italian only inside its asynchronous init callback;
     * shut down in onDestroy.
     */
    TextToSpeech textToSpeech;

    /**
     * Stays null until the SDK init callback runs LoadBannerAd, which is why onDestroy checks it
     * before destroying.
     */
    private MaxAdView adView;

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently shown; kept so the loader can destroy it when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize AppLovin SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ads are requested only after initialization completes; the list and controls work before
        // then without depending on ads.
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

        // Order matters: the list is filled first so the adapter created inside
        // prepareRecyclerView sees every row when it is attached.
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
                // The engine may still be starting when the first row is tapped; language and rate
                // are applied only on a non-error status, and 0.5f is half the normal rate of 1.0
                // so each phrase is spoken slowly.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        //*** Text to Speech End ***//

        //*** Set Text Views Start ***//
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows this lesson (52) while the card below shows the next one (53), matching
        // the activity that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_52));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_52));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_53));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_53));
        //*** Set Text Views End ***//
    }

    /**
     * Builds the bottom banner, adds it to the banner container and starts loading; every listener
     * callback is empty, so load and display failures are ignored and the added view stays in
     * place.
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
        // Width fills the parent and height comes from the banner_height dimension, converted to
        // whole pixels by getDimensionPixelSize.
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
     * Creates the native ad loader and requests one ad; each ad that loads replaces whatever the
     * native_ad_layout container holds.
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
                    // Releases the previously shown ad before its reference is overwritten, so at
                    // most one native ad is held at a time.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is emptied just before this, so two ad views never stack.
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
        // Only delegates to the default back handling, which finishes this activity.
        super.onBackPressed();
    }

    /**
     * Adds 17 rows, each built from a numbered pair of string resources (01 to 17) with the same
     * placeholder description and play icon; the list is never cleared, so a second call would
     * append duplicates.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_52_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_52_italian_text_17), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * A vertical, non-reversed linear layout; the adapter is attached only after the layout
     * manager is set.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager myLayout = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(myLayout);
        preAdapter();
    }

    public void preAdapter() {
        // The listener is passed as a method reference to selectedUser, so row taps reach the same
        // handler the interface declares.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the tapped row's foreign text; QUEUE_FLUSH drops whatever is playing or queued, so
     * tapping a new row cuts off the previous phrase rather than waiting for it.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String selectedText;
        selectedText = allLessonsModel.getTextForeign();
        textToSpeech.speak(selectedText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; ids other than the three wired in onCreate match no
        // case and do nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                startActivity(new Intent(ArabicItalianLesson52.this, ArabicItalianLesson53.class));
                break;

            case R.id.backIcon:
                // Back opens the lesson list activity as a new screen rather than finishing this
                // one.
                startActivity(new Intent(ArabicItalianLesson52.this, ArabicItalianLessonsP3.class));
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                String txtShareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // Joins body and link with space-padded newlines: body B and link L become B,
                // space, newline, space, L, space, newline, space.
                shareBody = shareBody + " \n " + txtShareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows a picker titled with txt_share_with instead of sending
                // straight to a default app for plain text.
                startActivity(Intent.createChooser(intent, txtShareWith));
                break;
        }
    }

    /**
     * Stops any speech and then shuts the engine down to release it; the native ad is destroyed
     * before its loader, and each ad object is null-checked because it exists only if the SDK init
     * callback ran.
     */
    @Override
    protected void onDestroy() {
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
