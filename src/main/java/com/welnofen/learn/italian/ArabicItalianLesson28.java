/*
 * Builds the screen for Arabic-Italian lesson 28 as a tappable list of phrases; each tap reads the
 * phrase's Italian text aloud slowly through TextToSpeech. onCreate loads the rows from string
 * resources, attaches them to a vertical RecyclerView and routes the back, share and next-lesson
 * controls to onClick. The AppLovin SDK is initialized asynchronously, and its callback then
 * creates the banner and native ads. onDestroy stops and shuts down speech and releases any ads
 * that were created, while navigation and sharing go through startActivityLogged.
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
 * Receives row taps from AllLessonsAdapter through selectedUser, and clicks on the back, share and
 * next-lesson views through onClick.
 */
public class ArabicItalianLesson28 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once in onCreate by setData before the adapter is created, and never changed
     * afterwards.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    TextToSpeech textToSpeech;

    private MaxAdView adView;
    /**
     * Both loader fields stay null until the SDK callback has run, which is why onDestroy checks
     * them.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same shared lesson layout as the other Arabic lesson screens, so all the view
        // ids below come from that layout.
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Ads are created only inside this callback, so they can appear after the list is already
        // showing.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);


        // setData must run before prepareRecyclerView, because the adapter is built around
        // allLessonsModelList.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Speech settings are applied in onInit because the engine is not ready when the
        // constructor returns.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // If initialization fails, the language and the 0.5 rate (half of the normal 1.0)
                // are left unset.
                if(i != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }

            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 28, and the footer shows lesson 29, which matches the activity
        // that nextLessonCard opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_28));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_28));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_29));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_29));

    }

    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner) , this );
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

        // Converts the banner_height dimension resource into pixels for the device's density.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Full width, banner height, anchored to the bottom
        adView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));

        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // The banner view is attached under banner_container before loadAd is called.
        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Clean up any pre-existing native ad.
                if (nativeAd != null) {
                    // Releases the ad being replaced, so that only the newest native ad stays
                    // referenced and displayed.
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is emptied before the new view is added, so only one native ad
                // view is shown at a time.
                nativeAdContainer.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });
        // A failed load leaves nativeAd unchanged and adds nothing to the container.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 10 rows numbered 01 to 10, so position 9 holds entry 10. Each row uses the
     * arabic_french_lesson_28 and english_italian_lesson_28 strings together with the play icon.
     */
    public void setData(){

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_01), getResources().getString(R.string.english_italian_lesson_28_italian_text_01), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_02), getResources().getString(R.string.english_italian_lesson_28_italian_text_02), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_03), getResources().getString(R.string.english_italian_lesson_28_italian_text_03), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_04), getResources().getString(R.string.english_italian_lesson_28_italian_text_04), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_05), getResources().getString(R.string.english_italian_lesson_28_italian_text_05), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_06), getResources().getString(R.string.english_italian_lesson_28_italian_text_06), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_07), getResources().getString(R.string.english_italian_lesson_28_italian_text_07), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_08), getResources().getString(R.string.english_italian_lesson_28_italian_text_08), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_09), getResources().getString(R.string.english_italian_lesson_28_italian_text_09), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_28_arabic_text_10), getResources().getString(R.string.english_italian_lesson_28_italian_text_10), "Description", R.drawable.onclick_play_icon));

    }

    public  void prepareRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(layoutManager);
        // The layout manager is set before preAdapter attaches the adapter.
        preAdapter();
    }

    public void preAdapter() {
        // This activity is passed twice, once as the context and once as the listener for row
        // taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel model) {

        // QUEUE_FLUSH cuts off any phrase still being spoken and starts the tapped one at once.
        String txtItalian = model.getTextForeign();
        textToSpeech.speak(txtItalian,TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {

        int id = view.getId();

        if (id == R.id.backIcon) {
            // Opens the lessons list on top of this screen; no flags are set and finish is not
            // called.
            startActivityLogged(ArabicItalianLesson28.this, new Intent(ArabicItalianLesson28.this, ArabicItalianLessonsP2.class));

        } else if (id == R.id.shareIcon) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);

            String chooser = getResources().getString(R.string.txt_share_with);
            String body = getResources().getString(R.string.txt_share_body);
            String subject = getResources().getString(R.string.txt_share_sub);
            String link = getResources().getString(R.string.txt_share_link);

            intent.setType("text/plain");
            // Joins the body and the link with " \n " separators, so a body of "B" and a link of
            // "L" give "B \n L \n ".
            String link_share = body + " \n " + link + " \n " ;
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, link_share);
            // Wraps the send intent in a chooser titled with txt_share_with, so the user picks a
            // target app each time.
            startActivityLogged(ArabicItalianLesson28.this, Intent.createChooser(intent, chooser));

        } else if (id == R.id.nextLessonCard) {
            // Opens lesson 29, which is the lesson named on the footer card.
            startActivityLogged(ArabicItalianLesson28.this, new Intent(ArabicItalianLesson28.this, ArabicItalianLesson29.class));
        }

    }

    @Override
    protected void onDestroy() {
        // Stop any ongoing speech before leaving the screen
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAd != null) {
            // nativeAd can only be non-null after the loader has delivered an ad, so the loader
            // exists when this line runs.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // adView is null when the SDK callback has not run yet.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();

    }

    // Logs the call and starts the intent; a null intent is ignored
    public static void startActivityLogged(ArabicItalianLesson28 activity,
        Intent intent) {

        // Logs the fixed message before any check, so a null intent is still logged even though it
        // starts nothing.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson28;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
