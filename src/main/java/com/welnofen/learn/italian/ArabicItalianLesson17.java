/*
 * Displays one phrase lesson as a vertical list of eleven rows built from string resources, and
 * reads a row's foreign text aloud through an Italian text-to-speech engine when the adapter
 * reports a tap. onCreate wires things in a fixed order: it starts the AppLovin SDK, whose
 * completion callback later adds a banner and a native ad; then it fills the list, attaches the
 * adapter, hooks up the three header controls and creates the speech engine. The header shows
 * lesson 17's number and title, and the next-lesson card shows lesson 18's and opens
 * ArabicItalianLesson18. onDestroy releases the speech engine and whichever ad objects were
 * actually created.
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
 * Serves both as the adapter's row-tap listener and as the click listener for the header controls.
 */
public class ArabicItalianLesson17 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Rows shown by the list; setData fills it and preAdapter hands this same list to the adapter,
     * so it has to be filled before preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    /**
     * Native ad currently on screen, kept so it can be destroyed when a newer one arrives or when
     * the activity ends; null until the first native load succeeds.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the shared SDK instance before initialization is
        // started.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Ads are created only from this callback, so adView and nativeAdLoader stay null if
        // initialization never completes, which is why onDestroy checks them for null.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Filling the list before prepareRecyclerView means the adapter starts out with all eleven
        // rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share the onClick handler below, which tells them apart by view id.
        nextLessonCard.setOnClickListener((View.OnClickListener) this);
        backIcon.setOnClickListener((View.OnClickListener) this);
        shareIcon.setOnClickListener((View.OnClickListener) this);

        // The engine is built with the application context; language and speed are applied only
        // when onInit reports a status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the normal speaking speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header gets this lesson's number and title, while the next-lesson card gets lesson
        // 18's, matching the screen that card opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_17));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_17));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_18));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_18));
    }

    /**
     * Builds the banner view in code, adds it to banner_container and starts a load; every
     * listener callback is empty, so no ad event changes anything else on screen.
     */
    private void LoadBannerAd() {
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
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}
            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
            @Override
            public void onAdHidden(final MaxAd ad) {}
            @Override
            public void onAdClicked(final MaxAd ad) {}
        } );
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Full width and a fixed height from the banner_height dimension; the bottom gravity takes
        // effect when the container is a FrameLayout.
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        ViewGroup rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);
        adView.loadAd();
    }

    /**
     * Requests a native ad for the max_ad_native unit and swaps it into native_ad_layout when it
     * arrives; load failures and clicks are ignored.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson17.this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Each successful load destroys the ad held from an earlier load before replacing
                // it, so at most one native ad is kept alive.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                nativeAd = ad;
                // Clearing the container first leaves only the newest ad view on screen.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {}

            @Override
            public void onNativeAdClicked(MaxAd ad) {}
        });

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds eleven rows in display order, pairing the arabic_french arabic_text string with the
     * english_italian italian_text string of the same index, 01 through 11, plus the literal
     * "Description" and the play icon. Nothing clears the list first, so a second call would
     * append a duplicate of every row.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_01), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_02), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_03), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_04), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_05), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_06), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_07), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_08), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_09), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_10), "Description", R.drawable.onclick_play_icon ));

        allLessonsModelList.add(new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_17_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_17_italian_text_11), "Description", R.drawable.onclick_play_icon ));
    }

    public void prepareRecyclerView()
    {
        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(ArabicItalianLesson17.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(verticalLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The method reference routes the adapter's row taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson17.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel content) {
        // Speaks whatever getTextForeign returns for the tapped row.
        String title = content.getTextForeign();
        // QUEUE_FLUSH drops anything still being spoken or queued, so tapping a new row interrupts
        // the previous one instead of waiting behind it.
        textToSpeech.speak(title, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered in onCreate match no case and do nothing.
        switch (v.getId()) {
            case R.id.nextLessonCard: {
                Intent intentNewArabicLesson18 = new Intent(this, ArabicItalianLesson18.class);
                startActivity(intentNewArabicLesson18);
                break;
            }case R.id.backIcon: {
                // Starts a new ArabicItalianLessonsP2 activity rather than finishing this one.
                Intent intentArabicLessonsP2 = new Intent(this, ArabicItalianLessonsP2.class);
                startActivity(intentArabicLessonsP2);
                break;
            }case R.id.shareIcon: {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                String shareSub = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // Body and link go on separate lines; with body "Learn" and link "L" the text
                // becomes "Learn \n L \n ".
                String shareText = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                // The chooser lets the user pick the receiving app, with txt_share_with as its
                // title.
                startActivity(Intent.createChooser(shareIntent, shareSub));
                break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown so that nothing keeps playing after the screen closes.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The held native ad is destroyed before its loader, and then the banner is destroyed;
        // each null check covers objects never created because SDK initialization had not
        // finished.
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
}
