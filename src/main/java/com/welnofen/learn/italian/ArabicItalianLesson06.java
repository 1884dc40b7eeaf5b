/*
 * Activity for lesson six, built the same way as lesson five but with 11 phrase pairs. It sets the
 * same layout, fills the list, attaches a vertical RecyclerView and speaks the foreign text of a
 * tapped row through an Italian TextToSpeech engine at half speed. After the AppLovin SDK reports
 * it is initialized, it loads a bottom banner and a native ad. Its next-lesson card leads to
 * lesson seven, and onDestroy releases the speech engine and the ad objects.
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
 * Receives both the adapter's row-tap callbacks and the clicks from the next-lesson card, back
 * icon and share icon.
 */
public class ArabicItalianLesson06 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * setData fills this list in onCreate before preAdapter passes it to the adapter.
     */
    List<AllLessonsModel> allLessonsModelList=new ArrayList<>();
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * The three ad fields stay null until the SDK init callback has run.
     */
    private MaxAdView adView;
    /**
     * Keeps the native ad now shown, so it can be destroyed when a new one loads or the activity
     * ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.activity_arabic_lesson);
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Banner and native ad requests are started only from this callback, after the layout and
        // its containers already exist.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        } );
        myRecyclerView=findViewById(R.id.myRecyclerView);
        // setData runs before prepareRecyclerView so the adapter starts out with all 11 rows.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Setup happens in onInit, which runs later. If init reports ERROR, the language and the
        // 0.5f (half) rate are never set.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        TextView nextlessonTitle = findViewById(R.id.nextLessonTitle);

        // The header shows lesson six, and the footer card shows lesson seven, the target of the
        // next-lesson click.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_6));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_6));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_7));
        nextlessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_7));

    }

    /**
     * Builds a banner from the banner ad unit id in resources, with a listener that ignores every
     * event. It fills the width at the banner_height dimension, gets a light blue background, is
     * attached to banner_container and then loads.
     */
    private void LoadBannerAd() {

        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
        adView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdExpanded(final MaxAd ad) {}

            @Override
            public void onAdCollapsed(final MaxAd ad) {}

            @Override
            public void onAdLoaded(final MaxAd ad) {

            }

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
        } );

        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1 ) );

        LinearLayout relativeLayout = findViewById(R.id.banner_container);
        relativeLayout.addView( adView );
        // The load is requested only after the view is in the container.
        adView.loadAd();
    }

    /**
     * Each load that succeeds destroys the native ad held before it, then replaces the container's
     * views with the new ad view, so the container never holds two native ads.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad) {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null ) {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad to prevent GC.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( nativeAdView );

            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        // Load the ad.
        nativeAdLoader.loadAd();
    }


    /**
     * Leaves back handling entirely to the default behaviour.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 11 rows, each pairing an Arabic and an Italian string resource with the same
     * "Description" text and play icon. The order of these calls is the order the rows appear.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_01), getResources().getString(R.string.english_italian_lesson_6_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_02), getResources().getString(R.string.english_italian_lesson_6_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_03), getResources().getString(R.string.english_italian_lesson_6_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_04), getResources().getString(R.string.english_italian_lesson_6_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_05), getResources().getString(R.string.english_italian_lesson_6_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_06), getResources().getString(R.string.english_italian_lesson_6_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_07), getResources().getString(R.string.english_italian_lesson_6_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_08), getResources().getString(R.string.english_italian_lesson_6_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_09), getResources().getString(R.string.english_italian_lesson_6_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_10), getResources().getString(R.string.english_italian_lesson_6_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_6_arabic_text_11), getResources().getString(R.string.english_italian_lesson_6_italian_text_11), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical list that is not reversed, so rows appear in the order setData added them.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // Each row tap reaches selectedUser through this method reference.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Reads the row's foreign text and speaks it. QUEUE_FLUSH discards any utterance in progress,
     * so only the latest tap is heard.
     */
    @Override
    public void selectedUser(AllLessonsModel model) {
        String getForeignText = model.getTextForeign();
        textToSpeech.speak(getForeignText, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Views not wired in onCreate fall through the switch and nothing happens.
        switch (v.getId()){
            case R.id.nextLessonCard:
                // Starts lesson seven and leaves this activity open behind it.
                startActivityLogged(ArabicItalianLesson06.this, new Intent(ArabicItalianLesson06.this, ArabicItalianLesson07.class));
                break;
            case R.id.backIcon:
                startActivityLogged(ArabicItalianLesson06.this, new Intent(ArabicItalianLesson06.this, ActivityMain.class));
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String chooserTitle = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // For example, a body "Hi" and a link "L" produce "Hi \n L \n " as the shared
                // text.
                shareBody += " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // The chooser lets the user pick the receiving app on every share.
                startActivityLogged(ArabicItalianLesson06.this, Intent.createChooser(shareIntent, chooserTitle));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Stops speech in progress before shutdown frees the engine.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The held native ad is released first, then its loader, then the banner, and
        // super.onDestroy runs after all of them.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityLogged(ArabicItalianLesson06 activity, Intent intent) {
        // This log line is written on each call, before the null check.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson06;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
