/*
 * Shows the Italian lesson 68 screen, built like lesson 67 but with fifteen rows and lesson 69 as
 * the next target. onCreate loads the Arabic and Italian string pairs into a list, binds them to
 * AllLessonsAdapter in a vertical RecyclerView and sets header texts. A row tap speaks that row's
 * getTextForeign text with TextToSpeech, configured for Italian at half speed once the engine
 * reports it is ready. Ads load only after the AppLovin SDK signals initialization, and onDestroy
 * tears down speech and any ads created.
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

import androidx.annotation.Nullable;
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
 * Implementing both listener interfaces lets one instance serve row taps through selectedUser and
 * header taps through onClick.
 */
public class ArabicItalianLesson68 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /*Initialize XML Views*/
    TextToSpeech textToSpeech;
    /**
     * Must be bound before prepareRecyclerView runs, because that method sets its layout manager
     * and adapter.
     */
    RecyclerView myRecyclerView;
    /**
     * Created in preAdapter from allLessonsModelList and this activity.
     */
    AllLessonsAdapter allLessonsAdapter;

    /*Initialize Lists and ad objects*/
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Null until the SDK init callback calls LoadBannerAd, hence the null check in onDestroy.
     */
    private MaxAdView adView; //Banner
    /**
     * Tracks the native ad currently shown so it can be destroyed when replaced or when the screen
     * closes.
     */
    private MaxAd nativeAd; //Native
    /**
     * Also set only from the SDK callback, through createNativeAd.
     */
    private MaxNativeAdLoader nativeAdLoader; //Native

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is shared with lesson 67; everything below depends on it being inflated
        // first.
        setContentView(R.layout.activity_arabic_lesson);

        /*--------------------------------------------------------*/
        //Initialize AppLovinSdk
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Banner and native requests start only here, after the SDK reports it is ready, so no ad
        // call reaches an uninitialized SDK.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd(); //Loading AppLovinSdk Banner ADS.
                createNativeAd(); //Loading AppLovinSdk Native ADS..
            }
        });
        /*--------------------------------------------------------*/

        //Initialize XML Views
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before the adapter is created so the first layout already shows all
        // rows.
        setData(); //Get ALl Data from "setData()".
        prepareRecyclerView(); //Set up RecyclerView

        //Initializing buttons
        final CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        final ImageView backIcon = findViewById(R.id.backIcon);
        final ImageView shareIcon = findViewById(R.id.shareIcon);

        //Button Listener
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        //Initializing TextToSpeech, For reading/speaking the text
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Settings apply only when init did not return ERROR; otherwise the engine keeps
                // its defaults. The callback uses the field textToSpeech, which is assigned once
                // the constructor returns.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.50f);
                }
            }
        });

        // These four resources name the current lesson, 68, and the next, 69; they change together
        // with the setData IDs and the nextLessonCard target when cloning a screen.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_68));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_68));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_69));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_69));

    }

    /*--------------------------------------------------------*/
    /*Ad Loading Banner and Native*/


    private void LoadBannerAd() {
        //Banner.
        // Create a banner ad.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {
                // Banner ad is expanded
            }

            @Override
            public void onAdCollapsed(MaxAd ad) {
                // Banner ad is collapsed.
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {

            }

            @Override
            public void onAdHidden(final MaxAd ad) {
                // Banner hidden.
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
                // Banner ad is ready to be displayed

            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                // Banner ad failed to load.
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                // Banner ad is clicked
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                // Banner failed to display.
            }
        });

        // Set layout params and background color for the banner
        int width = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // Width fills the parent, height is the banner_height dimension in pixels, and
        // Gravity.BOTTOM keeps it at the bottom of a frame.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        //Add ad view to ad layout
        LinearLayout adLayout = findViewById(R.id.banner_container);
        // Added to banner_container before loading, so space is held and coloured before any ad
        // content arrives.
        adLayout.addView(adView);
        // Load the ad
        adView.loadAd();

    }

    private void createNativeAd() {

        // Captured by the anonymous listener, so this local must stay effectively final.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView maxNativeAdView, final MaxAd ad) {
                // When a second ad loads, the first is destroyed through the loader before the
                // field points at the new one.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad; // Save ad for cleanup
                // Removing earlier views keeps only one native ad visible.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(maxNativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, com.applovin.mediation.MaxError error) {
                // Native ad failed to load
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                // Native ad clicked
            }
        });

        // One request for each createNativeAd call, which happens once per SDK init callback.
        nativeAdLoader.loadAd();
    }

    /*Ad Loading Banner and Native*/
    /*---------------------------------------------------*/

    @Override
    public void onBackPressed() {
        // Leaves back handling to the framework, which closes this screen; the back icon in
        // onClick opens ArabicItalianLessonsP4 instead.
        super.onBackPressed();
    }

    //Getting ALl Data
    public void setData() {
        // Every row pairs an arabic_french_lesson_68 string with an english_italian_lesson_68
        // string, plus a constant "Description" and the play icon; list order is screen order.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_01), getResources().getString(R.string.english_italian_lesson_68_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_02), getResources().getString(R.string.english_italian_lesson_68_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_03), getResources().getString(R.string.english_italian_lesson_68_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_04), getResources().getString(R.string.english_italian_lesson_68_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_05), getResources().getString(R.string.english_italian_lesson_68_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_06), getResources().getString(R.string.english_italian_lesson_68_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_07), getResources().getString(R.string.english_italian_lesson_68_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_08), getResources().getString(R.string.english_italian_lesson_68_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_09), getResources().getString(R.string.english_italian_lesson_68_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_10), getResources().getString(R.string.english_italian_lesson_68_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_11), getResources().getString(R.string.english_italian_lesson_68_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_12), getResources().getString(R.string.english_italian_lesson_68_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_13), getResources().getString(R.string.english_italian_lesson_68_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_14), getResources().getString(R.string.english_italian_lesson_68_italian_text_14), "Description", R.drawable.onclick_play_icon));
        // Fifteen rows here against fourteen for lesson 67; a new row needs a matching pair of
        // resources with the next suffix.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_68_arabic_text_15), getResources().getString(R.string.english_italian_lesson_68_italian_text_15), "Description", R.drawable.onclick_play_icon));
    }

    //Set up RecyclerView layout manager and adapter
    public void prepareRecyclerView() {
        // Top-to-bottom vertical layout, not reversed, so text_01 appears first.
        LinearLayoutManager verticalLayoutManager = new LinearLayoutManager(ArabicItalianLesson68.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(verticalLayoutManager);
        preAdapter();
    }

    //For Listing data in RecyclerView
    public void preAdapter() {
        // selectedUser is passed as the callback the adapter uses for row clicks.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    //RecyclerView item click listener, speaks the foreign text
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String toSpeech = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH cuts off anything still being spoken, so only the latest tapped row is
        // heard.
        textToSpeech.speak(toSpeech, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Only the three IDs registered in onCreate are handled; any other view falls through with
        // no effect.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Moves forward to lesson 69.
                startActivitySafely(this, new Intent(ArabicItalianLesson68.this, ArabicItalianLesson69.class));
                break;
            case R.id.backIcon:
                // Opens the lesson list as a new activity rather than finishing this one.
                startActivitySafely(this, new Intent(ArabicItalianLesson68.this, ArabicItalianLessonsP4.class));
                break;
            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);

                String txt_share_with = getResources().getString(R.string.txt_share_with);
                String txt_share_body = getResources().getString(R.string.txt_share_body);
                String txt_share_sub = getResources().getString(R.string.txt_share_sub);
                String txt_share_link = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // With body "B" and link "L" the text is "B \n L \n", so body and link land on
                // separate lines.
                String Body = txt_share_body + " \n " + txt_share_link + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);
                intent.putExtra(Intent.EXTRA_TEXT, Body);
                // Wrapped in a chooser titled txt_share_with so the user picks the target app each
                // time.
                startActivitySafely(this, (Intent.createChooser(intent, txt_share_with)));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // An utterance still in progress is stopped before shutdown frees the engine.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAd != null) {
            // The stored native ad is destroyed through its loader before the loader itself is
            // destroyed.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Superclass teardown runs after all SDK and speech objects are released.
        super.onDestroy();
    }

    /**
     * Every onClick action ends here: a fixed debug line is logged through the imported Logger, a
     * null intent returns with nothing started, and any other intent is started from the given
     * activity.
     */
    public static void startActivitySafely(ArabicItalianLesson68 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson68;->startActivity(Landroid/content/Intent;)V");
        if (intent == null)
            return;

        activity.startActivity(intent);
    }
}
