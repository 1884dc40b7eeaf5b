/*
 * Shows lesson 108 of an Arabic–Italian course as a vertical list of twenty phrase rows, and reads
 * a row's foreign text aloud through text-to-speech when that row is tapped. onCreate fills the
 * list from string resources, hands it to the adapter, wires the back, next and share controls,
 * and starts the ad SDK, whose initialization callback then loads a banner and a native ad. Row
 * taps come back through selectedUser, while header taps go through onClick to other lesson
 * screens or to a share chooser. The speech engine and both ads are kept in fields so onDestroy
 * can release them.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts both as the adapter's row-click callback and as the single click listener for the three
 * header views, which onClick tells apart by view id.
 */
public class ArabicItalianLesson108 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData must fill this list before preAdapter hands it to the adapter, so the adapter is
     * built with all rows already present.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer ad replaces it
     * and again in onDestroy.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ads are requested only from this callback, so they may load after onCreate has
        // returned; if the screen closes before the callback runs, adView and nativeAdLoader stay
        // null, which is why onDestroy checks them.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The rows are added before the adapter exists, so the list shows all twenty rows when it
        // is first drawn.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Engine setup is asynchronous; until onInit reports success, taps may not produce Italian
        // speech.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Language and rate are set only when setup did not fail; a rate of .5f speaks at
                // half the normal speed to suit learners.
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(.5f);
                }
            }
        });

        // Header texts for this lesson; the next two lines label the card that leads to lesson
        // 109.
        TextView lessonNumber = findViewById(R.id.lessonNumber); lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_108));
        TextView lessonTitle = findViewById(R.id.lessonTitle); lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_108));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber); nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_109));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle); nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_109));
    }

    private void LoadBannerAd()
    {
        // The banner's ad unit id comes from a string resource, so switching units needs no code
        // change.
        adView = new MaxAdView(getResources().getString( R.string.max_ad_banner ), this );
        // Every callback is empty, so load and display failures are neither reported nor retried
        // here.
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
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner height comes from a dimension resource already converted to pixels, while the
        // width fills the parent.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );
        LinearLayout admobContainer = findViewById(R.id.banner_container);
        // The banner view is placed into banner_container before the request is sent, and loadAd
        // is called last.
        admobContainer.addView(adView);
        adView.loadAd();
    }

    private void createNativeAd()
    {
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        // The native ad unit id comes from a string resource; the container above is captured by
        // the listener below.
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString( R.string.max_ad_native ), this );

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroying the previous ad before the field is overwritten means at most one
                // native ad is held at a time, even when loads repeat.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup
                nativeAd = ad;

                // Clearing the container first makes the new ad view replace the old one instead
                // of stacking beneath it.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });

        // Send an ad request
        nativeAdLoader.loadAd();
    }

    /**
     * Only delegates, so back keeps the default behavior of closing this screen.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Adds rows 01 to 20 in resource order; every row gets the same "Description" text and the
     * same play icon, so only the two string resources differ between rows.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_01 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_01 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_02 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_02 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_03 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_03 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_04 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_04 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_05 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_05 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_06 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_06 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_07 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_07 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_08 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_08 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_09 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_09 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_10 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_10 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_11 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_11 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_12 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_12 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_13 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_13 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_14 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_14 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_15 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_15 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_16 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_16 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_17 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_17 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_18 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_18 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_19 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_19 ),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_108_arabic_text_20 ),getResources().getString( R.string.english_italian_lesson_108_italian_text_20 ),"Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView()
    {
        // Vertical and not reversed, so row 01 is shown at the top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);

        preAdapter();
    }

    public void preAdapter()
    {
        // This activity is passed both as context and, through selectedUser, as the handler for
        // row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user)
    {
        // QUEUE_FLUSH drops any phrase still playing or queued, so after rapid taps only the most
        // recently tapped row is heard.
        String s = user.getTextForeign();
        textToSpeech.speak(s,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View view)
    {
        // Views whose id matches no case are ignored.
        switch (view.getId())
        {
            case R.id.backIcon:
            {
                // Opens the lesson list as a new activity instead of finishing this one, so this
                // screen stays in the back stack beneath it.
                startActivityLogged(ArabicItalianLesson108.this, new Intent(ArabicItalianLesson108.this, ArabicItalianLessonsP6.class));
            }
            break;

            case R.id.nextLessonCard:
            {
                // Opens lesson 109, the screen whose number and title the next-lesson card shows.
                startActivityLogged(ArabicItalianLesson108.this, new Intent(ArabicItalianLesson108.this, ArabicItalianLesson109.class));
            }
            break;

            case R.id.shareIcon:
            {
                Intent share = new Intent(Intent.ACTION_SEND);

                String sharePP =  getResources().getString( R.string.txt_share_with );
                String shareMessage = getResources().getString( R.string.txt_share_body );
                String shareSubject = getResources().getString( R.string.txt_share_sub );
                String shareSize = getResources().getString( R.string.txt_share_link );

                share.setType("text/plain");
                // The link is appended on its own line; for a body "Learn" and a link "L" the text
                // becomes "Learn \n L \n ".
                shareMessage = shareMessage + " " + "\n" + " " + shareSize + " " + "\n" + " ";
                share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                share.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // The chooser's title comes from txt_share_with, and the plain-text intent goes to
                // whichever app the user picks.
                startActivityLogged(ArabicItalianLesson108.this, Intent.createChooser(share, sharePP));
            }
            break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Speech in progress is stopped and the engine is shut down, and this happens before super
        // so no phrase keeps playing after the screen closes.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The loaded native ad is destroyed before its loader, and both checks cover the case
        // where the SDK callback never created the ads.
        if (nativeAdLoader != null)
        {
            if (nativeAd != null)
            {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }

        // Base cleanup runs only after speech and ads have been released.
        super.onDestroy();
    }

    /**
     * Logs a fixed message, then starts the intent from the given activity; a null intent returns
     * quietly without starting anything or raising an error.
     */
    public static void startActivityLogged(ArabicItalianLesson108 activity, Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson108;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
        {
            return;
        }
        activity.startActivity(intent);
    }
}
