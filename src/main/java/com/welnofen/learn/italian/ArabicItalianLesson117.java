/*
 * Shows lesson 117 as a scrolling list of twelve phrase pairs and reads a row's foreign text aloud
 * when it is tapped. onCreate starts the ad SDK, fills allLessonsModelList, hands the list to an
 * AllLessonsAdapter whose row clicks come back to selectedUser, wires the back, next and share
 * controls to onClick, and builds the text-to-speech engine. The banner and native ads are created
 * only after the SDK reports it is initialized, so their fields may still be null at any later
 * point. onDestroy releases the speech engine and whichever ad objects exist.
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
 * The activity is both the adapter's row-click listener and the click listener for its own header
 * and footer views, so all user input ends up in selectedUser or onClick.
 */
public class ArabicItalianLesson117 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    /**
     * Filled once by setData and then passed to the adapter; rows added after preAdapter runs
     * would not appear until the adapter is notified.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    // ad-related variables
    private MaxAdView adView;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or when the activity ends; it stays null until the first load succeeds.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // Initialize the Max SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization finishes asynchronously and the ad views are built inside the callback,
        // so the list and buttons below are ready before any ad exists, and adView or
        // nativeAdLoader can still be null when the activity is torn down.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );

        // Looked up before prepareRecyclerView, which sets the layout manager and adapter on this
        // reference.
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

        // The engine binds asynchronously, so the Italian locale and the slower rate are applied
        // in onInit rather than right after construction.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready; on ERROR the engine keeps its
                // defaults and nothing is reported to the user.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 1.0f is the normal speaking rate, so 0.5f speaks at half speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // lessonNumber and lessonTitle show this lesson, 117. The next* views show 118 and must
        // match the activity that nextLessonCard opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_117));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_117));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_118));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_118));
    }

    private void LoadBannerAd()
    {
        // Banner Ad
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        // Every callback is empty, so this code neither retries nor hides a banner whose load
        // failed; the view stays in its container.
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

        // Full width, with a fixed pixel height read from the banner_height dimension, pinned to
        // the bottom.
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
        // Declared final so the anonymous listener below can place each loaded ad view into it.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // One loader serves the whole activity; onDestroy destroys it after any ad it produced.
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Only the previous ad is destroyed and the new one is stored next, so at most
                    // one loaded native ad is held at a time.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps exactly one ad view in it, the latest one
                // loaded.
                nativeAdContainer.addView( nativeAdView );
            }

            // Load failures are ignored; the container keeps whatever it already showed, or stays
            // empty.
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
     * Adds twelve rows in display order, each built from two string resources, a fixed
     * "Description" label and the play icon. The list is never cleared, so a second call would
     * duplicate every row.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_01), getResources().getString(R.string.english_italian_lesson_117_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_02), getResources().getString(R.string.english_italian_lesson_117_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_03), getResources().getString(R.string.english_italian_lesson_117_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_04), getResources().getString(R.string.english_italian_lesson_117_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_05), getResources().getString(R.string.english_italian_lesson_117_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_06), getResources().getString(R.string.english_italian_lesson_117_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_07), getResources().getString(R.string.english_italian_lesson_117_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_08), getResources().getString(R.string.english_italian_lesson_117_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_09), getResources().getString(R.string.english_italian_lesson_117_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_10), getResources().getString(R.string.english_italian_lesson_117_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_11), getResources().getString(R.string.english_italian_lesson_117_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_117_arabic_text_12), getResources().getString(R.string.english_italian_lesson_117_italian_text_12), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Gives the list a vertical, non-reversed linear layout and then attaches the adapter; setData
     * must already have run so the adapter starts with all rows.
     */
    public void prepareRecyclerView()
    {
// this is a linear layout manager for recycler view
        LinearLayoutManager mLayoutManager
                = new LinearLayoutManager(
                ArabicItalianLesson117.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    /**
     * The adapter receives the shared list, this activity as context, and a method reference to
     * selectedUser as its row-click callback.
     */
    public void preAdapter() {
        // we are calling adapter class and send our data to adapter class
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson117.this, this::selectedUser);
        // now finally we have set our adapter to recycler view.
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String sendText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still playing or queued, so tapping a second row cuts off the
        // first instead of waiting for it.
        textToSpeech.speak(sendText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Matches the resource ids of the three views registered in onCreate; a click from any
        // other view falls through with no effect.
        switch (view.getId()) {

            case R.id.backIcon:
                // Starts the lesson index without finishing this activity, so this lesson stays on
                // the back stack beneath it.
                Intent intentBI = new Intent(this, ArabicItalianLessonsP6.class);
                startActivity(intentBI);
                break;

            case R.id.nextLessonCard:
                // Opens lesson 118 on top of this one; pressing back there returns here.
                Intent intentNL = new Intent(this, ArabicItalianLesson118.class);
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
                // With body "B" and link "L" the extra text becomes "B \n L \n ", each line break
                // padded by spaces.
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareData);
                // this is to start activity and choose the sharing option
                startActivity(Intent.createChooser(sendIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stop is called only while speech is playing; shutdown then releases the engine in every
        // case.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is set only inside the loader's callback, so whenever it is non-null the loader
        // exists too; the ad is destroyed before the loader that produced it.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // Null when the SDK never finished initializing before the activity ended.
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after all speech and ad resources are released.
        super.onDestroy();
    }
}
