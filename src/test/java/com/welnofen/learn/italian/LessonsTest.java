/*
 * Opens each of the 121 lesson screens and checks headers, rows, speech, navigation and speech
 * shutdown. The lesson number n fixes every expected text, and n % 121 + 1 gives the next lesson,
 * so lesson 121 leads back to lesson 1. Views.FIRST_LESSON bounds the lessons each page lists, and
 * Views.pageOf maps a lesson back to its page.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.List;

/** Jobs 4 and 5: each lesson screen, opened the way a user opens it. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    private static String text(Activity lesson, String id) {
        return ((TextView) lesson.findViewById(Views.id(lesson, id))).getText().toString();
    }

    @Test
    public void everyLessonShowsItsHeaderAndEachPhraseOnceAndATapSpeaksTheRow() throws Exception {
        for (int page = 1; page <= 6; page++) {
            Activity activity = Views.page(page);
            for (int n = Views.FIRST_LESSON[page - 1]; n < Views.FIRST_LESSON[page]; n++) {
                Activity lesson = Views.open(Views.click(activity, String.format("lesson%02dCard", n)));
                // Wraps: n = 5 gives 6, and n = 121 gives 1.
                int next = n % 121 + 1;
                assertEquals("الدرس " + n, text(lesson, "lessonNumber"));
                assertEquals("Lezione " + n, text(lesson, "lessonTitle"));
                assertEquals("الدرس " + next, text(lesson, "nextLessonNumber"));
                assertEquals("Lezione " + next, text(lesson, "nextLessonTitle"));

                RecyclerView rows = lesson.findViewById(Views.id(lesson, "myRecyclerView"));
                // Reads the adapter's package-visible model list directly, so the count is checked
                // against the full data and not only the rows laid out.
                List<AllLessonsModel> models = ((AllLessonsAdapter) rows.getAdapter()).allLessonsModelList;
                assertEquals("lesson " + n, models.size(), rows.getAdapter().getItemCount());
                assertTrue("lesson " + n + " has rows", models.size() >= 8);
                for (int k = 1; k <= models.size(); k++) {
                    AllLessonsModel row = models.get(k - 1);
                    // Row k of lesson n must read "Lezione n, frase k", numbered from 1 with no
                    // gaps or repeats.
                    assertEquals("lesson " + n + " row " + k, "العبارة " + k + " من الدرس " + n, row.getTextNative());
                    assertEquals("lesson " + n + " row " + k, "Lezione " + n + ", frase " + k, row.getTextForeign());
                }

                // The last child is the last row laid out on screen, which need not be the last
                // model; its adapter position is looked up below.
                View lastShown = rows.getChildAt(rows.getChildCount() - 1);
                String shownText = ((TextView) lastShown.findViewById(R.id.id_foreign)).getText().toString();
                lastShown.performClick();
                // Opening this lesson created an engine after any earlier lesson's, so the last
                // created instance is this lesson's.
                TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
                assertEquals("lesson " + n, shownText, shadowOf(tts).getLastSpokenText());
                assertEquals(models.get(rows.getChildAdapterPosition(lastShown)).getTextForeign(), shownText);
            }
        }
    }

    @Test
    public void nextOpensTheFollowingLessonAndBackThePageThatListsIt() throws Exception {
        Activity lesson = Views.open(Views.click(Views.page(1), "lesson01Card"));
        for (int n = 1; n <= 121; n++) {
            // Back must open the page that lists lesson n; for example, lesson 17 gives page 2,
            // ArabicItalianLessonsP2.
            assertEquals("lesson " + n + " back", Views.PAGES[Views.pageOf(n) - 1].getSimpleName(), Views.opened(lesson, "backIcon"));
            Intent next = Views.click(lesson, "nextLessonCard");
            assertNotNull("lesson " + n + " next", next);
            // getShortClassName keeps a leading dot for classes in the app's package, so
            // substring(1) leaves the bare class name.
            assertEquals("lesson " + n + " next", Views.lessonClass(n % 121 + 1), next.getComponent().getShortClassName().substring(1));
            // Following each next intent walks all 121 lessons in order and ends on the wrap from
            // 121 to 1.
            lesson = Views.open(next);
        }
    }

    @Test
    public void theNextCardTappedBeforeTheAdSdkIsReadyStillOpensTheNextLesson() throws Exception {
        for (int n = 1; n <= 121; n++) {
            // The controller is resumed without setup's remaining steps, so the ad SDK's start is
            // still pending when the card is tapped.
            Activity lesson = Views.beforeAdsAreReady(Class.forName("com.welnofen.learn.italian." + Views.lessonClass(n))).get();
            assertEquals("lesson " + n, Views.lessonClass(n % 121 + 1), Views.opened(lesson, "nextLessonCard"));
        }
    }

    @Test
    public void leavingALessonShutsItsSpeechEngineDown() throws Exception {
        for (int n = 1; n <= 121; n++) {
            ActivityController<? extends Activity> lesson = Robolectric.buildActivity(
                    Class.forName("com.welnofen.learn.italian." + Views.lessonClass(n)).asSubclass(Activity.class)).setup();
            // Taken before teardown, while the last created engine is still this lesson's.
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            lesson.pause().stop().destroy();
            assertTrue("lesson " + n, shadowOf(tts).isShutdown());
        }
    }
}
