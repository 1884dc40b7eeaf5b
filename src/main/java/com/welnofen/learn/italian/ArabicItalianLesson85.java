/*
 * Shows one Arabic–Italian lesson screen. onCreate fills a list of phrase pairs from string
 * resources and binds it to a vertical RecyclerView through AllLessonsAdapter. When the adapter
 * reports a tapped row, that row's Italian text is spoken with TextToSpeech. Banner and native ads
 * are created only inside the ad SDK's initialization callback, so their fields stay null until it
 * runs. The next-lesson card, the back icon and the share icon are all handled by onClick, which
 * launches screens through startActivityLogged. onDestroy releases the speech engine and whichever
 * ad objects exist.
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
 * One instance receives both the adapter's row taps, through selectedUser, and the header clicks,
 * through onClick, so all user input for this screen arrives here.
 */
public class ArabicItalianLesson85 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * setData appends to this list once. The adapter is given this same list, so the order of the
     * add calls is the order of the rows on screen.
     */
    List<AllLessonsModel> allLessonsModelList;
    /**
     * Assigned in onCreate. It only takes the Italian locale and the slower rate once onInit
     * reports a non-error status.
     */
    TextToSpeech textToSpeech;

    /**
     * adView, nativeAdLoader and nativeAd are set only by the SDK init callback or later, so each
     * may still be null in onDestroy; that is why onDestroy checks them.
     */
    private MaxAdView adView;
    /**
     * Holds the most recent native ad, so it can be destroyed when a newer one replaces it or when
     * the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * The list exists before onCreate runs, so setData can append to it directly.
     */
    public ArabicItalianLesson85() {
        this.allLessonsModelList = new ArrayList<AllLessonsModel>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first: every findViewById in onCreate, LoadBannerAd and
        // createNativeAd looks up views from it.
        setContentView(R.layout.activity_arabic_lesson);


        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Initialization completes in a callback, and ads are requested only there. The lesson
        // list, the click handlers and the header texts below are set up without waiting for it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();

            }
        });



        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter is built over the list
        // as it stands at that moment: 15 rows here.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // onInit configures the engine through the textToSpeech field rather than a parameter, so
        // it reads whatever the field holds when the callback runs.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready. On ERROR, setLanguage and
                // setSpeechRate are never called. A rate of 0.5f is half of the normal 1.0.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 85 while the card below shows lesson 86, which matches the
        // activity that onClick opens for that card.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_85));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_85));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_86));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_86));
    }

    /**
     * Builds the banner view, gives it full width and the banner_height dimension pinned to the
     * bottom, adds it to banner_container and starts loading. Every listener method is empty, so
     * no load, display or click event changes anything here.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(final MaxAd maxAd) {
            }

            @Override
            public void onAdCollapsed(final MaxAd maxAd) {
            }

            @Override
            public void onAdLoaded(final MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) {
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
            }

            @Override
            public void onAdClicked(final MaxAd maxAd) {
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError error) {
            }
        });


        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Banner height from resources, anchored to the bottom.
        int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, heightDp, Gravity.BOTTOM);
        adView.setLayoutParams(layoutParams);

        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout container = findViewById(R.id.banner_container);
        // Each call adds one more banner view to the container, so this method relies on being run
        // once, from the init callback.
        container.addView(adView);

        adView.loadAd();
    }

    /**
     * Sets up a loader whose listener swaps each successfully loaded ad into native_ad_layout.
     * Only the newest ad is kept in nativeAd, and a failed load leaves the container as it was.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);

        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView maxNativeAdView, final MaxAd ad)
            {
                // Destroy any pre-existing native ad.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Because removeAllViews runs first, the container holds exactly one native ad
                // view after each load.
                nativeAdContainer.addView( maxNativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        nativeAdLoader.loadAd();
    }


    @Override
    public void onBackPressed() {

        // Only defers to the default back handling; nothing is released here, since onDestroy does
        // that.
        super.onBackPressed();
    }


    /**
     * Appends 15 rows, numbered 01 to 15. Each row holds the Arabic text, the Italian text that
     * selectedUser speaks, a fixed "Description" string and the play icon. Calling it twice would
     * list every row twice.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(
                    getResources().getString(R.string.arabic_french_lesson_85_arabic_text_01),
                    getResources().getString(R.string.english_italian_lesson_85_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_14),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_14),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_85_arabic_text_15),
                getResources().getString(R.string.english_italian_lesson_85_italian_text_15),
                "Description",
                R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            preAdapter();
    }

    public void preAdapter() {
        // The method reference this::selectedUser serves as the row callback, and the activity
        // itself is passed alongside it.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {

        String title = user.getTextForeign();

        textToSpeech.speak(title, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {
        // Ids are tested in turn; a view with any other id falls through and nothing happens.
        int id = view.getId();
        Intent intent;

        if (id == R.id.nextLessonCard) {
            // Opens lesson 86 without finishing this activity, so this lesson stays on the back
            // stack.
            startActivityLogged(this, new Intent(ArabicItalianLesson85.this, ArabicItalianLesson86.class));
        } else if (id == R.id.backIcon) {
            // The back icon starts ArabicItalianLessonsP5 as a new activity rather than finishing
            // this one.
            startActivityLogged(this, new Intent(ArabicItalianLesson85.this, ArabicItalianLessonsP5.class));
        } else if (id == R.id.shareIcon) {
            // Share sends plain text through ACTION_SEND, wrapped in a chooser titled with
            // txt_share_with.
            intent = new Intent(Intent.ACTION_SEND);
            String shareIntentTitle = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSubject = getResources().getString(R.string.txt_share_sub);
            String shareUrl = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // With body B and link L, the text is "B \n L \n ", which puts the link on its own
            // line.
            String shareVia = shareBody + " \n " + shareUrl + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareVia);

            startActivityLogged(this, Intent.createChooser(intent, shareIntentTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // An utterance still playing is cut off, then the engine is shut down.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad is destroyed through its loader before the loader is destroyed. If the SDK never
        // initialized, all three ad fields are still null and are skipped.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The parent's onDestroy runs last, after speech and ads are released.
        super.onDestroy();
    }

    /**
     * Writes a fixed debug line through the imported Logger and then starts the intent from the
     * given activity. A null intent is logged but ignored. The parameter type limits callers to
     * instances of this class.
     */
    public static void startActivityLogged(ArabicItalianLesson85 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson85;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
