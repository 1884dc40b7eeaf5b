/*
 * Shows lesson 50 of the Arabic-to-Italian course as a vertical list of phrase pairs. Tapping a
 * row reads its Italian side aloud, and the header and footer views lead forward to lesson 51,
 * back to the lesson index, or out to a share chooser. onCreate builds the list right away, but
 * the banner and native ads are created only after the ad SDK reports that it is initialized, so
 * adView and nativeAdLoader stay null until then. onDestroy releases the speech engine, the
 * current native ad, the loader and the banner, checking each ad field for null because
 * initialization may never have finished.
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
 * The activity is its own row-click listener for the adapter and its own click listener for the
 * three navigation views, so both kinds of tap land in methods of this class.
 */
public class ArabicItalianLesson50 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener , View.OnClickListener {

    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData before the adapter is built; the adapter is given this same list, so
     * rows appear in the order they are added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    /**
     * Created in onCreate and shut down in onDestroy; its language and rate are set only inside
     * its init callback.
     */
    TextToSpeech textToSpeech;

    //---------- Ads Section Start --------------
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad now on screen so it can be destroyed when a newer one replaces it or
     * when the activity ends.
     */
    private MaxAd nativeAd;
    //---------- Ads Section End --------------


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        //---------- Ads Section Start --------------
        AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
        // The callback can arrive after onCreate has returned, so the ad views are only built
        // then; if initialization never completes, the ad fields keep their null values.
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

        // setData must run before prepareRecyclerView, because the adapter is handed the list when
        // it is created.
        setData();
        prepareRecyclerView();


        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this one listener, and onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


              //**************** TextToSpeech ********************
              textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                  @Override
                  public void onInit(int i) {
                      // Any status other than ERROR counts as success; on failure no language or
                      // rate is applied.
                      if(i!=TextToSpeech.ERROR)
                      {
                          textToSpeech.setLanguage(Locale.ITALIAN);
                          // A rate of 0.5 is half of the engine's normal rate of 1.0.
                          textToSpeech.setSpeechRate(0.5f);
                      }
                  }
              });
        //**************** TextToSpeech ********************

        // Number
        TextView lessonNumber = this.findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_50));

        // Title
        TextView lessonTitle = this.findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_50));


        // Next Number
        TextView nextLessonNumber = this.findViewById(R.id.nextLessonNumber);
        // The footer previews lesson 51, which matches the activity that the nextLessonCard branch
        // of onClick opens.
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_51));

        // Next Title
        TextView nextLessonTitle = this.findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_51));


    } // onCreate


    private void LoadBannerAd()
    {
        // The banner uses the ad unit id from string resources; the listener below ignores every
        // event, so a failed load simply leaves the banner area empty.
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

        // The dimension resource is returned already converted to pixels for the current screen
        // density.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);

        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));

        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        rootView.addView(adView);

        // Loading starts only after the view has been attached to banner_container.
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
                    // A newer load replaces the earlier ad, which is released through the loader
                    // so that only one native ad is held at a time.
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
        // Only delegates to the default back behaviour, which finishes this activity.
        super.onBackPressed();
    }

    public void setData()
    {
        // Each entry pairs an Arabic string with its Italian counterpart, and the second argument
        // is the text selectedUser speaks. Fourteen rows are added, all with the same
        // "Description" text and play icon.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_01),getResources().getString(R.string.english_italian_lesson_50_italian_text_01),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_02),getResources().getString(R.string.english_italian_lesson_50_italian_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_03),getResources().getString(R.string.english_italian_lesson_50_italian_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_04),getResources().getString(R.string.english_italian_lesson_50_italian_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_05),getResources().getString(R.string.english_italian_lesson_50_italian_text_05),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_06),getResources().getString(R.string.english_italian_lesson_50_italian_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_07),getResources().getString(R.string.english_italian_lesson_50_italian_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_08),getResources().getString(R.string.english_italian_lesson_50_italian_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_09),getResources().getString(R.string.english_italian_lesson_50_italian_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_10),getResources().getString(R.string.english_italian_lesson_50_italian_text_10),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_11),getResources().getString(R.string.english_italian_lesson_50_italian_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_12),getResources().getString(R.string.english_italian_lesson_50_italian_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_13),getResources().getString(R.string.english_italian_lesson_50_italian_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_50_arabic_text_14),getResources().getString(R.string.english_italian_lesson_50_italian_text_14),"Description",R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView()
    {
        // A vertical, non-reversed layout puts the first row added at the top.
        RecyclerView.LayoutManager manager =new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity is passed both as the context and as the UserClickListener that receives
        // row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        // getTextForeign gives the Italian text. QUEUE_FLUSH drops any utterance still playing, so
        // the latest tap is heard at once.
        String str = allLessonsModel.getTextForeign();
        textToSpeech.speak(str,TextToSpeech.QUEUE_FLUSH,null);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.nextLessonCard:
                // Goes through startActivityLogged rather than startActivity, so each launch is
                // logged first.
                startActivityLogged(this,new Intent(ArabicItalianLesson50.this, ArabicItalianLesson51.class));

                break;

            case R.id.backIcon:
                // Opens the lesson index as a new activity without finishing this one, so this
                // lesson stays on the back stack.
                startActivityLogged(this,new Intent(ArabicItalianLesson50.this, ArabicItalianLessonsP3.class));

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
                // With body B and link L the text becomes "B \n L \n ", with a space on each side
                // of every line break.
                String shareText = txtShareBody + " \n " + txtShareLink + " \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT,txtShareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareText);

                // The chooser asks the user to pick a target app and uses shareWith as its title.
                startActivityLogged(ArabicItalianLesson50.this,Intent.createChooser(intent,shareWith));

                break;


        } // Switch

    } // onClick End

    @Override
    protected void onDestroy() {
        // Stops speech that is playing, then releases the speech engine and the ads.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAd != null)
        {
            // The native ad is released through its loader, so this step has to come before the
            // loader itself is destroyed.
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        // adView is still null if the SDK never finished initializing, hence the check.
        if (adView != null)
        {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity, ignoring a null intent
    public static void startActivityLogged(ArabicItalianLesson50 activity, Intent intent)
    {
        // Writes a fixed debug message naming this call before any launch.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson50;->startActivity(Landroid/content/Intent;)V");
        // A null intent returns quietly after the log, so no activity starts.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
