/*
 * Checks that each share control starts a chooser wrapping a plain-text SEND with the app's
 * subject and body, on page 1, on About and on all 121 lessons.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 6: page 1's share icon, every lesson's share icon and About's share card. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static void assertShares(Activity activity, String view) {
        Intent chooser = Views.click(activity, view);
        assertEquals(view, Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.txt_share_with), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        // The chooser's inner intent carries the actual share.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.txt_share_sub), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Body and link are each followed by " \n " with exactly this spacing; any other joining
        // string fails this match.
        assertEquals(activity.getString(R.string.txt_share_body) + " \n " + activity.getString(R.string.txt_share_link) + " \n ",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void everyShareSendsTheSubjectAndTheBodyFollowedByTheLink() throws Exception {
        Activity main = Views.page(1);
        assertShares(main, "shareIcon");
        assertShares(Views.open(Views.click(main, "appLogo")), "shareAppCard");
        for (int n = 1; n <= 121; n++) {
            // Each lesson is built straight from its class with no intent, not through a page's
            // card.
            assertShares(Views.open(Class.forName("com.welnofen.learn.italian." + Views.lessonClass(n)), null), "shareIcon");
        }
    }
}
