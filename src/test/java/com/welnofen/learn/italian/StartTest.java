/*
 * Resolves the launcher intent within the app's own package, starts the one activity that answers
 * it, and checks that it is page 1 with its 16 lesson cards and other controls shown and
 * clickable.
 */
package com.welnofen.learn.italian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.cardview.widget.CardView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 1: the launcher intent opens page 1 with its cards and icons. This test is the app's start. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherIntentOpensPageOneWithItsCardsAndIcons() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one launcher activity is expected; a second entry point fails here.
        assertEquals(1, found.size());
        // Makes the intent explicit before building the activity with it.
        launcher.setClassName(context, found.get(0).activityInfo.name);

        Activity page = Robolectric.buildActivity(Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        assertTrue(page instanceof ActivityMain);
        // Page 1 lists lessons 1 to 16, as set by Views.FIRST_LESSON's values 1 and 17.
        for (int n = 1; n <= 16; n++) {
            View card = page.findViewById(Views.id(page, String.format("lesson%02dCard", n)));
            // A missing id name throws from Views.id; a view that exists but is not a CardView, is
            // hidden or has no click listener fails here.
            assertTrue("lesson card " + n, card instanceof CardView && card.isShown() && card.hasOnClickListeners());
        }
        for (String name : new String[] {"speakerCard", "nextCard", "num1Icon", "num2Icon", "num3Icon", "num4Icon", "num5Icon", "num6Icon", "appLogo", "shareIcon"}) {
            View view = page.findViewById(Views.id(page, name));
            assertTrue(name, view.isShown() && view.hasOnClickListeners());
        }
    }
}
