/*
 * Checks where ad views land and how a failing interstitial is retried. MaxAdView and
 * MaxInterstitialAd here fail every load with "No fill" by posting onAdLoadFailed to the main
 * looper, so the app's failure paths are what runs.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;

import com.applovin.mediation.ads.MaxAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Job 13: the ads go where the screens put them, and a failed interstitial is retried. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private static ViewGroup group(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void bannerGoesIntoItsContainerAndTheUnfilledNativeAdLeavesItsLayoutEmpty() throws Exception {
        Activity lesson = Views.open(Views.click(Views.page(2), "lesson24Card"));
        assertEquals(1, group(lesson, R.id.banner_container).getChildCount());
        assertTrue(group(lesson, R.id.banner_container).getChildAt(0) instanceof MaxAdView);
        assertEquals(lesson.getResources().getDimensionPixelSize(R.dimen.banner_height),
                group(lesson, R.id.banner_container).getChildAt(0).getLayoutParams().height);
        // No ad ever loads in this run, and no view may be added to the native ad layout.
        assertEquals(0, group(lesson, R.id.native_ad_layout).getChildCount());

        Activity speaker = Views.open(Views.click(Views.page(1), "speakerCard"));
        assertTrue(group(speaker, R.id.banner_container).getChildAt(0) instanceof MaxAdView);
    }

    @Test
    public void aFailedInterstitialIsLoadedAgainAfterADelayThatDoubles() {
        Views.page(1);
        for (long seconds : new long[] {2, 4, 8, 16, 32, 64, 64}) {
            // Measures how far ahead the earliest pending main-looper task is; this reads the
            // retry only while it is the earliest delayed task, so another delayed post ahead of
            // it would break the sequence.
            long wait = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis();
            assertEquals(seconds * 1000, wait);
            // Advancing the clock runs the retry, whose load fails again at once and schedules the
            // next one: 2, 4, 8, 16, 32, 64 s, then 64 again, so the delay doubles and stops at
            // 64.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(wait));
        }
    }
}
