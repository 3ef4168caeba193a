/*
 * Checks the drawer's information screens by building the main screen, picking a drawer item
 * through its selection handler and reading the intent that item starts. Each target screen is
 * then built from that same intent, and its views are tapped or read. Started intents come from
 * the shadow of the activity that started them, so each tap gets a freshly built screen. The
 * feedback test also reads what the stub server stored, counting its entries before sending so the
 * new one is found by index.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

/** Feedback, about, disclaimer, help and the GIS application links, each opened from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    /**
     * Shared by every test in the class, set once before any runs; only the feedback test reads
     * what it recorded.
     */
    private static StubServer server;

    @BeforeClass
    public static void services() throws Exception {
        // Keeps the server Host.services returns so a test can inspect requests sent to it.
        server = Host.services();
    }

    /** Picks the drawer item on a started main screen and returns the screen it starts. */
    private static Intent fromDrawer(int itemId) {
        // setup runs create, start and resume, so the drawer's menu exists before an item is
        // picked; each call builds a new main screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        // Null if the handler started nothing, and className would then fail on it.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Starts the screen, taps the view and returns the screen that tap starts. */
    private static <T extends Activity> Intent tap(Class<T> screen, Intent intent, int viewId) {
        // A fresh activity per tap keeps started intents apart, since getNextStartedActivity
        // consumes them from this activity's queue.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        activity.findViewById(viewId).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String className(Intent intent) {
        // The fully qualified class name, compared with X.class.getName(); an intent with no
        // explicit component fails here.
        return intent.getComponent().getClassName();
    }

    @Test
    public void feedbackOpensItsScreensAndSendsARatingToTheService() throws Exception {
        Intent feedback = fromDrawer(R.id.nav_feedback);
        assertEquals(FeedBack.class.getName(), className(feedback));
        assertEquals(FbMapErrors.class.getName(), className(tap(FeedBack.class, feedback, R.id.lLoutMapError)));
        assertEquals(FbOtherIssues.class.getName(), className(tap(FeedBack.class, feedback, R.id.lLoutOtherIssue)));
        Intent rating = tap(FeedBack.class, feedback, R.id.lLoutRating);
        assertEquals(FbRating.class.getName(), className(rating));

        // Counting first lets the new submission be found at index before, even after earlier
        // sends.
        int before = server.feedback().size();
        // The sender's id is set in the shared singleton and is checked below as UserID.
        SingletonCitizen.getInstance().setUserId("citizen1");
        FbRating screen = Robolectric.buildActivity(FbRating.class, rating).setup().get();
        ((RatingBar) screen.findViewById(R.id.ratingBarFB)).setRating(2);
        screen.findViewById(R.id.btnSendFB).performClick();
        // Waits for the thank-you toast, taken as the sign the send finished, before reading what
        // the stub stored.
        Host.waitFor(() -> "Thank you for your feedback".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> sent = server.feedback().get(before);
        assertEquals("citizen1", sent.get("UserID"));
        assertEquals("R", sent.get("Flag"));
        // Widened through Number so the check holds whichever boxed number type the stored value
        // has.
        assertEquals(2L, ((Number) sent.get("UserRating")).longValue());
    }

    @Test
    public void aboutOpensRajdharaaAndDisclaimerEachWithTextAndBack() {
        Intent about = fromDrawer(R.id.nav_about);
        assertEquals(AboutCitizen.class.getName(), className(about));
        // Each row: the view tapped on the about screen, the back button of the page it opens, and
        // a phrase expected in that page's shown text.
        Object[][] pages = {{R.id.RajCitizen, R.id.back_btn_rajdhraa, "Rajdharaa is"},
                {R.id.DisClaimer, R.id.back_btn_disclaimer, "The maps and the details"}};
        for (Object[] page : pages) {
            Intent intent = tap(AboutCitizen.class, about, (Integer) page[0]);
            // The class is taken from the intent, so one loop serves both pages.
            Activity shown = Robolectric.buildActivity(classOf(intent), intent).setup().get();
            assertTrue(visibleText(shown.getWindow().getDecorView()).contains((String) page[2]));
            shown.findViewById((Integer) page[1]).performClick();
            // Back must finish the page rather than start another screen.
            assertTrue(shown.isFinishing());
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(className(intent));
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Collects the text of shown TextViews depth first, one per line; isShown also checks every
     * ancestor, so text inside hidden containers is skipped.
     */
    private static String visibleText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                text.append(visibleText(group.getChildAt(i)));
            }
        }
        return text.toString();
    }

    @Test
    public void helpShowsTheHelpPage() throws Exception {
        Intent help = fromDrawer(R.id.nav_help);
        HelpDetails page = Robolectric.buildActivity(HelpDetails.class, help).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The shadow records the last URL loaded without rendering, so only the address is checked
        // here.
        assertEquals("file:///android_asset/help.html", shadowOf(web).getLastLoadedUrl());
        // One byte read from the packaged asset proves help.html is there; read returns -1 on an
        // empty file, failing the check.
        assertTrue(page.getAssets().open("help.html").read() > 0);
    }

    @Test
    public void applicationLinksListEightPortalsAndOpenTheTappedOneInTheBrowser() {
        Intent links = fromDrawer(R.id.nav_applinks);
        GISApplicationLinks screen = Robolectric.buildActivity(GISApplicationLinks.class, links).setup().get();
        ListView list = screen.findViewById(R.id.applink_list);
        // The adapter's count is used, so rows not laid out still count.
        assertEquals(8, list.getAdapter().getCount());
        // Row 3 is built straight from the adapter; with no convertView a new row is made.
        View row = list.getAdapter().getView(3, null, list);
        assertEquals("MJSA", ((TextView) row.findViewById(R.id.appname)).getText().toString());
        // Calls the list's item click listener with position 3 and id 3, as a tap on that row
        // would.
        list.performItemClick(row, 3, 3);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://gis.rajasthan.gov.in/mjsa/", browser.getDataString());
    }
}
