/*
 * Presents a single Arabic–Italian lesson of ten phrase rows in a RecyclerView and speaks the
 * Italian side of whichever row the user taps. During onCreate the AppLovin SDK is initialized
 * asynchronously, and only its callback creates the banner and the native ad, so those fields may
 * still be null at any later point. The list is filled from string resources and bound to the
 * adapter, then the next, back and share controls are wired to onClick and the speech engine is
 * configured for Italian. onDestroy first releases any ad objects that were created, then stops
 * and shuts down speech.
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

public class ArabicItalianLesson112 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Holds the ten rows in the order they are shown; it is filled by setData and must be complete
     * before preAdapter passes it to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate, configured only once its init callback reports success, and shared by
     * selectedUser for every row tap.
     */
    TextToSpeech textToSpeech;

    // banner and native ads
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Tracks the native ad on display so it can be destroyed when replaced or when the activity
     * ends; stays null if no native ad ever loads.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Both ad builders are invoked from the init callback rather than directly, so they never
        // run before the SDK is ready, and never run at all if it fails to initialize.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The rows must exist before prepareRecyclerView builds the adapter, otherwise the list
        // would start empty.
        setData();
        prepareRecyclerView();

        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCardView.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // A successful init sets Italian and a speech rate of 0.5, half of the normal 1.0;
                // an ERROR status leaves the engine unconfigured.
                if (status != textToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView txtLessonNumber = findViewById(R.id.lessonNumber);
        // Header texts come from the lesson 112 resources, while the next-lesson card shows lesson
        // 113, the activity onClick opens.
        txtLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_112));
        TextView txtLessonTitle = findViewById(R.id.lessonTitle);
        txtLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_112));
        TextView txtNextNumber = findViewById(R.id.nextLessonNumber);
        txtNextNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_113));
        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_113));

    }

    /**
     * Creates the banner, gives it full width and the banner_height resource height, adds it to
     * banner_container and starts loading; all listener callbacks are empty, so every banner event
     * is ignored.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView( getResources().getString( R.string.max_ad_banner ), this );
        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdLoaded(final MaxAd ad) { }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        } );

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightDp = getResources().getDimensionPixelSize( R.dimen.banner_height );
        // The dimension is turned into whole pixels by getDimensionPixelSize before being used as
        // the banner height.
        adView.setLayoutParams( new FrameLayout.LayoutParams(width, heightDp, Gravity.BOTTOM) );

        // Set the banner background color
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        // The banner is only visible once added to this container from the layout.
        LinearLayout banner_container = findViewById( R.id.banner_container );
        banner_container.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    /**
     * Asks the native loader for an ad and shows its view in native_ad_layout on success; the
     * failure and click callbacks do nothing.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native ), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The old ad is destroyed before nativeAd is replaced, so at most one native
                    // ad stays alive; the loader is known to exist because this listener belongs
                    // to it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first ensures it holds only the latest ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // The system back action keeps its default behaviour; only the back icon opens a different
        // screen.
        super.onBackPressed();
    }

    /**
     * Builds one row per phrase: Arabic text, Italian text, the constant "Description" string and
     * the play icon, added 01 through 10 so the list shows them in that order.
     */
    public void setData(){
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_01), getResources().getString(R.string.english_italian_lesson_112_italian_text_01), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_02), getResources().getString(R.string.english_italian_lesson_112_italian_text_02), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_03), getResources().getString(R.string.english_italian_lesson_112_italian_text_03), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_04), getResources().getString(R.string.english_italian_lesson_112_italian_text_04), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_05), getResources().getString(R.string.english_italian_lesson_112_italian_text_05), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_06), getResources().getString(R.string.english_italian_lesson_112_italian_text_06), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_07), getResources().getString(R.string.english_italian_lesson_112_italian_text_07), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_08), getResources().getString(R.string.english_italian_lesson_112_italian_text_08), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_09), getResources().getString(R.string.english_italian_lesson_112_italian_text_09), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_112_arabic_text_10), getResources().getString(R.string.english_italian_lesson_112_italian_text_10), "Description", R.drawable.onclick_play_icon ));
    }

    /**
     * A vertical, non-reversed LinearLayoutManager must be set before the adapter so rows lay out
     * top to bottom.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ArabicItalianLesson112.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The adapter gets the row list, this activity as context and selectedUser as its click
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String language = allLessonsModel.getTextForeign();
        // The tapped row's getTextForeign value is spoken with QUEUE_FLUSH, cutting off any phrase
        // still playing so only the latest tap is heard.
        textToSpeech.speak(language, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the three views registered in onCreate; unknown ids match no case and
        // are ignored.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent nextLesson = new Intent(ArabicItalianLesson112.this, ArabicItalianLesson113.class);
                startActivity(nextLesson);
                break;

            case R.id.backIcon:
                // The back icon launches ArabicItalianLessonsP6 as a new activity instead of
                // finishing this one.
                Intent intent = new Intent(ArabicItalianLesson112.this, ArabicItalianLessonsP6.class);
                startActivity(intent);
                break;

            case R.id.shareIcon:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String shareWithName = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String dialogTitle = getResources().getString(R.string.txt_share_sub);
                String linkTitle = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The shared text joins body and link with spaced newlines: a body "B" and link
                // "L" give "B \n L \n ".
                String shareBodyText = shareBody + " \n " + linkTitle + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, dialogTitle);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // Wrapping the intent in a chooser shows the app picker titled with the
                // txt_share_with string.
                startActivity(Intent.createChooser(sendIntent, shareWithName));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // A non-null nativeAd means the loader's listener has run, so nativeAdLoader is set
        // whenever this branch executes.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // Loader and banner stay null if the SDK never finished initializing, so each is checked
        // on its own.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Any phrase being spoken is stopped before the engine is shut down.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The superclass teardown runs only after ads and speech have been released.
        super.onDestroy();
    }

}
