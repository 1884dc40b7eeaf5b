/*
 * Shows lesson 34 as a vertical list of Arabic and Italian phrase pairs, and tapping a row speaks
 * its Italian text aloud at half speed. Once the ad SDK reports it is initialized, a banner, a
 * native ad and an interstitial are loaded. The interstitial sits between this screen and lesson
 * 35: the next-lesson card shows it when it is ready, and its hidden or display-failed callbacks
 * then open lesson 35. Interstitial loads that fail are retried with a growing delay through
 * retryHandler. onDestroy stops speech, drops pending retries and destroys every ad object that
 * was created.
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

import androidx.annotation.Nullable;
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class ArabicItalianLesson34 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener
{
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData during onCreate and then given to the adapter, so the order of the
     * adds is the order of the rows on screen.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate; the Italian locale and the slower rate are applied only inside onInit,
     * after the engine reports a status other than ERROR.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    /**
     * The native ad currently on screen, kept so it can be destroyed when a newer one replaces it
     * or when the activity is destroyed.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Stays null until the SDK initialization callback runs LoadInterstitialAd, which is why
     * onClick and onDestroy check it for null.
     */
    private MaxInterstitialAd interstitialAd;
    /**
     * Count of interstitial load failures in a row, used as the backoff exponent. Once it reaches
     * 6 every later retry waits the capped 64 s, until a loaded ad resets it.
     */
    private int retry = 0;
    /**
     * A Handler built with no Looper argument binds to the thread that constructs the activity, so
     * delayed retries run there; onDestroy clears every message it still holds.
     */
    private final Handler retryHandler = new Handler();


    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // All ad objects are created inside this callback, so adView, interstitialAd and
        // nativeAdLoader stay null until initialization finishes; the rest of onCreate goes on
        // without waiting for it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized (final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                LoadInterstitialAd();
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // The rows are added before the adapter is built in prepareRecyclerView, so the list
        // already holds all rows when it is first attached.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously, so a row tap can reach speak before onInit has set the
        // language and rate.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener()
        {
            //We need to check whether TextToSpeech has been successfully initialized
            @Override
            public void onInit (int status)
            {
                if (status != TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);

                    // A rate of 0.5f is half the engine's normal speaking speed.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 34, and the next-lesson card shows lesson 35, which is the
        // activity that onClick and the interstitial callbacks open.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_34));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_34));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_35));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_35));
    }

    private void LoadBannerAd ()
    {
        // The banner ad unit id is read from a string resource, and the view is tied to this
        // activity.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        // Every callback is empty, so banner load or display failures are neither retried nor
        // logged here.
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded (final MaxAd ad)
            {
            }

            @Override
            public void onAdCollapsed (final MaxAd ad)
            {
            }

            @Override
            public void onAdLoaded (final MaxAd ad)
            {
            }

            @Override
            public void onAdDisplayed (final MaxAd ad)
            {
            }

            @Override
            public void onAdHidden (final MaxAd ad)
            {
            }

            @Override
            public void onAdClicked (final MaxAd ad)
            {
            }

            @Override
            public void onAdLoadFailed (final String s, final MaxError maxError)
            {
            }

            @Override
            public void onAdDisplayFailed (final MaxAd ad, final MaxError maxError)
            {
            }
        });

        // Display banner ad
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The banner fills the width, and its height comes from the banner_height dimension,
        // converted to whole pixels.
        int heightPx = getResources().getDimensionPixelSize(R.dimen.banner_height);
        adView.setLayoutParams(new FrameLayout.LayoutParams(width, heightPx, Gravity.BOTTOM));
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The view is added once for each run of LoadBannerAd, which is called only from the SDK
        // initialization callback.
        rootView.addView(adView);

        adView.loadAd();
    }

    private void createNativeAd ()
    {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            // Each newly loaded ad replaces the previous one: the old ad is destroyed through the
            // loader, the new one is kept in nativeAd, and the container is emptied so it holds
            // only one ad view.
            @Override
            public void onNativeAdLoaded (@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if (nativeAd != null)
                {
                    nativeAdLoader.destroy(nativeAd);
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView(nativeAdView);
            }

            // A failed native load is ignored, and no further native load is requested.
            @Override
            public void onNativeAdLoadFailed (final String adUnitId, final MaxError error)
            {
            }


            @Override
            public void onNativeAdClicked (final MaxAd ad)
            {
                // Optional click callback.
            }
        });

        nativeAdLoader.loadAd();
    }

    private void LoadInterstitialAd ()
    {
        // The interstitial ad unit id comes from a string resource; the listener below ties the ad
        // to navigation as well as to loading.
        interstitialAd = new MaxInterstitialAd(getResources().getString(R.string.max_ad_interstitial), this);
        interstitialAd.setListener(new MaxAdListener()
        {

            @Override
            public void onAdLoaded (final MaxAd ad)
            {
                // A successful load resets the backoff exponent, so the next failure waits 2 s
                // again instead of continuing from the last delay.
                retry = 0;
            }

            @Override
            public void onAdDisplayed (final MaxAd ad)
            {

            }

            @Override
            public void onAdHidden (final MaxAd ad)
            {
                // Closing the interstitial is what finishes the next-lesson tap: the user reaches
                // lesson 35 only after the ad has been dismissed.
                startActivitySafely(ArabicItalianLesson34.this, new Intent(ArabicItalianLesson34.this, ArabicItalianLesson35.class));
            }

            @Override
            public void onAdClicked (final MaxAd ad)
            {

            }

            @Override
            public void onAdLoadFailed (final String adUnitId, final MaxError error)
            {
                // Retry with exponential backoff, capped at 64 seconds
                retry++;
                // The delay is 2 raised to min(6, retry) seconds: retry 1 waits 2000 ms, retry 3
                // waits 8000 ms, and retry 6 or more waits 64000 ms. The double from Math.pow is
                // exact for these powers of two, so the cast to long loses nothing.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(6, retry)));
                retryHandler.postDelayed(new Runnable()
                {
                    @Override
                    public void run ()
                    {
                        // The reload reuses the same instance and listener, so another failure
                        // raises retry again and schedules the next, longer wait.
                        interstitialAd.loadAd();
                    }
                }, delayMillis);
            }

            @Override
            public void onAdDisplayFailed (final MaxAd ad, final MaxError error)
            {
                // If the ad cannot be shown, lesson 35 is opened anyway, so the user still moves
                // on after tapping the card.
                startActivitySafely(ArabicItalianLesson34.this, new Intent(ArabicItalianLesson34.this, ArabicItalianLesson35.class));
            }
        });
        // The first load is requested only after the listener has been set, so its result reaches
        // the callbacks above.
        interstitialAd.loadAd();
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();
    }

    /**
     * Builds the 13 rows, numbered 01 to 13, from two parallel sets of string resources; every row
     * gets the same literal "Description" and the same play icon.
     */
    public void setData ()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_01), getResources().getString(R.string.english_italian_lesson_34_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_02), getResources().getString(R.string.english_italian_lesson_34_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_03), getResources().getString(R.string.english_italian_lesson_34_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_04), getResources().getString(R.string.english_italian_lesson_34_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_05), getResources().getString(R.string.english_italian_lesson_34_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_06), getResources().getString(R.string.english_italian_lesson_34_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_07), getResources().getString(R.string.english_italian_lesson_34_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_08), getResources().getString(R.string.english_italian_lesson_34_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_09), getResources().getString(R.string.english_italian_lesson_34_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_10), getResources().getString(R.string.english_italian_lesson_34_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_11), getResources().getString(R.string.english_italian_lesson_34_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_12), getResources().getString(R.string.english_italian_lesson_34_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_34_arabic_text_13), getResources().getString(R.string.english_italian_lesson_34_italian_text_13), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView ()
    {
        // Vertical and not reversed, so the rows run top to bottom in the order of the list.
        LinearLayoutManager manager = new LinearLayoutManager(ArabicItalianLesson34.this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(manager);
        preAdapter();
    }

    public void preAdapter ()
    {
        // The method reference this::selectedUser is passed as the adapter's click listener, so a
        // tap on a row calls selectedUser with that row's model.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson34.this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser (AllLessonsModel allLessonsModel)
    {
        String string = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops whatever is still being spoken, so a new tap cuts off the previous
        // phrase instead of queueing behind it.
        textToSpeech.speak(string, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick (View v)
    {
        Intent intent;
        // Only the three ids registered in onCreate are handled here; a click from any other view
        // falls through and does nothing.
        switch (v.getId())
        {

            case R.id.nextLessonCard:
            {
                // The ad is shown only if already loaded, and the next lesson starts when it
                // closes; otherwise the next lesson starts at once.
                if (interstitialAd != null && interstitialAd.isReady())
                {
                    interstitialAd.showAd();
                } else
                {
                    Log.d("TAG", "The AppLovin Max interstitial wasn't loaded yet.");
                    startActivitySafely(ArabicItalianLesson34.this, new Intent(ArabicItalianLesson34.this, ArabicItalianLesson35.class));
                }
                break;
            }

            case R.id.backIcon:
            {
                // Opens the lesson index as a new activity without finishing this one, so this
                // screen stays on the back stack behind it.
                startActivitySafely(ArabicItalianLesson34.this, new Intent(ArabicItalianLesson34.this, ArabicItalianLessonsP2.class));
                break;
            }

            case R.id.shareIcon:
            {
                // Builds a plain-text share with a subject and a body, then wraps it in a chooser
                // whose title is the txt_share_with string.
                intent = new Intent(Intent.ACTION_SEND);

                String shareWith = getResources().getString(R.string.txt_share_with);

                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSub = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");
                // The link is appended after the body, each followed by a spaced newline: a body
                // "B" and a link "L" give "B \n L \n ".
                shareBody = shareBody + " \n " + shareLink + " \n ";
                intent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivitySafely(ArabicItalianLesson34.this, Intent.createChooser(intent, shareWith));
                break;
            }
        }
    }

    @Override
    protected void onDestroy ()
    {

        // An utterance in progress is stopped, then the engine is shut down.
        if (textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // Drops any pending retry, so the interstitial's loadAd cannot run after it has been
        // destroyed below.
        retryHandler.removeCallbacksAndMessages(null);

        if (interstitialAd != null)
        {
            interstitialAd.destroy();
        }

        // The native ad is destroyed through its loader before the loader itself is destroyed.
        if (nativeAd != null)
        {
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

        super.onDestroy();
    }

    /**  Checks nullity of the passed intent and if it is not null starts a new activity */
    public static void startActivitySafely(ArabicItalianLesson34 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson34;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
