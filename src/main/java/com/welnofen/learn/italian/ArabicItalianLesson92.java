/*
 * Shows lesson 92 of the Arabic–Italian course as a vertical list of fifteen phrase rows, with
 * header texts for this lesson and the next one. Tapping a row speaks that row's foreign text
 * aloud in Italian through a shared TextToSpeech engine at half speed. A banner and a native ad
 * are requested only after the AppLovin SDK finishes initializing, so their fields stay null until
 * then. Click handling moves to lesson 93, to the lesson index, or opens a share chooser, always
 * through startActivityLogged. onDestroy stops and shuts down speech and destroys whichever ad
 * objects were created.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the adapter's row-click listener and as the click listener for the header and footer
 * views.
 */
public class ArabicItalianLesson92 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate, set to Italian asynchronously in its init callback, used by
     * selectedUser and released in onDestroy.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter in preAdapter, so it must be populated
     * before the adapter is built.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Null until the SDK init callback runs LoadBannerAd, which is why onDestroy checks it before
     * destroying.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk starts, so it
        // applies to the ads requested in the callback.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // Both ad requests wait for initialization, so if the activity is destroyed first,
                // adView and nativeAdLoader are still null.
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView =  findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because preAdapter passes the list to the
        // adapter as it stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is used rather than the activity for the speech engine, which
        // onDestroy shuts down explicitly.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Language and rate are applied only when initialization did not report ERROR; on
                // failure the engine keeps its defaults.
                if(i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f is half the normal speaking speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 92 and the footer card shows lesson 93, matching the activity
        // that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_92));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_92));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_93));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_93));
    }

    private void LoadBannerAd() {
        // The banner is built from the ad unit string resource; all listener callbacks below are
        // left empty, so load and display failures are ignored.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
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

        // The height comes from a dimension resource in pixels, and the view fills the width and
        // sits at the bottom of its frame.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The banner is added to the container before loadAd, so it occupies its slot even while
        // no ad has arrived.
        bannerContainer.addView(adView);

        adView.loadAd();
    }

    private void createNativeAd() {
        // Looked up once here and captured by the listener, which swaps its contents on every
        // successful load.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // The previous native ad is destroyed before the reference is overwritten, so only
                // one loaded ad is held at a time.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                nativeAd = ad;

                // Clearing the container first keeps exactly one native ad view on screen.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onNativeAdClicked(final MaxAd ad) { }
        });
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds fifteen rows, numbered 01 through 15, each pairing a string from the arabic_french
     * set with one from the english_italian set, plus a fixed "Description" label and the play
     * icon; a second call would append duplicates because the list is never cleared.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_01), getResources().getString(R.string.english_italian_lesson_92_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_02), getResources().getString(R.string.english_italian_lesson_92_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_03), getResources().getString(R.string.english_italian_lesson_92_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_04), getResources().getString(R.string.english_italian_lesson_92_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_05), getResources().getString(R.string.english_italian_lesson_92_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_06), getResources().getString(R.string.english_italian_lesson_92_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_07), getResources().getString(R.string.english_italian_lesson_92_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_08), getResources().getString(R.string.english_italian_lesson_92_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_09), getResources().getString(R.string.english_italian_lesson_92_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_10), getResources().getString(R.string.english_italian_lesson_92_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_11), getResources().getString(R.string.english_italian_lesson_92_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_12), getResources().getString(R.string.english_italian_lesson_92_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_13), getResources().getString(R.string.english_italian_lesson_92_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_14), getResources().getString(R.string.english_italian_lesson_92_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_92_arabic_text_15), getResources().getString(R.string.english_italian_lesson_92_italian_text_15), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical layout, not reversed, so row 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed both as the second argument and, through the method reference, as
        // the row callback that ends in selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the model's foreign text is spoken, never the other text on the row.
        String speakingText = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing, so tapping a new row interrupts the previous
        // one instead of queueing it.
        textToSpeech.speak(speakingText,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        // Views other than the three registered in onCreate match no case and do nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // This activity is not finished, so it stays on the back stack beneath lesson 93.
                startActivityLogged(this, new Intent(this, ArabicItalianLesson93.class));
                break;
            case R.id.backIcon:
                // The back icon starts the lesson index as a new activity rather than finishing
                // this one.
                startActivityLogged(this, new Intent(this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon: {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // The link is appended after the body with spaced newlines, so a body B and link K
                // give the text "B \n K \n ".
                shareBody = shareBody + " \n "  +shareLink+ " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                // The chooser is titled with the share-with string, letting the user pick the
                // target app.
                startActivityLogged(this, Intent.createChooser(shareIntent, shareWith));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stop any speech still in progress
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // Shutdown runs whether or not speech was playing, releasing the engine created in
        // onCreate.
        textToSpeech.shutdown();
        if (nativeAdLoader != null) {
            // The held native ad is destroyed through the loader before the loader itself is
            // destroyed.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // adView stays null if the SDK never finished initializing, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after all speech and ad resources are released.
        super.onDestroy();
    }

    /**
     * Writes a debug log line, then starts the given intent from the given activity; all three
     * navigation paths in onClick use it.
     */
    public static void startActivityLogged(ArabicItalianLesson92 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson92;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns silently without starting anything.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
