/*
 * Shows one lesson as a vertical list of phrase rows, speaks a tapped row's foreign text with an
 * Italian voice, and links to the next lesson, the lesson index and a share sheet. onCreate fills
 * the list from string resources with setData, hands it to the RecyclerView adapter, and wires the
 * three header controls to onClick. The speech engine and the ad SDK both start asynchronously,
 * and banner and native ads are requested only from the SDK's initialization callback. Row taps
 * reach selectedUser through the adapter's listener, and onDestroy releases the speech engine and
 * whichever ad objects were created.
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

/**
 * One instance serves as both the adapter's row-click listener and the click handler for the
 * header views.
 */
public class ArabicItalianLesson82 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Stays null until the SDK callback runs LoadBannerAd, which is why onDestroy checks it before
     * destroying.
     */
    private MaxAdView adView;
    /**
     * Filled once by setData and handed to the adapter as is, so it must be complete before
     * preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    RecyclerView myRecyclerView;
    /**
     * Language and rate are applied in the onInit callback, not at construction.
     */
    TextToSpeech textToSpeech;

    /**
     * Created in createNativeAd and kept for the whole activity so onDestroy can release it.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The ad currently shown in native_ad_layout, held so it can be destroyed when a newer one
     * replaces it or the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize the SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization completes asynchronously and the ad views are built only inside this
        // callback, so until it runs adView and nativeAdLoader stay null.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        // The rows are filled before the layout manager and adapter are attached, so the first
        // layout already has all seventeen entries.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        // Construction returns at once; the engine binds in the background and reports through
        // onInit.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as success, so only that one result skips
                // the language and rate setup.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate, giving slower playback.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 82 and the card below names lesson 83, which matches the
        // activity that nextLessonCard opens in onClick.
        TextView txtLesson_Number = findViewById(R.id.lessonNumber);
        txtLesson_Number.setText(getResources().getString(R.string.txt_arabic_lesson_number_82));
        TextView txtTitle = findViewById(R.id.lessonTitle);
        txtTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_82));
        TextView txtLesson_Number_Next = findViewById(R.id.nextLessonNumber);
        txtLesson_Number_Next.setText(getResources().getString(R.string.txt_arabic_lesson_number_83));
        TextView txtTitle_Next = findViewById(R.id.nextLessonTitle);
        txtTitle_Next.setText(getResources().getString(R.string.txt_arabic_lesson_title_83));
    }

    private void LoadBannerAd() {
        // Initialize the Mediation AdView and set the listener
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        // Every callback is empty, so load and display results are not acted on here.
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(MaxAd ad) { }

            @Override
            public void onAdCollapsed(MaxAd ad) { }

            @Override
            public void onAdLoaded(final MaxAd ad) { }

            @Override
            public void onAdDisplayed(MaxAd ad) { }

            @Override
            public void onAdHidden(MaxAd ad) { }

            @Override
            public void onAdClicked(MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        });

        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The height comes from a dimension resource and is converted to pixels for the current
        // screen density.
        int deviceHeightInPixels = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams( new FrameLayout.LayoutParams(width, deviceHeightInPixels, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout bannerAdLayout = findViewById(R.id.banner_container);
        // The banner_container view must exist in activity_arabic_lesson; the banner is attached
        // before loadAd is called.
        bannerAdLayout.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void  createNativeAd()
    {
        // Looked up once and captured by the listener below, which swaps its contents on each
        // successful load.
        FrameLayout nativeAdLayout = findViewById( R.id.native_ad_layout );
        // Create a native ad loader
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        // Create a native ad listener
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // A previous ad is released before its reference is overwritten; without this, a
                // second load would leave the first ad with nothing left to destroy it.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup
                nativeAd = ad;
                // Clearing first keeps at most one native ad view in the layout.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onNativeAdClicked(final MaxAd ad) { }
        });

        // The outcome arrives through the listener above; on failure the layout stays empty.
        nativeAdLoader.loadAd();
    }

    /**
     * Adds nothing to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends seventeen rows, one per numbered string pair 01 to 17, each with the same literal
     * "Description" and play icon. The list is never cleared, so calling this twice would append
     * every row again.
     */
    public void setData(){
        // Add data to the arraylist
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_15),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_16),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_82_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_82_italian_text_17),
                "Description",
                R.drawable.onclick_play_icon));
    }

    /**
     * Dispatches on the clicked view's id; only the three header views registered in onCreate
     * reach here, and any other id falls through without action.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Starts lesson 83 on top of this one; this activity is not finished, so going
                // back returns here.
                intent = new Intent(ArabicItalianLesson82.this, ArabicItalianLesson83.class);
                startActivity(intent);
                break;
            case R.id.backIcon:
                // The back icon starts the lesson index as a new activity instead of finishing, so
                // each tap adds another screen to the back stack.
                intent = new Intent(ArabicItalianLesson82.this, ArabicItalianLessonsP5.class);
                startActivity(intent);
                break;
            case R.id.shareIcon:
                intent = new Intent(Intent.ACTION_SEND);
                String Message = getResources().getString(R.string.txt_share_with);
                String MessageBodyTxt = getResources().getString(R.string.txt_share_body);
                String MessageBodySubTxt = getResources().getString(R.string.txt_share_sub);
                String MessageAppLink = getResources().getString(R.string.txt_share_link);
                intent.setType("text/plain");
                // With body text T and link L the result is "T \n L \n ", each line break padded
                // with spaces.
                String body = MessageBodyTxt + " " + "\n" + " " + MessageAppLink + " " + "\n"  +" "  ;
                String sub = MessageBodySubTxt;
                intent.putExtra(Intent.EXTRA_SUBJECT,sub);
                intent.putExtra(Intent.EXTRA_TEXT,body);
                // The chooser lists apps that accept plain text, with Message as its title.
                startActivity(Intent.createChooser(intent, Message));
                break;
        }
    }

    /**
     * Rows stack top to bottom in list order, since reverse layout is false, and then the adapter
     * is attached.
     */
    public void prepareRecyclerView(){
        // Layout Managers:
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,
                RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(layoutManager);
        // call the constructor of CustomAdapter to send the reference and data to Adapter
        preAdapter();
    }

    public void preAdapter(){
        // Passes the shared list, this activity as context, and a method reference to selectedUser
        // as the row-click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Receives the tapped row's model from the adapter and reads its foreign text.
     */
    @Override
    public void selectedUser(AllLessonsModel allLessonsModellist) {
        String text = allLessonsModellist.getTextForeign();
        // QUEUE_FLUSH drops anything still queued or speaking, so tapping a new row cuts off the
        // previous phrase instead of waiting for it.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Releases resources in order: speech first, then the native ad before its loader, then the
     * banner.
     */
    @Override
    protected void onDestroy() {
        // Stop any speech still in progress.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        // shutdown releases the engine, so textToSpeech must not be used after this.
        textToSpeech.shutdown();
        // The ad is destroyed through its loader before the loader itself is destroyed; nativeAd
        // is only set inside the loader's callback, so the loader is non-null whenever this branch
        // runs.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // Null when the SDK never finished initializing before the activity closed.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
