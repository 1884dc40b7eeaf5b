/*
 * Shows lesson 15 as a vertical list of eleven rows, each built from two resource strings, and
 * speaks a tapped row's foreign text through TextToSpeech set to Italian at half rate. Once the
 * AppLovin SDK reports that it is initialized, a bottom banner and a native ad load; this lesson
 * has no interstitial. The next-lesson card opens lesson 16 directly, the back icon opens the main
 * activity, and the share icon opens a text chooser. onDestroy shuts down speech and destroys the
 * native ad, its loader and the banner.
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
 * Acts both as the adapter's row-tap listener and as the click listener for the header and footer
 * views.
 */
public class ArabicItalianLesson15 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once in onCreate before the adapter is built, so later additions would need an
     * adapter notification to show.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and released in onDestroy; its locale and speech rate are applied only
     * once the init callback runs.
     */
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    /**
     * Holds the current native ad so that it can be destroyed on replacement or in onDestroy.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Both ad requests wait for the init callback, while the list and click wiring below run
        // right away.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfig) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );

        // The list must be filled before prepareRecyclerView builds the adapter from it.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIconView = findViewById(R.id.backIcon);
        ImageView shareIconView = findViewById(R.id.shareIcon);

        // All three views share one onClick, which tells them apart by view id.
        nextLessonCardView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        shareIconView.setOnClickListener(this);

        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // When this check fails, the engine keeps its default language and rate; 0.5f is
                // half the normal rate of 1.0f.
                if(status!=textToSpeech.LANG_MISSING_DATA) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumberTextView = findViewById(R.id.lessonNumber);
        TextView lessonTitleTextView = findViewById(R.id.lessonTitle);
        // The header shows lesson 15's texts and the footer card shows lesson 16's, matching where
        // the card leads.
        lessonNumberTextView.setText(getResources().getString(R.string.txt_arabic_lesson_number_15));
        lessonTitleTextView.setText(getResources().getString(R.string.txt_arabic_lesson_title_15));

        TextView nextLessonNumberTextView = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitleTextView = findViewById(R.id.nextLessonTitle);
        nextLessonNumberTextView.setText(getResources().getString(R.string.txt_arabic_lesson_number_16));
        nextLessonTitleTextView.setText(getResources().getString(R.string.txt_arabic_lesson_title_16));
    }

    private void LoadBannerAd()
    {
        // The banner listener only fills in the required callbacks; a load failure is ignored and
        // no retry is made.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Banner ad is ready to be shown at this point
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdExpanded(final MaxAd ad) {}
        });

        // The banner fills the width at the fixed banner_height dimension and sits at the bottom
        // of banner_container.
        final int width = ViewGroup.LayoutParams.MATCH_PARENT;
        final int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);


        // Load the ad.
        adView.loadAd();
    }

    private void createNativeAd()
    {
        // Captured by the listener, so each loaded native ad replaces whatever the container
        // currently holds.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    // The previous ad is destroyed before its reference is replaced, so that none
                    // stays unreachable and alive.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Display happens only in onNativeAdLoaded; if the load fails, the container is left
        // unchanged.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Defers to the default back handling, which finishes this activity.
        super.onBackPressed();
    }

    public void setData()
    {
        // Eleven rows, each with two string resources, a shared literal and the same play-icon
        // drawable.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_01), getResources().getString(R.string.english_italian_lesson_15_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_02), getResources().getString(R.string.english_italian_lesson_15_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_03), getResources().getString(R.string.english_italian_lesson_15_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_04), getResources().getString(R.string.english_italian_lesson_15_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_05), getResources().getString(R.string.english_italian_lesson_15_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_06), getResources().getString(R.string.english_italian_lesson_15_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_07), getResources().getString(R.string.english_italian_lesson_15_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_08), getResources().getString(R.string.english_italian_lesson_15_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_09), getResources().getString(R.string.english_italian_lesson_15_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_10), getResources().getString(R.string.english_italian_lesson_15_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_15_arabic_text_11), getResources().getString(R.string.english_italian_lesson_15_italian_text_11), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView()
    {
        // Vertical and not reversed, so rows keep the order in which setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( ArabicItalianLesson15.this, RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // selectedUser is passed as the adapter's tap callback through a method reference.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson15.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textFieldData=allLessonsModel.getTextForeign();
        // QUEUE_FLUSH interrupts any phrase in progress, so a new tap is heard at once.
        textToSpeech.speak(textFieldData,TextToSpeech.QUEUE_FLUSH,null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIcon:
                startActivityLogged(ArabicItalianLesson15.this, new Intent(ArabicItalianLesson15.this, ActivityMain.class));
                break;
            case R.id.nextLessonCard:
                // With no interstitial here, the card opens lesson 16 immediately.
                startActivityLogged(ArabicItalianLesson15.this, new Intent(ArabicItalianLesson15.this, ArabicItalianLesson16.class));
                break;
            case R.id.shareIcon:
                String subject = "", strShareMessage = "";
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String mChooserTitle =getResources().getString(R.string.txt_share_with);
                subject = getResources().getString(R.string.txt_share_body);
                String subjectTitle = getResources().getString(R.string.txt_share_sub);
                String message = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // For example, a body of "Learn" and a link of "L" produce "Learn \n L \n ".
                strShareMessage = subject + " \n "+ message+ " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, subjectTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, strShareMessage);
                // The chooser lets the user choose which app receives the shared text.
                startActivityLogged(ArabicItalianLesson15.this, Intent.createChooser(shareIntent, mChooserTitle));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy(){
        // Speech still playing is stopped, then the engine is shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown native ad is destroyed before its loader, and each step is skipped if the SDK
        // never got far enough to create that object.
        if ( nativeAd != null ) {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null ) {
            nativeAdLoader.destroy();
        }
        // The banner exists only if the init callback ran, hence the null check.
        if ( adView != null ) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(ArabicItalianLesson15 activity, Intent intent) {
        // Static with an explicit activity parameter, so callers pass ArabicItalianLesson15.this
        // as the target.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson15;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns after logging, with no activity started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
