/*
 * Shows one Arabic–Italian lesson screen. onCreate fills the header with the lesson 46 texts and
 * the lesson 47 preview, builds a 16-row phrase list in a RecyclerView, and routes the back, next
 * and share controls to onClick. A tap on a row reaches selectedUser through the adapter, and
 * selectedUser reads the row aloud with a TextToSpeech engine set to Italian at half speed. Banner
 * and native ads are created only inside the AppLovin SDK initialization callback, so their fields
 * stay null until it runs. onDestroy releases the speech engine and whichever ad objects exist.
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
 * Implements both the adapter's row-click callback and View.OnClickListener, so row taps and the
 * three header controls are all handled by this activity.
 */
public class ArabicItalianLesson46 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created with the activity, so it is never null when setData appends to it, and the same list
     * is then handed to the adapter in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();

    TextToSpeech textToSpeech;


    //max ads
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently shown. It is kept so it can be destroyed when a newer ad replaces it
     * or when the activity ends, and it stays null until the first load succeeds.
     */
    private MaxAd nativeAd;
    /**
     * Stays null until the SDK callback runs LoadBannerAd, which is why onDestroy checks it before
     * destroying.
     */
    private MaxAdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization finishes later through the callback, so onCreate goes on building the
        // list and header first, and both ad loads wait for the callback.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();


            }
        } );


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView so that all 16 rows are already in the list
        // when the adapter is constructed.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine becomes usable only when onInit is called, so the language and rate below are
        // not applied until then.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready. On ERROR the language and rate are
                // never set.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header names this lesson (46), and the card previews lesson 47, which is the
        // activity the nextLessonCard branch of onClick opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_46));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_46));

        TextView nextLesson = findViewById(R.id.nextLessonNumber);
        nextLesson.setText(getResources().getString(R.string.txt_arabic_lesson_number_47));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_47));


    }


//banner ad
private void LoadBannerAd() {
    // The ad unit id comes from a string resource. Every listener method below is empty, so load,
    // click and display events cause no further action here.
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
    adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM));
    adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
    ((LinearLayout) findViewById(R.id.banner_container)).addView(adView);
    // Load the ad
    adView.loadAd();
}


    //Native Ads

    private void createNativeAd() {

        // The container is looked up once and captured by the listener, so every successful load
        // swaps its content in the same place.
        FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd maxAd) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // Destroys the ad that was shown before its reference is overwritten; without
                    // this, a second load would leave the earlier ad never destroyed.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = maxAd;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first keeps at most one native ad view in it.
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

        // Uses the default back behaviour and returns to whatever is under this screen. The back
        // icon instead starts a new ArabicItalianLessonsP3.
        super.onBackPressed();

    }


    /**
     * Appends 16 rows in display order. Each row pairs an arabic_french_lesson_46 string with the
     * english_italian_lesson_46 string of the same index, plus a fixed "Description" label and the
     * play icon. Calling it twice would duplicate every row, because the list is never cleared.
     */
    public void setData() {


        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_01), getResources().getString(R.string.english_italian_lesson_46_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_02), getResources().getString(R.string.english_italian_lesson_46_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_03), getResources().getString(R.string.english_italian_lesson_46_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_04), getResources().getString(R.string.english_italian_lesson_46_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_05), getResources().getString(R.string.english_italian_lesson_46_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_06), getResources().getString(R.string.english_italian_lesson_46_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_07), getResources().getString(R.string.english_italian_lesson_46_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_08), getResources().getString(R.string.english_italian_lesson_46_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_09), getResources().getString(R.string.english_italian_lesson_46_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_10), getResources().getString(R.string.english_italian_lesson_46_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_11), getResources().getString(R.string.english_italian_lesson_46_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_12), getResources().getString(R.string.english_italian_lesson_46_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_13), getResources().getString(R.string.english_italian_lesson_46_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_14), getResources().getString(R.string.english_italian_lesson_46_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_15), getResources().getString(R.string.english_italian_lesson_46_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_46_arabic_text_16), getResources().getString(R.string.english_italian_lesson_46_italian_text_16), "Description", R.drawable.onclick_play_icon));


    }


    public void prepareRecyclerView() {

        // Vertical and not reversed, so row 01 is at the top.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();

    }

    public void preAdapter() {
        // this::selectedUser is passed as the click listener, so a tap on a row calls selectedUser
        // with that row's model. The activity itself is also passed as the second argument.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // getTextForeign supplies the spoken text. QUEUE_FLUSH drops anything still playing or
        // queued, so a new tap cuts off the previous phrase instead of waiting for it.
        String text = allLessonsModel.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id to the three controls registered in onCreate. Any other id
        // matches no case and does nothing.
        switch (view.getId()) {
            case R.id.backIcon:
                // Starts the lesson index without calling finish, so this screen stays on the back
                // stack beneath it.
                startActivityLogged( ArabicItalianLesson46.this, new Intent(ArabicItalianLesson46.this, ArabicItalianLessonsP3.class));
                break;
            case R.id.nextLessonCard:
                // Opens lesson 47, matching the preview text set on the card in onCreate.
                startActivityLogged( ArabicItalianLesson46.this, new Intent(ArabicItalianLesson46.this, ArabicItalianLesson47.class));
                break;
            case R.id.shareIcon:
                Intent share = new Intent(Intent.ACTION_SEND);

                String shareWith=getResources().getString(R.string.txt_share_with);
                String shareBody =getResources().getString(R.string.txt_share_body);
                String shareSubject =getResources().getString(R.string.txt_share_sub);
                String shareBodyLink =getResources().getString(R.string.txt_share_link);

                share.setType("text/plain");
                // Body and link are joined by " \n " and the text also ends with one. With body
                // "A" and link "B" the text is "A \n B \n ".
                String message=shareBody+" \n "+ shareBodyLink +" \n ";
                share.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                share.putExtra(Intent.EXTRA_TEXT, message);
                // createChooser shows a picker titled with the shareWith text rather than sending
                // the intent straight to one app.
                startActivityLogged( ArabicItalianLesson46.this, Intent.createChooser(share, shareWith));
                break;

        }

    }

    @Override
    protected void onDestroy() {
        // stop is called only while speech is playing. shutdown then releases the engine, after
        // which the instance must not be used again.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // Ad objects exist only if the SDK callback has run, hence the null checks. The shown
        // native ad is destroyed before its loader.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The superclass call comes last, after every resource above has been released.
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityLogged(ArabicItalianLesson46 activity, Intent intent) {
        // Logs a fixed message through Logger.d on every call, including calls whose intent is
        // null.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson46;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
