/*
 * Shows lesson 101 as a vertical list of twelve phrase rows read from string resources, and speaks
 * a row's foreign text in Italian through a TextToSpeech engine when the row is tapped. onCreate
 * fills the list, attaches the adapter, wires the back, share and next-lesson controls and sets
 * the header texts. The banner and native ads are created only once the AppLovin SDK reports that
 * it has initialised. onDestroy stops speech, shuts the engine down and then releases whichever ad
 * objects were created.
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
 * Acts as its own row-click listener for the adapter and its own click listener for the three
 * controls, so both kinds of input arrive as calls on this activity.
 */
public class ArabicItalianLesson101 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Filled once by setData during onCreate; the same list object is handed to the adapter in
     * preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Both stay null until the SDK initialisation callback runs; onDestroy relies on that to skip
     * releasing ads that were never built.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        // Ad views are built only inside this callback, which may run after onCreate has returned,
        // so the list, controls and speech engine are set up without waiting for ads.
        AppLovinSdk.initializeSdk(ArabicItalianLesson101.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();   // Create MAX Native Ad
            }
        } );

        // Must be found before setData and prepareRecyclerView, which attach the layout manager
        // and adapter to it.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Created with the application context; setup finishes asynchronously, and the language
        // and rate are applied only when onInit reports a status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the engine's normal rate of 1.0, so every phrase is
                    // read at half speed.
                    textToSpeech.setSpeechRate(.50f);
                }
            }
        });

        // The header shows this lesson's number and title and the footer card names the next
        // lesson, matching the activity opened by the next-lesson branch of onClick.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_101));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_101));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_102));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_102));

    }

    /**
     * Called once from the SDK callback: builds the banner for the ad unit id in resources, gives
     * it full width and a fixed height, appends it to the banner container and starts loading.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), ArabicItalianLesson101.this );
        adView.setListener( new MaxAdViewAdListener()
        {
            // Every callback is empty, so no load or display result changes what this activity
            // does.
            @Override
            public void onAdLoaded(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        } );

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        final LinearLayout linearLayout = findViewById(R.id.banner_container);
        // Adding the view before loadAd means the container already reserves the banner's height
        // while the ad is still loading.
        linearLayout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Holds the ad currently shown in the native slot, so it can be destroyed when a newer ad
     * replaces it or when the activity ends.
     */
    private MaxAd nativeAd;
    /**
     * Creates the native ad loader for the resource ad unit id, sets a listener that swaps each
     * newly loaded ad into the native_ad_layout frame, then requests one ad.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdLayout = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroying the previous ad before the reference is overwritten keeps one live
                // native ad at a time; on the first load nativeAd is null and nothing is
                // destroyed.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup
                nativeAd = ad;

                // Add ad view to view
                nativeAdLayout.removeAllViews();
                // Clearing the frame first means it holds just the latest ad view rather than
                // stacking one per load.
                nativeAdLayout.addView( nativeAdView );
            }

            // A failed load leaves the frame as it was, empty on the first attempt.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) { }
        } );

        // Load Native Ad
        nativeAdLoader.loadAd();
    }

    /**
     * Only defers to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Each entry pairs a phrase string with its counterpart, the literal "Description" and the
     * same play icon; twelve rows are added, and with no guard a second call would append them
     * again.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_01), getResources().getString(R.string.english_italian_lesson_101_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_02), getResources().getString(R.string.english_italian_lesson_101_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_03), getResources().getString(R.string.english_italian_lesson_101_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_04), getResources().getString(R.string.english_italian_lesson_101_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_05), getResources().getString(R.string.english_italian_lesson_101_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_06), getResources().getString(R.string.english_italian_lesson_101_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_07), getResources().getString(R.string.english_italian_lesson_101_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_08), getResources().getString(R.string.english_italian_lesson_101_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_09), getResources().getString(R.string.english_italian_lesson_101_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_10), getResources().getString(R.string.english_italian_lesson_101_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_11), getResources().getString(R.string.english_italian_lesson_101_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_101_arabic_text_12), getResources().getString(R.string.english_italian_lesson_101_italian_text_12), "Description", R.drawable.onclick_play_icon));

    }

    /**
     * Sets a vertical, non-reversed layout manager before the adapter is attached, so rows stack
     * top to bottom.
     */
    public void prepareRecyclerView()
    {
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity is passed both as context and, through the method reference, as the row-tap
        // callback that reaches selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Reads the model's foreign text and speaks it; QUEUE_FLUSH drops anything currently playing
     * or queued, so tapping a second row cuts off the first instead of waiting behind it.
     */
    @Override
    public void selectedUser(AllLessonsModel model)
    {
        String editTextForeign = model.getTextForeign();
        textToSpeech.speak(editTextForeign,TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Assigned in onCreate, read by selectedUser, then stopped and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id; only the three control ids are handled, and any
        // other id leaves the switch without action.
        switch (v.getId())
        {
            case R.id.backIcon:
                // Starts the lesson list as a new activity; this one is not finished, so it stays
                // on the back stack.
                startActivity(new Intent(this, ArabicItalianLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String sharingTxt = getResources().getString(R.string.txt_share_with);
                String sharingBodyTxt = getResources().getString(R.string.txt_share_body);
                String sharingSubjectTxt = getResources().getString(R.string.txt_share_sub);
                String sharingLinkTxt = getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // Joins body and link with spaced newlines; with body "B" and link "L" the shared
                // text becomes "B \n L \n ", putting the link on its own line.
                sharingBodyTxt = sharingBodyTxt + " \n " + sharingLinkTxt + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sharingSubjectTxt);
                myIntent.putExtra(Intent.EXTRA_TEXT, sharingBodyTxt);
                // The chooser, titled with the share-with string, lets the user pick the receiving
                // app each time.
                startActivity(Intent.createChooser(myIntent, sharingTxt));
                break;
            case R.id.nextLessonCard:
                // Opens lesson 102 while this lesson remains beneath it on the back stack.
                startActivity(new Intent(this, ArabicItalianLesson102.class));
                break;
        }
    }

    /**
     * Speech is released first, then the banner, then the native ad followed by its loader; the ad
     * null checks cover an activity that ends before the SDK callback created them.
     */
    @Override
    protected void onDestroy() {
        // An utterance in progress is stopped, then the engine is shut down.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        // shutdown frees the engine's resources, so the instance cannot be used for speech after
        // this.
        textToSpeech.shutdown();
        if ( adView != null )
        {
            adView.destroy();
        }
        if ( nativeAdLoader != null )
        {
            if ( nativeAd != null )
            {
                // The current native ad is released before the loader itself; nativeAd is only
                // ever set by this loader's listener.
                nativeAdLoader.destroy( nativeAd );
            }
            nativeAdLoader.destroy();
        }
        super.onDestroy();
    }
}
