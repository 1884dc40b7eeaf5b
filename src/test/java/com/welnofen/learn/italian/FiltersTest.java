/*
 * Runs queries through the adapters' filters and counts the rows left, on the sponsored-app list,
 * on lesson 2's list and on a hand-built lesson adapter.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Filter;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 12: the search filters of both adapters. */
@RunWith(RobolectricTestRunner.class)
public class FiltersTest {

    /** Runs a query through the filter, waits for its result on the main thread, returns the row count. */
    private static int filter(RecyclerView.Adapter<?> adapter, CharSequence query) throws InterruptedException {
        // The array lets the lambda below write the flag.
        final int[] done = {0};
        ((android.widget.Filterable) adapter).getFilter().filter(query, count -> done[0] = 1);
        // Filter works on a background thread and delivers its result through the main looper, so
        // the looper is idled between sleeps; 500 rounds of 10 ms allow about five seconds.
        for (int i = 0; i < 500 && done[0] == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("filter finished", 1, done[0]);
        // The listener's count is ignored; the adapter's own item count shows what publishing the
        // result did.
        return adapter.getItemCount();
    }

    @Test
    public void appTitlesNarrowCaseInsensitivelyAndAnEmptyQueryRestoresEveryRow() throws Exception {
        Activity apps = Views.open(SponsoredApps.class, null);
        RecyclerView.Adapter<?> adapter = ((RecyclerView) apps.findViewById(R.id.myAppsRecyclerView)).getAdapter();
        assertEquals(2, filter(adapter, "e-COMMERCE"));
        assertEquals(2, filter(adapter, "Calculator"));
        assertEquals(12, filter(adapter, ""));
        assertEquals(12, filter(adapter, null));
    }

    @Test
    public void lessonRowsNarrowCaseInsensitivelyAndAnEmptyQueryRestoresEveryRow() throws Exception {
        Activity lesson = Views.open(ArabicItalianLesson02.class, null);
        RecyclerView rows = lesson.findViewById(R.id.myRecyclerView);
        // Lesson 2's rows hold native text "العبارة k من الدرس 2" for k = 1 to 17, so the query is
        // contained in row 1 and in rows 10 to 17: nine rows.
        assertEquals(9, filter(rows.getAdapter(), "العبارة 1"));
        assertEquals(17, filter(rows.getAdapter(), ""));

        List<AllLessonsModel> models = new ArrayList<>(Arrays.asList(
                new AllLessonsModel("Ciao", "ciao", "", 0),
                new AllLessonsModel("ciao bella", "ciao bella", "", 0),
                new AllLessonsModel("Grazie", "grazie", "", 0)));
        AllLessonsAdapter adapter = new AllLessonsAdapter(models, lesson, model -> { });
        // Matches "Ciao" and "ciao bella" but not "Grazie", so the match is case-insensitive and
        // not exact.
        assertEquals(2, filter(adapter, "CIAO"));
        assertEquals(1, filter(adapter, "grazie"));
        assertEquals(3, filter(adapter, ""));
    }
}
