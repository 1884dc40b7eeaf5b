/*
 * Shows lesson 115 as a scrolling list of phrase rows, reads a tapped row's foreign text aloud in
 * Italian, and carries a banner ad and a native ad. onCreate fills the row list, hands it to the
 * adapter, wires the back, share and next-lesson controls to onClick, and starts text-to-speech.
 * Both ads are requested only inside the ad SDK's initialization callback. The adapter reports row
 * taps through selectedUser, which speaks through the shared TextToSpeech field. onDestroy
 * releases the speech engine first, then any ad objects, before calling the superclass.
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
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both the row-tap listener given to the adapter and the click listener for the header
 * controls, so one instance receives all user input on this screen.
 */
public class ArabicItalianLesson115 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Assigned only inside the SDK initialization callback, so it is still null if the activity is
     * destroyed before that fires; onDestroy checks for this.
     */
    private com.applovin.mediation.ads.MaxAdView adView;
    private com.applovin.mediation.nativeAds.MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now on screen, kept so it can be destroyed when a newer ad replaces it or when
     * the activity ends.
     */
    private com.applovin.mediation.MaxAd nativeAd;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled by setData and never cleared, so calling setData again would append the same rows a
     * second time.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Assigned in onCreate; its language and speech rate are applied later, when the engine
     * reports back through onInit.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk runs, so
        // initialization picks it up.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Ad loading waits for this callback because both ad calls need an initialized SDK; until
        // it fires the ad containers stay empty.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Rows are added before prepareRecyclerView hands the list to the adapter, so they appear
        // on the first layout without any change notification.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Built on the application context rather than this activity; it is still stopped and shut
        // down in onDestroy.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // When initialization reports ERROR nothing is configured, so later speak calls
                // run without the Italian locale or the slower rate.
                if(status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 is half the normal rate of 1.0, so each phrase is read at half speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header names this lesson (115) and previews the next (116), matching the activity
        // that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_115));
        lessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_115));
        nextLessonNumber.setText(getResources().getString(R.string.txt_english_lesson_number_116));
        nextLessonTitle.setText(getResources().getString(R.string.txt_english_lesson_title_116));
    }

    /**
     * Builds the banner at full width and the banner_height dimension, adds it to banner_container
     * and requests an ad. Every listener callback is empty, so a failed load leaves the banner
     * blank and is never retried here.
     */
    private void LoadBannerAd()
    {
        adView = new com.applovin.mediation.ads.MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener()
        {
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


        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout rootView = findViewById( R.id.banner_container );
        rootView.addView( adView );

        adView.loadAd();
    }

    /**
     * Creates the native ad loader and places each ad it loads into native_ad_layout, replacing
     * whatever was shown before.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new com.applovin.mediation.nativeAds.MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new com.applovin.mediation.nativeAds.MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final com.applovin.mediation.nativeAds.MaxNativeAdView maxNativeAdView, final com.applovin.mediation.MaxAd ad )
            {
                // The previous ad is destroyed before its reference is overwritten, since after
                // that nothing would hold it for release.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                nativeAd = ad;
                // Clearing the container first keeps exactly one native ad view in it.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final com.applovin.mediation.MaxError error ) { }

            @Override
            public void onNativeAdClicked(final com.applovin.mediation.MaxAd ad ) { }
        } );

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds fourteen rows in display order, each pairing a native-language string with an Italian
     * string, the fixed text "Description" and the play icon drawable.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_115_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_115_italian_text_14), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so rows appear top to bottom in the order setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // This activity is passed twice: as the context and as the UserClickListener that receives
        // row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String foreign_text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued, so tapping a second row cuts off
        // the first instead of waiting behind it.
        textToSpeech.speak(foreign_text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the tapped view's id; any id other than the three handled falls through
        // and does nothing.
        switch (view.getId())
        {
            case R.id.backIcon:
                // Opens the lesson-list screen as a new activity; this one is not finished, so it
                // remains on the back stack.
                startActivityLogged(this, new Intent(this, ArabicItalianLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String shareString = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // With body B and link L this gives B, space, newline, space, L, space, newline,
                // space.
                String data = shareBody + " \n "+ shareLink + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sendIntent.putExtra(Intent.EXTRA_TEXT, data);
                // The chooser lets the user pick the receiving app and is titled with
                // txt_share_with.
                startActivityLogged(this, Intent.createChooser(sendIntent, shareString));
                break;
            case R.id.nextLessonCard:
                startActivityLogged(this, new Intent(this, ArabicItalianLesson116.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping first ends a phrase in progress; after shutdown the engine is released and this
        // TextToSpeech must not be used again.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded ad is destroyed before its loader; each null check covers the case where the
        // SDK never finished initializing and the object was never created.
        if ( nativeAd != null )
        {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null )
        {
            nativeAdLoader.destroy();
        }
        if ( adView != null )
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Writes a fixed debug message through Logger, then starts the intent from the given activity;
     * a null intent is logged but nothing is started.
     */
    public static void startActivityLogged(ArabicItalianLesson115 activity,android.content.Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson115;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
