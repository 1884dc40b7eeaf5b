/*
 * Shows lesson 37 as a vertical list of phrase pairs that are spoken in Italian when tapped,
 * framed by a banner ad and a native ad. onCreate loads the rows from string resources into
 * allLessonsModelList, binds them through an AllLessonsAdapter whose row taps reach selectedUser,
 * and routes the next, back and share controls to onClick. The ads are requested only after the ad
 * SDK reports initialisation, so their fields may still be null at any later point. All activity
 * launches pass through startActivityLogged, and onDestroy frees the text-to-speech engine and any
 * ad objects created.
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
 * Implements both listener interfaces itself, so the adapter's row taps and the navigation
 * controls' clicks all arrive in this activity.
 */
public class ArabicItalianLesson37 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Holds the lesson rows in display order; setData fills it once before the adapter is built
     * around it.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Set in onCreate and not reassigned, so onDestroy calls it directly.
     */
    TextToSpeech textToSpeech;
    /**
     * The three ad fields are created only in the SDK callback, so each may still be null when the
     * activity is destroyed.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad on display, kept so the next load or onDestroy can release it.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The callback fires once the SDK is ready; nothing below waits for it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                ArabicItalianLesson37.this.LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The rows must be added before prepareRecyclerView hands the list to the adapter.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Language and rate are applied only when onInit reports a status other than ERROR;
        // otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // Speech plays at half the normal rate.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // Header shows lesson 37, and the card previews lesson 38, which matches the class onClick
        // opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_37));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_37));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_38));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_38));
    }

    /**
     * Creates a full-width banner at the banner_height dimension with a light blue background,
     * puts it in banner_container and starts loading. The listener overrides every callback with
     * an empty body, so ad events have no effect here.
     */
    private void LoadBannerAd()
    {
        // Each call builds a new view and overwrites adView, so only the last one is destroyed in
        // onDestroy.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner),this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height , Gravity.BOTTOM);
        adView.setLayoutParams(params);
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout linearAdView = findViewById(R.id.banner_container);
        linearAdView.addView(adView);
        adView.loadAd();
    }

    /**
     * Sets up a loader for the native ad unit and asks for one ad, whose view replaces the content
     * of native_ad_layout when it arrives.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native),this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // destroy(ad) releases the old ad so that assigning the new one below does not
                    // leave it alive.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Removing all views first keeps the container to a single ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            // A failed load leaves the current ad and container untouched.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        });

        nativeAdLoader.loadAd();
    }

    /**
     * Adds nothing to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends 12 rows, each with an Arabic and an Italian string resource, the literal
     * "Description" and the play icon. Nothing clears the list first, so calling it twice doubles
     * the rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_01), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_01), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_02), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_02), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_03), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_03), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_04), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_04), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_05), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_05), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_06), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_06), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_07), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_07), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_08), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_08), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_09), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_09), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_10), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_10), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_11), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_11), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_37_arabic_text_12), //arabic text
                getResources().getString(R.string.english_italian_lesson_37_italian_text_12), //ITALIAN text
                "Description", //descriptions
                R.drawable.onclick_play_icon));
    }

    /**
     * Lays the rows out vertically and then attaches the adapter through preAdapter.
     */
    public void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Row taps come back through this::selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Reads the model's foreign text and speaks it. QUEUE_FLUSH discards whatever is still queued
     * or playing, so only the latest tap is heard.
     */
    @Override
    public void selectedUser(AllLessonsModel userModel) {
        String text = userModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Ids outside the three cases fall through with no action.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                Intent nLesson = new Intent(ArabicItalianLesson37.this, ArabicItalianLesson38.class);
                // Starts lesson 38 while this activity stays open.
                startActivityLogged(this, nLesson);
                break;
            case R.id.backIcon:
                // Opens the lessons list activity as a new screen instead of finishing this one.
                Intent pLesson = new Intent(ArabicItalianLesson37.this, ArabicItalianLessonsP2.class);
                startActivityLogged(this, pLesson);
                break;
            case R.id.shareIcon:
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                String shareTitleWith = getResources().getString(R.string.txt_share_with);
                String bodyText = getResources().getString(R.string.txt_share_body);
                String subjectText = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                sharingIntent.setType("text/plain");
                // A body of "Hi" and a link of "L" yield "Hi \n L \n ", placing the link on a
                // separate line.
                String shareBodyText = bodyText + " \n " + link + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subjectText);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                // Wrapping the share intent in a chooser shows the app picker titled with
                // txt_share_with.
                startActivityLogged(this,
                        Intent.createChooser(sharingIntent, shareTitleWith));
                break;
        }
    }

    /**
     * Speech is stopped only if active, and the engine is always shut down. Each ad object is
     * destroyed only if the SDK callback created it.
     */
    @Override
    protected void onDestroy() {
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is non-null only after the loader's callback ran, so nativeAdLoader is set
        // whenever this branch is taken.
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

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityLogged(ArabicItalianLesson37 activity, Intent intent) {
        // Logs a fixed debug message on every call, including calls that then return early on a
        // null intent.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson37;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
