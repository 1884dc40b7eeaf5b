/*
 * Runs one lesson screen of Arabic–Italian phrase pairs: a vertical list of thirteen rows, each
 * read aloud in Italian at half speed when tapped. It also offers links back to the lesson index,
 * forward to lesson 43, and a share action. onCreate fills allLessonsModelList before building the
 * adapter. It starts the AppLovin SDK, whose init callback creates the banner and native ads. The
 * TextToSpeech engine is also set up asynchronously. Every resource these produce is held in a
 * field so that onDestroy can stop and release it when the screen is torn down.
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

public class ArabicItalianLesson42 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled by setData and then handed to the adapter in preAdapter.
     */
    RecyclerView myRecyclerView;
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and used by selectedUser; stopped and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer ad replaces it
     * or when the activity ends; null until the first load succeeds.
     */
    private MaxAd nativeAd;
    /**
     * Both ad fields stay null until the SDK init callback runs, which is why onDestroy checks
     * them for null.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk is called. The ads are only built
        // inside the callback, so no ad request goes out before the SDK reports it is ready. That
        // callback may arrive after onCreate has returned.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        // setData must run before prepareRecyclerView, because the adapter is built from
        // allLessonsModelList as it stands at that moment.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // One listener, this activity's onClick, serves all three views and tells them apart by
        // view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Engine setup is asynchronous. If onInit reports ERROR, language and rate are never set,
        // and the engine keeps its defaults. A rate of 0.5f is half the normal speaking speed of
        // 1.0.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 42's number and title. The card below shows lesson 43's, which
        // matches where nextLessonCard leads in onClick.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_42));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_42));


        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_43));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_43));
    }


    /**
     * Builds the banner from the max_ad_banner unit id, sizes it to full width and to the
     * banner_height dimension, and appends it to banner_container before requesting an ad. The
     * listener callbacks are all empty, so a failed load simply leaves the banner blank.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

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
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();

    }


    /**
     * Loads one native ad from the max_ad_native unit into native_ad_layout. The container is
     * looked up once here and captured by the listener.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // The old ad is destroyed before nativeAd is overwritten. Once the field
                    // points at the new ad, there would be no handle left to release the old one.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews first ensures the container holds only the latest ad view, never
                // two stacked ads.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                // Optional click callback.
            }
        });

        nativeAdLoader.loadAd();

    }

    @Override
    public void onBackPressed() {
        // Keeps the default behaviour, which closes this screen and returns to whatever started
        // it.
        super.onBackPressed();
    }


    /**
     * Adds thirteen rows in display order, numbered 01 to 13. Each row pairs one string resource
     * of each kind with the literal "Description" and the same play icon. Calling this twice would
     * append duplicate rows.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_01), getResources().getString(R.string.english_italian_lesson_42_italian_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_02), getResources().getString(R.string.english_italian_lesson_42_italian_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_03), getResources().getString(R.string.english_italian_lesson_42_italian_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_04), getResources().getString(R.string.english_italian_lesson_42_italian_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_05), getResources().getString(R.string.english_italian_lesson_42_italian_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_06), getResources().getString(R.string.english_italian_lesson_42_italian_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_07), getResources().getString(R.string.english_italian_lesson_42_italian_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_08), getResources().getString(R.string.english_italian_lesson_42_italian_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_09), getResources().getString(R.string.english_italian_lesson_42_italian_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_10), getResources().getString(R.string.english_italian_lesson_42_italian_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_11), getResources().getString(R.string.english_italian_lesson_42_italian_text_11), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_12), getResources().getString(R.string.english_italian_lesson_42_italian_text_12), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_42_arabic_text_13), getResources().getString(R.string.english_italian_lesson_42_italian_text_13), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes this::selectedUser as the row-tap callback, so a tap on any row ends in
        // selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel lessonsModel) {
        // Speaks the model's foreign-language text. QUEUE_FLUSH drops any phrase still playing or
        // queued, so tapping row 2 while row 1 is being read cuts row 1 off.
        String editTextString = lessonsModel.getTextForeign();
        textToSpeech.speak(editTextString, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.backIcon:
                // Starts the index screen as a new activity instead of finishing this one, so this
                // lesson stays beneath it on the back stack.
                Intent backIntent = new Intent(ArabicItalianLesson42.this, ArabicItalianLessonsP3.class);
                startActivity(backIntent);
                break;

            case R.id.nextLessonCard:
                Intent nextIntent = new Intent(ArabicItalianLesson42.this, ArabicItalianLesson43.class);
                startActivity(nextIntent);
                break;


            case R.id.shareIcon:

                // The share text is body, then link, each followed by " \n ". For body "B" and
                // link "L", EXTRA_TEXT becomes "B \n L \n ". createChooser lets the user pick the
                // target app, with shareWith as the chooser title.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                String dynamicShareLink = shareBody + " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, dynamicShareLink);
                startActivity(Intent.createChooser(shareIntent, shareWith));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown so a phrase in progress does not keep playing after
        // the screen closes.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad fields are null if the SDK callback never ran, so each is checked. The loaded
        // native ad is destroyed before the loader that produced it. super.onDestroy runs last,
        // after every resource has been released.
        if (nativeAdLoader != null) {
            if (nativeAd != null) {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }
}
