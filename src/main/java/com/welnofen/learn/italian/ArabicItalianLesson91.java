/*
 * Shows one lesson as a vertical list of eighteen phrase pairs read from string resources, and
 * speaks a row's foreign text aloud through TextToSpeech when that row is tapped. onCreate starts
 * the ad SDK, and only its initialization callback loads a bottom banner and a native ad; the
 * list, header texts, buttons and speech engine are set up without waiting for it. The click
 * handler sends taps to the next lesson, the lesson list or a share chooser, each through
 * startActivityLogged. onDestroy stops and shuts down the speech engine, then releases the ad
 * objects, before calling super.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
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
 * Serves as its own click listener for the three header views and as the adapter's row callback,
 * so both kinds of tap are handled in this class.
 */
public class ArabicItalianLesson91 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * The loader and the ad it last delivered are kept as fields so a newer ad can release the
     * older one and onDestroy can free both; both stay null until the SDK has initialized.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd nativeAd;
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Filled by setData before preAdapter hands it to the adapter, so that order in onCreate
     * matters; a second setData call would append all eighteen rows again as duplicates.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate, but its language and speech rate are set only inside the asynchronous
     * init callback, so they are not in place until that callback has run successfully.
     */
    TextToSpeech textToSpeech;

    /**
     * Assigned only in LoadBannerAd, which runs from the SDK callback, so it stays null if
     * initialization never completes; onDestroy checks for that.
     */
    private com.applovin.mediation.ads.MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk is called.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Ads are requested only from this callback, so neither ad view exists until
        // initialization finishes; the rest of onCreate continues without waiting for it.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();
            }
        } );

        // setData runs before prepareRecyclerView so the adapter receives a list that already
        // holds every row.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR applies the Italian locale and a rate of 0.5f, half
                // the normal rate of 1.0; on ERROR the engine keeps its defaults.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);

        // The header shows lesson 91's number and title, while the next-lesson card shows lesson
        // 92's, matching the activity the card opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_91));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_91));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_92));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_92));
    }

    /**
     * Builds the banner from the ad unit id in resources, attaches it to banner_container and then
     * requests an ad; the listener methods are all empty, so load or display failures leave the
     * container showing only the background color.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) {
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
            }

            @Override
            public void onAdLoaded(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(final MaxAd ad) {
            }

            @Override
            public void onAdHidden(final MaxAd ad) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdClicked(final MaxAd ad) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
            }
        } );

        // Width matches the parent and the height comes from a dimension resource converted to
        // pixels, so the slot keeps its size before an ad arrives.
        final int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( WindowManager.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
        LinearLayout mainLayout = findViewById( R.id.banner_container );
        mainLayout.addView( adView );
        // Loading is requested only after the view has been added to the layout.
        adView.loadAd();
    }

    /**
     * Requests one native ad and places the rendered view into native_ad_layout; a failed load
     * does nothing, so the container keeps whatever it held.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // On each new ad the previous one is destroyed first, so the activity holds at
                // most one native ad, and the container is cleared so only the latest view is
                // shown.
                if ( nativeAd != null ) nativeAdLoader.destroy( nativeAd );
                nativeAd = ad;
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        } );
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends eighteen rows in order 01 to 18; each pairs an Arabic text resource with an Italian
     * text resource, a fixed "Description" string and the play icon drawable.
     */
    public void setData (){
        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_01),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_15),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_16),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_16),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_17),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_17),
                "Description",
                R.drawable.onclick_play_icon));

        allLessonsModelList.add (new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_91_arabic_text_18),
                getResources().getString(R.string.english_italian_lesson_91_italian_text_18),
                "Description",
                R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){
        // Vertical and not reversed, so rows appear top to bottom in the order setData added them.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        preAdapter();
    }

    public void preAdapter(){
        // Passes this activity as the context and a reference to selectedUser as the row-tap
        // callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        // The spoken text is whatever the tapped model returns from getTextForeign.
        String textForeign = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still being spoken, so a quick second tap starts the new
        // phrase at once; no extra parameters are passed.
        textToSpeech.speak(textForeign, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in onCreate reach this handler, and a view with any
        // other id falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                startActivityLogged(this, new Intent(this, ArabicItalianLesson92.class));
                break;
            case R.id.backIcon:
                // The lesson list is opened as a new activity rather than by finishing this one,
                // so this lesson stays on the back stack.
                startActivityLogged(this, new Intent(this, ArabicItalianLessonsP5.class));
                break;
            case R.id.shareIcon:

                // Sends plain text whose subject and body come from string resources; the chooser
                // lets the user pick the receiving app.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);;
                String shareWith = getResources().getString(R.string.txt_share_with);

                String shareText = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String app_link = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // With body "B" and link "L" the sent text becomes "B \n L \n ", putting the link
                // on its own line.
                shareText += " \n " + app_link + " \n ";

                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);

                // The chooser's title is the shareWith string, and it is started through the same
                // logged helper as the other two buttons.
                startActivityLogged(this, Intent.createChooser(shareIntent, shareWith));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops any phrase in progress, then shuts down the engine so it releases its resources
        // when the activity goes away.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The loaded native ad is destroyed before its loader, and each ad object is touched only
        // if it was created, since both are null when the SDK never initialized.
        if (nativeAdLoader != null) {
            if (nativeAd != null) nativeAdLoader.destroy( nativeAd );
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity unless the intent is null.
    public static void startActivityLogged(ArabicItalianLesson91 activity, Intent intent) {
        // Writes the same fixed debug message before the null check, so a call with a null intent
        // is still logged even though nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson91;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
