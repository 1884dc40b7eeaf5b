/*
 * Shows one lesson as a vertical list of phrase rows and speaks a tapped row's foreign text aloud.
 * It also shows a banner ad and a native ad once the ad SDK finishes initializing. onCreate fills
 * allLessonsModelList from string resources, then builds the RecyclerView with this activity as
 * the row listener, so selectedUser receives taps and hands the text to the shared TextToSpeech
 * instance. The back icon, next-lesson card and share icon all route through onClick, which opens
 * another screen or a share chooser via startActivityLogged. onDestroy releases the speech engine
 * and whichever ad objects were created.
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

public class ArabicItalianLesson62 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    /**
     * Created in onCreate and shut down in onDestroy; the Italian locale and speech rate are
     * applied only inside its init callback, and only when that callback does not report ERROR.
     */
    TextToSpeech textToSpeech;
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData; nothing clears it, so calling setData a second time would append
     * another copy of the 13 rows.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * This and nativeAdLoader stay null until the SDK init callback runs, which is why onDestroy
     * checks them for null.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen, so a newer ad or onDestroy can release it.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set before initializeSdk, and both ads are created only from
        // the init callback, so neither exists if the activity is destroyed before initialization
        // completes.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        // The list is filled before the adapter is built, so the first layout already shows all 13
        // rows.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR is treated as success, which sets the Italian locale
                // and a rate of 0.5, half the normal speed; on ERROR the engine keeps its
                // defaults.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);

                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 62, and the next-lesson card shows lesson 63, which is the
        // screen nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_62));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_62));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_63));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_63));

    }

    /**
     * Builds the banner in code: full width, height taken from banner_height, bottom gravity, then
     * appended to banner_container. All listener callbacks are empty, so a failed load leaves the
     * view in place showing only its background color.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }
            @Override
            public void onAdDisplayed(MaxAd ad) { }
            @Override
            public void onAdHidden(MaxAd ad) { }
            @Override
            public void onAdClicked(MaxAd ad) { }
            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) { }
            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) { }
            @Override
            public void onAdExpanded(MaxAd ad) { }
            @Override
            public void onAdCollapsed(MaxAd ad) { }
        });

        // getDimensionPixelSize converts the dimension resource to whole pixels for the current
        // screen density.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM ) );

        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1)  );

        LinearLayout bannerContainer = ( findViewById(R.id.banner_container ) );
        bannerContainer.addView( adView );

        // Load the ad ...
        adView.loadAd();
    }

    /**
     * Loads one native ad into native_ad_layout, and the listener swaps in each ad view as it
     * arrives.
     */
    private void createNativeAd() {

        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Destroys the previously held ad before the field is overwritten, so at most one
                // native ad is held at a time.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container was emptied just before, so it holds only this newest ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
            }

            // A failed load leaves the container unchanged, either empty or still showing the
            // previous ad.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }
        } );

        nativeAdLoader.loadAd();
    }

    /**
     * Uses only the default back handling, unlike the back icon, which starts the lessons list
     * screen instead.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Row n pairs the arabic_text_n string with the italian_text_n string for n from 01 to 13.
     * Every row uses the literal "Description" and the same play icon, so rows differ only in
     * their two strings.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_01),getResources().getString(R.string.english_italian_lesson_62_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_02),getResources().getString(R.string.english_italian_lesson_62_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_03),getResources().getString(R.string.english_italian_lesson_62_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_04),getResources().getString(R.string.english_italian_lesson_62_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_05),getResources().getString(R.string.english_italian_lesson_62_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_06),getResources().getString(R.string.english_italian_lesson_62_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_07),getResources().getString(R.string.english_italian_lesson_62_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_08),getResources().getString(R.string.english_italian_lesson_62_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_09),getResources().getString(R.string.english_italian_lesson_62_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_10),getResources().getString(R.string.english_italian_lesson_62_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_11),getResources().getString(R.string.english_italian_lesson_62_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_12),getResources().getString(R.string.english_italian_lesson_62_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_62_arabic_text_13),getResources().getString(R.string.english_italian_lesson_62_italian_text_13), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so rows appear top to bottom in list order.
        LinearLayoutManager linearLayoutManager  = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter(){
        // selectedUser is passed as a method reference, so row taps come back to this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel element) {
        // QUEUE_FLUSH drops anything still being spoken, so quick successive taps play only the
        // latest phrase.
        String textToSpeak = element.getTextForeign();
        textToSpeech.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Any view id other than the three cases matches no label and does nothing.
        switch (v.getId()) {

            // Starts the lessons list without finishing this activity, so this lesson stays on the
            // back stack.
            case R.id.backIcon:
                startActivityLogged(ArabicItalianLesson62.this,
                        new Intent(ArabicItalianLesson62.this, ArabicItalianLessonsP4.class));
                break;

            // Like the back icon, this leaves the current lesson on the back stack beneath lesson
            // 63.
            case R.id.nextLessonCard:
                startActivityLogged(ArabicItalianLesson62.this,
                        new Intent(ArabicItalianLesson62.this, ArabicItalianLesson63.class));
                break;

            case R.id.shareIcon:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                String message = getResources().getString(R.string.txt_share_with);
                String share = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String link = getResources().getString(R.string.txt_share_link);
                sendIntent.setType("text/plain");
                // The share text is the body, then the link, each followed by " \n "; a body
                // "Learn" with link L gives "Learn \n L \n ".
                share = share+" \n "+link+" \n ";
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, sub);
                sendIntent.putExtra(Intent.EXTRA_TEXT, share);
                // The chooser wraps the send intent so the user picks the target app, with
                // txt_share_with as its title.
                startActivityLogged(this, Intent.createChooser(sendIntent, message));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // stop is called only while speaking, but shutdown always runs; the field is never null
        // here because onCreate always assigns it.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The held native ad is destroyed before its loader, and the null checks cover a destroy
        // that happens before the SDK init callback ran.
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
     * Writes a fixed debug message through Logger, then starts the intent on the given activity; a
     * null intent is logged and otherwise ignored.
     */
    public static void startActivityLogged(ArabicItalianLesson62 arabicItalianLesson62,
                                           Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson62;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            arabicItalianLesson62.startActivity(intent);
        }
    }
}
