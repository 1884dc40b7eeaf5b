package com.welnofen.learn.italian;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

/** Test helpers: look up views by id name and read what a click started. */
final class Views {

    private Views() {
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
        return intent == null ? null : intent.getComponent().getShortClassName().replaceFirst("^\\.", "");
    }
}
