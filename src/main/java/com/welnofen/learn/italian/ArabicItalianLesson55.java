/*
 * Shows lesson 55 as a vertical list of 21 phrase rows, and tapping a row reads its foreign text
 * aloud through a TextToSpeech engine set to Italian at half speed. onCreate builds the list data,
 * attaches the adapter, wires the header card and icons to onClick, and starts the AppLovin SDK.
 * Only after the SDK reports it is initialized are the banner and native ads created and loaded
 * into their containers. onClick opens the next lesson, opens ArabicItalianLessonsP3, or sends a
 * plain-text share chooser. onDestroy stops and shuts down the speech engine and destroys
 * whichever ad objects were created.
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
import com.applovin.sdk.AppLovinMediationProvider;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The activity serves as both the row-tap listener given to AllLessonsAdapter and the click
 * listener for the header views, so selectedUser and onClick are the two entry points for user
 * input.
 */
public class ArabicItalianLesson55 extends AppCompatActivity implements AllLessonsAdapter.UserClickListener,View.OnClickListener {

RecyclerView myRecyclerView;
/**
 * The adapter is given this same list object, so rows added by setData after the adapter is built
 * would not show without a notify call.
 */
List<AllLessonsModel>allLessonsModelList=new ArrayList<>();
AllLessonsAdapter allLessonsAdapter;
/**
 * Null until the SDK callback runs LoadBannerAd, which is why onDestroy checks it before
 * destroying.
 */
private MaxAdView adView;
TextToSpeech textToSpeech;
private MaxNativeAdLoader nativeAdLoader;
/**
 * Holds the currently shown native ad, so the next load or onDestroy can release it.
 */
private MaxAd nativeAd;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_arabic_lesson);
	// The mediation provider is set on the SDK instance before initializeSdk starts, so it is in
	// place for the ads loaded in the callback.
	AppLovinSdk.getInstance(this).setMediationProvider(AppLovinMediationProvider.MAX);
	// Initialize the SDK
	AppLovinSdk.initializeSdk(this, new AppLovinSdk.SdkInitializationListener() {
		@Override
		public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
		{
			// AppLovin SDK is initialized, start loading ads
			LoadBannerAd();
			// Both ad loads wait for this callback. If initialization never completes, adView and
			// nativeAdLoader stay null and no ad is shown.
			createNativeAd();
		}
	});

	myRecyclerView = findViewById(R.id.myRecyclerView);

	// setData runs before prepareRecyclerView so the list already holds all 21 rows when the
	// adapter is attached.
	setData();
	prepareRecyclerView();

//initialize all views
	CardView nextLessonCard=findViewById(R.id.nextLessonCard);
	ImageView backIcon=findViewById(R.id.backIcon);
	ImageView shareIcon=findViewById(R.id.shareIcon);
// All three views route to onClick, which tells them apart by view id.
nextLessonCard.setOnClickListener(this);
	backIcon.setOnClickListener(this);
	shareIcon.setOnClickListener(this);

