/*
 * Shows one lesson screen: a vertical list of 17 phrase entries built from string resources, where
 * tapping an entry reads its foreign text aloud with an Italian text-to-speech voice. onCreate
 * builds the list and adapter, wires the back, next-lesson and share controls, and fills the
 * header with this lesson's and the next lesson's number and title. It also starts both the ad SDK
 * and the speech engine. Banner and native ads are created only in the SDK's initialization
 * callback, so their fields can still be null when onDestroy releases them, which is why each is
 * checked first.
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

public class ArabicItalianLesson60 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{

    /**
     * Created in onCreate, used by selectedUser and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData and then handed to the adapter in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Banner view; stays null until the ad SDK finishes initializing and LoadBannerAd runs.
     */
    private MaxAdView adView;
    /**
     * Likewise null until initialization; its listener keeps nativeAd pointing at the ad on
     * screen.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad now shown, kept so it can be destroyed when a newer one arrives or the
     * activity ends; null until the first successful load.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The provider is set before initializeSdk is called; all ad loading waits for the
        // initialization callback below.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                // Both ad requests run only once onSdkInitialized is called; until then no ad
                // objects exist and the ad fields stay null.
                createNativeAd();

            }
        } );

        // setData must run before prepareRecyclerView, because preAdapter hands
        // allLessonsModelList to the adapter and the list should already hold every entry by then.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCardView = findViewById(R.id.nextLessonCard);
        ImageView backIconView = findViewById(R.id.backIcon);
        ImageView shareIconView = findViewById(R.id.shareIcon);

        // All three controls share this activity as their listener; onClick tells them apart by
        // view id.
        nextLessonCardView.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        shareIconView.setOnClickListener(this);

        // onInit runs once the engine reports its state; on ERROR the language and rate are left
        // at the engine's defaults, and selectedUser still calls speak.
        textToSpeech = new TextToSpeech(getApplicationContext(),
                new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if (status != TextToSpeech.ERROR) {
                            textToSpeech.setLanguage(Locale.ITALIAN);
                            // 0.5f halves the engine's default rate of 1.0.
                            textToSpeech.setSpeechRate(0.5f);
                        }
                    }
                });

        TextView lessonNumberText = findViewById(R.id.lessonNumber);
        // The header gets the _60 strings and the next-lesson card the _61 strings, matching
        // onClick, whose next-lesson case opens ArabicItalianLesson61.
        lessonNumberText.setText(getResources().getString(R.string.txt_arabic_lesson_number_60));

        TextView lessonTitleText = findViewById(R.id.lessonTitle);
        lessonTitleText.setText(getResources().getString(R.string.txt_arabic_lesson_title_60));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_61));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_61));
    }

    /**
     * Builds the banner for the ad unit named in the max_ad_banner string, adds it to
     * banner_container and starts loading. Every listener callback is empty, so a failed load or
     * display leaves the empty banner view in place and nothing here retries.
     */
    private void LoadBannerAd(){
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
        // Height comes from the banner_height dimension, converted to whole pixels for this
        // screen's density.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1 ) );

        LinearLayout container = findViewById(R.id.banner_container);
        // The view is attached to the container before loadAd is called.
        container.addView( adView );
        adView.loadAd();
    }

    /**
     * Requests a native ad for the unit in max_ad_native and shows each loaded ad inside
     * native_ad_layout. The container is looked up once and captured by the listener, so every
     * later load reuses it.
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
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The previous ad is released before nativeAd is overwritten; once the field
                    // is reassigned, the old ad can no longer be reached to destroy it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews runs first so the container holds a single ad view; a second load
                // replaces the first instead of adding beside it.
                nativeAdContainer.addView( nativeAdView );
            }

            // The failure and click callbacks do nothing, so a failed load leaves the container
            // and nativeAd as they were.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        nativeAdLoader.loadAd();
    }

    /**
     * Only delegates to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 17 entries in a fixed order, each built from a pair of string resources numbered 01
     * to 17, the literal placeholder "Description" and the same play icon. Nothing clears the list
     * first, so a second call would append duplicates.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_01), getResources().getString(R.string.english_italian_lesson_60_italian_text_01), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_02), getResources().getString(R.string.english_italian_lesson_60_italian_text_02), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_03), getResources().getString(R.string.english_italian_lesson_60_italian_text_03), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_04), getResources().getString(R.string.english_italian_lesson_60_italian_text_04), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_05), getResources().getString(R.string.english_italian_lesson_60_italian_text_05), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_06), getResources().getString(R.string.english_italian_lesson_60_italian_text_06), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_07), getResources().getString(R.string.english_italian_lesson_60_italian_text_07), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_08), getResources().getString(R.string.english_italian_lesson_60_italian_text_08), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_09), getResources().getString(R.string.english_italian_lesson_60_italian_text_09), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_10), getResources().getString(R.string.english_italian_lesson_60_italian_text_10), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_11), getResources().getString(R.string.english_italian_lesson_60_italian_text_11), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_12), getResources().getString(R.string.english_italian_lesson_60_italian_text_12), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_13), getResources().getString(R.string.english_italian_lesson_60_italian_text_13), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_14), getResources().getString(R.string.english_italian_lesson_60_italian_text_14), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_15), getResources().getString(R.string.english_italian_lesson_60_italian_text_15), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_16), getResources().getString(R.string.english_italian_lesson_60_italian_text_16), "Description",  R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_60_arabic_text_17), getResources().getString(R.string.english_italian_lesson_60_italian_text_17), "Description",  R.drawable.onclick_play_icon));
    }

    /**
     * A vertical, non-reversed manager lists entries top to bottom in the order setData added
     * them.
     */
    public void prepareRecyclerView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity is passed twice and implements UserClickListener, whose selectedUser
        // callback is where row taps are handled.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // The entry's getTextForeign value is spoken with the locale and rate set in onInit.
        String englishText = allLessonsModel.getTextForeign() ;
        textToSpeech.speak(englishText, TextToSpeech.QUEUE_FLUSH, null);// interrupts any speech in progress
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three registered in onCreate fall through to default and do nothing.
        switch(v.getId()){

            case R.id.backIcon:
                // Back and next both start a new activity through startActivityLogged without
                // finishing this one, so this screen stays on the back stack beneath the new one.
                startActivityLogged(ArabicItalianLesson60.this, new Intent(ArabicItalianLesson60.this, ArabicItalianLessonsP4.class));
                break;
            case R.id.nextLessonCard:
                startActivityLogged(ArabicItalianLesson60.this, new Intent(ArabicItalianLesson60.this, ArabicItalianLesson61.class));
                break;
            case R.id.shareIcon:

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String sharingText = getResources().getString(R.string.txt_share_with);
                String videoEndingTxt = getResources().getString(R.string.txt_share_body);
                String messageNotRead = getResources().getString(R.string.txt_share_sub);
                String googleMapLocationTxt = getResources().getString(R.string.txt_share_link);

                sharingIntent.setType("text/plain");
                // The body is the share text, a space-newline-space separator, the link text and a
                // trailing separator; with body "A" and link "B" it becomes "A \n B \n ".
                String shareBody =  videoEndingTxt  + " \n " + googleMapLocationTxt +" \n ";
                // The subject comes from txt_share_sub, and the chooser below is titled with
                // txt_share_with.
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, messageNotRead);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivityLogged(ArabicItalianLesson60.this, Intent.createChooser(sharingIntent, sharingText));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // stop runs only while an utterance is playing. The engine is then shut down and the ads
        // are destroyed before super.onDestroy.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // A native ad is stored only after a load through nativeAdLoader, so the loader exists
        // whenever this branch runs; the ad is destroyed before the loader itself.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // adView is still null if the SDK never finished initializing, hence the check.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Starts the given intent from the given activity after writing a fixed debug line through
     * Logger; a null intent is logged and then ignored, so nothing starts. Every caller in this
     * class passes this activity and a non-null intent.
     */
    public static void startActivityLogged(ArabicItalianLesson60 context, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson60;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) { return; }
        context.startActivity(intent);
    }
}
