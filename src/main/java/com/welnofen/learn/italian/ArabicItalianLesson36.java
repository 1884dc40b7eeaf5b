/*
 * Shows lesson 36 as a vertical list of phrase pairs whose foreign text is read aloud when a row
 * is tapped, with a banner ad and a native ad around it. onCreate fills allLessonsModelList from
 * string resources and attaches it to the RecyclerView through an AllLessonsAdapter that calls
 * back into selectedUser. It also wires the next-lesson card, back icon and share icon to onClick.
 * The ad SDK is initialised first, but the banner and native ad are built only inside its
 * completion callback, so adView, nativeAdLoader and nativeAd stay null until then. Navigation and
 * sharing go through startActivityLogged, and onDestroy releases the speech engine and whichever
 * ad objects exist.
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
 * Acts as its own row-tap listener for the adapter and as the click listener for the three
 * navigation controls registered in onCreate.
 */
public class ArabicItalianLesson36 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Rows in display order, filled once by setData in onCreate and handed to the adapter, so rows
     * appear in the order they are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate and never reassigned, which is why onDestroy uses it without a null
     * check.
     */
    TextToSpeech textToSpeech;
    /**
     * Ad objects that stay null until the SDK completion callback builds them, which is why
     * onDestroy checks each one.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Native ad currently on screen, kept so it can be destroyed when a newer one loads or the
     * activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialisation completes through a callback, so the list, speech and header setup below
        // run without waiting for the ads.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                ArabicItalianLesson36.this.LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the adapter already holds all rows when it is
        // attached.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Until onInit runs, the engine keeps its default language and rate; if it reports ERROR
        // they are never changed.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 36 and the next-lesson card previews lesson 37, the activity
        // that onClick opens from that card.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_36));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_36));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_37));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_37));
    }

    /**
     * Builds the banner from the banner ad-unit string, sizes it to full width at the
     * banner_height dimension, adds it to banner_container and requests an ad. Every listener
     * callback is empty, so load, display and failure events change nothing here.
     */
    private void LoadBannerAd()
    {
        // Reassigns adView each time this runs; onDestroy destroys only the instance held last.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner),this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height , Gravity.BOTTOM);
        adView.setLayoutParams(params);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout linearAdView = findViewById(R.id.banner_container);
        linearAdView.addView(adView);
        adView.loadAd();
    }

    /**
     * Creates the native loader for the native ad-unit string and requests one ad; each ad that
     * loads replaces whatever native_ad_layout is showing.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native),this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The previous ad is freed before its reference is overwritten; once one ad
                    // has loaded, nativeAd is set on every later load.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps at most one native ad view in it.
                nativeAdContainer.addView( nativeAdView );
            }

            // On failure the container and nativeAd keep whatever they held before.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        });

        nativeAdLoader.loadAd();
    }

    /**
     * Defers entirely to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 15 rows, each with two string resources (Arabic first, Italian second), the fixed
     * text "Description" and the play icon. The list is never cleared, so a second call would
     * append the same 15 rows again.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_01), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_01), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_02), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_02), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_03), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_03), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_04), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_04), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_05), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_05), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_06), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_06), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_07), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_07), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_08), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_08), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_09), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_09), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_10), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_10), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_11), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_11), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_12), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_12), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_13), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_13), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_14), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_14), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_36_arabic_text_15), //arabic text
                getResources().getString(R.string.english_italian_lesson_36_italian_text_15), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
    }

    /**
     * A vertical LinearLayoutManager stacks the rows top to bottom before preAdapter attaches the
     * data.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes each row tap to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the model's foreign text. QUEUE_FLUSH drops any phrase still playing, so tapping a
     * new row cuts off the previous one; the null argument passes no extra speech parameters.
     */
    @Override
    public void selectedUser(AllLessonsModel userModel) {
        String text = userModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Only the three views registered in onCreate use this listener, and any other id matches
        // no case and does nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                Intent nLesson = new Intent(ArabicItalianLesson36.this, ArabicItalianLesson37.class);
                // Opens lesson 37 without finishing this activity.
                startActivityLogged(this, nLesson);
                break;
            case R.id.backIcon:
                // The back icon starts ArabicItalianLessonsP2 as a new activity instead of calling
                // finish or the system back handling.
                Intent pLesson = new Intent(ArabicItalianLesson36.this, ArabicItalianLessonsP2.class);
                startActivityLogged(this, pLesson);
                break;
            case R.id.shareIcon:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareTitleWith = getResources().getString(R.string.txt_share_with);
                String bodyText = getResources().getString(R.string.txt_share_body);
                String subjectText = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                // For example, body "Learn" and link "L" give "Learn \n L \n ", which puts the
                // link on its own line.
                String shareBodyText = bodyText + " \n " + link + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick the receiving app, under the txt_share_with
                // title.
                startActivityLogged(this,
                        Intent.createChooser(sharingIntent, shareTitleWith));
                break;
        }
    }

    /**
     * Stops any speech in progress and then shuts the engine down. The ad null checks cover the
     * case where the SDK callback never ran and the ad fields are still null.
     */
    @Override
    protected void onDestroy() {
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded ad is destroyed before its loader; nativeAd can be non-null only after the
        // loader was created, because only the loader's callback assigns it.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityLogged(ArabicItalianLesson36 activity, Intent intent) {
        // The fixed debug message is written before the null check, so a skipped call is still
        // logged.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson36;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
