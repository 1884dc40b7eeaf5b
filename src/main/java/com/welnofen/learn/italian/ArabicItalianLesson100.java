/*
 * Shows lesson 100 as a list of twelve phrase pairs taken from string resources. The pairs are
 * bound to a vertical RecyclerView through AllLessonsAdapter, and tapping a row calls
 * selectedUser, which speaks that row's foreign text through a TextToSpeech engine set to Italian
 * at half speed. Once the AppLovin SDK finishes initializing, its callback adds a banner to the
 * banner container and loads a native ad into its own frame. onClick opens lesson 101, returns to
 * ArabicItalianLessonsP5 or shares a text, always through startActivityLogged. onDestroy stops
 * speech and frees the ad objects that were created.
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
 * Serves as the adapter's row listener and as the handler for the three controls, so one instance
 * receives every tap on this screen.
 */
public class ArabicItalianLesson100 extends AppCompatActivity implements
        AllLessonsAdapter.UserClickListener,View.OnClickListener {

    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * The adapter reads this same list object; rows added after preAdapter would not appear
     * without a change notification.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Its Italian language and 0.5 rate are applied only once onInit reports a status other than
     * ERROR.
     */
    TextToSpeech textToSpeech;

    /**
     * Set on each successful native load and destroyed when it is replaced or in onDestroy; it is
     * null before the first load succeeds.
     */
    private MaxAd nativeAd ;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Banner and native loading are deferred to this callback, so both ad fields stay null if
        // initialization never completes.
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                createNativeAd();
            }
        } );

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // Fills the list before prepareRecyclerView builds the adapter over it.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard ;
        ImageView backIcon,shareIcon;

        nextLessonCard = findViewById(R.id.nextLessonCard);
        backIcon = findViewById(R.id.backIcon);
        shareIcon = findViewById(R.id.shareIcon);
        // All three controls share onClick, which separates them by view id.
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if(status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // Half the normal speaking rate, for slower playback of each phrase.
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_100));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_100));
        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        // The footer names lesson 101, the activity that nextLessonCard opens.
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_101));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_101));
    }

    private void LoadBannerAd() {

        // The banner view is created from the ad unit id in the max_ad_banner string resource.
        adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);

        MaxAdViewAdListener listener = new MaxAdViewAdListener() {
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
        };
        adView.setListener(listener);
        // Stretch to the width of the screen for banners to be fully functional
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height =  getResources().getDimensionPixelSize( R.dimen.banner_height );
        // The banner fills the screen width and uses the banner_height dimension, in pixels, as
        // its height.
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );

        // Set background or background color for banners to be fully functional
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout linearLayout = findViewById( R.id.banner_container );
        // Appends the banner to banner_container; a second call would add a second banner.
        linearLayout.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        // Stored in a field because the load callback and onDestroy both use this loader.
        nativeAdLoader = new MaxNativeAdLoader(getResources().getString(R.string.max_ad_native), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The previous ad is released through the loader that produced it before the
                    // field is overwritten.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // The container is emptied just before this, so it always holds only the newest
                // native ad view.
                nativeAdContainer.addView( nativeAdView );
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad)
            {
            }
        } );

        // Starts one asynchronous request; its result is placed by onNativeAdLoaded above.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        // Uses the default back behavior, closing this screen rather than starting
        // ArabicItalianLessonsP5 as backIcon does.
        super.onBackPressed();
    }

    public void setData(){
        // Each row combines two resources with the same index, 01 to 12, the fixed label
        // "Description" and the play icon.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_01), getResources().getString(R.string.english_italian_lesson_100_italian_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_02), getResources().getString(R.string.english_italian_lesson_100_italian_text_02),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_03), getResources().getString(R.string.english_italian_lesson_100_italian_text_03),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_04), getResources().getString(R.string.english_italian_lesson_100_italian_text_04),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_05), getResources().getString(R.string.english_italian_lesson_100_italian_text_05),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_06), getResources().getString(R.string.english_italian_lesson_100_italian_text_06),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_07), getResources().getString(R.string.english_italian_lesson_100_italian_text_07),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_08), getResources().getString(R.string.english_italian_lesson_100_italian_text_08),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_09), getResources().getString(R.string.english_italian_lesson_100_italian_text_09),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_10), getResources().getString(R.string.english_italian_lesson_100_italian_text_10),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_11), getResources().getString(R.string.english_italian_lesson_100_italian_text_11),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_100_arabic_text_12), getResources().getString(R.string.english_italian_lesson_100_italian_text_12),"Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView(){
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        myRecyclerView.setLayoutManager(layoutManager);
        preAdapter();
    }
    public void preAdapter(){
        // This activity is the row listener, so the adapter reports taps to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,ArabicItalianLesson100.this,this);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel) {
        String textVal = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH interrupts whatever is playing, so each tap speaks only the newly chosen
        // phrase.
        textToSpeech.speak(textVal, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only these three ids are handled; a click from any other view is ignored.
        if (R.id.nextLessonCard == id) {
            startActivityLogged(this, new Intent(ArabicItalianLesson100.this, ArabicItalianLesson101.class));
        } else if (R.id.backIcon == id) {
            // Opens the lesson-group screen ArabicItalianLessonsP5 while this lesson stays in the
            // back stack.
            startActivityLogged(this, new Intent(ArabicItalianLesson100.this, ArabicItalianLessonsP5.class));
        } else if (R.id.shareIcon == id) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            String txtShareWith = getResources().getString(R.string.txt_share_with);
            String txtShareBody = getResources().getString(R.string.txt_share_body);
            String txtShareSub = getResources().getString(R.string.txt_share_sub);
            String txtShareLink = getResources().getString(R.string.txt_share_link);
            intent.setType("text/plain");
            // With body "B" and link "L" the message becomes "B \n L \n ", a newline on each side
            // of the link.
            String shareBody = txtShareBody +" \n "+ txtShareLink +" \n ";
            intent.putExtra(Intent.EXTRA_SUBJECT, txtShareSub);
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // Wrapping in a chooser shows the app picker titled with txt_share_with on each share.
            startActivityLogged(this, Intent.createChooser(intent, txtShareWith));
        }
    }

    @Override
    protected void onDestroy() {
        // Speech in progress is stopped, so the phrase does not keep playing after the screen
        // closes, and the engine is then shut down.
        if(textToSpeech.isSpeaking()){
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad is released through its loader first, then the loader itself; each step is
        // skipped if that object was never created.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        if (adView != null) {
            // The banner exists only if the SDK initialization callback ran.
            adView.destroy();
        }
        super.onDestroy();
    }

    // Logs the call, then starts the activity unless the intent is null
    public static void startActivityLogged(ArabicItalianLesson100 activity, Intent intent) {
        // Logging happens before the null check, so a null intent is logged yet starts no
        // activity.
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson100;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
