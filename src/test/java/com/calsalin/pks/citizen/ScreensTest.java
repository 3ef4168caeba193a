/*
 * Opens the main screen, picks the drawer's feedback item to get the feedback screen's intent, and
 * then, for each report option, builds a fresh feedback screen from that intent and taps the
 * option. Each pass checks that the expected report screen is started, that its heading shows
 * among the visible texts, and that its input view is shown.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Screens that no other test opens, each reached as a user reaches it and read as shown. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @BeforeClass
    public static void services() throws Exception {
        // Runs once for the class, before any activity in it is built.
        Host.services();
    }

    @Test
    public void feedbackReportScreensShowTheirFormsWhenTapped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_feedback));
        // Under Robolectric the drawer selection only queues this intent. Each loop pass builds a
        // new FeedBack screen from it, so a tap in one pass leaves the next untouched.
        Intent feedback = shadowOf(main).getNextStartedActivity();
        // Each row holds, in order: the option view to tap, the activity that tap must start, a
        // heading that screen must show, and the input view that must be shown on it.
        Object[][] reports = {{R.id.lLoutMapError, FbMapErrors.class, "Report a map error", R.id.editMapError},
                {R.id.lLoutOtherIssue, FbOtherIssues.class, "Report another issue", R.id.editOtherIssue}};
        for (Object[] report : reports) {
            FeedBack screen = Robolectric.buildActivity(FeedBack.class, feedback).setup().get();
            screen.findViewById((Integer) report[0]).performClick();
            Intent opened = shadowOf(screen).getNextStartedActivity();
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) report[1];
            // The started intent names only its component, so class names are compared rather than
            // classes.
            assertEquals(type.getName(), opened.getComponent().getClassName());
            Activity shown = Robolectric.buildActivity(type, opened).setup().get();
            // visibleText collects only shown TextViews, so a heading that exists but is hidden
            // fails this check.
            assertTrue(visibleText(shown.getWindow().getDecorView()).contains((String) report[2]));
            assertTrue(shown.findViewById((Integer) report[3]).isShown());
        }
    }

    /**
     * Walks the tree depth first, in child order, and appends the text of each shown TextView
     * followed by a newline. An empty shown EditText, which is a TextView, still adds a bare
     * newline.
     */
    private static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(visibleText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
