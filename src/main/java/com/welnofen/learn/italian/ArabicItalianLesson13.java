/*
 * Shows one phrase lesson of nineteen entries and speaks the foreign text of the row the user
 * taps. onCreate fills the shared list from string resources, then attaches it to a vertical
 * RecyclerView, so the list must be filled before the adapter is built. TextToSpeech is set up
 * asynchronously and configured only if its engine starts. AppLovin initialization runs in the
 * background, and its callback is the only place the banner and native ads are loaded. Taps on the
 * header and footer controls go to onClick, and onDestroy releases the speech engine and the ad
 * objects.
 */
package com.welnofen.learn.italian;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Acts as both the adapter's row-click listener (selectedUser) and the click listener for the
 * navigation and share views.
 */
public class ArabicItalianLesson13 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
    RecyclerView myRecyclerView;
    /**
     * Filled once by setData, and the adapter is given this same list in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;
    /**
     * Assigned in onCreate, then used by selectedUser and released in onDestroy.
     */
    TextToSpeech textToSpeech;
    /**
     * The native ad currently shown, kept so it can be destroyed when a newer ad replaces it or
     * when the activity ends.
     */
    private MaxAd nativeAd;
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);
        // The mediation provider is set before initializeSdk so the SDK starts with it.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                // AppLovin SDK is initialized, start loading ads
                LoadBannerAd();
                // The ads load only after the SDK reports it is ready. Until then the banner and
                // native containers stay empty.
                createNativeAd();
            }
        });

        myRecyclerView = findViewById(R.id.myRecyclerView);
        // setData must run before prepareRecyclerView, because preAdapter hands the list to the
        // adapter. Entries added after that would not appear unless the adapter is notified.
        setData();
        prepareRecyclerView();

        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);
        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // Language and rate are applied only when the engine starts without error.
                // Otherwise the engine keeps its defaults.
                if(status != TextToSpeech.ERROR){
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // A rate of 0.5f is half the normal speaking speed, which makes each phrase
                    // slower to follow.
                    textToSpeech.setSpeechRate(0.5f);

                }
            }
        });

        // The header shows lesson 13 and the footer card advertises lesson 14, the same lesson
        // onClick opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_13));

        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_13));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_14));

        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_14));

    }

    private void LoadBannerAd() {

        // The banner's ad unit id is read from string resources. The view exists only after the
        // SDK init callback has run.
        adView = new MaxAdView( getResources().getString( R.string.max_ad_banner ), this );


        // Stretch to the width of the container
        final int banner_height_ids = getResources().getDimensionPixelSize( R.dimen.banner_height );
        // Every callback is empty, so a loaded, failed or clicked banner has no effect on the rest
        // of the screen.
        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {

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
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, MaxError error) {

            }
        });
        // Width fills the parent and height comes from the banner_height dimension resource in
        // pixels.
        adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, banner_height_ids, Gravity.BOTTOM ) );
        adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));

        LinearLayout refLayout = this.findViewById( R.id.banner_container );
        // The banner is added to banner_container before loadAd is called.
        refLayout.addView( adView );

        // Load the ad
        adView.loadAd();

    }

    private void createNativeAd()
    {
        final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
        // The loader is kept in a field because onDestroy and the load callback both use it to
        // destroy ads.
        nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native ), this );
        nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Cleanup any pre-existing native ad to prevent memory leaks.
                if ( nativeAd != null )
                {
                    // The previous ad is destroyed before the field is overwritten. After the
                    // field changes, nothing else would reference that ad to destroy it.
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup.
                nativeAd = ad;

                // Add ad view to view.
                nativeAdContainer.removeAllViews();
                // removeAllViews first, so the container holds at most one native ad view at a
                // time.
                nativeAdContainer.addView( nativeAdView );
            }

            // On failure the container keeps whatever it showed before, or stays empty on the
            // first load.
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

        // A single load is requested per activity instance.
        nativeAdLoader.loadAd();

    }
    @Override
    public void onBackPressed() {

        // This only defers to the default behaviour and adds nothing.
        super.onBackPressed();
    }

    public  void setData(){


        // Each row pairs an Arabic string with an Italian string for the same index 01 to 19. The
        // "Description" text and the play icon are identical in every row.
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_01), getResources().getString(R.string.english_italian_lesson_13_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_02), getResources().getString(R.string.english_italian_lesson_13_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_03), getResources().getString(R.string.english_italian_lesson_13_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_04), getResources().getString(R.string.english_italian_lesson_13_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_05), getResources().getString(R.string.english_italian_lesson_13_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_06), getResources().getString(R.string.english_italian_lesson_13_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_07), getResources().getString(R.string.english_italian_lesson_13_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_08), getResources().getString(R.string.english_italian_lesson_13_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_09), getResources().getString(R.string.english_italian_lesson_13_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_10), getResources().getString(R.string.english_italian_lesson_13_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_11), getResources().getString(R.string.english_italian_lesson_13_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_12), getResources().getString(R.string.english_italian_lesson_13_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_13), getResources().getString(R.string.english_italian_lesson_13_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_14), getResources().getString(R.string.english_italian_lesson_13_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_15), getResources().getString(R.string.english_italian_lesson_13_italian_text_15), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_16), getResources().getString(R.string.english_italian_lesson_13_italian_text_16), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_17), getResources().getString(R.string.english_italian_lesson_13_italian_text_17), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_18), getResources().getString(R.string.english_italian_lesson_13_italian_text_18), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_13_arabic_text_19), getResources().getString(R.string.english_italian_lesson_13_italian_text_19), "Description", R.drawable.onclick_play_icon));

    }
    public void prepareRecyclerView(){
        // The layout is vertical and not reversed, so rows appear in the order setData added them.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        myRecyclerView.setLayoutManager(linearLayoutManager);
        preAdapter();
    }
    public void preAdapter(){

        // The method reference passes selectedUser as the row-click callback.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    @Override
    public void selectedUser(AllLessonsModel allLessonsModel){

        // The row's foreign text is spoken, not the Arabic text.
        String textSpeak = allLessonsModel.getTextForeign();
        // QUEUE_FLUSH drops any phrase still playing or queued, so rapid taps play only the newest
        // row.
        textToSpeech.speak(textSpeak, TextToSpeech.QUEUE_FLUSH, null);
    }

    @Override
    public void onClick(View view) {

        // Dispatch is by view id. Ids other than the three registered in onCreate fall through
        // with no action.
        switch (view.getId()) {

            case R.id.nextLessonCard:
                // This starts lesson 14 without finishing this activity, so Back returns here.
                Intent intentNextLesson = new Intent(this, ArabicItalianLesson14.class);
                startActivity(intentNextLesson);
                break;
            case R.id.backIcon:
                // A new ActivityMain instance is started rather than finishing this one, so this
                // lesson stays on the back stack.
                Intent intentBack = new Intent(this, ActivityMain.class);
                startActivity(intentBack);
                break;

            case R.id.shareIcon:

                Intent share = new Intent(Intent.ACTION_SEND);
                String txt_share_with = getResources().getString(R.string.txt_share_with);
                String txt_share_body = getResources().getString(R.string.txt_share_body);
                String txt_share_sub = getResources().getString(R.string.txt_share_sub);
                String txt_share_link = getResources().getString(R.string.txt_share_link);

                share.setType("text/plain");
                // The shared text is the body, then the link, each followed by a space-padded
                // newline.
                String dummy_text = txt_share_body+" \n "+txt_share_link+" \n ";
                share.putExtra(Intent.EXTRA_SUBJECT, txt_share_sub);

                share.putExtra(Intent.EXTRA_TEXT,dummy_text);
                // The chooser lets the user pick a target app, and txt_share_with is used as its
                // title.
                startActivity(Intent.createChooser(share, txt_share_with));
                break;


        }
    }

    @Override
    protected void onDestroy() {
        // Speech is stopped before shutdown, which frees the engine. The textToSpeech field is not
        // used after this.
        if (textToSpeech.isSpeaking()) {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();

        // The displayed native ad is destroyed before its loader. Both are null-checked because
        // the ads exist only if the SDK init callback ran.
        if (nativeAd != null) {
            nativeAdLoader.destroy(nativeAd);
        }
        if (nativeAdLoader != null) {
            nativeAdLoader.destroy();
        }
        // The banner is destroyed only if init ever created it.
        if (adView != null) {
            adView.destroy();
        }
        // super.onDestroy runs last, after all the resources this class owns are released.
        super.onDestroy();
    }

}
