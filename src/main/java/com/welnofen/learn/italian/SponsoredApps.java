/*
 * Shows a scrolling list of other apps and opens a chosen one's store page. onCreate inflates the
 * layout, fills dataAppModelList through setData, then builds the vertical list and its adapter.
 * The activity is both the row-click listener (selectedApp) and the click listener for the two
 * header icons (onClick). Row clicks and the header store icon each fire an ACTION_VIEW intent and
 * show a short toast if no installed app can handle the link.
 */
package com.welnofen.learn.italian;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementing DataAdapterApps.UserClickListener lets this activity receive row selections through
 * selectedApp.
 */
public class SponsoredApps extends AppCompatActivity implements DataAdapterApps.UserClickListener, View.OnClickListener {
    /**
     * Starts empty and is filled once per activity instance by setData; the adapter is built from
     * this same list.
     */
    List<DataModelApps> dataAppModelList=new ArrayList<>();
    RecyclerView myAppsRecyclerView;
    DataAdapterApps dataAdapterApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setData must run before prepareRecyclerView so the list already holds every entry when
        // preAdapter builds the adapter from it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sponsored_apps);
        myAppsRecyclerView=findViewById(R.id.myAppsRecyclerView);
        setData();
        prepareRecyclerView();
        ImageView backIcon =findViewById(R.id.backIcon);
        ImageView alphaMStudioIcon =findViewById(R.id.AlphaMStudioIcon);
        backIcon.setOnClickListener(this);
        alphaMStudioIcon.setOnClickListener(this);
    }

    /**
     * Only defers to the default behaviour; the header back icon reaches the same superclass call
     * through onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public void setData(){
        dataAppModelList.add(new DataModelApps("تعلم الإنجليزية: دروس وقواعد",
                "استثمر في مستقبلك وتعلم اللغة الإنجليزية لتسريع مسيرتك المهنية. مع وتيرة التغيير السريعة، يجب عليك تحديث مهاراتك ومعرفتك باستمرار. تميز عن الآخرين بمهاراتك في اللغة الإنجليزية.",
                "market://details?id=com.learning.english.language.arabic.translate"
                ,R.drawable.ic_arabic_english_desktop));
        dataAppModelList.add(new DataModelApps("تعلم الفرنسية: دروس مجانية",
                "ابدأ رحلتك نحو مستقبل مشرق من خلال إتقان اللغة الفرنسية، واستفد من دروس مجانية تعزز مهاراتك ومعرفتك.",
                "market://details?id=com.welnofen.learn.french",R.drawable.ic_arabic_french_desktop));
        dataAppModelList.add(new DataModelApps("تعلم الألمانية: دروس اللغة",
                "عزز مسيرتك المهنية ونموك الشخصي من خلال دروس اللغة الألمانية المجانية. أتقن لغة جديدة، حافظ على تنافسيتك، وتميز بثقة.",
                "market://details?id=com.welnofen.learn.german",R.drawable.ic_arabic_german_desktop));
        dataAppModelList.add(new DataModelApps("مكتبـتك - كتب تكنولوجيا",
                "كتب تعلم الإكسيل والوورد، كتب تقنية، البرمجة والتصميم، الذكاء الإصطناعي، تسويق وتجارة إلكترونية، الأمن السبراني، العمل عبر الأنترنيت، التدوين، سيو..",
                "market://details?id=com.tec.library",R.drawable.ic_tec_library));
        dataAppModelList.add(new DataModelApps("مأدبة - وصفات طبخ عربية وعالمية",
                "الجميع يحب الطبخ وتناول شيء جديد في المنزل. إنها مهارة حياتية مهمة. تطبيق الطهي مأدبة سيساعدك كثيراً في تعلم الطبخ وجعله نشاطاً ممتعاً.",
                "market://details?id=com.maduba.allcountries.cookingrecipes",R.drawable.ic_maduba_cooking_recipes));
        dataAppModelList.add(new DataModelApps("Memo Notepad - مذكرة",
                "Taking notes with Memo Notepad® is easier than any other notepad or memo pad app, It gives you a quick and simple notepad editing experience when you write notes, memos, ideas, plain text, shopping lists and to-do lists, e-mails & messages or any other important information.",
                "market://details?id=com.memo.notepad",R.drawable.ic_memo_notepad));
        dataAppModelList.add(new DataModelApps("Most Popular Hashtags - هاشتاقات",
                "Helps to find trending hashtags for its users, so they do not have to waste their time making it themselves. this app generate hot hashtags & provide more than +1000 tags.",
                "market://details?id=com.most.popular.hashtags",R.drawable.ic_most_popular_hashtags));
        dataAppModelList.add(new DataModelApps("Trading Library - Forex Books",
                "+500 Forex Books, CFDs, Cryptocurrency, Strategies, Market Trading Psychology, Money Management..",
                "market://details?id=com.forex.trading.library",R.drawable.ic_forex_trading_library_free));
        dataAppModelList.add(new DataModelApps("E-Commerce Business Simulator",
                "Must Have app for Any eCommerce specialist responsible for the design and execution of an eCommerce marketing strategy to promote the products and services of online businesses using all available marketing channels.",
                "market://details?id=com.example.ecomsimulator",R.drawable.ic_e_com_simulator));
        dataAppModelList.add(new DataModelApps("E-Commerce Drop-shipping Calculator",
                "Help you determine selling prices for your products in order to save money and increase profits.",
                "market://details?id=com.ecom.calculator",R.drawable.ic_e_commerce_calculator));
        dataAppModelList.add(new DataModelApps("Cash On Delivery Calculator",
                "Fundamental calculator to understanding the viability of your business plan. Before you start, find out detailed costs of an e-commerce business.",
                "market://details?id=com.cashondelivery.calculator",R.drawable.ic_cash_on_delivery_calculator));
        dataAppModelList.add(new DataModelApps("Funny Prank Sound Effects ^^ لعبة للمقالب",
                "The coolest free prank app that contains a large variety of 100% realistic and vibrant clippers prank sounds effect. add to your life more fascinating than ever with Haircut prank, fart & air horn..",
                "market://details?id=com.prank.sound.effects",R.drawable.ic_prank_sound_effects));
    }
    public void prepareRecyclerView() {
        // Vertical and not reversed, so the first entry added in setData appears at the top.
        LinearLayoutManager layoutManager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        myAppsRecyclerView.setLayoutManager(layoutManager);
        // The layout manager is set before the adapter is attached.
        preAdapter();
    }
    public void preAdapter(){
        // The activity serves as the context argument, and the row listener is passed as a method
        // reference to selectedApp.
        dataAdapterApps = new DataAdapterApps(dataAppModelList,SponsoredApps.this,SponsoredApps.this::selectedApp);
        myAppsRecyclerView.setAdapter(dataAdapterApps);
    }
    @Override
    public void selectedApp(DataModelApps theAPP) {
        String appLink =theAPP.getAppLink();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(appLink));
            // startActivity throws ActivityNotFoundException when no installed activity matches
            // the intent, so the catch below turns that case into a short toast rather than a
            // crash.
            SponsoredApps.this.startActivity(intent);
        } catch (ActivityNotFoundException anfe) {
            Toast.makeText(SponsoredApps.this,"Google Play Store not found!", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onClick(View view) {
        // Only the two icons wired in onCreate are handled; clicks from any other view fall
        // through the switch and do nothing.
        switch (view.getId()) {
            case R.id.backIcon:
                // Calls the superclass directly, which behaves the same as the onBackPressed
                // override because that override adds nothing.
                super.onBackPressed();
                break;
            case R.id.AlphaMStudioIcon:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=0000000000000000000"));
                    SponsoredApps.this.startActivity(intent);
                } catch (ActivityNotFoundException anfe) {
                    // Reached only when no installed app can handle the https link.
                    Toast.makeText(SponsoredApps.this,"Browser not found!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
