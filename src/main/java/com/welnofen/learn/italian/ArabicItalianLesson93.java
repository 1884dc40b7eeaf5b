/*
 * Shows lesson 93 as a vertical list of fifteen phrase pairs and reads a tapped phrase aloud with
 * an Italian voice. onCreate fills the list from string resources before building the adapter,
 * wires the next-lesson, back and share controls to this activity's onClick, and starts a
 * text-to-speech engine. Banner and native ads are requested only from the SDK's initialization
 * callback, so they arrive asynchronously after the rest of the screen is built. The speech
 * engine, the current native ad, its loader and the banner all live as long as the activity and
 * are released together in onDestroy.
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
 * The activity is its own listener twice over: the adapter calls selectedUser for row taps, and
 * the three header and footer views call onClick.
 */
public class ArabicItalianLesson93 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData; the adapter is given this same list, so it must be populated before
     * preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList=new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    TextToSpeech textToSpeech;

    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or the activity ends.
     */
    private MaxAd nativeAd;
    private MaxAdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set before initializeSdk is called, and ad loading waits for
        // the initialization callback; if that callback never fires, adView and nativeAdLoader
        // stay null.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );
        myRecyclerView=findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the adapter is created over a list that
        // already holds all fifteen rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard=findViewById(R.id.nextLessonCard);
        ImageView backIcon=findViewById(R.id.backIcon);
        ImageView shareIcon=findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);

        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Initialization is asynchronous; until onInit reports success, no language or rate has
        // been applied to the engine.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready; on ERROR the engine keeps its
                // defaults and is still used by selectedUser.
                if (status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the normal speed of 1.0, slowing phrases down for
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber=findViewById(R.id.lessonNumber);
        TextView lessonTitle=findViewById(R.id.lessonTitle);

        TextView nextLessonNumber=findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle=findViewById(R.id.nextLessonTitle);

        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_93));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_93));

        // The footer advertises lesson 94, matching the activity that the next-lesson card opens
        // in onClick.
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_94));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_94));
    }
    /**
     * Builds the banner, adds it to the banner container and starts loading it; every listener
     * callback is empty, so load and display failures leave the container holding an empty banner.
     */
    private void LoadBannerAd(){
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this );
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

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // getDimensionPixelSize already converts the dimension to whole pixels, so the value is
        // used unchanged as the banner height.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        int heightPx = heightDp;

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout linearLayout = findViewById( R.id.banner_container );
        linearLayout.addView( adView );


        // Loading starts only after the view is attached to the layout, so a loaded ad appears in
        // place without further code.
        adView.loadAd();
    }
    /**
     * Creates the native ad loader and requests one ad; a successful load swaps the new ad view
     * into native_ad_layout.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroying the previous ad before storing the new one means at most one native
                // ad is held at a time.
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

            // A failed load is ignored, so the container keeps whatever view it already had, or
            // stays empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Native ad failed to load.
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
            }
        } );

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds fifteen rows, items 01 to 15, each pairing an Arabic string with an Italian string, the
     * fixed text "Description" and the play icon.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_01),getResources().getString(R.string.english_italian_lesson_93_italian_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_02),getResources().getString(R.string.english_italian_lesson_93_italian_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_03),getResources().getString(R.string.english_italian_lesson_93_italian_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_04),getResources().getString(R.string.english_italian_lesson_93_italian_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_05),getResources().getString(R.string.english_italian_lesson_93_italian_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_06),getResources().getString(R.string.english_italian_lesson_93_italian_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_07),getResources().getString(R.string.english_italian_lesson_93_italian_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_08),getResources().getString(R.string.english_italian_lesson_93_italian_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_09),getResources().getString(R.string.english_italian_lesson_93_italian_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_10),getResources().getString(R.string.english_italian_lesson_93_italian_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_11),getResources().getString(R.string.english_italian_lesson_93_italian_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_12),getResources().getString(R.string.english_italian_lesson_93_italian_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_13),getResources().getString(R.string.english_italian_lesson_93_italian_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_14),getResources().getString(R.string.english_italian_lesson_93_italian_text_14),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_93_arabic_text_15),getResources().getString(R.string.english_italian_lesson_93_italian_text_15),"Description",R.drawable.onclick_play_icon));
    }
    /**
     * A vertical, non-reversed linear layout lists the rows top to bottom in the order setData
     * added them.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter receives the list, this activity and a method reference to selectedUser,
        // which it calls when a row is chosen.
        allLessonsAdapter=new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // QUEUE_FLUSH drops anything still queued or playing, so tapping a second row before the
        // first finishes cuts it off and starts the new phrase.
        textToSpeech.speak(allLessonsModel.getTextForeign(),TextToSpeech.QUEUE_FLUSH,null);
    }

    /**
     * Dispatches on the clicked view's id; views with any other id fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.nextLessonCard:
                // The current activity is not finished here, so it stays on the back stack beneath
                // lesson 94; the back icon below likewise opens the lessons screen as a new
                // activity.
                startLessonActivity(ArabicItalianLesson93.this,new Intent(ArabicItalianLesson93.this, ArabicItalianLesson94.class));
                break;
            case R.id.backIcon:
                startLessonActivity(ArabicItalianLesson93.this,new Intent(ArabicItalianLesson93.this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                String ShareSub = getResources().getString(R.string.txt_share_with);
                String ShareBody = getResources().getString(R.string.txt_share_body);
                String SharePost = getResources().getString(R.string.txt_share_sub);
                String ShareApp = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");

                // Body and link are joined with " \n " and a trailing " \n "; for a body B and
                // link L the shared text is "B \n L \n ".
                String ShareAll = ShareBody + " \n " + ShareApp + " \n ";
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, SharePost);
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, ShareAll);
                // The chooser is titled with txt_share_with, while txt_share_sub goes into
                // EXTRA_SUBJECT.
                startLessonActivity(this,Intent.createChooser(sharingIntent, ShareSub));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Playback is stopped when the engine is speaking at the moment the activity is
        // destroyed, and the engine is then shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown ad is destroyed through its loader before the loader itself, and each ad
        // object is null-checked because the SDK callback may not have created it.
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

    /**
     * Shared launcher used by all three onClick branches; it logs a fixed debug message, then
     * starts the given intent from the given lesson activity.
     */
    public static void startLessonActivity(ArabicItalianLesson93 fromLessonFile,Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson93;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns without starting anything and without throwing.
        if(intent == null)
        {
            return;
        }
        fromLessonFile.startActivity(intent);
    }
}
