/*
 * Shows lesson 86 of the Arabic–Italian course. onCreate reads 13 phrase pairs from string
 * resources into a list and shows them in a vertical RecyclerView through AllLessonsAdapter. A tap
 * on a row speaks its Italian text with TextToSpeech. The banner and native ads are built only
 * once the ad SDK reports it has initialized, so those fields remain null until then. Header
 * clicks are routed through onClick to startActivityLogged, and onDestroy shuts down the speech
 * engine and whatever ad objects were created.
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
 * Serves as both the adapter's row-click listener and the click listener for the next card, back
 * icon and share icon.
 */
public class ArabicItalianLesson86 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Built once by setData; the adapter reads this same list, so rows appear in the order they
     * are added.
     */
    List<AllLessonsModel> allLessonsModelList;
    /**
     * Created in onCreate; the Italian locale and the slower rate are applied only after a
     * successful onInit.
     */
    TextToSpeech textToSpeech;

    /**
     * These three are assigned only from the init callback onward, so onDestroy must allow each to
     * still be null.
     */
    private MaxAdView adView;
    /**
     * Keeps the latest native ad so it can be destroyed on replacement or teardown.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    /**
     * The list is created before onCreate, so setData can add to it directly.
     */
    public ArabicItalianLesson86() {
        this.allLessonsModelList = new ArrayList<AllLessonsModel>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later findViewById, including those in the ad methods, depends on this layout
        // already being set.
        setContentView(R.layout.activity_arabic_lesson);


        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // The callback fires later; the list, listeners and header texts below do not depend on
        // it.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();

            }
        });


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // The list must be filled before prepareRecyclerView builds the adapter over it; 13 rows
        // here.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);


        // onInit reaches the engine through the field, not a parameter, so it uses the value
        // stored in textToSpeech.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // A non-error status applies Italian and a rate of 0.5f, half the normal 1.0. On
                // ERROR, the defaults stay in place.
                if (i != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 86 and the next-lesson card shows 87, matching the target of
        // nextLessonCard in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_86));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_86));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_87));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_87));
    }

    /**
     * Creates the banner, sizes it to full width at banner_height pinned to the bottom, attaches
     * it to banner_container and requests an ad. No listener method does anything.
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
        // Another banner view is added on every call, so the single call from the init callback is
        // what keeps one banner.
        container.addView(adView);

        adView.loadAd();
    }

    /**
     * Each successful load replaces the container's content and the stored nativeAd. A failed load
     * changes nothing.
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
                // Clearing the container first leaves exactly one native ad view in it.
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

        // Nothing to release here; cleanup happens in onDestroy.
        super.onBackPressed();
    }


    /**
     * Adds 13 rows, 01 to 13. Each has the Arabic text, the Italian text that is spoken, a fixed
     * "Description" string and the play icon. A second call would duplicate them.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(
                    getResources().getString(R.string.arabic_french_lesson_86_arabic_text_01),
                    getResources().getString(R.string.english_italian_lesson_86_italian_text_01),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_02),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_02),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_03),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_03),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_04),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_04),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_05),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_05),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_06),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_06),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_07),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_07),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_08),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_08),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_09),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_09),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_10),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_10),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_11),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_11),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_12),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_12),
                "Description",
                R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(
                getResources().getString(R.string.arabic_french_lesson_86_arabic_text_13),
                getResources().getString(R.string.english_italian_lesson_86_italian_text_13),
                "Description",
                R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            myRecyclerView.setLayoutManager(linearLayoutManager);
            preAdapter();
    }

    public void preAdapter() {
        // The activity passes itself and its selectedUser method as the callback for row taps.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel user) {

        // getTextForeign returns the Italian string given second in setData. QUEUE_FLUSH
        // interrupts any phrase still being spoken.
        String title = user.getTextForeign();

        textToSpeech.speak(title, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View view) {
        // Ids are checked one by one; clicks from other views do nothing.
        int id = view.getId();
        Intent intent;

        if (id == R.id.nextLessonCard) {
            // Opens lesson 87 and keeps this activity on the back stack, since it is not finished.
            startActivityLogged(this, new Intent(ArabicItalianLesson86.this, ArabicItalianLesson87.class));
        } else if (id == R.id.backIcon) {
            // Opens the lesson list as a new activity instead of closing this one.
            startActivityLogged(this, new Intent(ArabicItalianLesson86.this, ArabicItalianLessonsP5.class));
        } else if (id == R.id.shareIcon) {
            // Builds a plain-text share intent and shows it through a chooser titled with
            // txt_share_with.
            intent = new Intent(Intent.ACTION_SEND);
            String shareIntentTitle = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSubject = getResources().getString(R.string.txt_share_sub);
            String shareUrl = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // Body B and link L give "B \n L \n ", placing the link on a line of its own.
            String shareVia = shareBody + " \n " + shareUrl + " \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
            intent.putExtra(Intent.EXTRA_TEXT, shareVia);

            startActivityLogged(this, Intent.createChooser(intent, shareIntentTitle));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech still playing is stopped before shutdown releases the engine. textToSpeech is
        // always set in onCreate, so it needs no null check.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad goes through its loader first, while the loader still exists. All three ad fields
        // may be null if the SDK never finished initializing.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // The parent's onDestroy is called only after everything above has been released.
        super.onDestroy();
    }

    /**
     * Logs a fixed debug line with the imported Logger and then starts the intent from the given
     * activity. A null intent is logged and then dropped. The parameter type limits callers to
     * instances of this class.
     */
    public static void startActivityLogged(ArabicItalianLesson86 activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson86;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
