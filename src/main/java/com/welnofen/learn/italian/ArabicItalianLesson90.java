/*
 * Shows one phrase lesson: it builds a list of 19 Arabic and Italian phrase pairs from string
 * resources, shows them in a vertical RecyclerView through AllLessonsAdapter, and speaks a row's
 * foreign text with TextToSpeech when that row is chosen. In onCreate the ad SDK starts
 * asynchronously, and the banner and native ad are requested only from its completion callback, so
 * the list and headers appear without waiting for ads. setData must run before prepareRecyclerView
 * because the adapter receives the filled list. Header controls open the next lesson, reopen the
 * lesson list or share the app, and onDestroy releases the speech engine and every ad object that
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

/**
 * The activity is both the adapter's row listener, through selectedUser, and the click listener
 * for the three header views, so one instance handles every user action on this screen.
 */
public class ArabicItalianLesson90 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * This is filled only by setData, which appends 19 entries, and is then handed to the adapter
     * in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * This is created in onCreate and used by selectedUser to speak. It is stopped and shut down
     * in onDestroy.
     */
    TextToSpeech textToSpeech;

    // Max Ads Here
    private MaxAdView adView;
    /**
     * This is null until the SDK callback runs createNativeAd, which is why onDestroy checks it
     * before use.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * This holds the native ad currently shown so it can be destroyed when a newer one replaces it
     * or when the activity ends. It stays null until the first load succeeds.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization returns at once. Ad creation waits for this callback, so the banner and
        // native views are filled in later than the rest of the screen.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView, because preAdapter passes this same
        // list to the adapter.
        setData();

        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // setting text to speech
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Language and rate are set only when the engine reports success. A speech rate of
                // 0.5f is half the normal speed, which keeps phrases slow for learners.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Setting texts translations here

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 90, and the card previews lesson 91, which is the activity the
        // card opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_90));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_90));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_91));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_91));

    }

    // loads banner ads
    private void LoadBannerAd() {
        // The banner unit id comes from a string resource, so each lesson screen uses the same
        // unit without code changes.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback is empty, so load, display and click events change nothing in this
        // activity.
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Get the banner height.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Set the ad height and pin it to the bottom.
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, heightDp,Gravity.BOTTOM));

        // Set background color for banners
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        // The banner is attached to its container before loadAd, so the ad can render into a view
        // that is already on screen.
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd(){
        // The container is final so the anonymous listener below can capture it.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd am) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The old ad is released through the loader that produced it, before the field
                    // is overwritten.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = am;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first, so the container holds at most one native ad view at
                // a time.
                nativeAdContainer.addView(maxNativeAdView);
            }

            // On failure nothing changes, so the container keeps whatever it held before, which is
            // either an earlier ad or nothing.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // A single request is made per activity instance, and no code here reloads the ad later.
        nativeAdLoader.loadAd();
    }


    @Override
    public void onBackPressed() {
		super.onBackPressed();
    }

    // setting model data
    public void setData()
    {
        // Each entry takes the Arabic string, the Italian string, a fixed "Description" label and
        // the play icon. The order of these calls sets the row order, from 01 at the top to 19 at
        // the bottom.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_01), getResources().getString(R.string.english_italian_lesson_90_italian_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_02), getResources().getString(R.string.english_italian_lesson_90_italian_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_03), getResources().getString(R.string.english_italian_lesson_90_italian_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_04), getResources().getString(R.string.english_italian_lesson_90_italian_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_05), getResources().getString(R.string.english_italian_lesson_90_italian_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_06), getResources().getString(R.string.english_italian_lesson_90_italian_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_07), getResources().getString(R.string.english_italian_lesson_90_italian_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_08), getResources().getString(R.string.english_italian_lesson_90_italian_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_09), getResources().getString(R.string.english_italian_lesson_90_italian_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_10), getResources().getString(R.string.english_italian_lesson_90_italian_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_11), getResources().getString(R.string.english_italian_lesson_90_italian_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_12), getResources().getString(R.string.english_italian_lesson_90_italian_text_12),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_13), getResources().getString(R.string.english_italian_lesson_90_italian_text_13),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_14), getResources().getString(R.string.english_italian_lesson_90_italian_text_14),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_15), getResources().getString(R.string.english_italian_lesson_90_italian_text_15),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_16), getResources().getString(R.string.english_italian_lesson_90_italian_text_16),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_17), getResources().getString(R.string.english_italian_lesson_90_italian_text_17),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_18), getResources().getString(R.string.english_italian_lesson_90_italian_text_18),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_90_arabic_text_19), getResources().getString(R.string.english_italian_lesson_90_italian_text_19),"Description", R.drawable.onclick_play_icon));
    }

    // setting up the recycler view
    public void prepareRecyclerView() {
        // The layout is vertical, and false keeps the normal order, so the first entry appears at
        // the top.
        LinearLayoutManager lay = new LinearLayoutManager(
                ArabicItalianLesson90.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(lay);
        // calling the adapter
        preAdapter();

    }

    // creating the lessons adapter
    public void preAdapter() {
        // The method reference points at this activity's own selectedUser, so row clicks arrive at
        // the override below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson90.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

     // speaking the foreign text of the selected item
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // converting text to speech here
        String s = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still queued or playing, so tapping a new row interrupts
        // the previous one. Null passes no extra speech parameters.
        textToSpeech.speak(s, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Ids that are not listed fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // This activity is not finished here, so pressing system back on lesson 91 returns
                // to lesson 90.
                startActivity(new Intent(ArabicItalianLesson90.this, ArabicItalianLesson91.class));
                break;
            case R.id.backIcon:
                // This starts a new lesson-list activity on top of the stack instead of closing
                // this one.
                startActivity(new Intent(ArabicItalianLesson90.this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String shareLabel = getResources().getString(R.string.txt_share_with);
                // setting share intent data (body, subject, type and link)
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                // The plain text type lets any app that accepts text appear in the chooser.
                myIntent.setType("text/plain");
                // The link follows the body on its own line. For example, a body of "B" and a link
                // of "L" become "B \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                myIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                myIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                // createChooser shows the share targets, with shareLabel as the chooser's title.
                startActivity(Intent.createChooser(myIntent, shareLabel));
                break;
        }
    }

    // stop tts if it is speaking
    @Override
    protected void onDestroy() {
        // Speech is stopped first so that playback ends immediately, and shutdown then releases
        // the engine.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The native ad is destroyed through the loader, so this has to happen before the loader
        // itself is destroyed.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // This is null when the SDK callback never ran before the activity ended, because
        // LoadBannerAd is the only place the banner is created.
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after all resources owned by this activity have been
        // released.
        super.onDestroy();
    }
}
