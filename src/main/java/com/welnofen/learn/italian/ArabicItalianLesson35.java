/*
 * Shows lesson 35 as a vertical list of Arabic and Italian phrase pairs, and tapping a row speaks
 * its Italian text aloud at half speed. After the ad SDK reports it is initialized, only a banner
 * and a native ad are loaded; there is no interstitial, so the next-lesson card opens lesson 36
 * directly. The back icon opens the lesson index, and the share icon sends a plain-text message
 * through a chooser. onDestroy stops speech and destroys the ad objects that were created, and all
 * navigation goes through startActivitySafely.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArabicItalianLesson35 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData in onCreate and then given to the adapter; the order of the adds is
     * the row order on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * The Italian locale and the half speed are applied only in onInit, and only when the engine
     * reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    /**
     * The native ad currently displayed, kept so it can be destroyed when it is replaced or when
     * the activity is destroyed.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // adView and nativeAdLoader are created only inside this callback, so they stay null until
        // initialization completes; onDestroy checks both for null for that reason.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized (final AppLovinSdkConfiguration configuration)
            {

                LoadBannerAd();
                createNativeAd();
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The rows are added before prepareRecyclerView builds the adapter, so the list is
        // complete when it is first attached.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, so a tap can reach speak before onInit has set the
        // language and rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            //We need to check whether TextToSpeech has been successfully initialized
            @Override
            public void onInit (int status)
            {
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);

                    // A rate of 0.5f is half the engine's normal speaking speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 35, and the next-lesson card shows lesson 36, which is the
        // activity the card opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_35));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_35));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_36));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_36));
    }

    private void LoadBannerAd ()
    {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback is empty, so banner failures are neither retried nor logged here.
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded (final MaxAd ad)
            {
            }

            @Override
            public void onAdCollapsed (final MaxAd ad)
            {
            }

            @Override
            public void onAdLoaded (final MaxAd ad)
            {
            }

            @Override
            public void onAdDisplayed (final MaxAd ad)
            {
            }

            @Override
            public void onAdHidden (final MaxAd ad)
            {
            }

            @Override
            public void onAdClicked (final MaxAd ad)
            {
            }

            @Override
            public void onAdLoadFailed (final String s, final MaxError maxError)
            {
            }

            @Override
            public void onAdDisplayFailed (final MaxAd ad, final MaxError maxError)
            {
            }
        });

        // Display banner ad
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner fills the width, with its height taken from the banner_height dimension in
        // pixels.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // Added once for each run of LoadBannerAd, which is called only from the SDK
        // initialization callback.
        rootView.addView(adView);

        adView.loadAd();
    }

    private void createNativeAd ()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            // The old ad is destroyed before the new one is kept, and the container is emptied so
            // it never holds two ad views at once.
            @Override
            public void onNativeAdLoaded (@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // A failed native load is ignored, and no further load is requested.
            @Override
            public void onNativeAdLoadFailed (final String adUnitId, final MaxError error)
            {
            }


            @Override
            public void onNativeAdClicked (final MaxAd ad)
            {
                // Optional click callback.
            }
        });

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();
    }

    /**
     * Builds the 9 rows, numbered 01 to 09, from two parallel sets of string resources; every row
     * has the same literal "Description" and the same play icon.
     */
    public void setData ()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_01), getResources().getString(R.string.english_italian_lesson_35_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_02), getResources().getString(R.string.english_italian_lesson_35_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_03), getResources().getString(R.string.english_italian_lesson_35_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_04), getResources().getString(R.string.english_italian_lesson_35_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_05), getResources().getString(R.string.english_italian_lesson_35_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_06), getResources().getString(R.string.english_italian_lesson_35_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_07), getResources().getString(R.string.english_italian_lesson_35_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_08), getResources().getString(R.string.english_italian_lesson_35_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_35_arabic_text_09), getResources().getString(R.string.english_italian_lesson_35_italian_text_09), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView ()
    {
        LinearLayoutManager manager = new LinearLayoutManager(ArabicItalianLesson35.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter ()
    {
        // this::selectedUser is the row-click listener, so a tap on a row passes that row's model
        // to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson35.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser (AllLessonsModel allLessonsModel)
    {
        String string = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so a new tap interrupts the previous one.
        textToSpeech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick (View v)
    {
        Intent intent;
        // Only the three ids registered in onCreate are handled; any other view's click does
        // nothing.
        switch (v.getId())
        {

            case R.id.nextLessonCard:
            {
                // Opens lesson 36 at once, with no ad shown in between.
                startActivitySafely(ArabicItalianLesson35.this, new Intent(ArabicItalianLesson35.this, ArabicItalianLesson36.class));
                break;
            }

            case R.id.backIcon:
            {
                // Opens the lesson index without finishing this screen, so this screen stays on
                // the back stack.
                startActivitySafely(ArabicItalianLesson35.this, new Intent(ArabicItalianLesson35.this, ArabicItalianLessonsP2.class));
                break;
            }

            case R.id.shareIcon:
            {
                // Builds a plain-text share with a subject and a body, wrapped in a chooser titled
                // with txt_share_with.
                intent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);

                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The body is followed by the link, each with a spaced newline: "B" and "L" give
                // "B \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivitySafely(ArabicItalianLesson35.this, Intent.createChooser(intent, shareWith));
                break;
            }
        }
    }

    @Override
    protected void onDestroy ()
    {

        // An utterance in progress is stopped and the engine shut down; there is no interstitial
        // to release on this screen.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The native ad is destroyed only when a loader exists, and always before the loader
        // itself is destroyed.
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

        super.onDestroy();
    }

    /**  Checks nullity of the passed intent and if it is not null starts a new activity */
    public static void startActivitySafely(ArabicItalianLesson35 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson35;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
