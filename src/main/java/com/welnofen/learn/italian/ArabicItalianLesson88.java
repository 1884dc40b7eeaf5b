/*
 * Builds one lesson screen that lists twenty Arabic/Italian phrase pairs and reads the Italian
 * side aloud when a row is tapped. onCreate fills allLessonsModelList, attaches it to the
 * RecyclerView through AllLessonsAdapter, wires the header icons and next-lesson card to onClick,
 * and starts an Italian TextToSpeech engine. Ads are loaded only after the AppLovin SDK reports
 * that it has initialized, so adView, nativeAdLoader and nativeAd stay null until that callback
 * runs. onDestroy releases the speech engine and whichever ad objects exist.
 */
package com.welnofen.learn.italian;

import android.annotation.SuppressLint;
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
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity is its own row-click listener (selectedUser) and its own view click listener
 * (onClick), so both callbacks share the textToSpeech field set up in onCreate.
 */
public class ArabicItalianLesson88 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    //native Ad work
    private MaxAdView adView;
    /**
     * Created in createNativeAd; it is needed both to load ads and to destroy each ad it
     * delivered, so it must outlive every ad it hands out.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds only the most recently displayed native ad, so the next load or onDestroy can destroy
     * exactly that one.
     */
    private MaxAd nativeAd;
    //native Ad work - end-------------------------------------

    RecyclerView myRecyclerView;
    /**
     * Starts empty and is filled once by setData; the adapter is given this same list, so its
     * order is the on-screen row order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate before the engine reports ready; onInit configures it asynchronously,
     * so a tap that arrives earlier reaches an engine without the Italian locale or slow rate
     * applied.
     */
    TextToSpeech textToSpeech;

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk so the SDK starts in MAX mode.
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        // The listener runs after onCreate has returned, so the lesson list and buttons are usable
        // before any ad exists, and every ad field may still be null during the activity's early
        // life.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                //second native ads
                createNativeAd();
            }
        });

        // setData must run before prepareRecyclerView, because preAdapter hands the list to the
        // adapter and nothing here notifies it of later additions.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share one listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        //This initialize TextToSpeech with Italian Language
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as usable, so the language and rate are
                // applied only when the engine started.
                if (status != TextToSpeech.ERROR) {
                    // If the device lacks Italian voice data, setLanguage reports that through its
                    // return value, which is ignored here, so speech may fall back to another
                    // voice.
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate, giving learners slower Italian
                    // pronunciation.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 88, while the card below advertises lesson 89, matching the
        // activity onClick opens for nextLessonCard.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_88));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_88));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_89));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_89));

    }

    /**
     * Method to load banner ad
     */
    private void LoadBannerAd() {
        // BANNER AD
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback is empty, so load or display failures leave the banner container holding
        // an adView with no ad and no retry.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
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
        });


        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Get the banner height from resources.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // getDimensionPixelSize already returns pixels, rounded from the dimension resource, so
        // the value is used as the height without further conversion.
        int heightPx = heightDp;

        // Gravity.BOTTOM pins the banner to the bottom of its frame, and MATCH_PARENT stretches it
        // across the screen width.
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));

        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The banner is added as a child of the layout's banner_container; each call to
        // LoadBannerAd would add another banner view.
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }


    @SuppressLint("ResourceType")
    private void createNativeAd() {
        // Looked up once and captured by the listener, so every later load replaces the contents
        // of this same frame.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The previous ad is destroyed through the loader that produced it before the
                    // field is overwritten; otherwise the old ad would lose its only reference
                    // without being released.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews first ensures the frame holds only the newest ad view rather than
                // stacking one per load.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitIdentifier, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Only one load is requested here; another ad arrives only if the SDK calls
        // onNativeAdLoaded again.
        nativeAdLoader.loadAd();
    }

    /**
     * Defers entirely to the default back behaviour, which finishes this activity; the back icon
     * instead opens ArabicItalianLessonsP5 as a new activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends twenty rows in resource order 01 to 20, each pairing a native-language string with
     * its Italian string, the fixed "Description" text and the same play icon; calling it again
     * would duplicate every row.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_01), getResources().getString(R.string.english_italian_lesson_88_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_02), getResources().getString(R.string.english_italian_lesson_88_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_03), getResources().getString(R.string.english_italian_lesson_88_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_04), getResources().getString(R.string.english_italian_lesson_88_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_05), getResources().getString(R.string.english_italian_lesson_88_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_06), getResources().getString(R.string.english_italian_lesson_88_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_07), getResources().getString(R.string.english_italian_lesson_88_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_08), getResources().getString(R.string.english_italian_lesson_88_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_09), getResources().getString(R.string.english_italian_lesson_88_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_10), getResources().getString(R.string.english_italian_lesson_88_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_11), getResources().getString(R.string.english_italian_lesson_88_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_12), getResources().getString(R.string.english_italian_lesson_88_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_13), getResources().getString(R.string.english_italian_lesson_88_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_14), getResources().getString(R.string.english_italian_lesson_88_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_15), getResources().getString(R.string.english_italian_lesson_88_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_16), getResources().getString(R.string.english_italian_lesson_88_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_17), getResources().getString(R.string.english_italian_lesson_88_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_18), getResources().getString(R.string.english_italian_lesson_88_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_19), getResources().getString(R.string.english_italian_lesson_88_italian_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_88_arabic_text_20), getResources().getString(R.string.english_italian_lesson_88_italian_text_20), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Vertical, non-reversed layout, so row 01 appears at the top and the list scrolls downward.
     */
    public void prepareRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The activity is passed as the adapter's context, and the method reference routes each
        // row tap back to selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign text, presumably the Italian string from setData, is spoken; the
        // native-language text is never sent to the engine.
        String eText = allLessonsModel.getTextForeign();
        // Play the text on the TextToSpeech engine
        textToSpeech.speak(eText, TextToSpeech.QUEUE_FLUSH, null);

    }

    /**
     * Navigation starts a new activity without finishing this one, so the lesson stays on the back
     * stack under the opened screen.
     */
    @Override
    public void onClick(View v) {

        if (v.getId()==R.id.nextLessonCard){
            startActivity(new Intent(this, ArabicItalianLesson89.class));
        } else if (v.getId()==R.id.backIcon) {
            startActivity(new Intent(this, ArabicItalianLessonsP5.class));
        }else if (v.getId()==R.id.shareIcon){
            // Builds a plain-text ACTION_SEND intent and shows a chooser titled with
            // txt_share_with, so the user picks the target app.
            Intent share = new Intent(Intent.ACTION_SEND);
            String txt_share_with = getResources().getString(R.string.txt_share_with);
            String txt_share_body = getResources().getString(R.string.txt_share_body);
            String txt_share_sub = getResources().getString(R.string.txt_share_sub);
            String txt_share_link = getResources().getString(R.string.txt_share_link);

            share.setType("text/plain");
            // For a body "Learn Italian" and a link value L, the shared text is "Learn Italian \n
            // L \n ", with the subject sent separately as EXTRA_SUBJECT.
            String shareBody = txt_share_body+" \n "+txt_share_link+" \n ";
            share.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);
            share.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(share, txt_share_with));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped first so nothing keeps playing while the engine is being
        // released.
        if(textToSpeech.isSpeaking()) {
            // Stop the TextToSpeech engine
            textToSpeech.stop();
        }
        // textToSpeech is not null-checked because onCreate always assigns it, unlike the ad
        // fields, which depend on SDK initialization.
        textToSpeech.shutdown();
        // The ad is released through its loader before the loader itself is destroyed, since
        // destroying the loader first would leave no loader to release it.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        // Null checks cover the case where the activity closes before the SDK callback created any
        // ad objects.
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, so all engine and ad cleanup happens while the activity
        // is still intact.
        super.onDestroy();
    }
}
