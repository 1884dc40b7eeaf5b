/*
 * Shows one lesson screen: a vertical list of fifteen phrase rows built from string resources,
 * where selecting a row speaks its foreign-language text through TextToSpeech. onCreate sets
 * everything up in a fixed order. It starts the AppLovin SDK, fills the list before building the
 * RecyclerView, registers the activity as click handler for three header views, and creates the
 * speech engine. Banner and native ads are created only inside the SDK's initialization callback.
 * Their objects are kept in fields so onDestroy can release them together with the speech engine.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity serves as both the adapter's row listener (selectedUser) and the
 * View.OnClickListener for the header icons and next-lesson card, so every tap on this screen is
 * handled by a method of this class.
 */
public class ArabicItalianLesson23 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{

    RecyclerView myRecyclerView;
    /**
     * Filled only by setData and handed to the adapter in preAdapter, so rows appear in the order
     * they are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<AllLessonsModel>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Created in onCreate. The Italian locale and slower rate are applied only once onInit reports
     * a non-error status.
     */
    TextToSpeech textToSpeech;

    // AppLovin Banner and Native Ad Code Start Here----------------------------------------------------------------------

    // Ad references in the app
    private MaxAdView adView;
    /**
     * The loader and the last loaded native ad are kept so that a newer ad can replace the older
     * one and onDestroy can release both.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;



    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Must run before any findViewById call, including those made later from the ad callbacks.
        setContentView(R.layout.activity_arabic_lesson);

        // AppLovin Ads Code Start Here----------------------------------------------------------

        // Initialize the AppLovin SDK
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // initializeSdk returns immediately, so the rest of onCreate keeps running. The banner and
        // native slots stay empty until this callback fires.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                // The banner is created first, then the native loader; each is built once per SDK
                // initialization.
                createNativeAd();
            }
        } );


        // AppLovin Ads Code End Here---------------------------------------------------------------------------------------------------------

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must come before prepareRecyclerView so the adapter starts with all fifteen
        // rows. setData only appends, so calling it a second time would duplicate every row.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int i)
            {
                // Any status other than ERROR counts as success; on ERROR the engine keeps its
                // default language and rate.
                if (i != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate, where 1.0f is normal.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 23 and the card previews lesson 24, which matches the activity
        // that onClick starts for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_23));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_23));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_24));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_24));
    }


    /**
     * Creates the banner view for the unit id stored in resources, attaches it, and starts the
     * first load. Every listener callback is empty, so no load, click or display event is acted on
     * here.
     */
    private void LoadBannerAd()
    {
        // AppLovin MAX Banner Ad

        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdClicked(final MaxAd maxAd) {}

            @Override
            public void onAdExpanded(final MaxAd maxAd) {}

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });

        // Ad dimensions
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The width fills the parent, and the height is a fixed pixel size taken from a dimension
        // resource.
        int height = getResources().getDimensionPixelSize(R.dimen.banner_height);

        // Stretch to the width of the screen, anchored at the bottom
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, height, Gravity.BOTTOM));

        // Background color for the ad view
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        // Add the ad to the LinearLayout
        LinearLayout linearLayout = findViewById(R.id.banner_container);
        // The view is added to the container once for each call, and this method runs only from
        // the SDK callback.
        linearLayout.addView(adView);

        // Load the first ad
        adView.loadAd();
    }


    /**
     * Builds a native ad loader whose listener puts each delivered ad view into native_ad_layout,
     * replacing any view already there.
     */
    private void createNativeAd()
    {
        // AppLovin MAX Native Ad

        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout); // This a reference to where you want to add the ad in your layout.

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The previous ad is destroyed before the field is overwritten on the next
                    // line; after that assignment the old ad could no longer be reached.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first means it holds only the most recent ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // Only one load is requested here; any later ad delivered to this loader would go through
        // the same listener.
        nativeAdLoader.loadAd();
    }


    // AppLovin Banner and Native Ad Code End Here-------------------------------------------------------------------------------------------------------------------------------------------------


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }



    /**
     * Appends fifteen rows. Each pairs an Arabic text and an Italian text that share the same
     * two-digit suffix, from 01 to 15, and every row gets the fixed label "Description" and the
     * same play icon.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_01) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_01), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_02) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_02), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_03) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_03), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_04) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_04), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_05) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_05), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_06) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_06), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_07) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_07), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_08) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_08), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_09) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_09), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_10) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_10), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_11) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_11), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_12) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_12), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_13) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_13), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_14) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_14), "Description" , R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_23_arabic_text_15) ,  getResources().getString(R.string.english_italian_lesson_23_italian_text_15), "Description" , R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView()
    {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity is passed both as the UserClickListener and as the method reference
        // this::selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList , this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel us)
    {

        // The row's foreign-language text is the only part that is spoken.
        String input = us.getTextForeign();

        // QUEUE_FLUSH drops any phrase still playing, so after rapid taps only the last row is
        // heard; passing null uses default speech parameters.
        textToSpeech.speak(input, TextToSpeech.QUEUE_FLUSH, null);
    }


    @Override
    public void onClick(View view)
    {
        // The switch handles only the three registered ids; a click from any other view does
        // nothing.
        switch (view.getId())
        {
            case R.id.nextLessonCard:

                // The next lesson is started without calling finish(), so this lesson stays on the
                // back stack beneath it.
                Intent nextQuiz = new Intent(this, ArabicItalianLesson24.class);
                startActivity(nextQuiz);

                break;

            case R.id.backIcon:

                // ArabicItalianLessonsP2 is started as a new activity rather than by returning, so
                // pressing Back from it can lead back here.
                Intent back = new Intent(this, ArabicItalianLessonsP2.class);
                startActivity(back);

                break;

            case R.id.shareIcon:

                // Builds a plain-text ACTION_SEND intent and lets the user pick the receiving app
                // from a chooser.
                Intent en_it_4_share = new Intent(Intent.ACTION_SEND);
                String shareIt = getResources().getString(R.string.txt_share_with);
                String body_it = getResources().getString(R.string.txt_share_body);
                String sub_it = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);
                en_it_4_share.setType("text/plain");
                // For example, a body of "Learn" and a link of "L" become "Learn \n L \n ", which
                // puts the link on its own line.
                body_it += " \n "+ shareLink + " \n ";
                en_it_4_share.putExtra(Intent.EXTRA_SUBJECT,sub_it);
                en_it_4_share.putExtra(Intent.EXTRA_TEXT,body_it);
                // The chooser title comes from txt_share_with, and the subject and text become
                // EXTRA_SUBJECT and EXTRA_TEXT.
                startActivity(Intent.createChooser(en_it_4_share,shareIt));

                break;
        }

    }

    /**
     * Releases the speech engine and ad objects before the activity goes away. Each ad object is
     * null-checked because it exists only if the SDK callback ran.
     */
    @Override
    protected void onDestroy()
    {
        // Stop any ongoing speech when the activity is destroyed.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        // shutdown frees the engine; textToSpeech must not be used afterwards.
        textToSpeech.shutdown();
        if (nativeAd != null)
        {
            // A non-null nativeAd means the loader was created too, so the loader is still
            // available here to destroy the ad before the loader itself is destroyed.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }
        // Called last, after every resource this activity owns has been released.
        super.onDestroy();
    }

}
