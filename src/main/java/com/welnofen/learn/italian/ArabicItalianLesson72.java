/*
 * Shows one lesson screen: a vertical list of 19 text pairs from string resources, where tapping a
 * row speaks that row's foreign text with a text-to-speech engine set to Italian at a slower rate.
 * onCreate builds the list data before attaching the adapter and wires the next, back and share
 * controls to onClick. It also starts SDK initialisation, whose callback later loads a banner and
 * a native ad. The speech engine, banner view, native loader and current native ad are fields
 * shared between setup, the ad callbacks and onDestroy, which releases them when the screen
 * closes. All three navigation cases go through startActivityLogged.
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
 * Acts both as the list's row-tap listener, through selectedUser, and as the click listener for
 * the three controls, so each event is handled here rather than in separate listener objects.
 */
public class ArabicItalianLesson72 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{

    /**
     * Created in onCreate and released in onDestroy; its language and rate are set only once the
     * asynchronous init callback reports a non-error status.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently shown, so a newer load can destroy it and onDestroy can free
     * it; stays null until the first load succeeds.
     */
    private MaxAd nativeAd;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter as its data, so it must be populated before
     * preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialisation completes asynchronously, so both ads are requested only from this
        // callback, while the lesson content below is built without waiting for it.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        } );
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView because preAdapter creates the adapter over this
        // list, so the rows must already be in it.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // The engine is bound to the application context, and onInit arrives later, so it may not
        // be configured yet when the first row is tapped.
        textToSpeech = new TextToSpeech( getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit( int status )
            {
                // Any status other than ERROR counts as ready; on failure the engine keeps its
                // defaults, yet selectedUser still calls speak on it.
                if ( status != TextToSpeech.ERROR )
                {
                    textToSpeech.setLanguage( Locale.ITALIAN );
                    // A rate of 0.5f is half the normal speaking rate, so each phrase is heard
                    // more slowly.
                    textToSpeech.setSpeechRate( 0.5f );
                }
            }
        } );
        // The current lesson number and title come from the 72 resources, while the next-lesson
        // card shows the 73 ones, matching the activity nextLessonCard opens in onClick.
        TextView lessonNumber = findViewById( R.id.lessonNumber );
        lessonNumber.setText( getResources().getString( R.string.txt_arabic_lesson_number_72 ) );
        TextView lessonTitle = findViewById( R.id.lessonTitle );
        lessonTitle.setText( getResources().getString( R.string.txt_arabic_lesson_title_72 ) );
        TextView nextLessonNumber = findViewById( R.id.nextLessonNumber );
        nextLessonNumber.setText( getResources().getString( R.string.txt_arabic_lesson_number_73 ) );
        TextView nextLessonTitle = findViewById( R.id.nextLessonTitle );
        nextLessonTitle.setText( getResources().getString( R.string.txt_arabic_lesson_title_73) );
    }

    /**
     * Builds the banner from the ad unit id held in resources, adds it to banner_container and
     * starts loading; it is called only from the SDK init callback. Every listener method is
     * empty, so a failed load or display leaves the view in place with its light blue background
     * and no ad.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString( R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded( final MaxAd ad )
            {

            }

            @Override
            public void onAdCollapsed( final MaxAd ad ) {}

            @Override
            public void onAdLoaded( final MaxAd ad ){}

            @Override
            public void onAdDisplayed( final MaxAd ad ) {}

            @Override
            public void onAdHidden( final MaxAd ad ) {}

            @Override
            public void onAdClicked( final MaxAd ad )
            {

            }

            @Override
            public void onAdLoadFailed( final String adUnitId, final MaxError error ) {}

            @Override
            public void onAdDisplayFailed( final MaxAd ad, final MaxError error ) {}
        } );
        // The banner spans the full width, takes its height in pixels from the banner_height
        // dimension and is placed at the bottom.
        int width = ViewGroup.LayoutParams.MATCH_PARENT; // Full width
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        int gravity = Gravity.BOTTOM;

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( width, height, gravity );
        adView.setLayoutParams(params);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout linearLayout = findViewById(R.id.banner_container);
        // The view is attached before loadAd, so it is already in the layout when an ad arrives.
        linearLayout.addView(adView);
        adView.loadAd();
    }

    /**
     * Requests a native ad and shows its view in native_ad_layout once loaded; the container is
     * looked up once here and captured by the listener.
     */
    private void createNativeAd()
    {
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString( R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded( MaxNativeAdView nativeAdView, MaxAd ad )
            {

                // A previously held ad is destroyed before being replaced, so only the latest ad
                // stays alive and onDestroy has just one to free.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                nativeAd = ad;

                // Clearing first keeps the container down to a single ad view even when loads
                // repeat.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed( String adUnitId, MaxError error )
            {

            }

            @Override
            public void onNativeAdClicked( MaxAd ad )
            {

            }
        } );
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    /**
     * Appends 19 rows in fixed order, each pairing the arabic-named string with the italian-named
     * string of the same index, a literal "Description" placeholder and the play icon; list order
     * is display order. Each call appends, so calling it twice would duplicate every row.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_01),getResources().getString(R.string.english_italian_lesson_72_italian_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_02),getResources().getString(R.string.english_italian_lesson_72_italian_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_03),getResources().getString(R.string.english_italian_lesson_72_italian_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_04),getResources().getString(R.string.english_italian_lesson_72_italian_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_05),getResources().getString(R.string.english_italian_lesson_72_italian_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_06),getResources().getString(R.string.english_italian_lesson_72_italian_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_07),getResources().getString(R.string.english_italian_lesson_72_italian_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_08),getResources().getString(R.string.english_italian_lesson_72_italian_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_09),getResources().getString(R.string.english_italian_lesson_72_italian_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_10),getResources().getString(R.string.english_italian_lesson_72_italian_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_11),getResources().getString(R.string.english_italian_lesson_72_italian_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_12),getResources().getString(R.string.english_italian_lesson_72_italian_text_12),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_13),getResources().getString(R.string.english_italian_lesson_72_italian_text_13),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_14),getResources().getString(R.string.english_italian_lesson_72_italian_text_14),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_15),getResources().getString(R.string.english_italian_lesson_72_italian_text_15),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_16),getResources().getString(R.string.english_italian_lesson_72_italian_text_16),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_17),getResources().getString(R.string.english_italian_lesson_72_italian_text_17),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_18),getResources().getString(R.string.english_italian_lesson_72_italian_text_18),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_72_arabic_text_19),getResources().getString(R.string.english_italian_lesson_72_italian_text_19),"Description", R.drawable.onclick_play_icon));
    }

    /**
     * Uses a vertical, non-reversed linear layout, then attaches the adapter through preAdapter.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(ArabicItalianLesson72.this
                , RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(verticalLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed both as the context and, through the method reference, as the
        // row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel walk) {
        // Only the foreign text of the tapped row is spoken; the row's other text is not read
        // aloud.
        String text = walk.getTextForeign();

        // QUEUE_FLUSH: tapping a new row cuts off any phrase still being spoken instead of
        // queueing after it.
        textToSpeech.speak( text, TextToSpeech.QUEUE_FLUSH, null );
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the view id, matching the three views registered in onCreate; any other id
        // does nothing.
        switch (v.getId()) {
        case R.id.nextLessonCard:
            startActivityLogged(this,new Intent(ArabicItalianLesson72.this, ArabicItalianLesson73.class));
            break;
        case R.id.backIcon:
            // Back starts ArabicItalianLessonsP4 as a new activity rather than finishing this
            // screen.
            startActivityLogged(this,new Intent(ArabicItalianLesson72.this, ArabicItalianLessonsP4.class));
            break;
        case R.id.shareIcon:
            Intent share = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            share.setType("text/plain");
            // Body and link are joined with " \n " separators plus a trailing one, so body "B" and
            // link "L" give "B \n L \n ".
            String shareMessage= shareBody +" \n "+ shareLink+" \n ";
            share.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            share.putExtra(Intent.EXTRA_TEXT, shareMessage);
            // The chooser, titled with txt_share_with, lets the user pick the target app; the
            // subject travels separately in EXTRA_SUBJECT.
            startActivityLogged(this, Intent.createChooser(share, shareWith));
            break;
        }
    }


    /**
     * Stops any phrase in progress and shuts the engine down, then destroys the held native ad
     * before its loader, then the banner, and calls super last. The ad fields are null-checked
     * because they are set only after SDK init, which may not have finished when the screen
     * closes.
     */
    @Override
    protected void onDestroy() {

        if( textToSpeech.isSpeaking() ) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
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
     * Starts the given intent from the given activity after writing a fixed debug log line; a null
     * intent is still logged, then ignored without starting anything.
     */
    public static void startActivityLogged(ArabicItalianLesson72 activity,
            Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson72;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
