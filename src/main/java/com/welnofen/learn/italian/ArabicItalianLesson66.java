/*
 * Shows lesson 66 as a vertical list of sixteen phrase pairs taken from string resources; tapping
 * a row speaks that row's foreign text with an Italian TextToSpeech voice at half speed. onCreate
 * sets the layout and starts ad SDK initialization. That runs asynchronously, and its callback
 * later adds a bottom banner and a native ad. Meanwhile onCreate fills the list, attaches the
 * adapter, wires the click targets and fills in the header texts for this lesson and the next.
 * Navigation and sharing all go through startActivityLogged. onDestroy releases the speech engine
 * and whichever ad objects were created.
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
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements UserClickListener so the adapter can call selectedUser when a row is tapped.
 * Implements OnClickListener for the next-lesson card, back icon and share icon.
 */
public class ArabicItalianLesson66 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener, View.OnClickListener {
  RecyclerView myRecyclerView;
  TextToSpeech textToSpeech;
  AllLessonsAdapter allLessonsAdapter;
  /**
   * Filled once by setData in onCreate and handed to the adapter, so the order of the adds is the
   * display order; calling setData again would append a second copy of every row.
   */
  List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
  /**
   * These stay null until the SDK initialization callback runs, which is why onDestroy checks each
   * one before releasing it.
   */
  private MaxAdView adView;
  private MaxNativeAdLoader nativeAdLoader;
  /**
   * Holds only the most recently loaded native ad, so it can be destroyed when replaced or when
   * the activity ends.
   */
  private MaxAd nativeAd;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_arabic_lesson);
    // The mediation provider is set before initializeSdk so the initialization uses it.
    AppLovinSdk.getInstance( this ).setMediationProvider( "max" );
    // The callback fires later, after the rest of onCreate has already run, so the list and header
    // appear before any ad does.
    AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener() {
      @Override
      public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
        // AppLovin SDK is initialized, start loading ads
        LoadBannerAd();
        createNativeAd();
      }
    } );

    myRecyclerView = findViewById(R.id.myRecyclerView);
    // Must come before prepareRecyclerView, because the adapter receives the list when it is
    // constructed.
    setData();
    prepareRecyclerView();
    CardView nextLessonCard = findViewById(R.id.nextLessonCard);
    ImageView backIcon = findViewById(R.id.backIcon);
    ImageView shareIcon = findViewById(R.id.shareIcon);
    nextLessonCard.setOnClickListener(this);
    backIcon.setOnClickListener(this);
    shareIcon.setOnClickListener(this);

    // Engine setup is asynchronous; until onInit reports success, language and speech rate are the
    // engine defaults, and on ERROR they are never set.
    textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
      @Override
      public void onInit(int status) {
        if(status != TextToSpeech.ERROR) {
          textToSpeech.setLanguage(Locale.ITALIAN);
          // 0.5f is half the normal speaking rate, to slow phrases down for learners.
          textToSpeech.setSpeechRate(0.5f);
        }
      }
    });
    // Header shows lesson 66 while the next-lesson card shows lesson 67, matching the target of
    // the nextLessonCard click.
    TextView currentLessonNumber = findViewById(R.id.lessonNumber);
    currentLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_66));
    TextView currentLessonTitle = findViewById(R.id.lessonTitle);
    currentLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_66));
    TextView nextLessonNumber = findViewById(R.id.nextLessonNumber);
    nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_67));
    TextView nextLessonTitle = findViewById(R.id.nextLessonTitle);
    nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_67));
  }

  private void LoadBannerAd() {
    adView = new MaxAdView( getResources().getString(R.string.max_ad_banner), this );
    adView.setListener( new MaxAdViewAdListener() {
      @Override
      public void onAdExpanded(final MaxAd ad) {}
      @Override
      public void onAdLoaded(final MaxAd ad) {}
      @Override
      public void onAdDisplayed(final MaxAd ad) {}
      @Override
      public void onAdHidden(final MaxAd ad) {}
      @Override
      public void onAdCollapsed(final MaxAd ad) {}
      @Override
      public void onAdLoadFailed(final String adUnitId, final MaxError error) {}
      @Override
      public void onAdClicked(final MaxAd ad) {}
      @Override
      public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {}
    } );

    // Resolves the banner_height dimension to whole pixels for the current screen density.
    int heightPx = getResources().getDimensionPixelSize( R.dimen.banner_height );

    // Full width, fixed height, pinned to the bottom of its parent.
    adView.setLayoutParams( new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, heightPx, Gravity.BOTTOM ) );
    adView.setBackgroundColor( getResources().getColor(R.color.color_light_blue_1) );

    // The banner is appended as the last child of banner_container.
    LinearLayout rootView = findViewById( R.id.banner_container );
    rootView.addView( adView );

    // Load the ad
    adView.loadAd();
  }

  private void createNativeAd()
  {
    // Captured as final so the listener can place each loaded ad into it.
    final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
    nativeAdLoader = new MaxNativeAdLoader( getResources().getString(R.string.max_ad_native), this );
    nativeAdLoader.setNativeAdListener( new MaxNativeAdListener()
    {
      // Each successful load swaps out the previous ad, so the container never holds more than one
      // native ad view.
      @Override
      public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
      {
        // Clean up any pre-existing native ad to prevent memory leaks.
        if ( nativeAd != null ) {
          nativeAdLoader.destroy( nativeAd );
        }

        // Save ad for cleanup.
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

    // A single load request; the failure callback is empty, so nothing is shown if it fails.
    nativeAdLoader.loadAd();
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  /**
   * Adds sixteen rows, each with an Arabic string, a second-language string, the literal
   * "Description" and the play icon. selectedUser speaks whatever getTextForeign returns for the
   * tapped row.
   */
  public void setData(){
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_01),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_01),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_02),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_02),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_03),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_03),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_04),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_04),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_05),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_05),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_06),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_06),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_07),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_07),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_08),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_08),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_09),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_09),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_10),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_10),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_11),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_11),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_12),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_12),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_13),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_13),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_14),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_14),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_15),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_15),
        "Description",
        R.drawable.onclick_play_icon
    ));
    allLessonsModelList.add(new AllLessonsModel(
        getResources().getString(R.string.arabic_french_lesson_66_arabic_text_16),
        getResources().getString(R.string.english_italian_lesson_66_italian_text_16),
        "Description",
        R.drawable.onclick_play_icon
    ));
  }

  public void prepareRecyclerView() {
    // Vertical and not reversed, so entry 01 appears at the top.
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ArabicItalianLesson66.this, RecyclerView.VERTICAL, false);
    myRecyclerView.setLayoutManager(linearLayoutManager);
    preAdapter();
  }

  public void preAdapter(){
    // The method reference routes row taps to selectedUser on this activity.
    allLessonsAdapter = new AllLessonsAdapter(allLessonsModelList, ArabicItalianLesson66.this, ArabicItalianLesson66.this::selectedUser);
    myRecyclerView.setAdapter(allLessonsAdapter);
  }

  @Override
  public void selectedUser(AllLessonsModel allLessonsModel) {
    final String txtToSpeak = allLessonsModel.getTextForeign();
    // QUEUE_FLUSH drops any utterance still playing, so tapping row 3 while row 2 is being read
    // cuts row 2 off and starts row 3 at once.
    textToSpeech.speak(txtToSpeak, TextToSpeech.QUEUE_FLUSH, null);
  }

  @Override
  public void onClick(View view) {
    // Dispatches on the id of the clicked view; ids other than the three wired in onCreate fall
    // through to default and do nothing.
    switch (view.getId()) {
      case R.id.nextLessonCard:
        // This activity is not finished, so it stays on the back stack beneath lesson 67.
        startActivityLogged(ArabicItalianLesson66.this, new Intent(ArabicItalianLesson66.this, ArabicItalianLesson67.class));
        break;
      case R.id.backIcon:
        startActivityLogged(ArabicItalianLesson66.this, new Intent(ArabicItalianLesson66.this, ArabicItalianLessonsP4.class));
        break;
      case R.id.shareIcon:
        // ACTION_SEND with text/plain lets any app that accepts plain text receive the message.
        Intent myIntent = new Intent(Intent.ACTION_SEND);
        String shareTitle = getResources().getString(R.string.txt_share_with);
        String shareMsgB = getResources().getString(R.string.txt_share_body);
        String shareMsgS = getResources().getString(R.string.txt_share_sub);
        String shareLink = getResources().getString(R.string.txt_share_link);
        myIntent.setType("text/plain");
        // With body "Learn Italian" and link "L", the text becomes "Learn Italian \n L \n ", each
        // line break surrounded by spaces.
        String shareBodyText = shareMsgB + " \n " + shareLink +" \n ";
        myIntent.putExtra(Intent.EXTRA_SUBJECT, shareMsgS);
        myIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText);
        // Wrapping in a chooser makes the user pick a target app each time, with shareTitle as the
        // dialog heading.
        startActivityLogged(ArabicItalianLesson66.this, Intent.createChooser(myIntent, shareTitle));
        break;
      default:
        break;
    }
  }

  @Override
  protected void onDestroy() {
    // Stops any utterance in progress before shutdown releases the engine.
    if (textToSpeech.isSpeaking()) {
      textToSpeech.stop();
    }
    textToSpeech.shutdown();
    // The loaded ad is destroyed through its loader before the loader itself, and the field is
    // cleared so it is not destroyed twice.
    if (nativeAd != null) {
      nativeAdLoader.destroy(nativeAd);
      nativeAd = null;
    }
    // Still null if the activity is destroyed before SDK initialization finished.
    if (nativeAdLoader != null) {
      nativeAdLoader.destroy();
    }
    if (adView != null) {
      adView.destroy();
    }
    // The superclass call comes last, after every resource this activity holds has been released.
    super.onDestroy();
  }

  /**
   * Logs a fixed debug message through Logger, even when the intent is null. Then it returns
   * without doing anything for a null intent and otherwise starts the intent from the given
   * activity.
   */
  public static void startActivityLogged(ArabicItalianLesson66 activity, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/ArabicItalianLesson66;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    activity.startActivity(intent);
  }
}
