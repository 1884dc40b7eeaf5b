/*
 * Shows one lesson screen: a vertical list of thirteen phrase pairs taken from string resources,
 * where tapping a row reads its foreign-language text aloud through a TextToSpeech engine set to
 * Italian at half speed. onCreate fills the list, attaches the adapter, sets the header texts, and
 * wires three header views to onClick. onClick opens the next lesson, opens
 * ArabicItalianLessonsP6, or shows a share chooser. The AppLovin SDK initializes asynchronously,
 * and only its callback loads a banner ad and a native ad into their containers. onDestroy
 * releases the speech engine and whichever ad objects were created.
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
 * Implementing both the adapter's click interface and View.OnClickListener lets this one activity
 * handle row taps (selectedUser) and header taps (onClick).
 */
public class ArabicItalianLesson107 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener{



    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData fills this list once, before preAdapter builds the adapter from it, so the rows
     * exist when the adapter is first set.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate and used by selectedUser and onDestroy, so it is non-null whenever those
     * run.
     */
    TextToSpeech textToSpeech;
    /**
     * Assigned only inside the SDK initialization callback, so it stays null if the activity is
     * destroyed first; onDestroy checks for that.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the most recently loaded native ad so it can be destroyed when a newer ad replaces it
     * or the activity ends.
     */
    private MaxAd nativeAd;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization completes later on a callback, so both ad loads wait for it while the
        // rest of onCreate continues at once.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration sdkConfiguration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter hands this list to the
        // adapter.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // The engine starts asynchronously; the language and rate are applied in onInit only when
        // status is not ERROR, otherwise the engine keeps its defaults.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f is half the normal speed of 1.0f, which slows playback for
                    // learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });


        TextView lessonNo = findViewById(R.id.lessonNumber);
        lessonNo.setText(getResources().getString(R.string.txt_arabic_lesson_number_107));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_107));

        // The next-lesson card shows the lesson 108 texts, matching the ArabicItalianLesson108
        // screen that onClick opens for this card.
        TextView lessonNextNo = findViewById(R.id.nextLessonNumber);
     lessonNextNo.setText(getResources().getString(R.string.txt_arabic_lesson_number_108));

        TextView lessonNextTitle = findViewById(R.id.nextLessonTitle);
       lessonNextTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_108));

    }

    /**
     * Builds the banner view, gives it its size and background, adds it to banner_container, and
     * requests the first ad. Every listener callback is empty, so load or display failures are
     * ignored and never retried here.
     */
    private void LoadBannerAd(){
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this );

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
            public void onAdDisplayed(final MaxAd maxAd) {

            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {

            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // The banner height comes from a dimension resource already converted to pixels, so it
        // scales with screen density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add MAX ad to the banner container

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the first ad

        adView.loadAd();
    }


    private void createNativeAd()
    {
        // Declared final so the anonymous listener can add each loaded ad view to this container.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), ArabicItalianLesson107.this );
        // Each successful load replaces the shown ad. The previous MaxAd is destroyed first, then
        // the container is cleared and the new view added, so only one native ad is live at a
        // time.
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd maxAd)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The old ad is released through the loader that produced it, before nativeAd
                    // is overwritten and its reference lost.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = maxAd;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Removing all views first keeps a single ad view in the container.
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });

        // One load request is made; the failure callback is empty, so a failed load leaves the
        // container empty.
        nativeAdLoader.loadAd();
    }






    /**
     * Adds no behaviour and just defers to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends thirteen entries in order 01 to 13. Each holds a native-language string, an Italian
     * string, the literal text "Description", and the play icon drawable. The list order is the
     * row order on screen.
     */
    public void setData(){


        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));


        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_107_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_107_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));





    }

    public void prepareRecyclerView(){

        // Vertical and not reversed, so entry 01 is at the top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // The method reference to selectedUser becomes the row-tap callback, so a tap on any row
        // ends in text-to-speech.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Speaks the value returned by getTextForeign, which setData filled from the Italian
        // string resources.
        String text = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance still playing, so quick taps on different rows interrupt
        // rather than queue. Before onInit has run, the language may not be set yet.
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onCreate reach here; any other id matches no case and
        // does nothing.
        switch (v.getId())
        {
            case R.id.nextLessonCard:
                // This activity is not finished, so it stays on the back stack under the next
                // lesson.
                startActivityLogged(ArabicItalianLesson107.this, new Intent(ArabicItalianLesson107.this, ArabicItalianLesson108.class));
                break;


            case R.id.backIcon:

                // Starts ArabicItalianLessonsP6 as a new activity instead of finishing, so this
                // lesson also remains on the back stack.
                startActivityLogged(ArabicItalianLesson107.this, new Intent(ArabicItalianLesson107.this, ArabicItalianLessonsP6.class));
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);

                String txt_share_with= getResources().getString(R.string.txt_share_with);
                String txt_share_body= getResources().getString(R.string.txt_share_body);
                String txt_share_sub= getResources().getString(R.string.txt_share_sub);
                String txt_share_link= getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                String shareBody = txt_share_body;
                String shareSub = txt_share_sub;
                String shareLink= txt_share_link;
                // The body becomes the body text, then the link, each followed by " \n ". For body
                // B and link L the result is "B \n L \n ".
                shareBody= shareBody+" \n "+shareLink+ " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the receiving app, titled with the txt_share_with
                // string.
                startActivityLogged(ArabicItalianLesson107.this, Intent.createChooser(intent, txt_share_with));


                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown so an utterance in progress ends before the engine is
        // released.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The current native ad is destroyed through its loader before the loader itself is
        // destroyed; both may still be null if the SDK never finished initializing.
        if ( nativeAd != null )
        {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null )
        {
            nativeAdLoader.destroy();
        }
        if ( adView != null )
        {
            adView.destroy();
        }
        super.onDestroy();
    }



    /**
     * Writes a fixed debug log line through the SafeDK Logger, then starts the intent on the given
     * activity. A null intent is logged but skipped, so nothing is started.
     */
    public static void startActivityLogged(ArabicItalianLesson107 arabicItalianLesson107, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson107;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        arabicItalianLesson107.startActivity(intent);
    }

}
