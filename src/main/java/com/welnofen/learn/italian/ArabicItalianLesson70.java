/*
 * Shows lesson 70 as thirteen rows of string pairs. Tapping a row speaks its getTextForeign text
 * in Italian at half rate, and a banner and a native ad load once the ad SDK finishes
 * initializing. onCreate fills the list, binds it to the RecyclerView, routes the next, back and
 * share buttons to onClick, and sets the headers for lessons 70 and 71. The next card opens
 * ArabicItalianLesson71 at once, back opens ArabicItalianLessonsP4, and share offers a plain-text
 * message through a chooser. onDestroy releases text-to-speech and both ads.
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
 * The activity serves as its own row listener (selectedUser) and button listener (onClick), so the
 * adapter and the three buttons all call back into this instance.
 */
public class ArabicItalianLesson70 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled by setData before preAdapter hands it to the adapter; the order of adds is the
     * on-screen order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    RecyclerView myRecyclerView;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now on screen, kept so it can be destroyed when replaced or in onDestroy.
     */
    private MaxAd nativeAd;

    /**
     * Created in onCreate; Italian and the slower rate are applied only when onInit does not
     * report ERROR.
     */
    TextToSpeech textToSpeech;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);


        //initialize applovin sdk
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Banner and native loading wait for this callback; until it runs, adView and
        // nativeAdLoader are null, and onDestroy checks for that.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        /* find recyclerView */
        myRecyclerView = findViewById(R.id.myRecyclerView);

        /* set the data */
        setData();

        /* invoke prepareRecyclerView() method */
        prepareRecyclerView();


        /* set onClick on buttons */
        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        /* invoke textToSpeech class */
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // On ERROR the engine keeps its defaults; 0.5f halves the normal rate of 1.0.
                if (i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 70, and the next-lesson card shows lesson 71, the activity that
        // the next button starts.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_70));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_70));
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_71));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_71));


    }


    /**
     * Adds a full-width banner of banner_height to banner_container and loads it; the listener's
     * methods are all empty, so load outcomes are not acted on.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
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
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        });


        // Set size, position and background color for banner ad
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dimension resource is converted to whole pixels for the current density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add the banner to its container
        LinearLayout linearLayout=findViewById(R.id.banner_container);
        linearLayout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * Loads a native ad into native_ad_layout; a newly loaded ad replaces the old one in the
     * container and in nativeAd.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad )
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {

                    // Destroyed before nativeAd is overwritten, since afterwards no field refers
                    // to it.
                    nativeAdLoader.destroy( nativeAd );

                }
                // Save ad so it can be destroyed later.
                nativeAd = ad;


                // Clearing first keeps only the newest ad view in the container.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );

            }

            // A failed load is not retried, so the container keeps whatever it held before.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error )
            {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad )
            {
                // Native ad clicked
            }
        } );

        nativeAdLoader.loadAd();
    }


    /**
     * Default back behaviour, unlike backIcon, which opens ArabicItalianLessonsP4.
     */
    public void onBackPressed() {
        super.onBackPressed();

    }


    // Set the lesson data
    public void setData() {

        // Thirteen rows, each with the literal "Description" and the same play icon; only the two
        // string resources differ per row.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_01), getResources().getString(R.string.english_italian_lesson_70_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_02), getResources().getString(R.string.english_italian_lesson_70_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_03), getResources().getString(R.string.english_italian_lesson_70_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_04), getResources().getString(R.string.english_italian_lesson_70_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_05), getResources().getString(R.string.english_italian_lesson_70_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_06), getResources().getString(R.string.english_italian_lesson_70_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_07), getResources().getString(R.string.english_italian_lesson_70_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_08), getResources().getString(R.string.english_italian_lesson_70_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_09), getResources().getString(R.string.english_italian_lesson_70_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_10), getResources().getString(R.string.english_italian_lesson_70_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_11), getResources().getString(R.string.english_italian_lesson_70_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_12), getResources().getString(R.string.english_italian_lesson_70_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_70_arabic_text_13), getResources().getString(R.string.english_italian_lesson_70_italian_text_13), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView() {

        // Vertical and not reversed, so text_01 is the top row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(ArabicItalianLesson70.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {

        // Row clicks reach selectedUser through this method reference.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson70.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel selectedUser) {

        String speak = selectedUser.getTextForeign();

        // QUEUE_FLUSH discards speech still in progress, so a new tap interrupts the previous
        // phrase.
        textToSpeech.speak(speak, TextToSpeech.QUEUE_FLUSH, null );


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.nextLessonCard) {

            // No ad step stands in front of navigation here; lesson 71 starts directly on every
            // tap.
            startActivityLogged(this, new Intent(ArabicItalianLesson70.this, ArabicItalianLesson71.class));

        } else if (view.getId() == R.id.backIcon) {
            //Back to the lessons overview

            startActivityLogged(this, new Intent(ArabicItalianLesson70.this, ArabicItalianLessonsP4.class));

        } else if (view.getId() == R.id.shareIcon) {
            //Share text

            Intent intent = (new Intent(Intent.ACTION_SEND));
            // Subject comes from txt_share_sub, body from txt_share_body plus txt_share_link, and
            // the chooser title from txt_share_with.
            String getShareWith = getResources().getString(R.string.txt_share_with);
            String getShareBody = getResources().getString(R.string.txt_share_body);
            String getShareSub = getResources().getString(R.string.txt_share_sub);
            String getShareLink = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // For body "A" and link "L", the result is "A \n L \n ", with each part on its own
            // line.
            String body = getShareBody + " " + '\n' + " " + getShareLink + " " + '\n' + " ";
            String sub = getShareSub;
            intent.putExtra(Intent.EXTRA_SUBJECT, sub);
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivityLogged(this, Intent.createChooser(intent, getShareWith));
        }
    }


    @Override
    protected void onDestroy() {

        // Any utterance still playing is stopped before shutdown releases the engine.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Text-to-speech and the banner and native ads are cleaned up here; this class creates no interstitial.
        if (nativeAdLoader != null) {
            // The shown ad is destroyed before the loader that produced it.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(ArabicItalianLesson70 activity, Intent intent) {
        // The debug line is written even for a null intent, because it comes before the check.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson70;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
