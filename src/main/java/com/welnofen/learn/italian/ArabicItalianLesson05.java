/*
 * Activity for lesson five: it fills a fixed list of 18 Arabic and Italian phrase pairs, shows
 * them as a vertical list, and speaks a tapped row's foreign text with an Italian TextToSpeech
 * engine at half speed. Ads wait for the AppLovin SDK: its init callback loads a bottom banner
 * into banner_container and a native ad into native_ad_layout. The ad fields and the speech engine
 * are the state that onDestroy later releases. onClick routes the next-lesson card to lesson six,
 * the back icon to ActivityMain and the share icon to a plain-text share chooser, each through
 * startActivityLogged.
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
 * Serves two roles: the adapter calls it back on a row tap, and the header and footer views send
 * their clicks to it.
 */
public class ArabicItalianLesson05 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * setData appends to this list before preAdapter hands it to the adapter, so the order setData
     * then prepareRecyclerView matters; calling setData a second time would add every row again.
     */
    List<AllLessonsModel> allLessonsModelList=new ArrayList<>();
    /**
     * Built in onCreate, set up later in its async onInit callback, and stopped and shut down in
     * onDestroy.
     */
    TextToSpeech textToSpeech;
    AllLessonsAdapter allLessonsAdapter;

    /**
     * adView and nativeAdLoader stay null until the SDK init callback runs, which is why onDestroy
     * null-checks them.
     */
    private MaxAdView adView;
    /**
     * The native ad now on screen, kept so it can be destroyed when a newer ad replaces it or the
     * activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle s) {
        super.onCreate(s);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set on the SDK instance before initializeSdk starts.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        // Both ad loads wait for this callback; they look up views from the layout set above, so
        // setContentView must stay ahead of this call.
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration) {
                LoadBannerAd();
                createNativeAd();
            }
        });

        // The list must be filled before prepareRecyclerView, because preAdapter builds the
        // adapter from it.
        myRecyclerView=findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);


        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // onInit runs asynchronously. Language and rate are applied only when the status is not
        // ERROR, and 0.5f means half the normal speech rate.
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

        // The header shows lesson five's number and title and the footer card shows lesson six's,
        // which matches where the next-lesson click goes.
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_5));
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_5));
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_6));
        nextlessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_6));

    }

    /**
     * Called only from the SDK init callback. It builds the banner for the ad unit id stored in
     * resources and gives it a listener whose callbacks all do nothing. It then sizes and colours
     * the view, attaches it to the container and only after that requests an ad.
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

        // The height comes from a dimension resource already converted to pixels, and the width
        // spans the parent.
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        adView.setLayoutParams(new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor( R.color.color_light_blue_1 ) );

        LinearLayout relativeLayout = findViewById(R.id.banner_container);
        // The view is attached before loadAd, so a loaded ad already has a place on screen to
        // appear.
        relativeLayout.addView( adView );
        adView.loadAd();
    }

    /**
     * Creates the loader for the native ad unit id in resources. Each successful load swaps the
     * new ad view into the container, so only one native ad is shown and held at a time.
     */
    private void createNativeAd() {
        FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            // The null check below covers a load that arrives while an earlier ad is still held;
            // that ad is destroyed through the same loader before the field is overwritten.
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

            // Failures and clicks are ignored, so after a failed load the container simply keeps
            // whatever it showed before.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {}

            @Override
            public void onNativeAdClicked(final MaxAd ad) {}
        } );

        // Load the ad.
        nativeAdLoader.loadAd();
    }


    /**
     * Only hands off to the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds 18 rows in display order. Each row pairs an Arabic string resource with an Italian one
     * and uses the same "Description" text and play icon; to add a phrase, add one line here in
     * the position it should appear.
     */
    public void setData() {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_01), getResources().getString(R.string.english_italian_lesson_5_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_02), getResources().getString(R.string.english_italian_lesson_5_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_03), getResources().getString(R.string.english_italian_lesson_5_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_04), getResources().getString(R.string.english_italian_lesson_5_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_05), getResources().getString(R.string.english_italian_lesson_5_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_06), getResources().getString(R.string.english_italian_lesson_5_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_07), getResources().getString(R.string.english_italian_lesson_5_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_08), getResources().getString(R.string.english_italian_lesson_5_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_09), getResources().getString(R.string.english_italian_lesson_5_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_10), getResources().getString(R.string.english_italian_lesson_5_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_11), getResources().getString(R.string.english_italian_lesson_5_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_12), getResources().getString(R.string.english_italian_lesson_5_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_13), getResources().getString(R.string.english_italian_lesson_5_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_14), getResources().getString(R.string.english_italian_lesson_5_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_15), getResources().getString(R.string.english_italian_lesson_5_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_16), getResources().getString(R.string.english_italian_lesson_5_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_17), getResources().getString(R.string.english_italian_lesson_5_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_5_arabic_text_18), getResources().getString(R.string.english_italian_lesson_5_italian_text_18), "Description", R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView() {
        // A vertical layout that is not reversed, so the first row added in setData shows at the
        // top.
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        myRecyclerView.setLayoutManager(mLayoutManager);
        preAdapter();
    }

    public void preAdapter() {
        // The method reference routes each row tap to selectedUser on this activity.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the tapped row's foreign text. QUEUE_FLUSH drops any speech still queued or playing,
     * so tapping a second row cuts off the first.
     */
    @Override
    public void selectedUser(AllLessonsModel model) {
        String getForeignText = model.getTextForeign();
        textToSpeech.speak(getForeignText, TextToSpeech.QUEUE_FLUSH, null);

    }

    @Override
    public void onClick(View v) {
        // Only the three ids wired in onCreate are handled; a click from any other view does
        // nothing.
        switch (v.getId()){
            case R.id.nextLessonCard:
                // Opens lesson six without finishing this activity.
                startActivityLogged(ArabicItalianLesson05.this, new Intent(ArabicItalianLesson05.this, ArabicItalianLesson06.class));
                break;
            case R.id.backIcon:
                startActivityLogged(ArabicItalianLesson05.this, new Intent(ArabicItalianLesson05.this, ActivityMain.class));
                break;
            case R.id.shareIcon:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);

                String chooserTitle = getResources().getString(R.string.txt_share_with);
                String shareBody = getResources().getString(R.string.txt_share_body);
                String shareSubject = getResources().getString(R.string.txt_share_sub);
                String shareLink = getResources().getString(R.string.txt_share_link);

                shareIntent.setType("text/plain");
                // Puts the link on its own line. For example, body "Learn" and link "L" become
                // "Learn \n L \n ".
                shareBody += " \n " + shareLink + " \n ";
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                // Wrapping the intent in createChooser shows the app picker, titled from
                // txt_share_with, every time instead of using a saved default app.
                startActivityLogged(ArabicItalianLesson05.this, Intent.createChooser(shareIntent, chooserTitle));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Any speech still playing is stopped first, and shutdown then releases the engine, so it
        // cannot be used after this point.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        if (nativeAdLoader != null) {
            // The held native ad is destroyed before its loader, and the field is cleared so the
            // ad is not referenced again.
            if (nativeAd != null) {
                nativeAdLoader.destroy( nativeAd );
                nativeAd = null;
            }
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after this activity's own resources are released.
        super.onDestroy();
    }

    // Logs the call and starts the activity, skipping a null intent.
    public static void startActivityLogged(ArabicItalianLesson05 activity, Intent intent) {
        // The fixed debug message is written on every call, even when the intent is null, because
        // logging comes before the check.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson05;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
