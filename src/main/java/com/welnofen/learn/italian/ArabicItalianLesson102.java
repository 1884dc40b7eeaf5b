/*
 * Shows lesson 102 as a vertical list of fifteen phrase rows read from string resources, and
 * speaks a row's foreign text in Italian through a TextToSpeech engine when it is tapped. onCreate
 * fills the list before attaching the adapter, wires the back, share and next-lesson controls and
 * sets the header and footer texts. Banner and native ads are built only after the AppLovin SDK
 * reports initialisation. onClick opens the lesson list, lesson 103 or a share chooser, and
 * onDestroy stops speech, shuts the engine down and releases whichever ads exist.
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

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the adapter's row-click interface and View.OnClickListener so row taps and control
 * taps both land on this activity.
 */
public class ArabicItalianLesson102 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {

    RecyclerView myRecyclerView;
    /**
     * Populated once by setData in onCreate and passed by reference to the adapter in preAdapter.
     */
    List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    AllLessonsAdapter allLessonsAdapter;

    /**
     * Both are null until the SDK callback runs; the null checks in onDestroy depend on that.
     */
    private MaxAdView adView;
    private MaxNativeAdLoader nativeAdLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_arabic_lesson);

        AppLovinSdk.getInstance(this).setMediationProvider( "max" );
        // The callback may arrive after onCreate returns, so the list, controls and speech engine
        // are ready immediately while the ads appear later.
        AppLovinSdk.initializeSdk(ArabicItalianLesson102.this, new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                LoadBannerAd();
                createNativeAd();   // Create MAX Native Ad
            }
        } );

        // Found before setData and prepareRecyclerView, which need it to attach the layout manager
        // and adapter.
        myRecyclerView = findViewById(R.id.myRecyclerView);
        setData();
        prepareRecyclerView();
        CardView nextLessonCard = findViewById(R.id.nextLessonCard);
        ImageView backIcon = findViewById(R.id.backIcon);
        ImageView shareIcon = findViewById(R.id.shareIcon);

        nextLessonCard.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);

        // Uses the application context; setup finishes asynchronously, and the language and rate
        // are applied only when onInit reports a status other than ERROR.
        textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status != TextToSpeech.ERROR) {
                    textToSpeech.setLanguage(Locale.ITALIAN);
                    // 0.5 is half the normal rate of 1.0, so each phrase is read at half speed.
                    textToSpeech.setSpeechRate(.50f);
                }
            }
        });

        // The header shows lesson 102 and the footer card names lesson 103, matching the activity
        // the next-lesson branch of onClick opens.
        TextView lessonNumber = findViewById(R.id.lessonNumber);
        lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_102));
        TextView lessonTitle = findViewById(R.id.lessonTitle);
        lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_102));

        TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
        nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_103));
        TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
        nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_103));

    }

    /**
     * Called once from the SDK callback: creates the banner for the resource ad unit id, sizes it
     * to full width and the banner_height dimension, appends it to banner_container and requests
     * an ad.
     */
    private void LoadBannerAd()
    {
        adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), ArabicItalianLesson102.this );
        adView.setListener( new MaxAdViewAdListener()
        {
            // None of the listener callbacks does anything, so a banner's load or display outcome
            // does not change this activity's state.
            @Override
            public void onAdLoaded(final MaxAd ad) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) { }

            @Override
            public void onAdDisplayed(final MaxAd ad) { }

            @Override
            public void onAdHidden(final MaxAd ad) { }

            @Override
            public void onAdClicked(final MaxAd ad) { }

            @Override
            public void onAdExpanded(final MaxAd ad) { }

            @Override
            public void onAdCollapsed(final MaxAd ad) { }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) { }
        } );

        // Stretch to the width of the screen
        int width = ViewGroup.LayoutParams.MATCH_PARENT;

        // The dimension resource is converted to whole pixels for the current screen density.
        int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

        adView.setLayoutParams( new FrameLayout.LayoutParams( width, heightPx, Gravity.BOTTOM ) );
        adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

        final LinearLayout linearLayout = findViewById(R.id.banner_container);
        // Because the view is added before loadAd, the container reserves the banner's height even
        // while the ad is still loading.
        linearLayout.addView(adView);

        // Load the ad
        adView.loadAd();
    }

    /**
     * The ad shown in the native slot, kept so it can be destroyed when it is replaced or when the
     * activity ends.
     */
    private MaxAd nativeAd;
    /**
     * Creates the loader for the native ad unit id, sets a listener that swaps each newly loaded
     * ad into native_ad_layout, then requests one ad.
     */
    private void createNativeAd()
    {
        final FrameLayout nativeAdLayout = findViewById(R.id.native_ad_layout);

        nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
        {
            @Override
            public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
            {
                // Releases the previously shown ad before the reference is overwritten; on the
                // first load nativeAd is null and this is skipped.
                if ( nativeAd != null )
                {
                    nativeAdLoader.destroy( nativeAd );
                }

                // Save ad for cleanup
                nativeAd = ad;

                // Add ad view to view
                nativeAdLayout.removeAllViews();
                // Clearing the frame first means it always holds a single ad view, the latest one.
                nativeAdLayout.addView( nativeAdView );
            }

            // On failure the frame keeps whatever it held before, which is nothing on the first
            // attempt.
            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error)
            {
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) { }
        } );

        // Load Native Ad
        nativeAdLoader.loadAd();
    }

    /**
     * Defers to the default back handling, which finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds fifteen rows, each with a phrase string, its counterpart, the literal "Description" and
     * the same play icon; it has no guard, so a second call would append the rows again.
     */
    public void setData()
    {
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_01), getResources().getString(R.string.english_italian_lesson_102_italian_text_01), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_02), getResources().getString(R.string.english_italian_lesson_102_italian_text_02), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_03), getResources().getString(R.string.english_italian_lesson_102_italian_text_03), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_04), getResources().getString(R.string.english_italian_lesson_102_italian_text_04), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_05), getResources().getString(R.string.english_italian_lesson_102_italian_text_05), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_06), getResources().getString(R.string.english_italian_lesson_102_italian_text_06), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_07), getResources().getString(R.string.english_italian_lesson_102_italian_text_07), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_08), getResources().getString(R.string.english_italian_lesson_102_italian_text_08), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_09), getResources().getString(R.string.english_italian_lesson_102_italian_text_09), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_10), getResources().getString(R.string.english_italian_lesson_102_italian_text_10), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_11), getResources().getString(R.string.english_italian_lesson_102_italian_text_11), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_12), getResources().getString(R.string.english_italian_lesson_102_italian_text_12), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_13), getResources().getString(R.string.english_italian_lesson_102_italian_text_13), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_14), getResources().getString(R.string.english_italian_lesson_102_italian_text_14), "Description", R.drawable.onclick_play_icon));
        allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_102_arabic_text_15), getResources().getString(R.string.english_italian_lesson_102_italian_text_15), "Description", R.drawable.onclick_play_icon));

    }

    public void prepareRecyclerView()
    {
        // Vertical and not reversed, so rows stack top to bottom; it is set before preAdapter
        // attaches the adapter.
        myRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        preAdapter();
    }

    public void preAdapter()
    {
        // The activity serves as context and, through the method reference, as the row-tap
        // callback that reaches selectedUser.
        allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, this, this::selectedUser);
        myRecyclerView.setAdapter(allLessonsAdapter);
    }

    /**
     * Speaks the tapped row's foreign text; QUEUE_FLUSH discards any phrase being spoken or
     * queued, so a new tap interrupts the previous one rather than queuing behind it.
     */
    @Override
    public void selectedUser(AllLessonsModel model)
    {
        String editTextForeign = model.getTextForeign();
        textToSpeech.speak(editTextForeign,TextToSpeech.QUEUE_FLUSH, null);
    }

    /**
     * Created in onCreate, used by selectedUser, stopped and shut down in onDestroy.
     */
    TextToSpeech textToSpeech;
    @Override
    public void onClick(View v)
    {
        // Only the three control ids are handled; any other view id leaves the switch without
        // action.
        switch (v.getId())
        {
            case R.id.backIcon:
                // Opens the lesson list as a new activity without finishing this one, which stays
                // on the back stack.
                startActivity(new Intent(this, ArabicItalianLessonsP6.class));
                break;
            case R.id.shareIcon:
                Intent myIntent = new Intent(Intent.ACTION_SEND);
                String sharingTxt = getResources().getString(R.string.txt_share_with);
                String sharingBodyTxt = getResources().getString(R.string.txt_share_body);
                String sharingSubjectTxt = getResources().getString(R.string.txt_share_sub);
                String sharingLinkTxt = getResources().getString(R.string.txt_share_link);
                myIntent.setType("text/plain");
                // With body "B" and link "L", the shared text becomes "B \n L \n ", putting the
                // link on its own line after the body.
                sharingBodyTxt = sharingBodyTxt + " \n " + sharingLinkTxt + " \n ";
                myIntent.putExtra(Intent.EXTRA_SUBJECT, sharingSubjectTxt);
                myIntent.putExtra(Intent.EXTRA_TEXT, sharingBodyTxt);
                // The chooser, titled with the share-with string, lets the user choose the
                // receiving app every time instead of using a default.
                startActivity(Intent.createChooser(myIntent, sharingTxt));
                break;
            case R.id.nextLessonCard:
                // Opens lesson 103; this lesson remains beneath it on the back stack.
                startActivity(new Intent(this, ArabicItalianLesson103.class));
                break;
        }
    }

    /**
     * Speech is stopped and shut down first, then the native ad, the native loader and the banner
     * are released if they were created.
     */
    @Override
    protected void onDestroy() {
        if(textToSpeech.isSpeaking())
        {
            textToSpeech.stop();
        }
        textToSpeech.shutdown();
        // nativeAd is only assigned inside the loader's listener, so whenever it is non-null the
        // loader exists and this call has a target.
        if ( nativeAd != null )
        {
            nativeAdLoader.destroy( nativeAd );
        }
        if ( nativeAdLoader != null )
        {
            // The loader is destroyed after its current ad has been released; the banner follows.
            nativeAdLoader.destroy();
        }
        if ( adView != null )
        {
            // adView is still null if the activity ends before the SDK callback ran, and the check
            // skips it then.
            adView.destroy();
        }
        super.onDestroy();
    }
}
