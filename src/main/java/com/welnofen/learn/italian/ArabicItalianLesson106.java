/*
 * Shows one lesson screen: a vertical list of phrase pairs built from string resources, where the
 * adapter's click callback has the selected phrase's foreign text read aloud in Italian at half
 * speed. onCreate fills allLessonsModelList in setData before prepareRecyclerView hands that list
 * to a new AllLessonsAdapter, so the adapter only ever sees the filled list. Ads are requested
 * only after the AppLovin SDK reports that it has initialized: a banner goes into banner_container
 * and a native ad replaces the contents of native_ad_layout. onClick routes the three header and
 * footer views to the next lesson, the lesson list or a share chooser, and onDestroy releases the
 * speech engine and any ad objects that were created.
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

public class ArabicItalianLesson106  extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    /**
     * Filled once by setData during onCreate; setData only appends, so calling it a second time
     * would duplicate every row.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    RecyclerView myRecyclerView;
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate before any tap can reach selectedUser; the Italian locale and slower
     * rate are applied only if the engine's init callback reports success.
     */
    TextToSpeech textToSpeech;
    /**
     * Stays null until the SDK init callback runs LoadBannerAd, which is why onDestroy null-checks
     * it.
     */
    private MaxAdView adView;
    /**
     * Like adView, created only inside the SDK init callback, so it is null if the screen is
     * destroyed before initialization finishes.
     */
    private MaxNativeAdLoader nativeAdLoader;
    /**
     * Holds the native ad currently on screen so it can be destroyed when a newer one arrives or
     * when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);


        // The mediation provider is set on the SDK instance before initializeSdk runs, so
        // initialization uses the "max" provider.
        AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
        // Initialization is asynchronous, so onCreate continues building the list and buttons at
        // once, and both ad requests wait for this callback.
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
        // Must run before prepareRecyclerView, because preAdapter builds the adapter from
        // allLessonsModelList at that moment.
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIconView = findViewById(R.id.backIcon);
        ImageView shareIconView = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIconView.setOnClickListener(this);
        shareIconView.setOnClickListener(this);
        // The init callback runs later, so the lambda reads the textToSpeech field rather than a
        // local that would not yet be assigned.
        textToSpeech=new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int i) {
                // Any status other than ERROR counts as ready; 0.5f halves the normal speaking
                // rate.
                if(i!=TextToSpeech.ERROR)
                {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    textToSpeech.setSpeechRate(0.5f);
                }
            }
        });

        // The header shows lesson 106's number and title, while the next-lesson card below shows
        // lesson 107's, which matches the activity nextLessonCard opens in onClick.
        TextView lessonNumber=findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_106));
        TextView lessonTitle=findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_106));

        TextView nextLessonNumber=findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_107));
        TextView lessonTitleNext=findViewById(R.id.nextLessonTitle);
        lessonTitleNext.setText(getResources().getString(R.string.txt_arabic_lesson_title_107));
    }

    private void LoadBannerAd() {

        // The ad unit id comes from a string resource, and the listener is attached before loadAd
        // so no load callback is missed.
        adView = new MaxAdView(getResources().getString( R.string.max_ad_banner), this );
        adView.setListener(new MaxAdViewAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd ad)
            {
                // Banner ad is ready to be shown.
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error)
            {
                // Banner ad failed to load.
            }

            @Override
            public void onAdClicked(final MaxAd ad)
            {
                // Banner ad is clicked.
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }

            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }
        });

        // The banner spans the full width at the pixel height of banner_height and is anchored to
        // the bottom by the gravity argument.
        int width = ViewGroup.LayoutParams.MATCH_PARENT; // Match parent width
        int height = getResources().getDimensionPixelSize( R.dimen.banner_height );
        adView.setLayoutParams( new FrameLayout.LayoutParams( width, height, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout rootView = findViewById(R.id.banner_container);
        // The view is attached to banner_container before loadAd, so a loaded banner has a place
        // to appear.
        rootView.addView( adView );

        // Load the ad
        adView.loadAd();
    }

    private void createNativeAd() {

        // Declared final so the anonymous listener below can replace the container's children when
        // an ad loads.
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        // Create a native ad loader
        nativeAdLoader = new MaxNativeAdLoader(  getResources().getString( R.string.max_ad_native), this);

        /**
         * Here, we set a separate ad listener i.e. MaxNativeAdListener() to listen to
         * native ad-specific events.
         */
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener() {

            /**
             * This callback is thrown after the ad is loaded.
             * @param view upon loading the native ad view is stored here.
             * @param ad object is stored in this callback.
             */
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView view, final MaxAd ad )
            {
                // Clean up any pre-existing native ad.
                if ( nativeAd != null ) {
                    // Destroying the previous ad before storing the new one keeps at most one live
                    // native ad per screen.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Keep the ad so it can be destroyed later.
                nativeAd = ad;

                // Clearing the container first leaves only the newest ad view in it rather than
                // stacking one view per load.
                nativeAdContainer.removeAllViews();
                nativeAdContainer.addView( view );
            }

            /**
             * This callback is thrown if the ad fails to load.
             * @param adUnitId stores the adUnitId of the failed ad.
             * @param error lets you know the type of error encountered.
             */
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error )
            {
            }

            /**
             * This callback is thrown when a native is clicked.
             * This lets you know if a user has interacted with an ad.
             * @param ad object for the view that has been clicked.
             */
            @Override
            public void onNativeAdClicked(final MaxAd ad )
            {
                // Optional click callback
            }
        } );

        // Load a new ad.
        nativeAdLoader.loadAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds seventeen rows in fixed order, numbered 01 to 17; each pairs an Arabic text resource
     * with the same-numbered Italian text resource, the literal "Description" and the play icon
     * drawable.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_01), getResources().getString(R.string.english_italian_lesson_106_italian_text_01),"Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_02), getResources().getString(R.string.english_italian_lesson_106_italian_text_02),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_03), getResources().getString(R.string.english_italian_lesson_106_italian_text_03),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_04), getResources().getString(R.string.english_italian_lesson_106_italian_text_04),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_05), getResources().getString(R.string.english_italian_lesson_106_italian_text_05),"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_06), getResources().getString(R.string.english_italian_lesson_106_italian_text_06),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_07), getResources().getString(R.string.english_italian_lesson_106_italian_text_07),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_08), getResources().getString(R.string.english_italian_lesson_106_italian_text_08),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_09), getResources().getString(R.string.english_italian_lesson_106_italian_text_09),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_10), getResources().getString(R.string.english_italian_lesson_106_italian_text_10),"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_11), getResources().getString(R.string.english_italian_lesson_106_italian_text_11),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_12), getResources().getString(R.string.english_italian_lesson_106_italian_text_12),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_13), getResources().getString(R.string.english_italian_lesson_106_italian_text_13),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_14), getResources().getString(R.string.english_italian_lesson_106_italian_text_14),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_15), getResources().getString(R.string.english_italian_lesson_106_italian_text_15),"Description",R.drawable.onclick_play_icon));

        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_16), getResources().getString(R.string.english_italian_lesson_106_italian_text_16),"Description",R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_106_arabic_text_17), getResources().getString(R.string.english_italian_lesson_106_italian_text_17),"Description",R.drawable.onclick_play_icon));
    }

    public void prepareRecyclerView()
    {
        // A vertical manager with reverseLayout false shows the rows top to bottom in the order
        // setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity serves as both the context and, through this::selectedUser, the click
        // callback, so taps on rows come back to selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }


    @Override
    public void selectedUser(AllLessonsModel allLessonsModel)
    {
        // QUEUE_FLUSH drops whatever is speaking or queued, so tapping a new row cuts off the
        // previous phrase instead of waiting behind it.
        String replaceEN = allLessonsModel.getTextForeign();
        textToSpeech.speak(replaceEN, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view)
    {
        // Views with ids other than these three fall through every branch and do nothing.
        int clickedId = view.getId();
        if(clickedId == R.id.nextLessonCard)
        {
            // No finish call follows, so this lesson stays on the back stack beneath lesson 107.
            startActivityLogged(ArabicItalianLesson106.this,new Intent(this, ArabicItalianLesson107.class));
        }else if(clickedId == R.id.backIcon)
        {
            // The back icon starts ArabicItalianLessonsP6 as a new activity rather than finishing
            // this one, unlike the system back button, which onBackPressed passes straight to the
            // default behavior.
            startActivityLogged(ArabicItalianLesson106.this,new Intent(this, ArabicItalianLessonsP6.class));
        }else if(clickedId == R.id.shareIcon)
        {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            String shareWith = getResources().getString(R.string.txt_share_with);
            String shareBody = getResources().getString(R.string.txt_share_body);
            String shareSub = getResources().getString(R.string.txt_share_sub);
            String shareLink = getResources().getString(R.string.txt_share_link);
            shareIntent.setType("text/plain");
            // Body and link are joined with " \n " separators; for example, a body "Learn" and
            // link "L" give "Learn \n L \n ".
            String shareSS=shareBody+" \n "+shareLink+" \n ";
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareSS);
            // The chooser, titled with txt_share_with, lets the user pick any app that accepts a
            // plain-text ACTION_SEND.
            startActivityLogged(ArabicItalianLesson106.this,Intent.createChooser(shareIntent, shareWith));
        }
    }

    @Override
    protected void onDestroy()
    {
        // Speech is stopped only if it is still playing, but shutdown always runs to release the
        // engine; textToSpeech is never null here because onCreate always assigns it.
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // The ad is destroyed through its loader before the loader itself is destroyed; nativeAd
        // can only be non-null if nativeAdLoader was created, since it is set only in that
        // loader's callback.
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
        // super.onDestroy runs last, after the speech engine and ad objects have been released.
        super.onDestroy();
    }

    /**
     * Static helper that takes the activity explicitly, writes a fixed debug log line, then starts
     * the intent on that activity; a null intent returns without starting anything, though every
     * caller in this class passes a non-null one.
     */
    public static void startActivityLogged(ArabicItalianLesson106 whichLesson,Intent intent)
    {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson106;->startActivity(Landroid/content/Intent;)V");
        if(intent==null){
            return;
        }

        whichLesson.startActivity(intent);
    }
}
