/*
 * Checks navigation between the six pages and the taps on each lesson card. Views.PAGES gives the
 * page classes in order, and Views.FIRST_LESSON gives the lessons each page lists.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 and 3: moving between the six pages, and every lesson card opening its lesson. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    private static String name(int page) {
        // Maps pages 1 to 6 onto indexes 0 to 5 and wraps: page 7 gives index 0, so page 6's next
        // leads to ActivityMain, and page 0 gives index 5.
        return Views.PAGES[(page + 5) % 6].getSimpleName();
    }

    @Test
    public void pageIconsNextBackAndHomeOpenTheRightPage() {
        for (int page = 1; page <= 6; page++) {
            Activity activity = Views.page(page);
            for (int k = 1; k <= 6; k++) {
                assertEquals("page " + page + " icon " + k, name(k), Views.opened(activity, "num" + k + "Icon"));
            }
            assertEquals("page " + page + " next", name(page + 1), Views.opened(activity, "nextCard"));
            // Page 1 has the speaker card and logo instead of the back, home and app icons.
            if (page == 1) {
                assertEquals("ItalianSpeaker", Views.opened(activity, "speakerCard"));
                assertEquals("AboutApp", Views.opened(activity, "appLogo"));
            } else {
                assertEquals("page " + page + " back", name(page - 1), Views.opened(activity, "backCard"));
                assertEquals("page " + page + " home", "ActivityMain", Views.opened(activity, "homeIcon"));
                assertEquals("page " + page + " about", "AboutApp", Views.opened(activity, "appIcon"));
            }
        }
    }

    @Test
    public void everyLessonCardOpensItsLesson() {
        for (int page = 1; page <= 6; page++) {
            Activity activity = Views.page(page);
            for (int lesson = Views.FIRST_LESSON[page - 1]; lesson < Views.FIRST_LESSON[page]; lesson++) {
                assertEquals(Views.lessonClass(lesson), Views.opened(activity, String.format("lesson%02dCard", lesson)));
            }
            // Opening lessons must not finish the page that lists them.
            assertFalse(activity.isFinishing());
        }
    }

    @Test
    public void aLessonCardTappedBeforeTheAdSdkIsReadyStillOpensItsLesson() {
        for (int page = 1; page <= 6; page++) {
            // Built without setup's remaining steps, so the ad SDK has not started when the cards
            // are tapped.
            Activity activity = Views.beforeAdsAreReady(Views.PAGES[page - 1]).get();
            for (int lesson = Views.FIRST_LESSON[page - 1]; lesson < Views.FIRST_LESSON[page]; lesson++) {
                assertEquals(Views.lessonClass(lesson), Views.opened(activity, String.format("lesson%02dCard", lesson)));
            }
        }
    }
}
