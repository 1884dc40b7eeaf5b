/*
 * Drives the About screen, reached by tapping page 1's logo, and the app list it opens, through
 * real taps on Robolectric activities. The helpers open About, tap a view and return the URI of
 * the VIEW intent it started, or tap with intent resolution turned on and return the toast shown
 * when nothing can handle the link. Each test rebuilds page 1 and About from scratch, so no state
 * carries between tests.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 10 and 11: the About screen from page 1's logo, and the list of other apps from it. */
@RunWith(RobolectricTestRunner.class)
public class AboutAndAppsTest {

    private static Activity openAbout() throws Exception {
        return Views.open(Views.click(Views.page(1), "appLogo"));
    }

    private static String viewed(Activity activity, String view) {
        Intent intent = Views.click(activity, view);
        // A tap that started nothing gives a null intent here, so the test fails with a
        // NullPointerException rather than with an assertion message.
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    /** Taps a view while no app handles what it opens, and returns the toast it shows. */
    private static String toastWithNoHandler(Activity activity, Runnable tap) {
        // With activity checks on, startActivity throws ActivityNotFoundException for an intent
        // that no activity resolves, and nothing resolves the market or https links here, so the
        // app must catch that and show a toast; the setting stays on for the rest of the test.
        shadowOf(activity.getApplication()).checkActivities(true);
        // Clears earlier toasts so the text returned below can only come from this tap.
        ShadowToast.reset();
        tap.run();
        // A start that failed must not be recorded as a started activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aboutRatesOpensPoliciesMoreAppsAndGoesBack() throws Exception {
        Activity about = openAbout();
        assertEquals("market://details?id=com.welnofen.learn.italian", viewed(about, "rateAppCard"));
        assertEquals("https://studio.example/Privacy-Policy", viewed(about, "privacyPolicyCard"));
        assertEquals("https://studio.example/Terms-of-Service", viewed(about, "termsOfServiceCard"));
        assertEquals("SponsoredApps", Views.opened(about, "moreAppsCard"));
        Views.click(about, "backIcon");
        assertTrue(about.isFinishing());
    }

    @Test
    public void aboutShowsAToastWhenNoStoreOrBrowserHandlesTheLink() throws Exception {
        Activity about = openAbout();
        assertEquals("Google Play Store not found!", toastWithNoHandler(about, () -> Views.click(about, "rateAppCard")));
        assertEquals("Browser not found!", toastWithNoHandler(about, () -> Views.click(about, "privacyPolicyCard")));
        assertEquals("Browser not found!", toastWithNoHandler(about, () -> Views.click(about, "termsOfServiceCard")));
    }

    @Test
    public void appsListsTwelveAppsAndATapOpensItsStorePage() throws Exception {
        Activity apps = Views.open(Views.click(openAbout(), "moreAppsCard"));
        RecyclerView list = apps.findViewById(R.id.myAppsRecyclerView);
        // The list is laid out during setup and never scrolled, so child views 0 and 1 are the
        // rows at adapter positions 0 and 1.
        assertEquals(12, list.getAdapter().getItemCount());
        assertEquals("تعلم الإنجليزية: دروس وقواعد", ((TextView) list.getChildAt(0).findViewById(R.id.id_app_title)).getText().toString());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.id_app_description)).getText().length() > 0);

        list.getChildAt(1).performClick();
        Intent store = shadowOf(apps).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.welnofen.learn.french", store.getDataString());

        assertEquals("https://play.google.com/store/apps/dev?id=0000000000000000000", viewed(apps, "AlphaMStudioIcon"));
        Views.click(apps, "backIcon");
        assertTrue(apps.isFinishing());
    }

    @Test
    public void appsShowAToastWhenNoStoreOrBrowserHandlesTheLink() throws Exception {
        Activity apps = Views.open(Views.click(openAbout(), "moreAppsCard"));
        RecyclerView list = apps.findViewById(R.id.myAppsRecyclerView);
        // A row falls back to the store toast, while the studio icon, a web link, falls back to
        // the browser toast.
        assertEquals("Google Play Store not found!", toastWithNoHandler(apps, () -> list.getChildAt(0).performClick()));
        assertEquals("Browser not found!", toastWithNoHandler(apps, () -> Views.click(apps, "AlphaMStudioIcon")));
    }
}
