/*
 * Shows one phrase lesson as a vertical list of eighteen phrase pairs read from string resources,
 * and speaks a row's foreign text aloud when that row is tapped. onCreate builds the list, header
 * and listeners at once, while the banner and native ad loads start later from the ad SDK's
 * initialization callback, so the lesson appears without waiting for ads. The speech engine is
 * created in onCreate but configured only inside its own init callback. The share, back and next
 * controls all route through one onClick, and onDestroy shuts down the speech engine and destroys
 * each ad object that exists.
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
 * The activity serves as its own row-tap listener for the adapter and as the click listener for
 * the three header controls.
 */
public class ArabicItalianLesson30 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Filled once by setData before the adapter is built and then handed to the adapter, so all
     * eighteen rows are there from the first layout.
     */
    List<AllLessonsModel> allLessonsModelList=new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Read by its own init callback, by selectedUser and by onDestroy, so it must stay a field
     * that lives as long as the activity.
     */
    TextToSpeech textToSpeech;

    /**
     * Assigned only when LoadBannerAd runs from the SDK callback, so it can still be null by
     * onDestroy, which checks for that.
     */
    private MaxAdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every findViewById below, including the ad containers used later from the SDK callbacks,
        // depends on this layout being set first.
        setContentView(R.layout.activity_arabic_lesson);


        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The callback fires after initialization finishes, so both ad loads start later; the rest
        // of onCreate does not wait for it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();

            }
        });


        // The list is filled before prepareRecyclerView because preAdapter passes it to the
        // adapter straight away.
        myRecyclerView =findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share onClick, which tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // The application context is given to the engine. setLanguage and setSpeechRate run only
        // when onInit reports a status other than ERROR; otherwise the engine keeps its default
        // language and rate.
        textToSpeech =new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status!= TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the normal speaking speed.
                    textToSpeech.setSpeechRate(0.5f);
                }

            }
        });


        ////////// Lesson Data
        TextView txtLessonNumber = findViewById(R.id.lessonNumber);
        // The header shows this lesson's number and title, and the card below shows lesson 31,
        // which is what the nextLessonCard click opens.
        txtLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_30));
        TextView txtLessonTitle = findViewById(R.id.lessonTitle);
        txtLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_30));

        /// Next Lesson Data
        TextView txtNextLessonNumber = findViewById(R.id.nextLessonNumber);
        txtNextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_31));
        TextView txtNextLessonTitle = findViewById(R.id.nextLessonTitle);
        txtNextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_31));
    }


    /**
     * Builds the banner view in code, adds it to banner_container and only then starts the load,
     * so the view's fixed height and background colour take up space even before an ad arrives.
     * Every listener method is empty, so a failed load is neither retried nor reported.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        });

        // Converted to pixels from a dimension resource, giving a full-width banner of fixed
        // height.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * The native ad now on screen, kept so that the next load or onDestroy can destroy it through
     * the loader.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * Requests one native ad and, when it loads, puts it into native_ad_layout. Each loaded ad
     * replaces the one before: the old ad is destroyed through the loader, the field is repointed,
     * and the container is emptied before the new view is added, so the container holds at most
     * one ad view.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdLayout = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdLayout.removeAllViews();
                nativeAdLayout.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {

            }
        });

        // One load is requested here; neither the failure nor the click callback starts another.
        nativeAdLoader.loadAd();
    }


    /**
     * Only delegates to the default back behaviour, which differs from the back icon: the icon
     * starts the lesson list as a new activity.
     */
    public void onBackPressed(){
        super.onBackPressed();
    }




    /**
     * Appends eighteen rows. Each pairs the two string resources sharing a suffix from 01 to 18
     * with the fixed text "Description" and the play icon. The list is never cleared, so each
     * extra call would append a duplicate set of rows; onCreate calls it once.
     */
    public void setData(){
        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_01),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_01),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_02),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_02),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_03),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_03),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_04),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_04),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_05),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_05),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_06),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_06),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_07),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_07),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_08),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_08),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_09),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_09),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_10),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_10),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_11),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_11),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_12),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_12),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_13),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_13),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_14),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_14),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_15),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_15),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_16),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_16),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_17),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_17),
                        "Description",
                        R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel
                (getResources().getString(R.string.arabic_french_lesson_30_arabic_text_18),
                        getResources().getString(R.string.english_italian_lesson_30_italian_text_18),
                        "Description",
                        R.drawable.onclick_play_icon));


    }



    public void prepareRecyclerView(){
        // Vertical and not reversed, so the row built from resource 01 sits at the top.
        LinearLayoutManager myLayoutManager=new LinearLayoutManager(this,  LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(myLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // selectedUser is passed as a method reference, so row taps the adapter reports through it
        // arrive in selectedUser below.
        allLessonsAdapter=new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    /**
     * Speaks the tapped row's foreign text. QUEUE_FLUSH drops anything still being spoken, so
     * tapping a second row cuts off the first at once instead of queueing behind it. The result
     * code of speak is ignored.
     */
    @Override
    public void selectedUser(AllLessonsModel userModelList) {

        String text=userModelList.getTextForeign();
        textToSpeech.speak(text, TextToSpeech.QUEUE_FLUSH,null);

    }

    /**
     * Each case builds an intent and starts it through startActivityLogged; an id matching no case
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.shareIcon:
                // Shares plain text with the body and the link on separate lines; for example, a
                // body of "Learn" and a link of "L" give "Learn \n L \n ". The chooser title comes
                // from txt_share_with.
                intent = new Intent(Intent.ACTION_SEND);
                String str_share_with = getResources().getString(R.string.txt_share_with);
                String str_share_body = getResources().getString(R.string.txt_share_body);
                String str_share_subject = getResources().getString(R.string.txt_share_sub);
                String str_share_link = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                String body = str_share_body + " \n " + str_share_link + " \n ";
                String sub = str_share_subject;
                intent.putExtra(android.content.Intent.EXTRA_SUBJECT, sub);
                intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
                startActivityLogged(this, Intent.createChooser(intent, str_share_with));
                break;

            case R.id.backIcon:
                // Starts the lesson list; this activity is not finished here, so it stays on the
                // back stack beneath the new one.
                intent = new Intent(this, ArabicItalianLessonsP2.class);
                startActivityLogged(this, intent);
                break;

            case R.id.nextLessonCard:
                // Opens lesson 31 the same way, again without finishing this lesson.
                intent = new Intent(this, ArabicItalianLesson31.class);
                startActivityLogged(this, intent);
                break;
        }
    }

    /**
     * Teardown runs in this order: the speech engine, then the current native ad before its
     * loader, then the banner, and the superclass last.
     */
    @Override
    protected void onDestroy() {
        // stop is called only while an utterance is playing. The engine is then shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();

        }
        // Called whether or not anything was playing, and whether or not init succeeded.
        textToSpeech.shutdown();
        // The shown ad is destroyed through the loader, so this must come before the loader itself
        // is destroyed. Both stay null if the SDK callback never ran, and nativeAd also stays null
        // if no ad ever loaded.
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

    // Logs the call and starts the activity unless the intent is null
    public static void startActivityLogged(ArabicItalianLesson30 activity, Intent intent) {
        // The fixed message is logged before the null check, so a call with a null intent is
        // logged as well.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson30;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
