package com.welnofen.learn.italian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Test helpers: the six lesson pages, view lookup by id name, and what a click started. */
final class Views {

    static final Class<?>[] PAGES = {ActivityMain.class, ArabicItalianLessonsP2.class, ArabicItalianLessonsP3.class,
            ArabicItalianLessonsP4.class, ArabicItalianLessonsP5.class, ArabicItalianLessonsP6.class};
    /** The first lesson of each page, and one past the last page. */
    static final int[] FIRST_LESSON = {1, 17, 38, 59, 80, 101, 122};

    private Views() {
    }

    static int pageOf(int lesson) {
        int page = 1;
        while (lesson >= FIRST_LESSON[page]) {
            page++;
        }
        return page;
    }

    static String lessonClass(int lesson) {
        return String.format("ArabicItalianLesson%02d", lesson);
    }

    static Activity open(Class<?> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass.asSubclass(Activity.class), intent).setup().get();
    }

    /** Opens the activity that an intent names, as the system would. */
    static Activity open(Intent intent) throws ClassNotFoundException {
        return open(Class.forName(intent.getComponent().getClassName()), intent);
    }

    /** Shows the screen and leaves the ad SDK's initialization still pending, as on a slow start. */
    static ActivityController<? extends Activity> beforeAdsAreReady(Class<?> activityClass) {
        return Robolectric.buildActivity(activityClass.asSubclass(Activity.class)).create().start().postCreate(null).resume();
    }

    static Activity page(int page) {
        return open(PAGES[page - 1], null);
    }

    static int id(Activity activity, String name) {
        int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
        if (id == 0) {
            throw new AssertionError("no id " + name);
        }
        return id;
    }

    /** Clicks the view with that id name and returns the intent it started, or null. */
    static Intent click(Activity activity, String name) {
        activity.findViewById(id(activity, name)).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Clicks and returns the simple name of the activity class that the click started. */
    static String opened(Activity activity, String name) {
        Intent intent = click(activity, name);
        return intent == null ? null : intent.getComponent().getClassName().replace("com.welnofen.learn.italian.", "");
    }
}
