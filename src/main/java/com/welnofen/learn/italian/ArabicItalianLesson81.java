/*
 * Shows one lesson screen. onCreate fills a list of 23 text pairs from string resources and hands
 * it to a RecyclerView through AllLessonsAdapter. It also wires the next, back and share controls
 * to onClick. The listener given to the adapter is selectedUser, which reads a row's foreign text
 * aloud through a TextToSpeech engine set to Italian at half speed. Banner and native ads load
 * only after the AppLovin SDK reports it is initialised, and onDestroy releases the speech engine
 * and any ad objects that exist. Every navigation in onClick goes through startActivityWithLog,
 * which logs before starting the target.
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
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own UserClickListener and View.OnClickListener, so the adapter callback and the
 * three controls all land in methods of this class.
 */
public class ArabicItalianLesson81 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Filled once by setData before prepareRecyclerView runs, so the adapter is created with all
     * 23 entries already present.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Created in onCreate and configured only when its init callback reports success; it is
     * stopped and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * Stays null until the SDK init callback runs LoadBannerAd, which is why onDestroy checks it
     * before destroying.
     */
    private MaxAdView adView;

// ___________ MAX Ads ___________
    private MaxAd nativeAd;
    /**
     * Both native-ad fields stay null until createNativeAd and its load callback run. nativeAd
     * holds the ad currently shown, so it can be destroyed when a newer one replaces it or when
     * the activity ends.
     */
    private MaxNativeAdLoader nativeAdLoader;
// ___________ MAX Ads ___________


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must supply every id looked up below, including banner_container and
        // native_ad_layout used by the ad methods. Otherwise findViewById returns null and the
        // following calls throw.
        setContentView(R.layout.activity_arabic_lesson);

        // ___________ MAX Ads ___________
        AppLovinSdk.getInstance(this).setMediationProvider("max");

        // SDK initialisation completes asynchronously, so both ad loads wait for this callback,
        // while the list and controls below are set up at once.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {

            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                LoadBannerAd();
                createNativeAd();

            }
        });

// ___________ MAX Ads ___________


        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter is built over the list
        // it fills.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The engine starts asynchronously and is built on the application context rather than the
        // activity.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {

                // Language and rate are set only when onInit reports something other than ERROR,
                // so an engine that failed to start keeps its defaults.
                if (i != TextToSpeech.ERROR) {

                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 1.0f is the normal speaking rate, so 0.5f reads at half speed for learners.
                    textToSpeech.setSpeechRate(0.5f);

                }
            }
        });


        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson 81 and the footer card previews lesson 82, matching the activity
        // that onClick opens for nextLessonCard.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_81));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_81));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_82));
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_82));


    }

    // ___________ MAX Ads ___________
    private void LoadBannerAd() {

        // Banner(full width)
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        // Every callback is empty, so load and display failures are neither reported nor retried
        // here.
        adView.setListener( new MaxAdViewAdListener() {

            @Override public void onAdExpanded(MaxAd ad) {}
            @Override public void onAdCollapsed(MaxAd ad) {}
            @Override public void onAdLoaded(MaxAd ad) {}
            @Override public void onAdDisplayed(MaxAd ad) {}
            @Override public void onAdHidden(MaxAd ad) {}
            @Override public void onAdClicked(MaxAd ad) {}
            @Override public void onAdLoadFailed(String adUnitId, MaxError error) {}
            @Override public void onAdDisplayFailed(MaxAd ad, MaxError error){}

        });

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // Width fills the parent, while the height is the banner_height dimension converted to
        // pixels for this device.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );

        // Set background color for the banner
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The banner is attached to banner_container before loadAd is called, so the view is
        // already in the hierarchy when content arrives.
        rootView.addView(adView);

        // Load the ad
        adView.loadAd();

    }

    private void createNativeAd() {

        // Kept final so the listener below can swap each loaded ad view into this container.
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            // Each successful load replaces the previous ad. The old MaxAd is destroyed through
            // the loader first, then the container is cleared, so it holds only the newest ad
            // view.
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            // A failed load leaves the container with whatever it held before, and clicks need no
            // handling here.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
            }
        });

        // One load request is issued per call of createNativeAd, and this screen calls it once,
        // from the SDK init callback.
        nativeAdLoader.loadAd();
    }
