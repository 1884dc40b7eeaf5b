/*
 * Shows lesson 96 of an Arabic–Italian course as a scrolling list of seventeen phrase pairs loaded
 * from string resources. A tap on a row speaks that row's Italian text aloud. setData fills the
 * shared list, and prepareRecyclerView and preAdapter then hand it to AllLessonsAdapter. The
 * adapter reports taps back through selectedUser, which passes the foreign text to the
 * TextToSpeech engine created in onCreate. Banner and native ads load only after the ad SDK
 * finishes initializing, and onDestroy releases the speech engine and every ad object that was
 * created.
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
 * Acts as the adapter's row-tap listener and as the single click handler for the next, back and
 * share controls, so both callback paths end in this activity.
 */
public class ArabicItalianLesson96 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Holds the rows in display order; the adapter is built on this same list, so it must be
     * filled before preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Stays usable only after its asynchronous init callback reports success; until then, or after
     * an ERROR status, it keeps the engine's default language and rate.
     */
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen, so it can be destroyed when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initialization is requested, so the SDK starts with
        // it already chosen.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Both ad loaders run inside the initialization callback, so no ad request is made
                // before the SDK reports it is ready.
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list is filled before the adapter exists, so the first layout already shows all
        // seventeen rows without any adapter change notification.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is passed so that the speech engine is not tied to this
        // activity's own context.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f speaks at half the normal speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 96, and the next-lesson card shows lesson 97, matching the
        // activity the next card opens in onClick.
        TextView txtNumber = findViewById(R.id.lessonNumber);
        txtNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_96));

        TextView txtTitle = findViewById(R.id.lessonTitle);
        txtTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_96));

        TextView txtNextNumber = findViewById(R.id.nextLessonNumber);
        txtNextNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_97));

        TextView txtNextTitle = findViewById(R.id.nextLessonTitle);
        txtNextTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_97));

    }

    /**
     * Builds the banner view in code, gives it a full-width strip of fixed height, and adds it to
     * the banner container before requesting an ad.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this);

        // Every callback here is empty, so loading, display and click events change nothing in
        // this activity.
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

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from the dimension resources.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // getDimensionPixelSize already converts the dimension into whole pixels, so the value is
        // used as is, with no further dp-to-pixel scaling.
        int heightPx = heightDp;

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout bannerAdLayout;
        bannerAdLayout = findViewById(R.id.banner_container);
        // The view is attached before loadAd, so a loaded banner appears in the container.
        bannerAdLayout.addView( adView );

        // Load the ad
        adView.loadAd();
    }
    /**
     * Requests one native ad and, each time one loads, swaps it into the native ad container.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            // The order of steps matters: the previous ad is destroyed first, then the new one is
            // recorded, and the container is cleared so it holds only the new view.
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // Only the ad object is released here; the loader stays alive and can deliver
                    // later ads.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            // On failure nothing is shown, and the container keeps whatever it already held.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        } );

        nativeAdLoader.loadAd();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds seventeen rows, numbered 01 to 17. Each row pairs an Arabic string with the Italian
     * string of the same number, plus the fixed text "Description" and the play icon. The order of
     * the calls sets the row order on screen.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_96_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_96_italian_text_17), "Description", R.drawable.onclick_play_icon));


    }

    public void prepareRecyclerView(){
        // A vertical, non-reversed layout lists the rows top to bottom in the order setData added
        // them.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }
    public void preAdapter(){
        // The activity is passed twice: once as the context and once as the UserClickListener that
        // receives selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the foreign (Italian) text of the tapped row is spoken; the Arabic text is not read
        // aloud.
        String toSpeak = allLessonsModel.getTextForeign();

        // QUEUE_FLUSH drops any speech still playing or queued, so tapping a second row cuts off
        // the first right away.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Logs a fixed message through Logger, then starts the intent from the given activity. A null
     * intent is logged but not started.
     */
    public static void startActivityLogged(ArabicItalianLesson96 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson96;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Each branch is matched on the clicked view's id, so only the three views registered in
        // onCreate do anything here.
        switch (v.getId()){
            case R.id.nextLessonCard:
                startActivityLogged(this, new Intent(ArabicItalianLesson96.this,ArabicItalianLesson97.class));
                break;

            case R.id.backIcon:
                // Going back starts ArabicItalianLessonsP5 as a new activity rather than finishing
                // this one.
                startActivityLogged(this, new Intent(ArabicItalianLesson96.this, ArabicItalianLessonsP5.class));
                break;

            case R.id.shareIcon:
                // Builds a plain-text ACTION_SEND intent and wraps it in a chooser titled with
                // txt_share_with.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);

                String shareMsg = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                sendIntent.setType("text/plain");
                // The body and link are joined with " \n " separators. For example, body "B" and
                // link "L" give "B \n L \n ".
                String mainMessage = shareBody + " \n " + shareLink + " \n ";

                sendIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, mainMessage);
                startActivityLogged(this, Intent.createChooser(sendIntent, shareMsg));
                break;

        }
    }

    /**
     * Releases resources in a fixed order: the speech engine first, then the native ad and its
     * loader, then the banner, and the superclass last.
     */
    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before shutdown, so the engine is idle when it is
        // released.
        if (textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Both ad fields stay null if the SDK never finished initializing, so these checks keep
        // cleanup from touching objects that were never created.
        if (nativeAdLoader != null) {
            // The shown ad is destroyed through its loader before the loader itself, and the field
            // is then cleared.
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
                nativeAd = null;
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
