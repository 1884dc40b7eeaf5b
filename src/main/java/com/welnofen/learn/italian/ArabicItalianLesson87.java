/*
 * Shows one lesson as a vertical list of eleven phrase rows built from string resources, and
 * speaks a row's foreign text aloud at half speed when it is tapped. onCreate starts the AppLovin
 * SDK, whose init callback loads a banner ad and a native ad. It then fills the phrase list before
 * attaching the adapter, wires the back, next and share controls, and sets up text-to-speech.
 * onDestroy releases the speech engine and whichever ad objects were created.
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
 * Serves as the row-tap callback for the adapter and as the single click handler for the three
 * header controls.
 */
public class ArabicItalianLesson87 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {


    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData, which onCreate calls before prepareRecyclerView, so the adapter is
     * built over the complete list.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate; language and speech rate are applied only inside its init callback, and
     * only when init does not report ERROR.
     */
    TextToSpeech textToSpeech;

    /**
     * Stays null until the SDK init callback runs LoadBannerAd, which is why onDestroy checks it
     * before destroying.
     */
    private MaxAdView adView;

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the most recently loaded native ad, so it can be destroyed when a newer one replaces
     * it or when the activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);


        // The mediation provider is set before initializeSdk so that it applies to this
        // initialization.
        AppLovinSdk.getInstance(ArabicItalianLesson87.this).setMediationProvider("max");
        // Ads are requested only from this callback, so adView and nativeAdLoader remain null if
        // the activity is destroyed before initialization finishes.
        AppLovinSdk.initializeSdk(ArabicItalianLesson87.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                // AppLovin SDK is initialized, start loading ads
                ArabicItalianLesson87.this.LoadBannerAd();
                ArabicItalianLesson87.this.createNativeAd();
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The data must exist before the adapter is created in prepareRecyclerView.
        setData();
        prepareRecyclerView();



        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success; a rate of 0.5F is half the normal
                // rate of 1.0.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5F);

                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 87 and previews lesson 88, which is the activity nextLessonCard
        // opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_87));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_87));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_88));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_88));


    }

    /**
     * Builds the banner from the ad unit id resource, attaches a listener whose callbacks are all
     * empty, sizes it, adds it to banner_container and then requests an ad. Load and display
     * failures are therefore ignored and the container keeps its view.
     */
    private void LoadBannerAd() {


        // Create the ad view
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), ArabicItalianLesson87.this );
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


        // Set view width to full to match the window size.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The banner spans the full width, with a fixed height taken from the banner_height
        // dimension.
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));



        // Add the ad view to the banner container
        LinearLayout bannerContainer = findViewById(R.id.banner_container);
        // The view is attached before loadAd, so it is already in the layout when an ad arrives.
        bannerContainer.addView(adView);

        // Load the ad
        adView.loadAd();

    }

    /**
     * Creates a native ad loader for the native ad unit id resource and requests one ad. Loaded ad
     * views are placed into native_ad_layout.
     */
    private void createNativeAd() {



        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout);


        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson87.this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()

        {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad) {

                // Clean up any pre-existing native ad to prevent memory leaks.
                if (ArabicItalianLesson87.this.nativeAd != null) {
                    // Every successful load replaces the previous ad: the old MaxAd is destroyed
                    // through the loader before the new one is stored.
                    nativeAdLoader.destroy(ArabicItalianLesson87.this.nativeAd);
                }


                // Save ad for cleanup.
                ArabicItalianLesson87.this.nativeAd = ad;


                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first leaves only the newest native ad view in it.
                nativeAdContainer.addView(maxNativeAdView);

            }

            // Failures are ignored, so the container keeps whatever view it already showed, or
            // stays empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

                // Optional click callback
            }
        });

        // Runs once per createNativeAd call; nothing here retries or reloads.
        nativeAdLoader.loadAd();


    }


    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }


    /**
     * Adds eleven rows in order 01 to 11, each pairing two text resources with the same fixed
     * "Description" text and the same play icon drawable. Row order on screen follows this call
     * order.
     */
    public void setData() {
        
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_01 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_02 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_03 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_04 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_05 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_06 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_07 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_08 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_09 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_10 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_87_arabic_text_11 ), getResources().getString(R.string.english_italian_lesson_87_italian_text_11), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {

        // Vertical orientation with reverseLayout false, so row 01 appears at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {

        // The adapter receives the list, this activity as context, and selectedUser as the per-row
        // tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel model) {

        String text = model.getTextForeign();
        // QUEUE_FLUSH drops any phrase currently being spoken or queued, so rapid taps on several
        // rows speak only the last one tapped.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        // Back starts the lesson index activity as a new screen; this activity is not finished
        // here.
        if (id == R.id.backIcon) {
            startActivity(new Intent(ArabicItalianLesson87.this, ArabicItalianLessonsP5.class));

        } else if (id == R.id.nextLessonCard) {
            startActivity(new Intent(ArabicItalianLesson87.this, ArabicItalianLesson88.class));

        } else if (id == R.id.shareIcon) {


            // Builds a plain-text share intent from four string resources and shows it in a system
            // chooser.
            Intent intent = new Intent(Intent.ACTION_SEND);
            String SHARE_WITH = getResources().getString(R.string.txt_share_with);
            String SHARE_BODY = getResources().getString(R.string.txt_share_body);
            String SHARE_subject = getResources().getString(R.string.txt_share_sub);
            String SHARE_link = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // For example, body "Learn" and link "L" produce "Learn \n L \n ", with the link on
            // its own line.
            String shareBody = SHARE_BODY + " \n " + SHARE_link + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, SHARE_subject);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // The chooser's title comes from txt_share_with.
            startActivity(Intent.createChooser(intent, SHARE_WITH));


        }

    }

    @Override
    protected void onDestroy() {
        // Speech is stopped first if active; shutdown then releases the engine, after which this
        // instance cannot be used.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The stored native ad is destroyed before its loader. A non-null nativeAd implies the
        // loader exists, because the ad is only set inside the loader's callback.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after all the ad and speech resources have been released.
        super.onDestroy();
    }
}
