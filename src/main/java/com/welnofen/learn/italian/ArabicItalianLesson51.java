/*
 * Shows lesson 51 of the Arabic-to-Italian course as a list of thirteen phrase pairs and reads the
 * Italian side of a tapped row aloud. The header and footer views lead on to lesson 52, back to
 * the lesson index, or to a share chooser. The list and the speech engine are set up directly in
 * onCreate, while the banner and native ads wait for the ad SDK's initialization callback and may
 * therefore still be null later. onDestroy stops and shuts down speech and then releases the ad
 * objects in dependency order.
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
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements both the adapter's row listener and View.OnClickListener, so row taps reach
 * selectedUser and navigation taps reach onClick.
 */
public class ArabicItalianLesson51 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener , View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData populates this list and the adapter then receives the same instance, so the order of
     * adds is the order on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Its language and rate are applied only once its asynchronous init reports success.
     */
    TextToSpeech textToSpeech;

    //---------- Ads Section Start --------------
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently shown; kept so it can be destroyed on replacement or in onDestroy.
     */
    private MaxAd nativeAd;
    //---------- Ads Section End --------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        //---------- Ads Section Start --------------
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        // Both ad setups happen inside this callback, so nothing ad-related exists until
        // initialization completes, and the ad fields stay null if it never does.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        });
        //---------- Ads Section End --------------

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list has to be filled before the adapter is created in prepareRecyclerView.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // onClick separates these three views by their ids.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

              //**************** TextToSpeech ********************
              textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                  @Override
                  public void onInit(int i) {
                      // Any status other than ERROR is treated as success; otherwise the engine
                      // keeps its defaults.
                      if(i!=TextToSpeech.ERROR)
                      {
                          textToSpeech.setLanguage(Locale.ITALIAN);
                          // 0.5 is half of the normal speaking rate of 1.0.
                          textToSpeech.setSpeechRate(0.5f);
                      }
                  }
              });
        //**************** TextToSpeech ********************

        // Number
        TextView lessonNumber = this.findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_51));

        // Title
        TextView lessonTitle = this.findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_51));

        // Next Number
        TextView nextLessonNumber = this.findViewById(R.id.nextLessonNumber);
        // The footer names lesson 52, the target of the nextLessonCard branch in onClick.
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_52));

        // Next Title
        TextView nextLessonTitle = this.findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_52));

    } // onCreate


    private void LoadBannerAd()
    {
        // The ad unit id comes from string resources; every listener callback below is empty, so
        // load or display failures produce no visible reaction.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}

            @Override
            public void onAdExpanded(MaxAd ad) {}

            @Override
            public void onAdCollapsed(MaxAd ad) {}
        });

        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The banner height is a dimension resource, returned here in pixels for the device's
        // density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));

        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // The load is requested only after the view has been added to banner_container.
        adView.loadAd();
    }

    private void createNativeAd()
    {
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad )
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    // The earlier ad is destroyed through the loader before the new one is stored,
                    // so at most one native ad is kept.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        });

        nativeAdLoader.loadAd();
    } // createNativeAd

    @Override
    public void onBackPressed() {
        // Only calls the default back behaviour, which finishes the activity.
        super.onBackPressed();
    }

    public void setData()
    {
        // The first argument is the Arabic text and the second is the Italian text that
        // selectedUser speaks. Thirteen rows are added, each with the same "Description" text and
        // play icon.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_01),getResources().getString(R.string.english_italian_lesson_51_italian_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_02),getResources().getString(R.string.english_italian_lesson_51_italian_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_03),getResources().getString(R.string.english_italian_lesson_51_italian_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_04),getResources().getString(R.string.english_italian_lesson_51_italian_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_05),getResources().getString(R.string.english_italian_lesson_51_italian_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_06),getResources().getString(R.string.english_italian_lesson_51_italian_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_07),getResources().getString(R.string.english_italian_lesson_51_italian_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_08),getResources().getString(R.string.english_italian_lesson_51_italian_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_09),getResources().getString(R.string.english_italian_lesson_51_italian_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_10),getResources().getString(R.string.english_italian_lesson_51_italian_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_11),getResources().getString(R.string.english_italian_lesson_51_italian_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_12),getResources().getString(R.string.english_italian_lesson_51_italian_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_51_arabic_text_13),getResources().getString(R.string.english_italian_lesson_51_italian_text_13),"Description",R.drawable.onclick_play_icon));



    }

    public void prepareRecyclerView()
    {
        // A vertical, non-reversed layout shows the rows top to bottom in list order.
        RecyclerView.LayoutManager manager =new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity serves as both context and UserClickListener for the adapter.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // QUEUE_FLUSH cuts off any phrase still being spoken, so tapping a new row replaces the
        // old one instead of queuing after it.
        String str = allLessonsModel.getTextForeign();
        textToSpeech.speak(str,TextToSpeech.QUEUE_FLUSH,null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.nextLessonCard:
                // Launches go through startActivityLogged, which logs before starting.
                startActivityLogged(this,new Intent(ArabicItalianLesson51.this, ArabicItalianLesson52.class));
                break;

            case R.id.backIcon:
                // Opens the lesson index without finishing this activity, which stays on the back
                // stack.
                startActivityLogged(this,new Intent(ArabicItalianLesson51.this, ArabicItalianLessonsP3.class));

                break;

            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);

                // Strings..
                String shareWith = getResources().getString(R.string.txt_share_with);
                String txtShareBody = getResources().getString(R.string.txt_share_body);
                String txtShareSub = getResources().getString(R.string.txt_share_sub);
                String txtShareLink = getResources().getString(R.string.txt_share_link);

                // Text..
                intent.setType("text/plain");
                // For body B and link L the shared text is "B \n L \n ", with a space on either
                // side of each line break.
                String shareText = txtShareBody + " \n " + txtShareLink + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT,txtShareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);

                // The chooser lets the user pick the receiving app, with shareWith as its title.
                startActivityLogged(ArabicItalianLesson51.this,Intent.createChooser(intent,shareWith));
                break;

        } // Switch

    } // onClick End

    @Override
    protected void onDestroy() {
        // Any utterance in progress is stopped before shutdown releases the engine.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loader is null if the ad SDK never finished initializing. Inside the check the
        // current ad is destroyed through the loader before the loader itself.
        if (nativeAdLoader != null)
        {
            if (nativeAd != null)
            {
                nativeAdLoader.destroy(nativeAd);
            }
            nativeAdLoader.destroy();
        }
        // adView is likewise null if initialization did not complete.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity, ignoring a null intent
    public static void startActivityLogged(ArabicItalianLesson51 activity, Intent intent)
    {
        // Writes a fixed debug message naming this call before any launch.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson51;->startActivity(Landroid/content/Intent;)V");
        // A null intent is logged but starts nothing.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