// ___________ MAX Ads ___________

    @Override
    public void onBackPressed() {
        // Keeps the default back behaviour, which returns to whatever started this screen. The
        // back icon instead opens ArabicItalianLessonsP5 as a new activity.
        super.onBackPressed();
    }



    public void setData() {

        // Each row pairs the arabic_french_lesson_81 string with the english_italian_lesson_81
        // string of the same number, plus a fixed "Description" label and the play icon. The order
        // of these adds is the order shown on screen.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_01), getResources().getString(R.string.english_italian_lesson_81_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_02), getResources().getString(R.string.english_italian_lesson_81_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_03), getResources().getString(R.string.english_italian_lesson_81_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_04), getResources().getString(R.string.english_italian_lesson_81_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_05), getResources().getString(R.string.english_italian_lesson_81_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_06), getResources().getString(R.string.english_italian_lesson_81_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_07), getResources().getString(R.string.english_italian_lesson_81_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_08), getResources().getString(R.string.english_italian_lesson_81_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_09), getResources().getString(R.string.english_italian_lesson_81_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_10), getResources().getString(R.string.english_italian_lesson_81_italian_text_10), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_11), getResources().getString(R.string.english_italian_lesson_81_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_12), getResources().getString(R.string.english_italian_lesson_81_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_13), getResources().getString(R.string.english_italian_lesson_81_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_14), getResources().getString(R.string.english_italian_lesson_81_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_15), getResources().getString(R.string.english_italian_lesson_81_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_16), getResources().getString(R.string.english_italian_lesson_81_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_17), getResources().getString(R.string.english_italian_lesson_81_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_18), getResources().getString(R.string.english_italian_lesson_81_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_19), getResources().getString(R.string.english_italian_lesson_81_italian_text_19), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_20), getResources().getString(R.string.english_italian_lesson_81_italian_text_20), "Description", R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_21), getResources().getString(R.string.english_italian_lesson_81_italian_text_21), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_22), getResources().getString(R.string.english_italian_lesson_81_italian_text_22), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_81_arabic_text_23), getResources().getString(R.string.english_italian_lesson_81_italian_text_23), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so entry 01 appears at the top and entry 23 at the bottom.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);

        // The layout manager is set before the adapter is attached.
        preAdapter();

    }

    public void preAdapter() {
        // The third argument is a method reference to selectedUser, cast to UserClickListener. Any
        // call the adapter makes on that listener therefore reaches the same method this class
        // implements.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, (AllLessonsAdapter.UserClickListener) this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    // Speaks the foreign text of the tapped item
    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {

        String textToSpeechString = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops speech still in progress, so tapping a second row before the first
        // finishes cuts it off and starts the new text. The text is read in whatever language the
        // engine was set to in onInit.
        textToSpeech.speak(textToSpeechString, TextToSpeech.QUEUE_FLUSH, null);

    }


    @Override
    public void onClick(View view) {
        // Branches on the clicked view's id; any id other than these three matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.nextLessonCard:
                // Opens lesson 82 on top of this one without finishing it, so system back from
                // lesson 82 can return here.
                Intent i = new Intent(ArabicItalianLesson81.this, ArabicItalianLesson82.class);
                startActivityWithLog(ArabicItalianLesson81.this, i);
                break;

            case R.id.backIcon:
                // Starts the lessons list as a new activity instead of finishing this one, so this
                // lesson stays on the back stack.
                Intent i1 = new Intent(ArabicItalianLesson81.this, ArabicItalianLessonsP5.class);
                startActivityWithLog(ArabicItalianLesson81.this, i1);
                break;

            case R.id.shareIcon:
                Intent intent = new Intent(Intent.ACTION_SEND);
                String txt_share_with = getResources().getString(R.string.txt_share_with);
                String txt_share_body = getResources().getString(R.string.txt_share_body);
                String txt_share_sub = getResources().getString(R.string.txt_share_sub);
                String txt_share_link = getResources().getString(R.string.txt_share_link);

                intent.setType("text/plain");

                // For example, body B and link L give "B \n L \n ", with each part followed by a
                // newline padded with spaces.
                String shareBody = txt_share_body +" \n "+ txt_share_link +" \n ";

                intent.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);
                intent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping the send intent in a chooser titled with txt_share_with lets the user
                // pick a target app each time.
                startActivityWithLog(ArabicItalianLesson81.this, Intent.createChooser(intent, txt_share_with));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        // Stops any speech in progress before shutdown releases the engine. The engine is created
        // unconditionally in onCreate, so no null check is made here.
        if(textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The shown ad is destroyed through its loader before the loader itself. Both may still be
        // null if the SDK never finished initialising, hence the checks.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // The banner exists only if LoadBannerAd ran; destroying it happens before super.onDestroy
        // completes teardown.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent
    public static void startActivityWithLog(ArabicItalianLesson81 activity, Intent intent) {
        // Logs a fixed message on every call, even when the intent is null and nothing is started.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson81;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
