/*
 * Shows lesson 56 as a vertical list of phrase rows and reads a tapped row's foreign text aloud in
 * Italian at half speed, with a bottom banner ad and a native ad that appear once the AppLovin SDK
 * finishes initializing. onCreate fills allLessonsModelList from string resources, hands it to
 * AllLessonsAdapter along with a selectedUser callback, and starts a TextToSpeech engine whose
 * language and rate are set only in its asynchronous init callback. The back, next-lesson and
 * share views all go through one onClick switch and start activities via startActivityLogged.
 * onDestroy releases the speech engine and whichever ad objects the SDK callback created.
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

public class ArabicItalianLesson56 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Rows in display order; setData fills it once, before preAdapter builds the adapter from it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, used by selectedUser, and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * The banner, the native ad and its loader stay null until the SDK init callback runs, which
     * is why onDestroy checks each of them for null.
     */
    private MaxAdView adView;
    /**
     * The most recent native ad, kept so it can be destroyed through nativeAdLoader when a newer
     * one arrives or when the activity is destroyed.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * Lays out the screen, starts ad SDK initialization, fills and attaches the list, wires the
     * three clickable views, starts speech, and fills in the header texts for this lesson and the
     * next one.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_arabic_lesson );

        // The mediation provider is set before initializeSdk so that the setting is already in
        // place when initialization runs.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization completes asynchronously and the ads are created only in its callback, so
        // they can appear after the rest of onCreate has finished.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized( final AppLovinSdkConfiguration configuration )
            {
                LoadBannerAd();
                createNativeAd();
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the rows are already in the list when
        // preAdapter builds and attaches the adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity's onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine is built on the application context; until onInit reports success, its
        // language and rate stay at the engine defaults.
        textToSpeech = new TextToSpeech( getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit( int status ) {
                // Any status other than ERROR counts as ready; on ERROR the language and rate are
                // simply left unset.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speech rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        } );

        // The header shows this lesson's number and title, and the next-lesson card shows lesson
        // 57's, matching the activity that nextLessonCard opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_56));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_56));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_57));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_57));


    }

    /**
     * Builds the banner for the max_ad_banner unit, attaches it to banner_container and starts
     * loading it; every listener callback is empty, so a failed load is not retried here.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );

        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded( final MaxAd ad ) { }

            @Override
            public void onAdCollapsed( final MaxAd ad ) { }

            @Override
            public void onAdLoaded( final MaxAd ad )
            {

            }

            @Override
            public void onAdDisplayed( final MaxAd maxAd ) { }

            @Override
            public void onAdHidden( final MaxAd maxAd ) { }

            @Override
            public void onAdClicked( final MaxAd ad ) { }

            @Override
            public void onAdLoadFailed( final String adUnitId, final MaxError error )
            {

            }

            @Override
            public void onAdDisplayFailed( final MaxAd ad, final MaxError error ) { }
        } );

        // The height comes from the banner_height dimension in pixels, the width fills the parent,
        // and the gravity pins the banner to the bottom.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1 ) );

        LinearLayout adContainerView = findViewById( R.id.banner_container );
        adContainerView.addView( adView );

        // loadAd runs last, once the listener, layout and container are all in place.
        adView.loadAd();
    }

    /**
     * Creates the native ad loader for the max_ad_native unit and starts one load; each successful
     * load replaces whatever native_ad_layout holds with the new ad view.
     */
    private void createNativeAd() {

        // Declared final so the anonymous listener below can capture the container.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded( final MaxNativeAdView nativeAdView, final MaxAd ad ) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            // A failed load leaves the container as it was, either empty or still showing the
            // previous ad.
            @Override
            public void onNativeAdLoadFailed( final String adUnitId, final MaxError error ) { }

            @Override
            public void onNativeAdClicked( final MaxAd ad ) { }
        });

        nativeAdLoader.loadAd();
    }

    /**
     * Only defers to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 13 rows, each pairing an arabic_text resource with the italian_text resource of the
     * same index, the fixed text "Description" and the play icon; list order is display order,
     * from text_01 to text_13.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_01), getResources().getString(R.string.english_italian_lesson_56_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_02), getResources().getString(R.string.english_italian_lesson_56_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_03), getResources().getString(R.string.english_italian_lesson_56_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_04), getResources().getString(R.string.english_italian_lesson_56_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_05), getResources().getString(R.string.english_italian_lesson_56_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_06), getResources().getString(R.string.english_italian_lesson_56_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_07), getResources().getString(R.string.english_italian_lesson_56_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_08), getResources().getString(R.string.english_italian_lesson_56_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_09), getResources().getString(R.string.english_italian_lesson_56_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_10), getResources().getString(R.string.english_italian_lesson_56_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_11), getResources().getString(R.string.english_italian_lesson_56_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_12), getResources().getString(R.string.english_italian_lesson_56_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_56_arabic_text_13), getResources().getString(R.string.english_italian_lesson_56_italian_text_13), "Description", R.drawable.onclick_play_icon));



    }
    /**
     * A vertical, non-reversed LinearLayoutManager stacks the rows top to bottom, and it is set
     * before preAdapter attaches the adapter.
     */
    public void prepareRecyclerView(){

        //LayoutManager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);

        preAdapter();



    }

    public void preAdapter(){
        // The method reference this::selectedUser serves as the row-click callback; the adapter
        // also receives this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson56.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);



    }

    /**
     * Speaks the tapped row's getTextForeign text with the Italian engine.
     */
    @Override
    public void selectedUser(AllLessonsModel user) {
        String stringText = user.getTextForeign();



        // QUEUE_FLUSH drops anything still queued or playing, so tapping a second row cuts off the
        // first phrase; null passes no extra parameters.
        textToSpeech.speak(stringText, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Dispatches on view id; each branch starts a new activity without finishing this one, so this
     * screen stays on the back stack.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backIcon:
                startActivityLogged(this, new Intent(this, ArabicItalianLessonsP3.class));
                break;

            case R.id.nextLessonCard:
                // Opens lesson 57, matching the next-lesson texts set in onCreate.
                startActivityLogged(this, new Intent(this, ArabicItalianLesson57.class));

                break;

            case R.id.shareIcon:

                Intent sheraIntent = new Intent(Intent.ACTION_SEND);
                String shareTitle = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                sheraIntent.setType("text/plain");
                // Example: with body B and link L the sent text is "B \n L \n", that is, the body,
                // a line break, the link and another line break, with spaces around each break.
                shareBody = shareBody + " \n " + shareLink + " \n ";
                sheraIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                sheraIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // createChooser shows a picker titled with txt_share_with instead of sending
                // straight to a default share target.
                startActivityLogged(this, Intent.createChooser(sheraIntent, shareTitle));

                break;

            // Clicks from any other view are ignored.
            default:
                break;
        }
    }


    /**
     * Stops and shuts down speech, then frees the ad objects; the ad fields are null-checked
     * because they exist only if the SDK callback ran.
     */
    @Override
    protected void onDestroy() {
        // Speech still in progress is stopped before shutdown releases the engine.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad is destroyed through its loader before the loader itself; nativeAd is only set
        // inside that loader's listener, so the loader is non-null whenever nativeAd is.
        if ( nativeAd != null ) {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null ) {
            nativeAdLoader.destroy();
        }
        if ( adView != null ) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call through SafeDK, then starts the activity unless the intent is null.
    public static void startActivityLogged(ArabicItalianLesson56 activity, Intent intent) {
        // The log line comes before the null check, so the call is recorded even when no activity
        // is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson56;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


}
