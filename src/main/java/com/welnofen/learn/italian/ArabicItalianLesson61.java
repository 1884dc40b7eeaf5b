/*
 * Shows one lesson screen: a vertical list of 10 phrase entries built from string resources, where
 * tapping an entry reads its foreign text aloud with an Italian text-to-speech voice. onCreate
 * fills the list, builds the adapter, wires the back, next-lesson and share controls, and sets the
 * header for this lesson and the following one. Banner and native ads are created only after the
 * ad SDK reports initialization, so onDestroy checks each ad field for null before releasing the
 * speech engine and ads in turn.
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

public class ArabicItalianLesson61 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{

    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    
    /**
     * Null until the SDK initialization callback runs LoadBannerAd.
     */
    private MaxAdView adView;
    /**
     * Null until createNativeAd runs; its listener updates nativeAd on each successful load.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently displayed, kept so it can be destroyed when replaced or when the
     * activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The provider is set before initializeSdk; ad loading is deferred to the callback below.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                // Ads are requested only here, so if initialization never calls back, no ad
                // objects are created.
                createNativeAd();
            }
        } );

        // setData fills the list first so the adapter built in prepareRecyclerView starts with all
        // 10 entries.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIconView = findViewById(R.id.backIcon);
        ImageView shareIconView = findViewById(R.id.shareIcon);

        nextLessonCardView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        shareIconView.setOnClickListener(this);

        // When onInit reports ERROR, the Italian locale and slower rate are not applied, yet taps
        // still reach speak.
        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            textToSpeech.setLanguage(Locale.ITALIAN);
                            // 0.5f is half the engine's default rate of 1.0.
                            textToSpeech.setSpeechRate(0.5f);
                        }
                    }
                });

        TextView lessonNumberText = findViewById(R.id.lessonNumber);
        // The header uses the _61 strings and the next-lesson card the _62 strings, matching the
        // ArabicItalianLesson62 target in onClick.
        lessonNumberText.setText(getResources().getString(R.string.txt_arabic_lesson_number_61));

        TextView lessonTitleText = findViewById(R.id.lessonTitle);
        lessonTitleText.setText(getResources().getString(R.string.txt_arabic_lesson_title_61));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_62));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_62));
        
    }

    private void LoadBannerAd(){
        // Each listener callback is empty, so loading problems are not reported and nothing here
        // retries.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener() {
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
        } );

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Full width with a fixed height taken from banner_height in whole pixels.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1 ) );

        // The banner is added to banner_container before loadAd starts the request.
        LinearLayout container = findViewById(R.id.banner_container);
        container.addView( adView );
        adView.loadAd();
    }

    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        // The listener captures nativeAdContainer, so each later load goes into the same
        // native_ad_layout view.
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The older ad is destroyed before the field is overwritten; afterwards there
                    // would be no reference left to release it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first means a new ad replaces the old view instead of
                // sitting next to it.
                nativeAdContainer.addView( nativeAdView );
            }

            // Failed loads and clicks are ignored; the container keeps whatever it last showed.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setData()
    {
        // Adds 10 entries, numbered 01 to 10, each from a pair of string resources plus the
        // literal "Description" and the play icon; a repeated call would append the same entries
        // again.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_01), getResources().getString(R.string.english_italian_lesson_61_italian_text_01), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_02), getResources().getString(R.string.english_italian_lesson_61_italian_text_02), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_03), getResources().getString(R.string.english_italian_lesson_61_italian_text_03), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_04), getResources().getString(R.string.english_italian_lesson_61_italian_text_04), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_05), getResources().getString(R.string.english_italian_lesson_61_italian_text_05), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_06), getResources().getString(R.string.english_italian_lesson_61_italian_text_06), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_07), getResources().getString(R.string.english_italian_lesson_61_italian_text_07), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_08), getResources().getString(R.string.english_italian_lesson_61_italian_text_08), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_09), getResources().getString(R.string.english_italian_lesson_61_italian_text_09), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_61_arabic_text_10), getResources().getString(R.string.english_italian_lesson_61_italian_text_10), "Description",  R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity serves as the UserClickListener, so row taps arrive at selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // Speaks the entry's getTextForeign value; QUEUE_FLUSH means a fast second tap cuts off
        // the first phrase.
        String englishText = allLessonsModel.getTextForeign() ;
        textToSpeech.speak(englishText, TextToSpeech.QUEUE_FLUSH, null);// interrupts any speech in progress
    }

    @Override
    public void onClick(View v) {
        // Only the three ids registered in onCreate are handled; anything else reaches default and
        // is ignored.
        switch(v.getId()){

            case R.id.backIcon:
                startActivityLogged(ArabicItalianLesson61.this, new Intent(ArabicItalianLesson61.this, ArabicItalianLessonsP4.class));
                break;
            case R.id.nextLessonCard:
                startActivityLogged(ArabicItalianLesson61.this, new Intent(ArabicItalianLesson61.this, ArabicItalianLesson62.class));
                break;
            case R.id.shareIcon:

                // Builds a plain-text send intent and opens a chooser titled with txt_share_with.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String sharingText = getResources().getString(R.string.txt_share_with);
                String videoEndingTxt = getResources().getString(R.string.txt_share_body);
                String messageNotRead = getResources().getString(R.string.txt_share_sub);
                String googleMapLocationTxt = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // For body "A" and link "B" the text becomes "A \n B \n ", with a space on each
                // side of each newline.
                String shareBody =  videoEndingTxt  + " \n " + googleMapLocationTxt +" \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, messageNotRead);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivityLogged(ArabicItalianLesson61.this, Intent.createChooser(sharingIntent, sharingText));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // stop is called only while an utterance is playing; shutdown then releases the engine in
        // every case.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loader is null if the SDK never initialized; checking it first also covers nativeAd,
        // which only a load through this loader can set.
        if ( nativeAdLoader != null )
        {
            if ( nativeAd != null )
            {
                nativeAdLoader.destroy( nativeAd );
            }
            // The loader is destroyed after its current ad, and the banner after that, all before
            // super.onDestroy.
            nativeAdLoader.destroy();
        }
        if ( adView != null )
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    public static void startActivityLogged(ArabicItalianLesson61 context, Intent intent){
        // Writes a fixed debug line through Logger, then starts the intent from the given activity
        // unless it is null, in which case nothing starts.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson61;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) { return; }
        context.startActivity(intent);
    }
}
