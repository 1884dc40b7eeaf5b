/*
 * Shows one Arabic–Italian phrase lesson as a vertical list and speaks a tapped row's
 * foreign-language text with a slowed Italian voice, while loading a banner, a native ad and an
 * interstitial. onCreate sets the layout, starts AppLovin SDK initialization whose callback
 * requests all three ads, fills the row list before building the adapter, routes the back, share
 * and next-lesson views to onClick, and sets the headers for this lesson and lesson 105. The
 * next-lesson tap shows the interstitial when one is ready, and both its hidden and display-failed
 * callbacks open lesson 105, so the user moves on either way. A failed interstitial load is
 * retried through retryHandler with growing delays, and onDestroy releases the speech engine,
 * every ad object that exists and any pending retry.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.Log;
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
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Both adapter row taps (selectedUser) and header view clicks (onClick) land in methods of this
 * activity.
 */
public class ArabicItalianLesson104 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener , View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData in onCreate and handed to the adapter by reference.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    private MaxAdView adView;
    private MaxInterstitialAd interstitialAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer one loads or when
     * the activity ends.
     */
    private MaxAd nativeAd;
    /**
     * Created in onCreate; its Italian voice and slow rate are set only after the engine reports
     * an init result other than ERROR.
     */
    TextToSpeech textToSpeech;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before the SDK callback runs, because the ad loaders look
        // up banner_container and native_ad_layout in it.
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization completes asynchronously, and ads are requested only from this callback,
        // so none load before the SDK is ready.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The list is filled before the adapter is made, so the first layout already shows all 13
        // rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard= findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Locale and rate are applied only when init did not report ERROR.
                if (i!=TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f halves the normal speech rate.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumberTxt= findViewById(R.id.lessonNumber);
        TextView lessonTitleTxt= findViewById(R.id.lessonTitle);
        TextView nextLessonNumberTxt= findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitleTxt= findViewById(R.id.nextLessonTitle);

        // The header shows this lesson's number and title and the next-lesson card those of lesson
        // 105, matching where nextLessonCard navigates.
        lessonNumberTxt.setText(getResources().getString(R.string.txt_arabic_lesson_number_104));
        lessonTitleTxt.setText(getResources().getString(R.string.txt_arabic_lesson_title_104));
        nextLessonNumberTxt.setText(getResources().getString(R.string.txt_arabic_lesson_number_105));
        nextLessonTitleTxt.setText(getResources().getString(R.string.txt_arabic_lesson_title_105));
    }

    private void LoadBannerAd() {
        // The banner unit id comes from a string resource; the listener below ignores every event,
        // so the banner is loaded once per activity with no retry.
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this);

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdLoaded(final MaxAd ad) { }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }

        });

        // Full width, a fixed height from the banner_height dimension, pinned to the bottom of its
        // container.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        LinearLayout parentView = findViewById(R.id.banner_container);
        parentView.addView( adView );

        adView.loadAd();
    }

    private void createNativeAd()
    {
        // Looked up once here and captured by the listener, which swaps each loaded ad view into
        // it.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);

        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                // Destroying the previous ad before replacing it keeps at most one native ad alive
                // at a time.
                if (nativeAd != null) {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onNativeAdClicked(final MaxAd ad) { }
        });

        nativeAdLoader.loadAd();
    }

    /**
     * Counts consecutive interstitial load failures; it is reset to 0 on a successful load, so the
     * next failure streak starts again from the shortest delay.
     */
    private int retry = 0;
    /**
     * Created during activity construction on the main thread, so retried loads run there; its
     * queued callbacks are cleared in onDestroy.
     */
    private final Handler retryHandler = new Handler();
    private void LoadInterstitialAd()
    {
        interstitialAd = new MaxInterstitialAd( getResources().getString(R.string.max_ad_interstitial), this );
        interstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(final MaxAd maxAd) {
                retry = 0;
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) { }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
                // Opening lesson 105 here, after the ad closes, is what completes a next-lesson
                // tap that showed the ad.
                startActivity(new Intent(ArabicItalianLesson104.this, ArabicItalianLesson105.class));
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) { }

            @Override
            public void onAdLoadFailed(final String s, final MaxError maxError) {
                // Retry with exponential backoff, capped at 64 seconds
                retry++;
                // Example: failures 1, 2 and 3 wait 2, 4 and 8 seconds; from the sixth failure on,
                // the exponent stays at 6, so every later retry waits 64 seconds.
                long delayMillis = TimeUnit.SECONDS.toMillis( (long) Math.pow( 2, Math.min( 6, retry ) ) );

                retryHandler.postDelayed( new Runnable() {
                    @Override
                    public void run() {
                        // Reloads the same interstitial object, so the same listener handles the
                        // outcome and can reset or raise retry.
                        interstitialAd.loadAd();
                    }
                }, delayMillis );
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) {
                // If the ready ad cannot be shown, the user is still taken to lesson 105, so the
                // tap is not lost.
                startActivity(new Intent(ArabicItalianLesson104.this, ArabicItalianLesson105.class));
            }
        } );
        // This is the first load; later loads happen only through the retry path above.
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Defers entirely to the default back handling.
        super.onBackPressed();
    }

    public void setData() {
        // Each row takes the lesson-104 arabic_text and italian_text resources of the same index,
        // a fixed "Description" string and the play icon; rows appear in the order added, 01 to
        // 13.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_01), getResources().getString(R.string.english_italian_lesson_104_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_02), getResources().getString(R.string.english_italian_lesson_104_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_03), getResources().getString(R.string.english_italian_lesson_104_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_04), getResources().getString(R.string.english_italian_lesson_104_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_05), getResources().getString(R.string.english_italian_lesson_104_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_06), getResources().getString(R.string.english_italian_lesson_104_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_07), getResources().getString(R.string.english_italian_lesson_104_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_08), getResources().getString(R.string.english_italian_lesson_104_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_09), getResources().getString(R.string.english_italian_lesson_104_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_10), getResources().getString(R.string.english_italian_lesson_104_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_11), getResources().getString(R.string.english_italian_lesson_104_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_12), getResources().getString(R.string.english_italian_lesson_104_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_104_arabic_text_13), getResources().getString(R.string.english_italian_lesson_104_italian_text_13), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so rows run top to bottom in list order.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Passes selectedUser as the tap callback, so a row tap reaches the speech engine.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String wordNameString = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued, so repeated taps speak only the
        // newest row.
        textToSpeech.speak(wordNameString, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.backIcon:
                // Opens the lesson index as a new activity; this one is not finished and stays on
                // the back stack.
                startActivity(new Intent(ArabicItalianLesson104.this, ArabicItalianLessonsP6.class));

                break;
            case R.id.nextLessonCard:
                // showAd is called only when an ad has finished loading, and lesson 105 opens when
                // it closes. Otherwise the tap logs and opens lesson 105 at once.
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivity(new Intent(ArabicItalianLesson104.this, ArabicItalianLesson105.class));
                }
                break;
            case R.id.shareIcon:
                // The share text is the body and link joined by " \n " separators, sent as plain
                // text with the subject as EXTRA_SUBJECT through a chooser titled with
                // txt_share_with.
                String shareWithThis = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBodyText = shareBody + " \n " + shareLink + " \n ";
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,shareSubject);
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
                startActivity(Intent.createChooser(sharingIntent,shareWithThis));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any speech in progress is stopped first, then shutdown releases the engine bound to the
        // application context.
        if(textToSpeech.isSpeaking())
            textToSpeech.stop();
        textToSpeech.shutdown();
        // Each ad object is destroyed only if it was created, since SDK initialization may not
        // have finished before the activity ends.
        if ( interstitialAd != null ) {
            interstitialAd.destroy();
        }
        if ( adView != null ) {
            adView.destroy();
        }
        if ( nativeAdLoader != null ) {
            // The held native ad is destroyed before its loader.
            if ( nativeAd != null ) {
                nativeAdLoader.destroy( nativeAd );
            }
            nativeAdLoader.destroy();
        }
        // Drops a pending retry, so no interstitial load runs after the activity is gone.
        retryHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
