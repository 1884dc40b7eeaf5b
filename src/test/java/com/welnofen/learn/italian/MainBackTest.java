/*
 * Checks page 1's double-back exit: one press shows a toast, and a second press within 2 s
 * finishes the page and calls System.exit. A security manager installed before each test turns
 * that exit into a SecurityException, so the test run survives and the exit status can be checked.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.time.Duration;

/** Job 7: on page 1, back twice within 2 s exits; once shows a toast. */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("removal")
public class MainBackTest {

    /** Refuses System.exit, so that the app's exit can be seen without ending the test run. */
    private static final class NoExit extends SecurityManager {
        /**
         * Allows every other permission check, including the one made by setSecurityManager(null)
         * in allowExit; without this the manager could not be removed.
         */
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkExit(int status) {
            // The message carries the status, so System.exit(0) surfaces as "exit 0".
            throw new SecurityException("exit " + status);
        }
    }

    @Before
    public void refuseExit() {
        System.setSecurityManager(new NoExit());
    }

    @After
    public void allowExit() {
        // Restores the absence of a security manager after each test.
        System.setSecurityManager(null);
    }

    @Test
    public void oneBackShowsTheToastAndASecondWithinTwoSecondsExits() {
        ActivityMain main = (ActivityMain) Views.page(1);
        main.onBackPressed();
        assertEquals(main.getString(R.string.txt_double_back_to_exit_ar), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // 1900 ms keeps the second press inside the two-second window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        try {
            main.onBackPressed();
            fail("the second press should exit");
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        }
        // The exception stops onBackPressed at System.exit, so finishing can only be true if
        // finish ran before the exit.
        assertTrue(main.isFinishing());
    }

    @Test
    public void afterTwoSecondsTheFirstPressIsForgotten() {
        Activity main = Views.page(1);
        main.onBackPressed();
        // At exactly 2000 ms the first press no longer counts, so the second press only shows
        // another toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        main.onBackPressed();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(main.isFinishing());
    }
}
