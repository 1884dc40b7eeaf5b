/*
 * Shows lesson 98 as a vertical list of ten phrase rows from string resources, and speaks a tapped
 * row's foreign text with TextToSpeech set to Italian. onCreate sets the shared lesson layout and
 * starts the AppLovin SDK, which creates the banner and native ad only from its init callback. The
 * row list is filled before the adapter is built, the next, back and share controls are wired to
 * onClick, and the header shows lesson 98 with lesson 99 as the next one. The ad objects and the
 * speech engine live in fields so that onDestroy can release them.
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
 * Serves as listener for both its header controls and its list rows, so taps reach either onClick
 * or selectedUser.
 */
public class ArabicItalianLesson98 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData during onCreate; since setData only appends, a second call would
     * duplicate every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    //..........................ApplovinMax...............................
    private MaxAdView adView;
    /**
     * Both stay null until createNativeAd runs from the SDK callback and an ad is delivered, so
     * onDestroy checks them before use.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    /**
     * The speech engine is ready only after its init listener reports success, and that is when
     * the language and rate are set.
     */
    TextToSpeech textToSpeech;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below can find the list, header and ad
        // containers.
        setContentView(R.layout.activity_arabic_lesson);
        //..........................ApplovinMax...............................
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Ads are requested only once the SDK reports it is initialized, so adView and
        // nativeAdLoader may still be null after onCreate finishes.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });
        //..........................ApplovinMax...............................
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView, so the adapter is created over all ten rows.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // One listener serves all three controls, and onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // An init status other than ERROR sets the Italian locale and a speech rate of 0.5, half
        // the normal rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_98));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_98));


        // The next-lesson card is labelled with lesson 99, which is the class onClick opens for
        // this card.
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_99));


        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_99));


    }

    /**
     * Creates the banner for the ad unit id in string resources, places it in banner_container and
     * starts loading. The listener's callbacks are all empty, so no load or display event changes
     * anything here.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {

            }

            @Override
            public void onAdLoadFailed(String adUnitID, MaxError error) {

            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {

            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {

            }
        });
        // Stretch to the width of the screen
        final int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The banner fills the parent's width, and its height is the banner_height dimension in
        // pixels for this screen's density.
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.BOTTOM));
        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);
        // Load the ads
        adView.loadAd();
    }

    //......................ApplovinMax Nativ Ad.............................
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        // Each ad view this loader delivers is placed into the native_ad_layout container.
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Keeps at most one native ad: the earlier one is destroyed through the loader
                // before the new one is saved.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;

                // Removing the old views first means the container never shows two ads at once.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad failed to load.
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback
            }
        });

        // Only starts the request; the ad arrives later in onNativeAdLoaded.
        nativeAdLoader.loadAd();
    }
    //......................ApplovinMax Nativ Ad.............................

    @Override
    public void onBackPressed() {
        // The back key finishes this screen by default, whereas the back icon starts a new
        // ArabicItalianLessonsP5 activity.
        super.onBackPressed();
    }

    /**
     * Adds ten rows, numbered 01 to 10 in the resource names, each pairing two string resources
     * with the text Description and the play icon. Rows appear in the order they are added.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_01), getResources().getString(R.string.english_italian_lesson_98_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_02), getResources().getString(R.string.english_italian_lesson_98_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_03), getResources().getString(R.string.english_italian_lesson_98_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_04), getResources().getString(R.string.english_italian_lesson_98_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_05), getResources().getString(R.string.english_italian_lesson_98_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_06), getResources().getString(R.string.english_italian_lesson_98_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_07), getResources().getString(R.string.english_italian_lesson_98_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_08), getResources().getString(R.string.english_italian_lesson_98_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_09), getResources().getString(R.string.english_italian_lesson_98_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_98_arabic_text_10), getResources().getString(R.string.english_italian_lesson_98_italian_text_10), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // List layout.....................
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes the rows, this activity as context and selectedUser as the row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson98.this, ArabicItalianLesson98.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        // QUEUE_FLUSH cuts off any utterance still playing or queued, so the most recent tap
        // always wins.
        String textToSpeak = user.getTextForeign();
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // View ids decide the action: the next card opens lesson 99, the back icon opens
        // ArabicItalianLessonsP5, and the share icon opens a chooser. Unmatched ids are ignored.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                Intent next_Intent = new Intent(ArabicItalianLesson98.this, ArabicItalianLesson99.class);
                startLessonActivity(ArabicItalianLesson98.this, next_Intent);
                break;

            case R.id.backIcon:
                Intent back_Intent = new Intent(ArabicItalianLesson98.this, ArabicItalianLessonsP5.class);
                startLessonActivity(ArabicItalianLesson98.this, back_Intent);
                break;

            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                // Set the MIME type
                shareIntent.setType("text/plain");

                // Add a subject
                String shareinfo = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);

                // For a body B and a link L, the text sent is "B \n L \n ".
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareinfo);
                // createChooser shows the app picker with the txt_share_with title instead of
                // sending straight to one app.
                startLessonActivity(ArabicItalianLesson98.this, Intent.createChooser(shareIntent, shareWith));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Speech is stopped and shut down first, then the native ad goes before its loader, then
        // the banner, with super.onDestroy last.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is set only inside the loader's callback, so a non-null ad implies the loader
        // exists.
        if (nativeAd != null)
        {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        // Null when the SDK did not finish initializing before the screen closed.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Shared by every action in onClick: it logs a debug line, ignores a null intent, and
     * otherwise starts the intent from the given activity.
     */
    public static void startLessonActivity(ArabicItalianLesson98 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson98;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
