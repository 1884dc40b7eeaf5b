/*
 * Shows one lesson screen: a vertical list of seventeen phrase pairs loaded from string resources,
 * banner and native ads, and header and footer controls. onCreate starts the ad SDK first, but
 * both ads load only later, in its initialization callback. It then fills the shared list in
 * setData and binds it to the RecyclerView through an adapter whose tap callback, selectedUser,
 * speaks the item's foreign text with the TextToSpeech field set up in the same method. onClick
 * handles back, share and next-lesson taps, and onDestroy stops speech and releases the ad
 * objects.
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
 * Implements the adapter's UserClickListener so list taps come back to selectedUser, and
 * View.OnClickListener so one onClick method serves the back, share and next-lesson views.
 */
public class ArabicItalianLesson45 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate, but its language and speech rate are set only once the engine reports
     * initialization, and it is shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and passed as-is to the adapter, so the list holds the rows shown on
     * screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Holds the most recently loaded native ad so it can be destroyed when a newer one replaces it
     * or when the activity is destroyed.
     */
    private MaxAd nativeAd;
    /**
     * Stays null until the SDK initialization callback runs LoadBannerAd, which is why onDestroy
     * checks it before destroying it.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Ad loading is deferred to the initialization callback, so the banner and native ad
        // appear only after the SDK has started, some time after onCreate has returned.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        // Must be looked up before prepareRecyclerView runs, because that method sets the layout
        // manager and adapter on this field.
        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is created, so the adapter starts with all
        // seventeen rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard;
        ImageView backIcon, shareIcon;

        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Initialization is asynchronous: onInit runs later, and on ERROR the engine is left with
        // its default language and rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the normal speaking speed, which slows phrases down
                    // for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber, lessonTitle, nextLessonNo, nextLessonTitle;

        lessonNumber = findViewById(R.id.lessonNumber);
        lessonTitle = findViewById(R.id.lessonTitle);
        nextLessonNo = findViewById(R.id.nextLessonNumber);
        nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The top labels show lesson 45, and the footer labels show lesson 46, the lesson the
        // next-lesson card opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_45));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_45));

        nextLessonNo.setText(getResources().getString(R.string.txt_arabic_lesson_number_46));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_46));
    }

    private void LoadBannerAd()
    {
        // The banner ad unit id comes from a string resource, so changing the unit needs no code
        // change.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );

        // Every callback is empty, so this activity does not track whether the banner loads, fails
        // or is clicked.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd maxAd) {

            }

            @Override
            public void onAdCollapsed(MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(MaxAd maxAd) {

            }

            @Override
            public void onAdLoaded(MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String s, MaxError maxError) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
            }
        });

        // The resource is converted to whole pixels, giving the banner a fixed height across
        // screen densities.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height);

        // Full-width banner anchored to the bottom
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView( adView );

        // Requests the first banner ad only after the view is sized and attached to its container.
        adView.loadAd();
    }

    private void createNativeAd()
    {
        // The container is captured by the listener below, and each loaded ad replaces whatever
        // view it held before.
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    // Before saving a new ad, the previous one is released through the same loader
                    // that created it.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews is called first, so the container holds at most one native ad
                // view at a time.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        });
        // Starts one load request, and the result arrives asynchronously in onNativeAdLoaded.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends seventeen entries, numbered 01 to 17, each pairing two resource strings with the
     * fixed text "Description" and the play icon. The list is never cleared, so a second call
     * would add seventeen duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_15),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_16),
                "Description",
                R.drawable.onclick_play_icon
        ));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_45_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_45_italian_text_17),
                "Description",
                R.drawable.onclick_play_icon
        ));
    }

    public void prepareRecyclerView() {
        // A vertical, non-reversed layout, so entry 01 is shown at the top.
        LinearLayoutManager myLayoutManager = new LinearLayoutManager(ArabicItalianLesson45.this,
                RecyclerView.VERTICAL, false);

        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }


    public void preAdapter() {
        // The listener is passed as a method reference to selectedUser, so the adapter does not
        // depend on this activity type.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson45.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign-language text of the tapped item is spoken.
        String textToSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued, so quick successive taps play only
        // the most recent phrase.
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id, and any id not listed below does nothing.
        switch (v.getId()) {
            case R.id.backIcon:
                // Opens the lesson list as a new activity without finishing this one, so this
                // screen stays on the back stack.
                startActivity(new Intent(ArabicItalianLesson45.this, ArabicItalianLessonsP3.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String shareWithTxt = getResources().getString(R.string.txt_share_with);
                String bodyMsg = getResources().getString(R.string.txt_share_body);
                String subject = getResources().getString(R.string.txt_share_sub);
                String cardTitleLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // Builds the message as the body, then the link, each followed by " \n ". For
                // example, body "Learn" and link "L" give "Learn \n L \n ".
                bodyMsg = bodyMsg + " \n " + cardTitleLink + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT, subject);
                intent.putExtra(Intent.EXTRA_TEXT, bodyMsg);
                // The chooser shows the share-with text as its title and lists every app that
                // accepts text/plain sends.
                startActivity(Intent.createChooser(intent, shareWithTxt));
                break;
            case R.id.nextLessonCard:
                // Lesson 46 is opened on top of this screen, matching the footer labels set in
                // onCreate.
                startActivity(new Intent(ArabicItalianLesson45.this, ArabicItalianLesson46.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        //below code for text to speech
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        // Always called, because textToSpeech is assigned in onCreate whether or not the engine
        // initialized.
        textToSpeech.shutdown();
        // The loaded ad is destroyed through its loader before the loader itself is destroyed,
        // since both are released here.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass is called last, after speech and all ad resources have been released.
        super.onDestroy();
    }
}
