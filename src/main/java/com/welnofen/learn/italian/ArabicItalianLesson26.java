/*
 * Runs one lesson screen that lists fourteen pairs of resource strings and speaks a row's foreign
 * text aloud when the row is tapped. onCreate sets the layout and starts AppLovin SDK
 * initialization, whose callback then loads a banner and a native ad. It also fills the list,
 * attaches the adapter, creates the TextToSpeech engine and sets the header texts for this lesson
 * and the next one. onClick routes the back, share and next-lesson controls. onDestroy releases
 * the speech engine and all ad objects.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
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
 * The activity is its own listener for both row taps, through selectedUser, and button clicks,
 * through onClick, so all user input comes back to this class.
 */
public class ArabicItalianLesson26 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * setData fills this list before prepareRecyclerView builds the adapter around it, so the rows
     * already exist when the list first lays out.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and released in onDestroy; the Italian locale and speech rate are
     * applied later, in the asynchronous onInit callback.
     */
    TextToSpeech textToSpeech;

    /**
     * Stays null until the SDK initialization callback runs LoadBannerAd, which is why onDestroy
     * checks it before destroying it.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen, so it can be destroyed when a newer ad replaces it
     * or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set before initializeSdk so the SDK starts with MAX mediation.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ads are requested only once the SDK reports it is initialized, so an activity
        // closed before then never creates them.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // Initialize TextToSpeech(Context: this, TextToSpeech.OnInitListener)
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as ready; if it is ERROR, the language and
                // rate stay at the engine's defaults.
                if(status!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half of the normal rate of 1.0.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_26));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_26));

        TextView nxtLessonNumber = findViewById(R.id.nextLessonNumber);
        nxtLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_27));

        TextView nxtLessonTitle = findViewById(R.id.nextLessonTitle);
        nxtLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_27));


    }

    /**
     * Builds the banner view, sizes and colours it, adds it to banner_container and requests an
     * ad.
     */
    private void LoadBannerAd() {

        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        // Every callback is empty, so load, display and click events for the banner change nothing
        // on screen.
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
            public void onAdClicked(final MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {

            }
        });

        // The height comes from a dimension resource already converted to pixels, and the
        // FrameLayout params give full width with bottom gravity.
        int adHeight = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, adHeight , Gravity.BOTTOM));

        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The banner becomes a child of banner_container, so it appears only where that container
        // sits in the layout.
        ViewGroup rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the first ad
        adView.loadAd();

    }

    /**
     * Creates one loader for the native ad unit and shows each ad it delivers in native_ad_layout,
     * replacing any earlier one.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Destroying the previous ad before keeping the new one means the loader holds at
                // most one live native ad at a time.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                nativeAd = ad;

                // Old views are cleared first so the container never shows two native ad views at
                // once.
                nativeAdContainer.removeAllViews();

                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        // A single request is made here, and no listener method asks for another.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Nothing is added to the default back handling.
        super.onBackPressed();
    }


    /**
     * Each call appends fourteen rows, so calling it twice would show every row twice. Every row
     * pairs two resource strings with the literal "Description" and the play icon.
     */
    public void setData() {

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_01),getResources().getString(R.string.english_italian_lesson_26_italian_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_02),getResources().getString(R.string.english_italian_lesson_26_italian_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_03),getResources().getString(R.string.english_italian_lesson_26_italian_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_04),getResources().getString(R.string.english_italian_lesson_26_italian_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_05),getResources().getString(R.string.english_italian_lesson_26_italian_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_06),getResources().getString(R.string.english_italian_lesson_26_italian_text_06),"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_07),getResources().getString(R.string.english_italian_lesson_26_italian_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_08),getResources().getString(R.string.english_italian_lesson_26_italian_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_09),getResources().getString(R.string.english_italian_lesson_26_italian_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_10),getResources().getString(R.string.english_italian_lesson_26_italian_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_11),getResources().getString(R.string.english_italian_lesson_26_italian_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_12),getResources().getString(R.string.english_italian_lesson_26_italian_text_12),"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_13),getResources().getString(R.string.english_italian_lesson_26_italian_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_26_arabic_text_14),getResources().getString(R.string.english_italian_lesson_26_italian_text_14),"Description",R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so rows appear top to bottom in the order setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The activity is passed both as itself and as the selectedUser method reference, so
        // either path the adapter uses ends in selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // Only the model's foreign text is spoken; the other fields do not take part.
        String lang_txt = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any speech playing or queued, so rapid taps play just the latest row
        // instead of piling up.
        textToSpeech.speak(lang_txt, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Views with other ids fall through the switch and do nothing.
        switch (view.getId()){
            case R.id.backIcon:
                // A new ArabicItalianLessonsP2 screen is started without calling finish, so this
                // lesson stays on the back stack beneath it.
                startActivity(new Intent(this,ArabicItalianLessonsP2.class));
                break;

            case R.id.shareIcon:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String shareWith = getResources().getString(R.string.txt_share_with);
                String shareBody= getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // Body and link are joined with " \n ", so a body "B" and a link "L" give "B \n L
                // \n ".
                String shareBodyText = shareBody + " \n " + shareLink +" \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                myIntent.putExtra(Intent.EXTRA_TEXT,shareBodyText);
                // The chooser, titled with txt_share_with, lets the user pick which app receives
                // the plain-text share.
                startActivity(Intent.createChooser(myIntent, shareWith));
                break;

            case R.id.nextLessonCard:
                // Lesson 27 is started on top of this one, just as the header set up in onCreate
                // announces it.
                startActivity(new Intent(this,ArabicItalianLesson27.class));
                break;
        }
    }


    @Override
    protected void onDestroy() {

        // Stop any speech still playing when leaving the screen
        if(textToSpeech.isSpeaking()){
            // Speech is stopped only if it is playing; the engine is shut down either way before
            // the activity is destroyed.
            textToSpeech.stop();
        }
        // textToSpeech is always set in onCreate, so it can be shut down here without a null
        // check; shutdown comes after stop so playing speech ends first.
        textToSpeech.shutdown();

        // The current ad is destroyed through the loader before the loader itself is destroyed,
        // and both checks cover an activity that ends before the SDK callback created them.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }

        // super.onDestroy runs last, after every resource this activity created has been released.
        super.onDestroy();
    }
}
