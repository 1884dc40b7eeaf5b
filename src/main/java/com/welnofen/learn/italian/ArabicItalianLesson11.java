/*
 * Shows one Arabic-to-Italian lesson screen: a vertical list of phrase rows built from string
 * resources, where tapping a row reads its text aloud at half speed through the platform
 * text-to-speech engine. onCreate builds the list and the header first. The banner and native ad
 * are created only once the ads SDK reports that it has initialized, so both ad fields can still
 * be null later. One click handler routes the next-lesson card, the back icon and the share icon
 * to new activities, all started through a logging helper. onDestroy releases the speech engine
 * and whichever ad objects were created.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ArabicItalianLesson11 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Looked up in onCreate before setData and prepareRecyclerView use it.
     */
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData; each entry becomes one row, in the order it was added.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and shut down in onDestroy; it is set to Italian only in its init
     * callback, and only when init does not report ERROR.
     */
    TextToSpeech textToSpeech;
    /**
     * Most recent native ad, kept so it can be destroyed when replaced or when the activity ends;
     * null until the first successful load.
     */
    private MaxAd nativeAd;
    /**
     * Assigned only in createNativeAd, which runs from the SDK init callback, so it is null if the
     * activity is destroyed before that callback fires.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Has the same lifetime as the native loader: it is set in LoadBannerAd after SDK init, hence
     * the null check in onDestroy.
     */
    private MaxAdView adView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ads are built inside this callback, so they load only after initialization
        // completes, and the rest of onCreate does not wait for it.
        AppLovinSdk.initializeSdk(this, configuration -> {
            LoadBannerAd();
            createNativeAd();
        });
        //---------------------------- Recycler ------------------------------//
        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because the adapter is created with this
        // list and its rows come from it.
        setData();
        prepareRecyclerView();
        //---------------------------- Next Lesson Card ---------------------//
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        // All three views share this activity as their listener, and onClick tells them apart by
        // view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        //----------------------- Text to Speech -------------------------//
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than ERROR counts as success; on ERROR the engine keeps its
                // default language and rate.
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5f is half the normal speaking rate.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });
        TextView lessonNumber, lessonTitle, nextLessonNumber, nextLessonTitle;
        lessonNumber = findViewById(R.id.lessonNumber);
        // The header shows lesson 11 resources, and the next-lesson card shows lesson 12, which
        // matches the activity that nextLessonCard opens in onClick.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_11));

        lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_11));

        nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_12));

        nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_12));
    }
    /**
     * Builds the banner view, attaches it to banner_container and starts loading it; every
     * listener callback is empty, so load and display failures are not acted on.
     */
    private void LoadBannerAd() {
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }


        });

        // Stretch to the width of the screen
        int width = LinearLayout.LayoutParams.MATCH_PARENT;

        // Banner height from resources
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        // These FrameLayout params pin the banner to the bottom edge of its container at full
        // width, with the height taken in pixels from the resource.
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1));

        ViewGroup rootView = findViewById( R.id.banner_container );
        // The view is added before loadAd, so it already has its place in the layout when the ad
        // arrives.
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }
    /**
     * Creates the native ad loader and loads one ad into native_ad_layout; the container is final
     * so the anonymous listener can capture it.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Clean up any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The old ad is destroyed through the same loader before the field is
                    // overwritten, so a replaced ad is released rather than dropped.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // Clearing the container first means it holds at most one ad view, even after
                // several loads.
                nativeAdContainer.addView( nativeAdView );
            }

            // A failed load leaves the container unchanged and keeps nativeAd at its previous
            // value.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
                // Optional click callback
            }
        } );

        nativeAdLoader.loadAd();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends eleven rows. Each pairs an Arabic text resource with an Italian text resource, the
     * fixed string "Description" and the play icon. A second call would append duplicates, because
     * the list is never cleared.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_01), getResources().getString(R.string.english_italian_lesson_11_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_02), getResources().getString(R.string.english_italian_lesson_11_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_03), getResources().getString(R.string.english_italian_lesson_11_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_04), getResources().getString(R.string.english_italian_lesson_11_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_05), getResources().getString(R.string.english_italian_lesson_11_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_06), getResources().getString(R.string.english_italian_lesson_11_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_07), getResources().getString(R.string.english_italian_lesson_11_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_08), getResources().getString(R.string.english_italian_lesson_11_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_09), getResources().getString(R.string.english_italian_lesson_11_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_10), getResources().getString(R.string.english_italian_lesson_11_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_11_arabic_text_11), getResources().getString(R.string.english_italian_lesson_11_italian_text_11), "Description", R.drawable.onclick_play_icon));



    }

    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first row added appears at the top.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The adapter receives the activity as context and selectedUser as its click callback, so
        // row taps reach the speech code below.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel users) {
        // Only the value from getTextForeign is spoken.
        String toSpeak = users.getTextForeign();
        // QUEUE_FLUSH drops whatever is speaking or queued, so tapping a second row cuts off the
        // first instead of waiting; null passes no extra parameters.
        textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; the share case comes last, so it needs no break.
        switch (v.getId()) {
            case R.id.nextLessonCard:
                // Opens lesson 12 without finishing this screen, so going back returns here.
                Intent startLessonIntent = new Intent(ArabicItalianLesson11.this, ArabicItalianLesson12.class);
                startActivityLogged(this,startLessonIntent);
                break;
            case R.id.backIcon:
                // Starts ActivityMain as a new activity rather than finishing this one, so this
                // screen stays on the back stack.
                Intent backIcnIntent = new Intent(ArabicItalianLesson11.this, ActivityMain.class);
                startActivityLogged(this,backIcnIntent);
                break;
            case R.id.shareIcon:
                Intent share = new Intent(Intent.ACTION_SEND);
                String title = getResources().getString(R.string.txt_share_with);
                String content = getResources().getString(R.string.txt_share_body);
                String sub = getResources().getString(R.string.txt_share_sub);
                String sharelink = getResources().getString(R.string.txt_share_link);
                share.setType("text/plain");
                // For a body B and a link L, the shared text becomes "B \n L \n ", keeping the
                // spaces around each newline as written.
                content = content + " \n " + sharelink + " \n ";
                share.putExtra(Intent.EXTRA_SUBJECT, sub);
                share.putExtra(Intent.EXTRA_TEXT, content);
                // The chooser lets the user pick a target app and is titled from txt_share_with.
                startActivityLogged(this,Intent.createChooser(share, title));
        }
    }
    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown, so an utterance in progress ends along with the
        // screen.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is set only in the load callback, after the loader exists, so a non-null ad
        // implies a non-null loader; the ad is destroyed before its loader.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after every release above.
        super.onDestroy();
    }
    /**
     * Writes a fixed debug line through Logger, then starts the intent from ctx; a null intent is
     * logged but not started. Each caller in onClick passes a non-null intent.
     */
    public static void startActivityLogged(ArabicItalianLesson11 ctx, Intent intent){
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson11;->startActivity(Landroid/content/Intent;)V");
        if (intent != null) {
            ctx.startActivity(intent);
        }
    }
}
