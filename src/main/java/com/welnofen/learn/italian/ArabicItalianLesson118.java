/*
 * Presents lesson 118 as a vertical list of eight phrase pairs, speaking a row's foreign text in
 * Italian when the row is tapped. After the layout is set, onCreate asks the ad SDK to initialize,
 * builds the list data and adapter, attaches onClick to the back, next and share views, and
 * creates the speech engine. Ads are built only from the SDK's initialization callback, so adView,
 * nativeAdLoader and nativeAd may be null for the whole life of the activity. onDestroy stops
 * speech and frees whatever ad objects were actually created.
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
 * Serves as the adapter's row-click listener and as the click listener for the navigation and
 * share views, routing taps to selectedUser and onClick respectively.
 */
public class ArabicItalianLesson118 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * Populated by setData before the adapter is built; the adapter is given this same list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    // ad-related variables
    private MaxAdView adView;
    /**
     * Holds the native ad that is currently displayed so it can be destroyed when replaced or when
     * the activity is destroyed; null until a load succeeds.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // Initialize the Max SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // The callback may run after onCreate returns, which is why the ad setup lives inside it
        // and why later code checks the ad fields for null.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );

        // Must be assigned before prepareRecyclerView, which configures this view.
        myRecyclerView = findViewById(R.id.myRecyclerView);
// this method use to add data to arraylist
        setData();
// this method is used to set data to recycler view
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Locale and speech rate are set in the asynchronous onInit callback, once the engine has
        // reported its status.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Only an ERROR status skips configuration; no message or fallback follows in that
                // case.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // Half the default rate of 1.0f.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // lessonNumber and lessonTitle show this lesson, 118. The next* views show 119, which
        // must agree with the class that nextLessonCard starts.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_118));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_118));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_119));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_119));
    }

    private void LoadBannerAd()
    {
        // Banner Ad
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        // All callbacks are no-ops, so load or display failures leave the banner view in place
        // without any reaction here.
        adView.setListener( new MaxAdViewAdListener()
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

        // Stretch to the width of the screen for banners to be fully functional
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );

        // Spans the full width at the pixel height from banner_height, anchored to the bottom.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        // Add ad
        LinearLayout adViewContainer = findViewById(R.id.banner_container);
        adViewContainer.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd()
    {
        // Final so the listener can add loaded ad views to it.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // A single loader per activity; it is released in onDestroy after its current ad.
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Releases the ad being replaced before the new one is stored, so only one
                    // native ad is retained.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is emptied first, so it never shows more than the newest ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            // A failed load is silently ignored and leaves the container as it was.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        // Load the first ad
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends eight rows, in the order they are listed, from paired string resources with a
     * "Description" label and the play icon. Nothing clears the list, so repeated calls would add
     * duplicate rows.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_01), getResources().getString(R.string.english_italian_lesson_118_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_02), getResources().getString(R.string.english_italian_lesson_118_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_03), getResources().getString(R.string.english_italian_lesson_118_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_04), getResources().getString(R.string.english_italian_lesson_118_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_05), getResources().getString(R.string.english_italian_lesson_118_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_06), getResources().getString(R.string.english_italian_lesson_118_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_07), getResources().getString(R.string.english_italian_lesson_118_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_118_arabic_text_08), getResources().getString(R.string.english_italian_lesson_118_italian_text_08), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Sets a top-to-bottom linear layout and then attaches the adapter, which relies on setData
     * having filled the list first.
     */
    public void prepareRecyclerView()
    {
// this is a linear layout manager for recycler view
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(
                ArabicItalianLesson118.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    /**
     * Builds the adapter from the shared list, this activity as context, and selectedUser as the
     * click callback.
     */
    public void preAdapter() {
        // we are calling adapter class and send our data to adapter class
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson118.this, this::selectedUser);
        // now finally we have set our adapter to recycler view.
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String sendText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH interrupts any speech in progress, so each tap speaks only the latest row.
        textToSpeech.speak(sendText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Compares against the ids of the three views registered in onCreate; other ids do
        // nothing.
        switch (view.getId()) {

            case R.id.backIcon:
                // Opens the lesson index while this activity remains on the back stack.
                Intent intentBI = new Intent(this, ArabicItalianLessonsP6.class);
                startActivity(intentBI);
                break;

            case R.id.nextLessonCard:
                // Lesson 119 opens above this one, and back from there returns here.
                Intent intentNL = new Intent(this, ArabicItalianLesson119.class);
                startActivity(intentNL);
                break;

            case R.id.shareIcon:
                // this is the implicit intent to share the data
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                // this is to set the type of data
                sendIntent.setType("text/plain");
                // this is for text you want to send with link
                String shareData = shareBody + " \n " + shareLink + " \n ";
                // This is the method to put your data in intent
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                // For body "B" and link "L" the shared text is "B \n L \n ".
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
                // this is to start activity and choose the sharing option
                startActivity(Intent.createChooser(sendIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped only if it is playing; shutdown always follows to release the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // A non-null nativeAd implies the loader was created, since the ad is assigned only in its
        // callback; the ad is freed before its loader.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // Remains null if SDK initialization never completed.
        if (adView != null) {
            adView.destroy();
        }
        // Called after every speech and ad resource has been released.
        super.onDestroy();
    }
}
