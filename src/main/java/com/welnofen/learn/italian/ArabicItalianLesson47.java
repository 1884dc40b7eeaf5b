/*
 * Shows the lesson 47 screen of the Arabic–Italian course, with a header for lesson 47 and a
 * preview card for lesson 48. onCreate starts the AppLovin SDK, whose callback later loads the
 * banner and native ads. It then fills a nine-row phrase list, attaches it to the RecyclerView,
 * sets up the header controls, and starts an Italian TextToSpeech engine that selectedUser uses
 * when a row is tapped. onClick navigates or shares, and onDestroy frees the speech engine and any
 * ads that were created.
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
 * Acts as the row-click listener for AllLessonsAdapter and as the click listener for the back
 * icon, share icon and next-lesson card.
 */
public class ArabicItalianLesson47 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled only by setData. The adapter receives this same list in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    /**
     * Built in onCreate, used by selectedUser and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    //max ads
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Tracks the native ad on screen so it can be freed on the next successful load or in
     * onDestroy. It is null until an ad arrives.
     */
    private MaxAd nativeAd;
    /**
     * Remains null if the SDK callback never runs before the activity is destroyed, so onDestroy
     * guards it.
     */
    private MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Both ad loads happen in this callback, after initialization reports completion. The
        // list, header and speech engine below do not wait for it.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();


            }
        } );


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The order matters: the list gets its nine rows before prepareRecyclerView builds the
        // adapter around it.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are applied only when initialization did not report ERROR.
                // 0.5f is half the 1.0 default rate.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The current lesson (47) fills the header, and the card shows lesson 48, which the
        // nextLessonCard case in onClick opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_47));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_47));

        TextView nextLesson = findViewById(R.id.nextLessonNumber);
        nextLesson.setText(getResources().getString(R.string.txt_arabic_lesson_number_48));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_48));


    }


//banner ad
private void LoadBannerAd() {
    // The banner is built from the max_ad_banner unit id. Its listener ignores every event, so a
    // failed load is not retried here.
    adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
    adView.setListener(new MaxAdViewAdListener() {
        @Override
        public void onAdLoaded(final MaxAd maxAd) {
        }

        @Override
        public void onAdLoadFailed(final String adUnitId, final MaxError error) {
        }

        @Override
        public void onAdClicked(final MaxAd maxAd) {
        }

        @Override
        public void onAdExpanded(final MaxAd maxAd) {
        }

        @Override
        public void onAdCollapsed(final MaxAd maxAd) {
        }

        @Override
        public void onAdDisplayed(final MaxAd maxAd) {

        }

        @Override
        public void onAdHidden(final MaxAd maxAd) {

        }

        @Override
        public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
        }
    });

    // Stretch to the width of the screen, anchored at the bottom
    int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
    // The height comes from the banner_height dimension, already converted to pixels for the
    // current screen density.
    adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
    adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
    ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
    // Load the ad
    adView.loadAd();
}


    //Native Ads

    private void createNativeAd() {

        // Captured by the listener, so each loaded ad is placed in this same container.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd maxAd) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // Destroys the older ad before nativeAd is reassigned, so each replaced ad is
                    // freed.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = maxAd;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // After removeAllViews, the container holds only the newest ad view.
                nativeAdContainer.addView(maxNativeAdView);

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        nativeAdLoader.loadAd();
    }



    @Override
    public void onBackPressed() {

        // Default back navigation returns to the previous screen. The back icon in onClick instead
        // starts ArabicItalianLessonsP3 fresh.
        super.onBackPressed();

    }


    /**
     * Adds nine rows, 01 to 09, in display order. Each row joins an arabic_french_lesson_47 string
     * and the same-numbered english_italian_lesson_47 string with the "Description" label and the
     * play icon. A second call would append the nine rows again.
     */
    public void setData() {


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_01), getResources().getString(R.string.english_italian_lesson_47_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_02), getResources().getString(R.string.english_italian_lesson_47_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_03), getResources().getString(R.string.english_italian_lesson_47_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_04), getResources().getString(R.string.english_italian_lesson_47_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_05), getResources().getString(R.string.english_italian_lesson_47_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_06), getResources().getString(R.string.english_italian_lesson_47_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_07), getResources().getString(R.string.english_italian_lesson_47_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_08), getResources().getString(R.string.english_italian_lesson_47_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_47_arabic_text_09), getResources().getString(R.string.english_italian_lesson_47_italian_text_09), "Description", R.drawable.onclick_play_icon));



    }


    public void prepareRecyclerView() {

        // A vertical, non-reversed layout lists the rows top to bottom in the order setData added
        // them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {
        // The method reference routes row taps to selectedUser, and the activity is passed in as
        // the adapter's context.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Speaks the row's getTextForeign value. QUEUE_FLUSH interrupts a phrase that is still
        // playing, so only the latest tap is heard.
        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Each case matches one of the three views given this listener in onCreate.
        switch (view.getId()) {
            case R.id.backIcon:
                // This activity is not finished, so it remains below the lesson index on the back
                // stack.
                startActivityLogged( ArabicItalianLesson47.this, new Intent(ArabicItalianLesson47.this, ArabicItalianLessonsP3.class));
                break;
            case R.id.nextLessonCard:
                startActivityLogged( ArabicItalianLesson47.this, new Intent(ArabicItalianLesson47.this, ArabicItalianLesson48.class));
                break;
            case R.id.shareIcon:
                // Builds a plain-text share whose message is body, " \n ", link, " \n ". For body
                // "A" and link "B" that gives "A \n B \n ".
                Intent share = new Intent(Intent.ACTION_SEND);

                String shareWith=getResources().getString(R.string.txt_share_with);
                String shareBody =getResources().getString(R.string.txt_share_body);
                String shareSubject =getResources().getString(R.string.txt_share_sub);
                String shareBodyLink =getResources().getString(R.string.txt_share_link);

                share.setType("text/plain");
                String message=shareBody+" \n "+ shareBodyLink +" \n ";
                share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                share.putExtra(Intent.EXTRA_TEXT, message);
                // Shows the chooser titled with the shareWith text.
                startActivityLogged( ArabicItalianLesson47.this, Intent.createChooser(share, shareWith));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Stops speech only if it is playing, then shuts the engine down for good.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The guards cover the case where the SDK callback never created the ads. The native ad is
        // freed before its loader, and the banner after both.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // Called only after every resource above has been released.
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(ArabicItalianLesson47 activity, Intent intent) {
        // The message is logged on every call, even when the intent turns out to be null.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson47;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
