/*
 * Shows one lesson as a vertical list of fifteen phrase rows, reads a tapped row's text aloud in
 * Italian, and places a banner ad and a native ad around the list. onCreate starts the ad SDK's
 * initialization, which finishes later; the two ads are built only when it reports back. The list,
 * the click handlers, the speech engine and the header texts are set up at once. setData must fill
 * allLessonsModelList before prepareRecyclerView hands that list to the adapter. onDestroy
 * releases the speech engine and whichever ad objects exist by then.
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

public class ArabicItalianLesson33 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and given to the adapter in preAdapter, so setData must run first or
     * the list shows no rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and shut down in onDestroy, so it is non-null for the whole lifetime of
     * the activity.
     */
    TextToSpeech textToSpeech;
    /**
     * Stays null until the SDK callback runs LoadBannerAd, which is why onDestroy checks it before
     * destroying.
     */
    private MaxAdView adView;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set before initializeSdk is called.
        AppLovinSdk.getInstance(ArabicItalianLesson33.this).setMediationProvider( "max" );
        // Initialization completes later, so the ads are created only inside this callback, and
        // the ad fields may still be null when the rest of onCreate runs or even when onDestroy
        // runs.
        AppLovinSdk.initializeSdk( ArabicItalianLesson33.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        } );
        // This lookup has to happen before prepareRecyclerView, which attaches the layout manager
        // and adapter to this view.
        myRecyclerView=findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();
        CardView nextLessonCard=findViewById(R.id.nextLessonCard);
        ImageView backIcon=findViewById(R.id.backIcon);
        ImageView shareIcon=findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // The engine starts asynchronously, and onInit gets its status. The language and the 0.5
        // speech rate, half the normal rate of 1.0, are applied only when the status is not ERROR.
        // Otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status)
            {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        // The header shows lesson 33's number and title, and the next-lesson card shows lesson
        // 34's, which is the activity that card opens in onClick.
        TextView lesson_number=findViewById(R.id.lessonNumber);
        lesson_number.setText(getResources().getString(R.string.txt_arabic_lesson_number_33));
        TextView lesson_title=findViewById(R.id.lessonTitle);
        lesson_title.setText(getResources().getString(R.string.txt_arabic_lesson_title_33));
        TextView next_lesson_number=findViewById(R.id.nextLessonNumber);
        next_lesson_number.setText(getResources().getString(R.string.txt_arabic_lesson_number_34));
        TextView next_lesson_title=findViewById(R.id.nextLessonTitle);
        next_lesson_title.setText(getResources().getString(R.string.txt_arabic_lesson_title_34));
    }
    /**
     * Builds a banner that spans the full width, takes its height from banner_height and is
     * anchored to the bottom, then appends it to banner_container and requests an ad. Every
     * listener callback is empty, so load and display failures pass silently and the banner stays
     * blank.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView( getResources().getString( R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener() {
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
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}
            @Override
            public void onAdClicked(final MaxAd ad) {}
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        } );
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout rootView = findViewById( R.id.banner_container );
        // A new banner view is appended each time this runs, and the SDK initialization callback
        // in onCreate is the only caller.
        rootView.addView( adView );
        adView.loadAd();
    }
    private void createNativeAd()
    {
        // The ad loads asynchronously, so the container is looked up here and captured as final
        // for use in the load callback.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // The previous ad is released before it is replaced, so only one loaded native ad
                // is held at a time.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Because the container was cleared first, it holds exactly one view, the newest
                // ad.
                nativeAdContainer.addView( nativeAdView );
            }

            // On failure nothing changes, so the container stays empty if the first load fails and
            // keeps the old ad if a later load fails.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Native ad clicked
            }
        } );

        // Each call makes one request, and the result arrives through the listener set above.
        nativeAdLoader.loadAd();
    }
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
    public void setData()
    {
        // Adds fifteen rows in suffix order 01 to 15. Each row pairs the two lesson-33 strings
        // that share that suffix, the fixed label "Description" and the play icon. To add a row,
        // add a matching pair of string resources and one more line here.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_01), getResources().getString(R.string.english_italian_lesson_33_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_02), getResources().getString(R.string.english_italian_lesson_33_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_03), getResources().getString(R.string.english_italian_lesson_33_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_04), getResources().getString(R.string.english_italian_lesson_33_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_05), getResources().getString(R.string.english_italian_lesson_33_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_06), getResources().getString(R.string.english_italian_lesson_33_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_07), getResources().getString(R.string.english_italian_lesson_33_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_08), getResources().getString(R.string.english_italian_lesson_33_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_09), getResources().getString(R.string.english_italian_lesson_33_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_10), getResources().getString(R.string.english_italian_lesson_33_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_11), getResources().getString(R.string.english_italian_lesson_33_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_12), getResources().getString(R.string.english_italian_lesson_33_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_13), getResources().getString(R.string.english_italian_lesson_33_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_14), getResources().getString(R.string.english_italian_lesson_33_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_33_arabic_text_15), getResources().getString(R.string.english_italian_lesson_33_italian_text_15), "Description", R.drawable.onclick_play_icon));
    }
    public void prepareRecyclerView()
    {
        // A vertical, non-reversed layout, so row 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }
    public void preAdapter()
    {
        // The activity serves as both the context and, through the selectedUser method reference,
        // the row click listener.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }
    /**
     * QUEUE_FLUSH drops anything still being spoken or queued. If three rows are tapped quickly,
     * only the third phrase is heard in full.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel)
    {
        String foreignText=allLessonsModel.getTextForeign();
        textToSpeech.speak(foreignText, TextToSpeech.QUEUE_FLUSH, null);
    }
    @Override
    public void onClick(View v)
    {
        // One handler serves all three views, and it tells them apart by id. A click on any other
        // view does nothing.
        int id = v.getId();
        if (id == R.id.backIcon)
        {
            // This starts the lesson list as a new activity instead of finishing this one, so this
            // screen stays on the back stack beneath it.
            startActivity(new Intent(ArabicItalianLesson33.this, ArabicItalianLessonsP2.class));
        }
        else if (id == R.id.nextLessonCard)
        {
            startActivity(new Intent(ArabicItalianLesson33.this, ArabicItalianLesson34.class));
        }
        else if (id == R.id.shareIcon)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String shareWith = ArabicItalianLesson33.this.getResources().getString(R.string.txt_share_with);
            String share_body = ArabicItalianLesson33.this.getResources().getString(R.string.txt_share_body);
            String share_sub = ArabicItalianLesson33.this.getResources().getString(R.string.txt_share_sub);
            String share_link = ArabicItalianLesson33.this.getResources().getString(R.string.txt_share_link);
            intent.setType( "text/plain" );
            // The body is the share text and then the link, each followed by " \n ". For example,
            // "Learn" and "L" give "Learn \n L \n ".
            String body = share_body + " \n " + share_link + " \n ";
            intent.putExtra( Intent.EXTRA_SUBJECT, share_sub );
            intent.putExtra( Intent.EXTRA_TEXT, body );
            // The chooser lets the user pick the receiving app, with the txt_share_with string as
            // its title.
            startActivity( Intent.createChooser( intent, shareWith ));
        }
    }
    @Override
    protected void onDestroy()
    {
        // Speech is stopped only while it is playing, but shutdown always runs so the engine is
        // released even when it is idle.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The current native ad is destroyed before its loader. The null checks cover the case
        // where the SDK callback never ran before the activity was destroyed.
        if (nativeAd != null)
        {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }
        // The superclass teardown runs last, after this activity's own resources are released.
        super.onDestroy();
    }
}
