/*
 * Shows lesson 16 as a vertical list of phrase pairs, speaks a tapped row's foreign-language text
 * aloud, and places a banner and a native ad once the ad SDK reports it is ready. onCreate first
 * builds the row list with setData and then hands it to the adapter through prepareRecyclerView.
 * It also wires the next, back and share controls to one shared onClick, and creates the speech
 * engine, whose language and rate are set only when its init callback reports success. The ad
 * objects and the speech engine live in fields so onDestroy can stop and release them. Every
 * screen change goes through startActivityLogged, which logs a message and then starts the given
 * intent.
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
 * One instance serves as both the row-tap listener handed to the adapter and the click listener
 * for the three lesson controls, so all user input ends up in selectedUser or onClick.
 */
public class ArabicItalianLesson16 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Assigned unconditionally in onCreate but configured for Italian only inside its asynchronous
     * init callback.
     */
    TextToSpeech textToSpeech;
    /**
     * Filled once by setData, then passed to the adapter in preAdapter; its order is the order
     * rows appear on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Set only by LoadBannerAd, which runs after SDK initialization, so it can still be null when
     * onDestroy runs; hence the null check there.
     */
    private MaxAdView adView;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer one replaces it or
     * when the activity is torn down.
     */
    private MaxAd nativeAd;
    /**
     * Created in createNativeAd, also only after SDK initialization, so onDestroy must null-check
     * it too.
     */
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, including those made later
        // from the ad callbacks.
        setContentView(R.layout.activity_arabic_lesson);

        // Initialize AppLovin SDK (required before loading ads)
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ad loads are deferred to this callback; if initialization never completes, no ad
        // views are created and all three ad fields stay null.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView, because the adapter is built with the list
        // as it is at that moment, here holding 23 rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three controls share this activity's onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The init listener runs asynchronously, so a row tapped before it fires reaches an engine
        // whose language and rate have not been set yet.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as success; on ERROR the language and rate
                // are left at the engine's defaults.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f is half the normal speaking speed, to slow the Italian
                    // phrases down.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 16's number and title, while the footer card shows lesson 17's,
        // matching the activity that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_16));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_16));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_17));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_17));

    }

    /**
     * Builds a banner for the ad unit id in the max_ad_banner string resource, sizes it, adds it
     * to banner_container and starts loading. Every listener callback is empty, so load or display
     * failures are silent and the view stays in the container with no content.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        // Listen to ad-view events
        adView.setListener(new MaxAdViewAdListener() {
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
        });

        // Set layout and background color for the banner
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Width fills the parent and height comes from a dimension resource converted to pixels,
        // so the banner height is fixed regardless of the ad's content.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM);
        adView.setLayoutParams(layoutParams);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout banner_container = findViewById(R.id.banner_container);
        // The view is added to the hierarchy before loadAd, so a loaded ad appears in place
        // without further work.
        banner_container.addView(adView);
        // Load the ad
        adView.loadAd();
    }

    /**
     * Starts loading one native ad for the max_ad_native unit. On each successful load, the
     * previous ad is destroyed and the new view replaces whatever the native_ad_layout container
     * held.
     */
    private void createNativeAd() {

        // Declared final so the anonymous listener below can place loaded ad views into it.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        // Create a native ad loader
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);

        // Use ad views directly and register callbacks
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // Releasing the previous ad before overwriting the field keeps at most one
                    // loaded native ad alive; without this, the old one would lose its only
                    // reference while still holding loader resources.
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews just before this leaves the container with exactly one child, the
                // newest ad view.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });

        // Load the ad
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which closes this activity and returns to whatever is
        // beneath it on the back stack.
        super.onBackPressed();
    }

    /**
     * Appends 23 rows, numbered 01 to 23. Each row pairs one string resource with the matching
     * Italian string, plus the same "Description" literal and play icon. Calling this twice would
     * duplicate every row, since the list is never cleared. To add a phrase, define both string
     * resources and add another pair of lines here.
     */
    public void setData() {

        AllLessonsModel allLessonsModel01 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_01), getResources().getString(R.string.english_italian_lesson_16_italian_text_01), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel01);

        AllLessonsModel allLessonsModel02 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_02), getResources().getString(R.string.english_italian_lesson_16_italian_text_02), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel02);

        AllLessonsModel allLessonsModel03 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_03), getResources().getString(R.string.english_italian_lesson_16_italian_text_03), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel03);

        AllLessonsModel allLessonsModel04 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_04), getResources().getString(R.string.english_italian_lesson_16_italian_text_04), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel04);

        AllLessonsModel allLessonsModel05 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_05), getResources().getString(R.string.english_italian_lesson_16_italian_text_05), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel05);

        AllLessonsModel allLessonsModel06 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_06), getResources().getString(R.string.english_italian_lesson_16_italian_text_06), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel06);

        AllLessonsModel allLessonsModel07 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_07), getResources().getString(R.string.english_italian_lesson_16_italian_text_07), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel07);

        AllLessonsModel allLessonsModel08 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_08), getResources().getString(R.string.english_italian_lesson_16_italian_text_08), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel08);

        AllLessonsModel allLessonsModel09 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_09), getResources().getString(R.string.english_italian_lesson_16_italian_text_09), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel09);

        AllLessonsModel allLessonsModel10 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_10), getResources().getString(R.string.english_italian_lesson_16_italian_text_10), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel10);

        AllLessonsModel allLessonsModel11 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_11), getResources().getString(R.string.english_italian_lesson_16_italian_text_11), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel11);

        AllLessonsModel allLessonsModel12 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_12), getResources().getString(R.string.english_italian_lesson_16_italian_text_12), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel12);

        AllLessonsModel allLessonsModel13 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_13), getResources().getString(R.string.english_italian_lesson_16_italian_text_13), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel13);

        AllLessonsModel allLessonsModel14 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_14), getResources().getString(R.string.english_italian_lesson_16_italian_text_14), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel14);

        AllLessonsModel allLessonsModel15 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_15), getResources().getString(R.string.english_italian_lesson_16_italian_text_15), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel15);

        AllLessonsModel allLessonsModel16 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_16), getResources().getString(R.string.english_italian_lesson_16_italian_text_16), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel16);

        AllLessonsModel allLessonsModel17 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_17), getResources().getString(R.string.english_italian_lesson_16_italian_text_17), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel17);

        AllLessonsModel allLessonsModel18 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_18), getResources().getString(R.string.english_italian_lesson_16_italian_text_18), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel18);

        AllLessonsModel allLessonsModel19 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_19), getResources().getString(R.string.english_italian_lesson_16_italian_text_19), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel19);

        AllLessonsModel allLessonsModel20 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_20), getResources().getString(R.string.english_italian_lesson_16_italian_text_20), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel20);

        AllLessonsModel allLessonsModel21 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_21), getResources().getString(R.string.english_italian_lesson_16_italian_text_21), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel21);

        AllLessonsModel allLessonsModel22 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_22), getResources().getString(R.string.english_italian_lesson_16_italian_text_22), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel22);

        AllLessonsModel allLessonsModel23 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_16_arabic_text_23), getResources().getString(R.string.english_italian_lesson_16_italian_text_23), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel23);

    }

    public void prepareRecyclerView() {

        // A vertical layout that is not reversed, so row 01 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();

    }

    public void preAdapter() {

        // Both listener arguments point at this activity; the method reference binds to its own
        // selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);

    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String strTextToSpeak = allLessonsModel.getTextForeign();
        textToSpeech.speak(strTextToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // The branches below compare against the three wired control ids; any other id falls
        // through and nothing happens.
        int id = view.getId();

        //region Next lesson Click Handler
        if (id == R.id.nextLessonCard) {
            // Opens lesson 17 without calling finish, so this lesson stays on the back stack
            // beneath it.
            startActivityLogged(this, new Intent(this, ArabicItalianLesson17.class));
        }
        //endregion

        //region Back Button Click Handler
        else if (id == R.id.backIcon) {
            // Opens ActivityMain with a plain intent and no flags, and does not call finish.
            // Unlike the system back press in onBackPressed, this leaves this lesson on the back
            // stack.
            startActivityLogged(this, new Intent(ArabicItalianLesson16.this, ActivityMain.class));
        }
        //endregion

        //region Share Button Click Handler
        else if (id == R.id.shareIcon) {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            String shareSubTitle = getResources().getString(R.string.txt_share_with);
            String shareSubjectMsg1 = getResources().getString(R.string.txt_share_body);
            String shareSubjectMsg2 = getResources().getString(R.string.txt_share_sub);
            String shareSubjectLink = getResources().getString(R.string.txt_share_link);
            sharingIntent.setType("text/plain");
            // With body "B" and link "L", the text becomes "B \n L \n ", so the link sits on its
            // own line between single spaces.
            String ShareSub = shareSubjectMsg1 + " " + "\n" + " " + shareSubjectLink + " " + "\n" + " ";
            // The subject comes from a separate string resource from the body, so receiving apps
            // that use a subject line show that string.
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubjectMsg2);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, ShareSub);
            // The chooser is titled with txt_share_with and, like the other navigation paths, is
            // started through startActivityLogged.
            startActivityLogged(this, Intent.createChooser(sharingIntent, shareSubTitle));
        }
        //endregion
    }

    /**
     * Speech is stopped and shut down first. The native ad is destroyed through its loader before
     * the loader itself is destroyed, because destroying the ad needs a live loader. The banner is
     * released last, and super.onDestroy runs only after all three resources are released.
     */
    @Override
    protected void onDestroy() {
        // No null check is needed here, because onCreate assigns textToSpeech unconditionally.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Static helper through which every navigation in onClick passes. It writes a fixed debug
     * line, returns without doing anything for a null intent, and otherwise starts the intent on
     * the given activity.
     */
    public static void startActivityLogged(ArabicItalianLesson16 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson16;->startActivity(Landroid/content/Intent;)V");
        // Intents built in onClick are never null, so this guard only matters for other callers of
        // this public method.
        if (intent == null) return;
        activity.startActivity(intent);
    }
}