//set texttospeech
	textToSpeech = new TextToSpeech(getApplicationContext(), (int i) -> {
		// Any status other than ERROR is treated as success. Only then is the language set to
		// Italian and the rate set to 0.5, which is half the normal speed.
		if (i != TextToSpeech.ERROR) {
			textToSpeech.setLanguage(Locale.ITALIAN);
			textToSpeech.setSpeechRate(0.5f);
		}
	});

	//setSelectedTextViews
	TextView lessonNumber=findViewById(R.id.lessonNumber);
	TextView lessonTitle=findViewById(R.id.lessonTitle);
	TextView nextLessonNumber=findViewById(R.id.nextLessonNumber);
	TextView nextLessonTitle=findViewById(R.id.nextLessonTitle);

	lessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_55));
	lessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_55));
	// The next-lesson texts use the 56 resources, which match the ArabicItalianLesson56 screen
	// that nextLessonCard opens.
	nextLessonNumber.setText(getResources().getString(R.string.txt_arabic_lesson_number_56));
	nextLessonTitle.setText(getResources().getString(R.string.txt_arabic_lesson_title_56));
}
	private void LoadBannerAd() {
		adView = new MaxAdView(getResources().getString(R.string.max_ad_banner), this);
		// Every callback is empty, so a failed load or display leaves the container holding a
		// blank view with its background color.
		adView.setListener(new MaxAdViewAdListener() {
			@Override
			public void onAdExpanded(MaxAd ad)
			{

			}

			@Override
			public void onAdCollapsed(MaxAd ad)
			{

			}

			@Override
			public void onAdLoaded(MaxAd ad)
			{

			}

			@Override
			public void onAdDisplayFailed(MaxAd ad, MaxError error)
			{

			}

			@Override
			public void onAdDisplayed(MaxAd ad)
			{

			}

			@Override
			public void onAdHidden(MaxAd ad)
			{

			}

			@Override
			public void onAdLoadFailed(String adUnitId, MaxError error)
			{

			}

			@Override
			public void onAdClicked(MaxAd ad)
			{

			}
		});
		// Banner height from resources
		int heightDp = getResources().getDimensionPixelSize(R.dimen.banner_height);

		// Full width, anchored to the bottom
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightDp, Gravity.BOTTOM);
		adView.setLayoutParams(layoutParams);
		//Set a background color to make the ad clear in the background
		adView.setBackgroundColor(getResources().getColor(R.color.color_light_blue_1));
		LinearLayout l=findViewById(R.id.banner_container);
		// The view is added to banner_container before loadAd, so the ad appears in place once it
		// loads.
		l.addView(adView);

		// Load the ad
		adView.loadAd();
	}

	private void createNativeAd()
	{
		// The container is final so the anonymous listener below can reach it when the ad arrives.
		final FrameLayout nativeAdContainer = findViewById( R.id.native_ad_layout );
		//  Create a native ad loader
		nativeAdLoader = new MaxNativeAdLoader( getResources().getString( R.string.max_ad_native ), this );
		nativeAdLoader.setNativeAdListener(new MaxNativeAdListener()
		{
			@Override
			public void onNativeAdLoaded(final MaxNativeAdView nativeAdView, final MaxAd ad)
			{
				// Cleanup any pre-existing native ad to prevent memory leaks.
				if ( nativeAd != null )
				{
					// A later load could replace an earlier ad, so the previous one is destroyed
					// first and the field only ever owns one live ad.
					nativeAdLoader.destroy( nativeAd );
				}

				// Keep the ad so it can be destroyed later
				nativeAd = ad;

				// Add ad view to view
				nativeAdContainer.removeAllViews();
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
		//load the native ad
		nativeAdLoader.loadAd();
	}
@Override
public void onBackPressed() {
	super.onBackPressed();
}
/**
 * Adds 21 rows, each built from a pair of string resources with the same numeric suffix, the
 * literal "Description" and the same play icon. Each call appends, so calling it a second time
 * would double the rows.
 */
public void setData(){
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_01),getResources().getString(R.string.english_italian_lesson_55_italian_text_01),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_02),getResources().getString(R.string.english_italian_lesson_55_italian_text_02),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_03),getResources().getString(R.string.english_italian_lesson_55_italian_text_03),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_04),getResources().getString(R.string.english_italian_lesson_55_italian_text_04),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_05),getResources().getString(R.string.english_italian_lesson_55_italian_text_05),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_06),getResources().getString(R.string.english_italian_lesson_55_italian_text_06),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_07),getResources().getString(R.string.english_italian_lesson_55_italian_text_07),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_08),getResources().getString(R.string.english_italian_lesson_55_italian_text_08),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_09),getResources().getString(R.string.english_italian_lesson_55_italian_text_09),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_10),getResources().getString(R.string.english_italian_lesson_55_italian_text_10),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_11),getResources().getString(R.string.english_italian_lesson_55_italian_text_11),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_12),getResources().getString(R.string.english_italian_lesson_55_italian_text_12),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_13),getResources().getString(R.string.english_italian_lesson_55_italian_text_13),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_14),getResources().getString(R.string.english_italian_lesson_55_italian_text_14),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_15),getResources().getString(R.string.english_italian_lesson_55_italian_text_15),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_16),getResources().getString(R.string.english_italian_lesson_55_italian_text_16),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_17),getResources().getString(R.string.english_italian_lesson_55_italian_text_17),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_18),getResources().getString(R.string.english_italian_lesson_55_italian_text_18),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_19),getResources().getString(R.string.english_italian_lesson_55_italian_text_19),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_20),getResources().getString(R.string.english_italian_lesson_55_italian_text_20),"Description",R.drawable.onclick_play_icon));
	allLessonsModelList.add(new AllLessonsModel(getResources().getString(R.string.arabic_french_lesson_55_arabic_text_21),getResources().getString(R.string.english_italian_lesson_55_italian_text_21),"Description",R.drawable.onclick_play_icon));

}
	/**
	 * The manager is vertical and not reversed, so row 01 is at the top.
	 */
	public void prepareRecyclerView(){

		//set linearLayout manager for recycler view
		LinearLayoutManager linearLayoutManager=new LinearLayoutManager(this,RecyclerView.VERTICAL,false);
		myRecyclerView.setLayoutManager(linearLayoutManager);
//create methode for set adapter and define the adapter
		preAdapter();
	}
	public void preAdapter() {
		//link adapter with out recyclerView
		allLessonsAdapter=new AllLessonsAdapter(allLessonsModelList,this,this::selectedUser);
		myRecyclerView.setAdapter(allLessonsAdapter);
	}
	//onItemClick: speak the foreign text
