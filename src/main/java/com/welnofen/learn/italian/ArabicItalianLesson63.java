/*
 * Shows one lesson as a scrolling list of twenty phrase rows, reads a row's Italian text aloud
 * when it is tapped, and shows AppLovin MAX banner and native ads. onCreate fills the list, binds
 * it to a RecyclerView, wires the navigation and share buttons, and starts a TextToSpeech engine
 * whose language and rate are set only once its asynchronous init succeeds. The ads are built only
 * inside the SDK initialization callback, so the ad fields stay null until the SDK reports ready.
 * onDestroy releases the speech engine and every ad object that was actually created.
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
 * Acts as the row-tap listener handed to AllLessonsAdapter and as the click listener shared by the
 * next-lesson card, back icon and share icon, so both kinds of input are routed back into this
 * activity.
 */
public class ArabicItalianLesson63 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Filled once by setData before the adapter is created; row order here is the display order.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Created in onCreate and used by selectedUser, so it is non-null for the rest of the
     * activity's life; onDestroy shuts it down.
     */
    TextToSpeech textToSpeech;
    private MaxAdView adView;
    /**
     * Holds the native ad currently on screen, so it can be destroyed when a newer ad replaces it
     * or when the activity is destroyed.
     */
    private MaxAd nativeAd;
    /**
     * Stays null if the SDK never finishes initializing, which is why onDestroy checks it before
     * use.
     */
    private MaxNativeAdLoader nativeAdLoader;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        // The mediation provider is set on the SDK instance before initializeSdk is called, so
        // initialization runs with the MAX provider.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {

                // Both ad requests wait for this callback, which may fire after the rest of
                // onCreate has finished, so the list and buttons work even while the ads are not
                // yet loaded.
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);

        // setData must run before prepareRecyclerView so that the adapter is built from the
        // already filled list.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        // All three views share this activity as listener; onClick tells them apart by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // The application context is used so the engine is not tied to this activity's view
        // hierarchy; onDestroy still shuts it down explicitly.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Any status other than TextToSpeech.ERROR counts as a usable engine.
                if (status != TextToSpeech.ERROR) {
                    // Language and rate are applied only inside onInit, because the engine cannot
                    // be configured until it reports a usable status.
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5 is half the normal speaking speed, which makes each phrase
                    // slower for learners.
                    textToSpeech.setSpeechRate(0.5F);
                }
            }
        });

        ((TextView) findViewById(R.id.lessonNumber)).setText(getResources().getString(R.string.txt_arabic_lesson_number_63));
        ((TextView) findViewById(R.id.lessonTitle)).setText(getResources().getString(R.string.txt_arabic_lesson_title_63));
        ((TextView) findViewById(R.id.nextLessonNumber)).setText(getResources().getString(R.string.txt_arabic_lesson_number_64));
        ((TextView) findViewById(R.id.nextLessonTitle)).setText(getResources().getString(R.string.txt_arabic_lesson_title_64));
    }

    /**
     * Builds the banner view, sizes it, attaches it to the banner container and starts a load. It
     * is called only from the SDK init callback. Every listener method is empty, so a failed load
     * leaves the container holding an empty banner view.
     */
    private void LoadBannerAd(){
        // Create the adView
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {}

            @Override
            public void onAdDisplayed(final MaxAd ad) {}

            @Override
            public void onAdHidden(final MaxAd ad) {}

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onAdClicked(final MaxAd ad) {}

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
        } );
        // The banner fills the full width, and its height comes from a dimension resource so it
        // can be tuned per screen configuration without code changes.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams(new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout layout = findViewById(R.id.banner_container);

        // The view must be attached to the container before loadAd so that the loaded creative
        // appears in place.
        layout.addView(adView);

        adView.loadAd();
    }

    /**
     * Requests one native ad and places the rendered view into the native ad container when it
     * arrives. The loader is kept in a field so that onDestroy can release it.
     */
    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // A newer load can replace an earlier one; the previous ad is destroyed first so
                // that only one native ad is ever held.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }

                nativeAd = ad;
                // Clearing the container before adding the new view keeps at most one ad view
                // visible.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );
            }

            // Load failures are ignored, so the container simply stays empty.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        nativeAdLoader.loadAd();

    }

    /**
     * Only delegates to the default behaviour, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Appends exactly twenty rows, numbered 01 to 20 by string resource. Each row pairs an
     * Arabic-side string with an Italian-side string, the literal "Description" and the play icon.
     * Calling it twice would add duplicate rows, since the list is never cleared.
     */
    public void setData(){
        AllLessonsModel allLessonsModel_1 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_01), getResources().getString(R.string.english_italian_lesson_63_italian_text_01), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_1);

        AllLessonsModel allLessonsModel_2 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_02), getResources().getString(R.string.english_italian_lesson_63_italian_text_02), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_2);

        AllLessonsModel allLessonsModel_3 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_03), getResources().getString(R.string.english_italian_lesson_63_italian_text_03), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_3);

        AllLessonsModel allLessonsModel_4 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_04), getResources().getString(R.string.english_italian_lesson_63_italian_text_04), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_4);

        AllLessonsModel allLessonsModel_5 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_05), getResources().getString(R.string.english_italian_lesson_63_italian_text_05), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_5);

        AllLessonsModel allLessonsModel_6 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_06), getResources().getString(R.string.english_italian_lesson_63_italian_text_06), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_6);

        AllLessonsModel allLessonsModel_7 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_07), getResources().getString(R.string.english_italian_lesson_63_italian_text_07), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_7);
        AllLessonsModel allLessonsModel_8 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_08), getResources().getString(R.string.english_italian_lesson_63_italian_text_08), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_8);
        AllLessonsModel allLessonsModel_9 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_09), getResources().getString(R.string.english_italian_lesson_63_italian_text_09), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_9);
        AllLessonsModel allLessonsModel_10 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_10), getResources().getString(R.string.english_italian_lesson_63_italian_text_10), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_10);
        AllLessonsModel allLessonsModel_11 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_11), getResources().getString(R.string.english_italian_lesson_63_italian_text_11), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_11);
        AllLessonsModel allLessonsModel_12 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_12), getResources().getString(R.string.english_italian_lesson_63_italian_text_12), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_12);
        AllLessonsModel allLessonsModel_13 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_13), getResources().getString(R.string.english_italian_lesson_63_italian_text_13), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_13);
        AllLessonsModel allLessonsModel_14 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_14), getResources().getString(R.string.english_italian_lesson_63_italian_text_14), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_14);
        AllLessonsModel allLessonsModel_15 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_15), getResources().getString(R.string.english_italian_lesson_63_italian_text_15), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_15);
        AllLessonsModel allLessonsModel_16 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_16), getResources().getString(R.string.english_italian_lesson_63_italian_text_16), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_16);
        AllLessonsModel allLessonsModel_17 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_17), getResources().getString(R.string.english_italian_lesson_63_italian_text_17), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_17);
        AllLessonsModel allLessonsModel_18 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_18), getResources().getString(R.string.english_italian_lesson_63_italian_text_18), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_18);
        AllLessonsModel allLessonsModel_19 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_19), getResources().getString(R.string.english_italian_lesson_63_italian_text_19), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_19);
        AllLessonsModel allLessonsModel_20 = new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_63_arabic_text_20), getResources().getString(R.string.english_italian_lesson_63_italian_text_20), "Description", R.drawable.onclick_play_icon);
        allLessonsModelList.add(allLessonsModel_20);
    }

    /**
     * Uses a vertical, non-reversed linear layout and then attaches the adapter; the layout
     * manager is set first so the RecyclerView can lay out rows as soon as it has data.
     */
    public void prepareRecyclerView() {
        /*Layout Manager*/
        RecyclerView.LayoutManager MyLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(MyLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        /*creating an adapter*/
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel arabicAlphabetsModel) {
        // Whatever getTextForeign returns is the text that gets spoken, so that field decides what
        // the learner hears for each row.
        String alphabetSound = arabicAlphabetsModel.getTextForeign();
        // QUEUE_FLUSH drops any utterance that is still playing or queued, so tapping a new row
        // cuts off the previous phrase instead of waiting behind it.
        textToSpeech.speak(alphabetSound, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        // Ids are compared in an if/else chain; a view with any other id does nothing.
        int id = view.getId();
        if (id == R.id.nextLessonCard) {
            // Opens lesson 64. This activity is not finished, so it stays on the back stack
            // beneath the next lesson.
            startActivityLogged(ArabicItalianLesson63.this,new Intent(ArabicItalianLesson63.this, ArabicItalianLesson64.class));

        } else if (id == R.id.backIcon) {
            // Goes to the lesson-list screen by starting it as a new activity rather than by
            // finishing this one.
            startActivityLogged(ArabicItalianLesson63.this,new Intent(ArabicItalianLesson63.this, ArabicItalianLessonsP4.class));

        } else if (id == R.id.shareIcon) {
            final Intent emailIntent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink =  getResources().getString(R.string.txt_share_link);
            emailIntent.setType("text/plain");
            // For example, a body "Learn Italian" with link L becomes "Learn Italian \n L \n ",
            // which puts the link on its own line.
            shareBody += " \n "+shareLink+ " \n ";
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            // The chooser lets the user pick any app that accepts a plain-text ACTION_SEND;
            // shareWith becomes the chooser's title.
            startActivityLogged(this,Intent.createChooser(emailIntent, shareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping first silences any phrase that is still playing before the engine is released.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        // shutdown releases the engine's resources; the instance should not be used afterwards.
        textToSpeech.shutdown();
        // The current native ad is released through its loader before the loader itself is
        // destroyed, because destroying the loader first would leave the ad without the object
        // that releases it.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // adView is null when the SDK callback never ran, so the check avoids calling destroy on a
        // banner that was never built.
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after this activity's own resources have been released.
        super.onDestroy();
    }
    /**
     * Static helper that takes the activity explicitly, so the anonymous listener code and onClick
     * can share it.
     */
    public static void startActivityLogged(ArabicItalianLesson63 c, Intent intent) {
        // Writes a fixed debug log line before each launch, whichever intent is passed.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson63;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored instead of being passed to startActivity.
        if (intent == null) {
            return;
        }

        c.startActivity(intent);

    }
}
