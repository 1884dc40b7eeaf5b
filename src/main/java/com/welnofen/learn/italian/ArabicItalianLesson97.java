/*
 * Shows one lesson screen as a vertical list of fifteen phrase rows built from string resources,
 * and speaks a tapped row's foreign text through TextToSpeech set to Italian. onCreate sets the
 * layout and starts the AppLovin SDK, whose init callback then builds a banner and a native ad. It
 * also fills the row list before attaching the adapter, wires the next, back and share controls,
 * and writes the lesson 97 and 98 texts into the header. The ad objects and the speech engine are
 * fields because they are created in callbacks and released together in onDestroy. Navigation and
 * sharing go through the static startLessonActivity helper.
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
 * The activity is its own listener for both the header controls and the list rows, so every UI
 * event lands in onClick or selectedUser.
 */
public class ArabicItalianLesson97 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Starts empty and is filled once by setData in onCreate; because setData only appends,
     * calling it again would add a second copy of every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    //..........................ApplovinMax...............................
    private MaxAdView adView;
    /**
     * The loader and current native ad stay null until the SDK callback runs createNativeAd and
     * the first ad arrives, which is why onDestroy checks each of them before use.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    /**
     * Created in onCreate; its language and rate are applied only once the engine reports a
     * successful initialization.
     */
    TextToSpeech textToSpeech;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below depends on this layout, which both lesson screens share, so it
        // must be set first.
        setContentView(R.layout.activity_arabic_lesson);
        //..........................ApplovinMax...............................
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // No ad is requested here: the banner and native ad are built only in this callback, after
        // the SDK is ready, so adView and nativeAdLoader can still be null after onCreate returns.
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
        // Rows are added before the adapter is built, so the list already holds all fifteen
        // entries when it is first attached to the RecyclerView.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three controls share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Built on the application context, with an init listener that may run after onCreate
        // returns. Only a status other than ERROR applies the Italian locale and a speech rate of
        // 0.5, half the normal rate of 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows this lesson's number and title. The next-lesson card below is labelled
        // with lesson 98, matching the class that the card opens in onClick.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_97));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_97));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_98));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_98));

    }

    /**
     * Builds the bottom banner for the ad unit id kept in string resources and adds it to
     * banner_container. Every listener callback has an empty body, so nothing here reacts to a
     * load or display result.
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
        // Width follows the parent, and height comes from the banner_height dimension, which
        // getDimensionPixelSize converts to pixels for the current screen density.
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height,
                Gravity.BOTTOM));
        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout rootView = findViewById(R.id.banner_container);
        // The view is attached with a fixed height before loadAd, so it takes its space in the
        // container even before an ad has been delivered.
        rootView.addView(adView);
        // Load the ads
        adView.loadAd();
    }

    //......................ApplovinMax Nativ Ad.............................
    private void createNativeAd() {
        // The native ad loader uses the ad unit id from string resources, and each ad view it
        // delivers is placed into the native_ad_layout container.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {

            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Only one native ad is held at a time: any previously loaded ad is destroyed
                // through the loader before the new one replaces it in the field.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;

                // Clearing the container first leaves exactly one ad view in it whenever a new ad
                // arrives.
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

        // Starts the request; the result comes back later through onNativeAdLoaded above.
        nativeAdLoader.loadAd();
    }
    //......................ApplovinMax Nativ Ad.............................

    @Override
    public void onBackPressed() {
        // The back key keeps the default behaviour of finishing this screen. The back icon, by
        // contrast, starts a new ArabicItalianLessonsP5 activity.
        super.onBackPressed();
    }

    /**
     * Adds fifteen rows, numbered 01 to 15 in the resource names. Each row pairs two string
     * resources with the fixed text Description and the play icon, and the order of the calls here
     * is the on-screen order.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_01), getResources().getString(R.string.english_italian_lesson_97_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_02), getResources().getString(R.string.english_italian_lesson_97_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_03), getResources().getString(R.string.english_italian_lesson_97_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_04), getResources().getString(R.string.english_italian_lesson_97_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_05), getResources().getString(R.string.english_italian_lesson_97_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_06), getResources().getString(R.string.english_italian_lesson_97_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_07), getResources().getString(R.string.english_italian_lesson_97_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_08), getResources().getString(R.string.english_italian_lesson_97_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_09), getResources().getString(R.string.english_italian_lesson_97_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_10), getResources().getString(R.string.english_italian_lesson_97_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_11), getResources().getString(R.string.english_italian_lesson_97_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_12), getResources().getString(R.string.english_italian_lesson_97_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_13), getResources().getString(R.string.english_italian_lesson_97_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_14), getResources().getString(R.string.english_italian_lesson_97_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_97_arabic_text_15), getResources().getString(R.string.english_italian_lesson_97_italian_text_15), "Description", R.drawable.onclick_play_icon));
    }

    /**
     * Sets a vertical, non-reversed linear layout on the RecyclerView, then attaches the adapter
     * through preAdapter.
     */
    public void prepareRecyclerView() {
        // List layout.....................
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the row list, this activity as context, and selectedUser as the
        // callback for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson97.this, ArabicItalianLesson97.this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {
        // Speaks the tapped row's foreign text. QUEUE_FLUSH drops anything still queued or being
        // spoken, so tapping a second row interrupts the first instead of waiting for it.
        String textToSpeak = user.getTextForeign();
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: the next card opens lesson 98, the back icon opens
        // ArabicItalianLessonsP5, and the share icon opens a chooser. Any other id does nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                Intent next_Intent = new Intent(ArabicItalianLesson97.this, ArabicItalianLesson98.class);
                startLessonActivity(ArabicItalianLesson97.this, next_Intent);
                break;

            case R.id.backIcon:
                Intent back_Intent = new Intent(ArabicItalianLesson97.this, ArabicItalianLessonsP5.class);
                startLessonActivity(ArabicItalianLesson97.this, back_Intent);
                break;

            case R.id.shareIcon:
                // ACTION_SEND with the text/plain type offers the subject and body to any app that
                // accepts plain text.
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

                // With a body B and a link L, EXTRA_TEXT becomes "B \n L \n ", so each part is
                // followed by a space, a line break and a space.
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareinfo);
                // Wrapping the intent in createChooser shows the app picker under the
                // txt_share_with title each time.
                startLessonActivity(ArabicItalianLesson97.this, Intent.createChooser(shareIntent, shareWith));
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // Release happens in a fixed order: speech is stopped and the engine shut down, the held
        // native ad is destroyed through its loader before the loader itself, then the banner, and
        // super.onDestroy runs last.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is assigned only inside the loader's callback, so whenever it is non-null the
        // loader exists too.
        if (nativeAd != null)
        {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        // adView is still null if the SDK never finished initializing before the activity closed.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Every navigation and share action in onClick goes through this helper. It logs a debug line,
     * returns without doing anything for a null intent, and otherwise starts the intent from the
     * given activity.
     */
    public static void startLessonActivity(ArabicItalianLesson97 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson97;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
