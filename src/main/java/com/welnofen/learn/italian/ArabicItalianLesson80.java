/*
 * An activity that shows one lesson as a vertical list of 19 phrase rows built from string
 * resources, and speaks a row's foreign text aloud in Italian when that row is tapped. onCreate
 * first starts AppLovin initialization, and the banner and native ads load only from that
 * callback. It then fills the row list, attaches the adapter, wires the three controls to one
 * click handler, and fills the header and next-lesson labels. Speech and ads are created here and
 * released in onDestroy, which must tolerate ads that never finished setting up.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The adapter calls back into selectedUser when a row is tapped, and onClick handles the
 * next-lesson card, back icon and share icon.
 */
public class ArabicItalianLesson80 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener,
        View.OnClickListener {

    RecyclerView myRecyclerView ;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * The list is filled by setData and then handed to the adapter, so it must be complete before
     * preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * The engine is built in onCreate, but its language and rate are set only later in the init
     * callback.
     */
    TextToSpeech textToSpeech;

    /*********************      MAX ADs      *********************/

    private MaxAdView adView;
    /**
     * Both of these stay null until the SDK init callback runs createNativeAd and an ad arrives,
     * so every cleanup path checks them first.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen, so it can be destroyed when a newer one replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    /*********************      MAX ADs      *********************/

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        /*********************      MAX ADs      *********************/
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Both ad loaders run only after initialization completes, which is why adView and
        // nativeAdLoader can still be null at teardown.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );
        /*********************      MAX ADs END     *********************/

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter receives the list as it
        // stands at that moment.
        setData();
        prepareRecyclerView();

        CardView nextLesson = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity's single onClick, which tells them apart by view id.
        nextLesson.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // If init reports ERROR, no language or rate is set, yet selectedUser still calls
                // speak on the engine.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f is half the normal speaking speed, slowed for learners.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows this lesson's number and title, and the next-lesson card shows the
        // number and title of the lesson that the card opens.
        TextView currentLessonNo = findViewById(R.id.lessonNumber);
        currentLessonNo.setText(getResources().getString(R.string.txt_arabic_lesson_number_80));

        TextView currentLessonName = findViewById(R.id.lessonTitle);
        currentLessonName.setText(getResources().getString(R.string.txt_arabic_lesson_title_80));

        TextView nextLessonNo = findViewById(R.id.nextLessonNumber);
        nextLessonNo.setText(getResources().getString(R.string.txt_arabic_lesson_number_81));

        TextView nextLessonName = findViewById(R.id.nextLessonTitle);
        nextLessonName.setText(getResources().getString(R.string.txt_arabic_lesson_title_81));
    }

    /*********************      MAX ADs      *********************/
    private void LoadBannerAd() {
        // The banner ad unit id comes from a string resource, with this activity as the context.
        adView = new MaxAdView( getResources().getString( R.string.max_ad_banner ), this );

        // Every callback is empty, so a failed load simply leaves the banner area blank.
        adView.setListener( new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {}

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {}

            @Override
            public void onAdHidden(final MaxAd maxAd) {}

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdLoadFailed(final String s, final MaxError maxError) {}

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {}

            @Override
            public void onAdExpanded(final MaxAd maxAd) {}

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {}
        } );

        // Set background or background color for banners to be fully functional
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);
        // The banner fills the full width at the height given by the dimension resource and sits
        // at the bottom of its frame.
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout adContainerView = findViewById( R.id.banner_container );
        // The view is placed in its container before loadAd, so it can show as soon as an ad
        // loads.
        adContainerView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        // The native ad unit id comes from a string resource. This loader is kept in a field so
        // onDestroy can release it.
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native ), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }
                // Save ad for cleanup.
                nativeAd = ad;
                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Removing the old views first keeps at most one native ad view in the container.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                // Native ad load failed
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Native ad clicked
            }
        } );
        // The listener is set before loading, so the loaded callback is never missed.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /*********************      MAX ADs END     *********************/

    public void setData(){

        // Each row pairs two strings with the same suffix, plus a fixed "Description" text and the
        // play icon. The suffix runs from 01 to 19, one row per line in list order.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_01), getResources().getString(R.string.english_italian_lesson_80_italian_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_02), getResources().getString(R.string.english_italian_lesson_80_italian_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_03), getResources().getString(R.string.english_italian_lesson_80_italian_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_04), getResources().getString(R.string.english_italian_lesson_80_italian_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_05), getResources().getString(R.string.english_italian_lesson_80_italian_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_06), getResources().getString(R.string.english_italian_lesson_80_italian_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_07), getResources().getString(R.string.english_italian_lesson_80_italian_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_08), getResources().getString(R.string.english_italian_lesson_80_italian_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_09), getResources().getString(R.string.english_italian_lesson_80_italian_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_10), getResources().getString(R.string.english_italian_lesson_80_italian_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_11), getResources().getString(R.string.english_italian_lesson_80_italian_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_12), getResources().getString(R.string.english_italian_lesson_80_italian_text_12),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_13), getResources().getString(R.string.english_italian_lesson_80_italian_text_13),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_14), getResources().getString(R.string.english_italian_lesson_80_italian_text_14),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_15), getResources().getString(R.string.english_italian_lesson_80_italian_text_15),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_16), getResources().getString(R.string.english_italian_lesson_80_italian_text_16),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_17), getResources().getString(R.string.english_italian_lesson_80_italian_text_17),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_18), getResources().getString(R.string.english_italian_lesson_80_italian_text_18),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_80_arabic_text_19), getResources().getString(R.string.english_italian_lesson_80_italian_text_19),"Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){
        // The list scrolls vertically in normal order, with the first item at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ArabicItalianLesson80.this,RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // This activity is passed as the context, and selectedUser as the row-tap callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // QUEUE_FLUSH drops any speech still playing, so tapping a second row cuts off the first
        // and starts the new one.
        String textView = allLessonsModel.getTextForeign();
        textToSpeech.speak(textView, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Clicks are dispatched on the id of the clicked view, and ids not listed here do nothing.
        switch (view.getId()){
            case R.id.nextLessonCard:
                // The next lesson is started without finishing this one, so this activity stays on
                // the back stack beneath it.
                startActivity(new Intent(this, ArabicItalianLesson81.class));
                break;
            case R.id.backIcon:
                // The back icon launches the lesson-list screen as a new activity instead of
                // popping this one.
                startActivity(new Intent(this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareUrl = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // The link goes on its own line after the body. For example, body "B" and link "U"
                // give "B \n U \n ".
                shareBody = shareBody + " \n " + shareUrl + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT,shareBody);
                // The chooser is titled with the shareWith text, and the subject and body go out
                // as plain-text extras.
                startActivity(Intent.createChooser(shareIntent,shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped before shutdown, which frees the engine for the
        // application context it was created with.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded native ad is destroyed before its loader. Both checks matter because the SDK
        // callback may never have run.
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // adView is null when SDK initialization had not finished before the activity was
        // destroyed.
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after speech and ad resources are released.
        super.onDestroy();
    }
}
