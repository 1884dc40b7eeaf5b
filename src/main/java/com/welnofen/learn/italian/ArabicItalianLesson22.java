/*
 * Shows lesson 22 of the Arabic–Italian course as a vertical list of phrase pairs, reads a tapped
 * phrase aloud in Italian at half speed, and links to the next lesson, the lesson index and a
 * share sheet. onCreate fills allLessonsModelList before the adapter is built, so the list is
 * complete when first shown. The ad SDK initialises asynchronously, and the banner and native ads
 * are requested only from its callback. The text-to-speech engine and the ads are created during
 * the activity's life and released together in onDestroy.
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
 * Serves as both the row-tap listener for AllLessonsAdapter, through selectedUser, and the click
 * listener for the three header and footer controls, through onClick.
 */
public class ArabicItalianLesson22 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData and handed to the adapter by reference, so it must be populated
     * before preAdapter runs.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and shut down in onDestroy; selectedUser depends on it being set before
     * any row can be tapped.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen, so that a newer load or onDestroy can release it.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set on the SDK instance before initializeSdk is called, so
        // initialisation uses it.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // Both ad requests wait for SDK initialisation, which finishes later and
                // asynchronously, so the rest of onCreate does not block on it.
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView            = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter binds whatever the list
        // holds at that moment.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard   = findViewById(R.id.nextLessonCard);
        ImageView backIcon        = findViewById(R.id.backIcon);
        ImageView shareIcon       = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech              = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            @Override
            public void onInit(int status)
            {
                // Language and rate are applied only when the engine did not report ERROR;
                // otherwise the engine keeps its defaults.
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f is half the normal speaking speed; 1.0f would be normal.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber     = findViewById(R.id.lessonNumber);
        TextView lessonTitle      = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle  = findViewById(R.id.nextLessonTitle);
        // The header shows this lesson's number and title, and the footer card previews lesson 23,
        // which is the lesson the nextLessonCard click opens.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_22));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_22));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_23));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_23));

    }

    /**
     * Builds the banner view, attaches it to banner_container and starts loading it; it runs only
     * from the SDK initialisation callback.
     */
    private void LoadBannerAd()
    {
        adView                          = new MaxAdView( getResources().getString( R.string.max_ad_banner ), this);
        // Every callback is empty, so a failed or hidden banner leaves the container unchanged and
        // is not retried here.
        MaxAdViewAdListener listener    = new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(final MaxAd ad)
            {

            }

            @Override
            public void onAdCollapsed(final MaxAd ad)
            {
            }

            @Override
            public void onAdLoaded(final MaxAd ad)
            {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad)
            {
            }

            @Override
            public void onAdHidden(final MaxAd ad)
            {
            }

            @Override
            public void onAdClicked(final MaxAd ad)
            {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error)
            {
            }
        };
        adView.setListener(listener);
        int width                 = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner height comes from a dimension resource in pixels, so it scales with screen
        // density; the width fills the parent.
        int heightPx              = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout rootView     = findViewById(R.id.banner_container);
        // The view is added before loadAd, so the ad renders into a view that is already in the
        // layout.
        rootView.addView(adView);
        adView.loadAd();
    }

    /**
     * Requests one native ad and places it in native_ad_layout when it arrives.
     */
    private void createNativeAd()
    {
        // Looked up once and captured by the listener, which needs it when the ad loads later.
        FrameLayout nativeAdContainer     = findViewById(R.id.native_ad_layout);
        nativeAdLoader                    = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // A previously loaded ad is destroyed before the field is overwritten, so the
                // loader keeps only one live native ad at a time.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }
                nativeAd                      = ad;
                // Clearing the container first means a second load replaces the old ad view rather
                // than stacking under it.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // Load failures are ignored, which leaves the native container empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        });
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    /**
     * Appends fifteen entries in a fixed order; the list order is the order shown on screen. Each
     * entry pairs two string resources with the literal "Description" and the play-icon drawable.
     * Calling it twice would duplicate every row, because the list is never cleared.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_01),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_01),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_02),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_02),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_03),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_03),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_04),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_04),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_05),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_05),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_06),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_06),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_07),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_07),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_08),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_08),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_09),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_09),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_10),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_10),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_11),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_11),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_12),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_12),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_13),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_13),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_14),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_14),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_22_arabic_text_15),
                                                    getResources().getString(R.string.english_italian_lesson_22_italian_text_15),
                                                    "Description",
                                                    R.drawable.onclick_play_icon));
    }

    /**
     * Sets a vertical, non-reversed linear layout and then attaches the adapter.
     */
    public void prepareRecyclerView()
    {
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The method reference selectedUser is passed as the row-click callback, so a tap on a row
        // reaches selectedUser with that row's model.
        allLessonsAdapter              = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel mAdapterClickTouchInterface)
    {
        // Reads the model's foreign-text field and speaks it with QUEUE_FLUSH. A new tap drops any
        // phrase still being spoken instead of queuing after it.
        String selectedText = mAdapterClickTouchInterface.getTextForeign();
        textToSpeech.speak(selectedText, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches on the id of the clicked view; a view with any other id falls through and
        // does nothing.
        switch (v.getId())
        {
            case R.id.nextLessonCard:
                // Starts lesson 23 as a new activity on top of this one; this activity is not
                // finished.
                Intent intent = new Intent(ArabicItalianLesson22.this, ArabicItalianLesson23.class);
                startActivityLogged(ArabicItalianLesson22.this, intent);
                break;
            case R.id.backIcon:
                // The back icon also starts a new instance of the lesson-index activity rather
                // than calling finish or onBackPressed, so this lesson stays on the back stack.
                Intent intent1 = new Intent(ArabicItalianLesson22.this, ArabicItalianLessonsP2.class);
                startActivityLogged(ArabicItalianLesson22.this, intent1);
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The chooser title is read from txt_share_with and the subject from
                // txt_share_sub.
                String shareSub = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareWith = getResources().getString(R.string.txt_share_sub);
                String googlePlayUrl = getResources().getString(R.string.txt_share_link);
                shareIntent.setType("text/plain");
                // The body and the store link are joined with a newline after each, for example
                // "Learn Italian" and a link give "Learn Italian \n link \n ".
                String shareMessage       = shareBody  + " \n "+ googlePlayUrl + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareWith);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
                // Wrapping the intent in a chooser lets the user pick the app each time instead of
                // reusing a saved default.
                startActivityLogged(ArabicItalianLesson22.this, Intent.createChooser(shareIntent,shareSub));
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        // Speech still in progress is stopped before shutdown so that the engine is released
        // without an utterance running.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown native ad is released before the loader itself, and the field is cleared so it
        // no longer refers to the released ad.
        if (nativeAd != null && nativeAdLoader != null)
        {
            nativeAdLoader.destroy(nativeAd);
            nativeAd = null;
        }
        // The loader and banner are null if SDK initialisation never completed, hence these
        // separate null checks.
        if (nativeAdLoader != null)
        {
            nativeAdLoader.destroy();
        }
        if (adView != null)
        {
            adView.destroy();
        }
        // super.onDestroy runs last, after every resource tied to this activity has been released.
        super.onDestroy();
    }

    /**
     * Static helper used for every navigation in onClick. It writes a debug log line, returns
     * silently when the intent is null and otherwise starts the activity from the given context.
     */
    public static void startActivityLogged(ArabicItalianLesson22 context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson22;->startActivity(Landroid/content/Intent;)V");
        if(intent == null) return;
        context.startActivity(intent);
    }
}
