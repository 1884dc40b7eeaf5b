/*
 * Shows the about screen and sends taps on its five cards and back icon through one onClick
 * dispatcher. Each tap either leaves the screen, opens an outside view or share intent, or starts
 * the sponsored apps screen. Every launch goes through startActivityLogged, which logs a fixed
 * line and then calls startActivity. Because that helper catches nothing, a missing handler app
 * surfaces as ActivityNotFoundException in the caller, where the rate, privacy and terms branches
 * turn it into a short toast.
 */
package com.welnofen.learn.italian;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.safedk.android.utils.Logger;

public class AboutApp extends AppCompatActivity implements View.OnClickListener {

    ScrollView myScrollView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_app);


        // All six ids must exist in about_app, because findViewById returns null for a missing id
        // and the setOnClickListener calls below would then throw.
        CardView btnRateApp = findViewById(R.id.rateAppCard);
        CardView btnShareApp = findViewById(R.id.shareAppCard);
        CardView btnMoreApps = findViewById(R.id.moreAppsCard);
        CardView btnPrivacyPolicy = findViewById(R.id.privacyPolicyCard);
        CardView btnTermsOfService = findViewById(R.id.termsOfServiceCard);
        ImageView btnBackIcon = findViewById(R.id.backIcon);

        //===btn Rate App===
        btnRateApp.setOnClickListener(this);
        //===btn Share App===
        btnShareApp.setOnClickListener(this);
        //===btn More Apps===
        btnMoreApps.setOnClickListener(this);
        //===btn Privacy Policy===
        btnPrivacyPolicy.setOnClickListener(this);
        //===btn Terms Of Service===
        btnTermsOfService.setOnClickListener(this);
        //===btn Back Icon===
        btnBackIcon.setOnClickListener(this);



    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // The activity is the single listener for all six views, so the branches tell them apart
        // by view id; a view with any other id does nothing.
        if (view.getId() == R.id.backIcon) {
            super.onBackPressed();

        } else if (view.getId() == R.id.rateAppCard) {
            // This try block only works because startActivityLogged passes exceptions through, so
            // a device with no app for the market details URI throws out of startActivity into the
            // catch below.
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.welnofen.learn.italian"));
               startActivityLogged(this, intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Google Play Store not found!", Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.shareAppCard) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String txtShareWith = getResources().getString(R.string.txt_share_with);
            String txtShareBody = getResources().getString(R.string.txt_share_body);
            String txtShareSub = getResources().getString(R.string.txt_share_sub);
            String txtShareLink = getResources().getString(R.string.txt_share_link);

            String shareBody = "";
            sendIntent.setType("text/plain");
            // For a body string B and link L the text becomes "B \n L \n ", with a space on each
            // side of every newline.
            shareBody = txtShareBody + " \n " + txtShareLink + " \n ";
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, txtShareSub);
            sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

            // The chooser makes the user pick a target app each time, with txtShareWith as its
            // title; unlike the branches around it, this one has no catch.
            startActivityLogged(this, Intent.createChooser(sendIntent, txtShareWith));

        } else if (view.getId() == R.id.moreAppsCard) {
            Intent moreApps = new Intent(AboutApp.this, SponsoredApps.class);
            startActivityLogged(this, moreApps);

        } else if (view.getId() == R.id.privacyPolicyCard) {
            try {
                Intent policyWebPage = new Intent(Intent.ACTION_VIEW);
                policyWebPage.setData(Uri.parse("https://studio.example/Privacy-Policy"));
                startActivityLogged(this, policyWebPage);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Browser not found!", Toast.LENGTH_SHORT).show();
            }

        } else if (view.getId() == R.id.termsOfServiceCard) {
            try {
                Intent tosWebPage = new Intent(Intent.ACTION_VIEW);
                tosWebPage.setData(Uri.parse("https://studio.example/Terms-of-Service"));
                startActivityLogged(this, tosWebPage);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, "Browser not found!", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Logs a fixed call descriptor at debug level, then starts the intent from the given activity.
     * A null intent is skipped after the log line, and any exception from startActivity passes to
     * the caller.
     */
    public static void startActivityLogged(AboutApp activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lcom/welnofen/learn/italian/AboutApp;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
