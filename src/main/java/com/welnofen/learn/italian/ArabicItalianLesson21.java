/*
 * Shows one Italian lesson as a vertical list of fifteen phrase rows, speaks a tapped row's
 * foreign text with an Italian text-to-speech engine, and shows a banner ad and a native ad once
 * the ad SDK finishes initializing. onCreate fills the list before building the adapter, wires the
 * click targets and starts the speech engine. Row taps arrive through selectedUser and view clicks
 * through onClick, which moves to the next lesson, back to the lessons list or to a share chooser.
 * The speech engine and the ad objects live in fields so that onDestroy can release them.
 */
package com.welnofen.learn.italian;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Serves as both listeners: AllLessonsAdapter row taps come in through selectedUser, and taps on
 * the next-lesson card, back icon and share icon come in through onClick.
 */
public class ArabicItalianLesson21 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * The same list instance is handed to the adapter in preAdapter, so it is filled by setData
     * before the adapter is built.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate, but Italian and the slower rate are applied only later, inside onInit,
     * and only if initialization did not report ERROR.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now on screen, kept so the next load can destroy it and onDestroy can release
     * the last one; null until the first load succeeds.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Both ads are requested only from this callback, so adView and nativeAdLoader stay null
        // until it runs, which is why onDestroy checks them for null.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );

        // Order matters: setData fills the list before prepareRecyclerView creates the adapter, so
        // the rows are present when the adapter is attached.
        myRecyclerView = findViewById( R.id.myRecyclerView );
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById( R.id.nextLessonCard );
        ImageView backIcon = findViewById( R.id.backIcon );
        ImageView shareIcon = findViewById( R.id.shareIcon );
        nextLessonCard.setOnClickListener( this );
        backIcon.setOnClickListener( this );
        shareIcon.setOnClickListener( this );


        textToSpeech = new TextToSpeech( getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready. On ERROR the language and rate are
                // never set.
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage( Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate, and it applies to every later speak
                    // call.
                    textToSpeech.setSpeechRate( 0.5f );
                }
            }
        } );

        // Labels this screen as lesson 21 and the card as lesson 22, which matches the activity
        // that nextLessonCard opens in onClick.
        TextView lessonNumber = findViewById( R.id.lessonNumber );
        lessonNumber.setText( getResources().getString( R.string.txt_arabic_lesson_number_21 ) );

        TextView lessonTitle = findViewById( R.id.lessonTitle );
        lessonTitle.setText( getResources().getString( R.string.txt_arabic_lesson_title_21 ) );

        TextView nextLessonNumber = findViewById( R.id.nextLessonNumber );
        nextLessonNumber.setText( getResources().getString( R.string.txt_arabic_lesson_number_22 ) );

        TextView nextLessonTitle = findViewById( R.id.nextLessonTitle );
        nextLessonTitle.setText( getResources().getString( R.string.txt_arabic_lesson_title_22 ) );

    }

    /**
     * Builds the banner from the ad unit id in resources, adds it to banner_container and starts
     * loading. Every listener callback is empty, so load and display events have no effect here.
     */
    private void LoadBannerAd() {

        adView = new MaxAdView( getResources().getString( R.string.max_ad_banner ), this );
        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }
        } );

        int heightInPx = getResources().getDimensionPixelSize( R.dimen.banner_height ); // Get height from dimension resource
        // Full width with a fixed height from the banner_height dimension, aligned to the bottom.
        adView.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT , heightInPx , Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout linearLayout = findViewById( R.id.banner_container );
        linearLayout.addView( adView );
        // Load the ad
        adView.loadAd();

    }

    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        // The loader is kept in a field because each loaded ad must later be destroyed through the
        // same loader.
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native ), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Each load replaces the previous ad. The old ad is destroyed before the field is
                // overwritten, and the container is cleared, so only one native view is ever
                // shown.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }
                nativeAd = ad;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }
            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        } );
        nativeAdLoader.loadAd();

    }
    @Override
    public void onBackPressed() {
        // Only delegates to the default back behavior.
        super.onBackPressed();
    }

    /**
     * Adds fifteen rows in order, from resource suffixes 01 to 15. Each row pairs two strings with
     * a fixed "Description" text and the play icon. A second call would append duplicates, because
     * nothing clears the list first.
     */
    public void setData(){

        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_01 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_01 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_02 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_02 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_03 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_03 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_04 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_04 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_05 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_05 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_06 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_06 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_07 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_07 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_08 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_08 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_09 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_09 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_10 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_10 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_11 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_11 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_12 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_12 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_13 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_13 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_14 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_14 ), "Description",  R.drawable.onclick_play_icon   ) );
        allLessonsModelList.add( new AllLessonsModel(getResources().getString( R.string.arabic_french_lesson_21_arabic_text_15 ), getResources().getString( R.string.english_italian_lesson_21_italian_text_15 ), "Description",  R.drawable.onclick_play_icon   ) );



    }
    public void prepareRecyclerView(){

        // Vertical and not reversed, so row 01 appears at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager( ArabicItalianLesson21.this, RecyclerView.VERTICAL, false );
        myRecyclerView.setLayoutManager( layoutManager );
        preAdapter();
    }

    public void preAdapter()
    {
        // The method reference this::selectedUser is the click callback the adapter invokes for a
        // row.
        allLessonsAdapter = new AllLessonsAdapter( allLessonsModelList, ArabicItalianLesson21.this, this::selectedUser );
        myRecyclerView.setAdapter( allLessonsAdapter );
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Speaks whatever getTextForeign returns for the tapped row.
        String textToSpek = allLessonsModel.getTextForeign();


        // QUEUE_FLUSH drops any utterance still playing, so tapping another row cuts off the
        // previous one instead of queueing behind it.
        textToSpeech.speak( textToSpek, TextToSpeech.QUEUE_FLUSH, null );
    }

    @Override
    public void onClick(View view) {
        // Only these three ids are handled. A click from any other view does nothing.
        switch (view.getId()){
            case R.id.nextLessonCard:
                // Starts lesson 22 without finishing this activity, so this screen stays on the
                // back stack.
                startActivity( new Intent( ArabicItalianLesson21.this, ArabicItalianLesson22.class ) );
                break;
            case R.id.backIcon:
                // Opens the lessons list as a new activity rather than finishing this one.
                startActivity( new Intent( ArabicItalianLesson21.this, ArabicItalianLessonsP2.class ) );
                break;
            case R.id.shareIcon:

                Intent shareIntent = new Intent( Intent.ACTION_SEND);


                String shareWith = getResources().getString( R.string.txt_share_with );
                String shareBody = getResources().getString( R.string.txt_share_body );
                String shareSub = getResources().getString( R.string.txt_share_sub );
                String ShareLink = getResources().getString( R.string.txt_share_link );

                shareIntent.setType("text/plain");

                // Example layout: the share body, then " \n ", then the link, then " \n ", so the
                // link sits on its own line.
                String body =  shareBody +" \n "+ ShareLink+" \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, body);
                // createChooser lets the user pick the target app, with shareWith as the chooser
                // title.
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // Releases the shown native ad before its loader, then the loader, then the banner. Each
        // step is guarded because ads load only after SDK initialization, which may not have
        // happened yet.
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
        // Speech is stopped if an utterance is still playing, then the engine is shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        // textToSpeech is always created in onCreate, so it is shut down here without a null
        // check, before super.onDestroy runs.
        textToSpeech.shutdown();
        super.onDestroy();
    }
}
