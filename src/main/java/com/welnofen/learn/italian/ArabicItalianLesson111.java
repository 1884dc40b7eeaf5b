/*
 * Shows one Arabic–Italian phrase lesson as a vertical list and reads the Italian text of a tapped
 * row aloud through the platform text-to-speech engine. onCreate fills the list from string
 * resources, hands it to the adapter, wires the next, back and share controls, and starts both the
 * speech engine and the AppLovin ad SDK. Banner and native ads are built only once the SDK reports
 * it is initialized, so their fields stay null until then. onDestroy releases the speech engine
 * and whichever ad objects exist.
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

public class ArabicItalianLesson111 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Row data for the adapter, in display order; setData appends to it, so it must be filled
     * before preAdapter builds the adapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate; its language and rate are set later, in the asynchronous init callback,
     * and selectedUser uses it whenever a row is tapped.
     */
    TextToSpeech textToSpeech;

    // banner and native ads
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one arrives or
     * the activity ends; null until the first native load succeeds.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initialization starts, and both ad builders run
        // inside the init callback, so nothing ad-related exists if the SDK never finishes
        // initializing.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView so the adapter receives the filled list of
        // eight rows.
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
                // On any status other than ERROR the engine is switched to Italian at a rate of
                // 0.5, half the normal speaking speed of 1.0; on failure the engine keeps its
                // defaults.
                if (status != textToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView txtLessonNumber = findViewById(R.id.lessonNumber);
        // The header shows this lesson's number and title, and the next-lesson card previews
        // lesson 112, matching the activity opened from onClick.
        txtLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_111));
        TextView txtLessonTitle = findViewById(R.id.lessonTitle);
        txtLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_111));
        TextView txtNextNumber = findViewById(R.id.nextLessonNumber);
        txtNextNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_112));
        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_112));

    }

    /**
     * Builds the banner, sizes it to the full width and the resource height, and attaches it to
     * banner_container before requesting an ad; every listener callback is empty, so load and
     * display events, failures included, are ignored.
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
        // getDimensionPixelSize converts the banner_height dimension to whole pixels for the
        // layout params.
        adView.setLayoutParams( new FrameLayout.LayoutParams(width, heightDp, Gravity.BOTTOM) );

        // Set the banner background color
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout banner_container = findViewById( R.id.banner_container );
        banner_container.addView( adView );

        // Load the ad
        adView.loadAd();

    }

    /**
     * Requests one native ad and places its view in native_ad_layout when it arrives; a failed
     * load is ignored and leaves the container as it was.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native ), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // Destroying the previous ad before overwriting nativeAd keeps only one live
                    // native ad; nativeAdLoader is non-null here because this listener was
                    // registered on it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first so the container holds only the newest ad view.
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
        // Defers entirely to the default back behaviour, which differs from the back icon handled
        // in onClick.
        super.onBackPressed();
    }

    /**
     * Each row pairs an Arabic string with its Italian string, a fixed "Description" text and the
     * play icon; rows appear in the order added, 01 through 08.
     */
    public void setData(){
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_01), getResources().getString(R.string.english_italian_lesson_111_italian_text_01), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_02), getResources().getString(R.string.english_italian_lesson_111_italian_text_02), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_03), getResources().getString(R.string.english_italian_lesson_111_italian_text_03), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_04), getResources().getString(R.string.english_italian_lesson_111_italian_text_04), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_05), getResources().getString(R.string.english_italian_lesson_111_italian_text_05), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_06), getResources().getString(R.string.english_italian_lesson_111_italian_text_06), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_07), getResources().getString(R.string.english_italian_lesson_111_italian_text_07), "Description", R.drawable.onclick_play_icon ));
        allLessonsModelList.add( new AllLessonsModel( getResources().getString(R.string.arabic_french_lesson_111_arabic_text_08), getResources().getString(R.string.english_italian_lesson_111_italian_text_08), "Description", R.drawable.onclick_play_icon ));
    }

    public void prepareRecyclerView(){
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ArabicItalianLesson111.this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The activity passes itself as both context and click callback, so row taps land in
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String language = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops anything still queued or speaking, so tapping a second row interrupts
        // the first instead of waiting behind it.
        textToSpeech.speak(language, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the three controls registered in onCreate by view id; any other id matches no
        // case and does nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                Intent nextLesson = new Intent(ArabicItalianLesson111.this, ArabicItalianLesson112.class);
                startActivity(nextLesson);
                break;

            case R.id.backIcon:
                // The back icon starts ArabicItalianLessonsP6 as a new screen rather than
                // finishing this one.
                Intent intent = new Intent(ArabicItalianLesson111.this, ArabicItalianLessonsP6.class);
                startActivity(intent);
                break;

            case R.id.shareIcon:
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                String shareWithName = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String dialogTitle = getResources().getString(R.string.txt_share_sub);
                String linkTitle = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The body and link are joined with spaced newlines, so "B" and "L" become "B \n L
                // \n ".
                String shareBodyText = shareBody + " \n " + linkTitle + " \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, dialogTitle);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // The chooser lets the user pick a target app, with the txt_share_with string as
                // its title.
                startActivity(Intent.createChooser(sendIntent, shareWithName));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown so any sentence in progress ends with the screen.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd can only be non-null after the loader's listener ran, so the loader exists
        // whenever this branch is taken.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // The loader and banner are null when the SDK never finished initializing, hence the
        // separate null checks.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy is called last, after every resource this activity owns has been
        // released.
        super.onDestroy();
    }
}