@Override
public void selectedUser(AllLessonsModel model) {
	String toSpeak = model.getTextForeign();
	// QUEUE_FLUSH drops any speech that is playing or queued, so a new tap replaces the previous
	// phrase instead of waiting behind it. The null bundle passes no extra parameters.
	textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
}
@Override
public void onClick(View v) {
	switch (v.getId()){
		case R.id.nextLessonCard:
			// The intent is started without calling finish, so this lesson stays on the back stack
			// beneath lesson 56.
			startActivity(new Intent(this, ArabicItalianLesson56.class));
			break;
		case R.id.backIcon:
			// The back icon starts ArabicItalianLessonsP3 as a new activity instead of returning
			// through onBackPressed.
			startActivity(new Intent(this, ArabicItalianLessonsP3.class));
			break;
		case R.id.shareIcon:
		//create share intent object for handle sharing part
		Intent intent=new Intent(Intent.ACTION_SEND);
		//get resource values for the share text
		String shareWith=getResources().getString(R.string.txt_share_with);
		String shareBody=getResources().getString(R.string.txt_share_body);
		String shareSubject=getResources().getString(R.string.txt_share_sub);
		String shareLink=getResources().getString(R.string.txt_share_link);

		intent.setType("text/plain");
		// The body and the link are each followed by a space, a newline and a space. For example,
		// a body "B" and a link "L" give "B \n L \n ".
		String shareText=shareBody+" \n "+shareLink+" \n ";
		intent.putExtra(Intent.EXTRA_SUBJECT,shareSubject);
		intent.putExtra(Intent.EXTRA_TEXT,shareText);
		//start the activity
		startActivity(Intent.createChooser(intent,shareWith));
			break;
		default: break;
}

}
	//for stop textto speech services when activity destroy
	@Override
	protected void onDestroy() {
		// Speech in progress is stopped and the engine is shut down before the activity goes away.
		if (textToSpeech.isSpeaking()) {
			textToSpeech.stop();
		}
		// shutdown runs whether or not speech was playing, so the engine is always released. After
		// this, speak can no longer be used.
		textToSpeech.shutdown();
		// Each ad object exists only if the SDK callback ran. The loaded native ad is destroyed
		// through its loader before the loader itself is destroyed.
		if (nativeAd != null) {
		    nativeAdLoader.destroy(nativeAd);
		}
		if (nativeAdLoader != null) {
		    nativeAdLoader.destroy();
		}
		if (adView != null) {
		    adView.destroy();
		}
		// The superclass call comes last, after all resources this activity owns have been
		// released.
		super.onDestroy();
	}
}
