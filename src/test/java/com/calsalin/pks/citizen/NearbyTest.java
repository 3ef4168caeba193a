/*
 * Drives MainActivity under Robolectric with its real map view loaded, checking the
 * nearby-facilities flow end to end. Each test uses the same path: it opens the category sheet
 * through the activity's navigation handler, taps a category or result, then reads the results
 * grid, its count label, the marker overlay, the content panel and the app's singleton. Searches
 * finish asynchronously, so every read first waits on a visible sign such as the label prefix, and
 * settle advances the paused main looper so delayed posted work runs. It also covers the event
 * planner's date checks, titles for special categories, and an offline search against a map
 * package copied to external storage.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calsalin.pks.citizen.NearBy.NearByIcons_ItemClass;
import com.calsalin.pks.citizen.NearBy.NearByResults_ItemClass;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Nearby facilities: the category sheet, the widening search, markers, results grid and content panel. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    /**
     * Runs once before any test in the class, so the Host setup is shared by all four tests.
     */
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    /**
     * setup() takes the activity through create, start and resume; the centring waits until both
     * the map has loaded and the singleton holds the Rajasthan extent, and settle then lets the
     * screen's posted work for the new viewpoint run before the test acts.
     */
    private static MainActivity start(double lon, double lat) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = activity.findViewById(R.id.mapView);
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        // Point takes x then y, so longitude comes first in WGS84, and 10000 is the target scale.
        mapView.setViewpointCenterAsync(new Point(lon, lat, SpatialReferences.getWgs84()), 10000);
        settle();
        return activity;
    }

    /**
     * Calls the activity's selection handler directly with the menu item, the same code a drawer
     * tap reaches, without opening the drawer itself.
     */
    private static void drawer(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    /**
     * Scans the adapter for an exact, case-sensitive match on getfFacilityName and clicks the
     * first match with a fresh row view, passing i as both position and id; a category that is not
     * listed fails with an AssertionError naming it.
     */
    private static void tapCategory(GridView icons, String name) {
        for (int i = 0; i < icons.getAdapter().getCount(); i++) {
            if (name.equals(((NearByIcons_ItemClass) icons.getAdapter().getItem(i)).getfFacilityName())) {
                icons.performItemClick(icons.getAdapter().getView(i, null, icons), i, i);
                return;
            }
        }
        throw new AssertionError("no category " + name);
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the delayed work the screen posts (panels, the pan check) run. */
    private static void settle() {
        // idleFor moves the looper clock forward two seconds and runs every task due by then;
        // anything posted for later stays queued until the next settle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Joins result names in adapter order, each followed by '|', so two items "A" and "B" give
     * "A|B|"; callers that may meet a cleared grid check for a null adapter first.
     */
    private static String names(GridView results) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < results.getAdapter().getCount(); i++) {
            b.append(((NearByResults_ItemClass) results.getAdapter().getItem(i)).getnName()).append('|');
        }
        return b.toString();
    }

    @Test
    public void categoryWidensUntilFoundListsResultsOpensPanelFollowsPanAndTurnsOff() throws Exception {
        // a view over Jodhpur at 1:10,000 holds no hospital: the search area doubles until it finds some
        MainActivity activity = start(73.05, 26.30);
        MapView mapView = activity.findViewById(R.id.mapView);
        drawer(activity, R.id.nav_nearby);
        Dialog sheet = ShadowDialog.getLatestDialog();
        GridView icons = sheet.findViewById(R.id.gvNearbyicons);
        // The sheet's grid offers 49 categories.
        assertEquals(49, icons.getAdapter().getCount());

        tapCategory(icons, "Hospital");
        // The label starts with "Hospital: " only once the widening search has filled the grid, so
        // the reads below wait for it.
        Host.waitFor(() -> text(activity, R.id.tvResults).startsWith("Hospital: "));
        GridView results = activity.findViewById(R.id.gvNearbyresults);
        int n = results.getAdapter().getCount();
        assertEquals("Hospital: " + n, text(activity, R.id.tvResults));
        // The label count must match the grid, with between 1 and 30 results.
        assertTrue(n > 0 && n <= 30);
        // Checks adjacent pairs case-insensitively, so "apollo" before "Bhagat" passes because 'a'
        // sorts before 'b'.
        for (int i = 1; i < n; i++) {
            String a = ((NearByResults_ItemClass) results.getAdapter().getItem(i - 1)).getnName();
            String b = ((NearByResults_ItemClass) results.getAdapter().getItem(i)).getnName();
            assertTrue(a + " before " + b, a.compareToIgnoreCase(b) <= 0);
        }
        // The nearby markers are taken to be in the last overlay, with exactly one graphic per
        // listed result.
        GraphicsOverlay markers = mapView.getGraphicsOverlays().get(mapView.getGraphicsOverlays().size() - 1);
        assertEquals(n, markers.getGraphics().size());

        // tapping a result selects its marker and opens the content panel on it
        NearByResults_ItemClass first = (NearByResults_ItemClass) results.getAdapter().getItem(0);
        // A fresh row view is passed with position and id both 0, as a tap on the first row would.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        SlidingUpPanelLayout content = activity.findViewById(R.id.sliding_content_panel);
        // Sixty steps of 30 ms give 1.8 s of looper time; calling computeScroll each step advances
        // the panel's scroller, since no frames are drawn here to do it.
        for (int i = 0; i < 60; i++) { // the panel slides as drawn frames would move it
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            content.computeScroll();
        }
        assertEquals(SlidingUpPanelLayout.PanelState.COLLAPSED, content.getPanelState());
        assertTrue(first.getgGraphic().isSelected());
        // assertSame checks identity: the singleton must hold the very Graphic object the result
        // item carries.
        assertSame(first.getgGraphic(), SingletonCitizen.getInstance().getSelectedGraphic());
        assertFalse(SingletonCitizen.getInstance().getContentPanelTextViews()[4].getText().toString().isEmpty());

        // a pan to Udaipur searches there again
        mapView.setViewpointCenterAsync(new Point(73.69, 24.58, SpatialReferences.getWgs84()), 10000);
        // Each poll settles first so the delayed pan check can run; the adapter is checked for
        // null before names reads it.
        Host.waitFor(() -> {
            settle();
            return results.getAdapter() != null && names(results).contains("Maharana Bhupal Government Hospital");
        });

        // opening the sheet again turns nearby off
        GraphicsOverlay shown = mapView.getGraphicsOverlays().get(mapView.getGraphicsOverlays().size() - 1);
        drawer(activity, R.id.nav_nearby);
        settle();
        // The same dialog object seen earlier must be showing again.
        assertTrue(sheet.isShowing());
        assertFalse(mapView.getGraphicsOverlays().contains(shown));
        // A null adapter means the results grid was cleared along with the markers.
        assertNull(results.getAdapter());
    }

    /**
     * Months here are 1-based and converted to the picker's 0-based month, so March passes 2; the
     * field click opens the picker, the positive button applies the date, and idle runs the work
     * the listener posts.
     */
    private static void pickDate(Dialog planner, int id, int year, int month, int day) {
        planner.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void eventPlannerChecksDatesAndShowsTheEventsBetweenThem() throws Exception {
        MainActivity activity = start(75.79, 26.91);
        // the second quick tool is the event planner ("nearby,event,aqi")
        activity.findViewById(R.id.preference_2).performClick();
        Dialog planner = ShadowDialog.getLatestDialog();
        TextView message = planner.findViewById(R.id.event_mesaage_text);
        View submit = planner.findViewById(R.id.btnSubmitEventPlanner);

        // Submitting with no dates gives select_date; with only a from date, select_to_date; with
        // the to date before the from date, invalid_date.
        submit.performClick();
        assertEquals(activity.getString(R.string.select_date), message.getText().toString());
        pickDate(planner, R.id.textFrom, 2026, 3, 1);
        submit.performClick();
        assertEquals(activity.getString(R.string.select_to_date), message.getText().toString());
        // 28 Feb 2026 comes before the 1 Mar 2026 from date, so this pair is rejected.
        pickDate(planner, R.id.textto, 2026, 2, 28);
        submit.performClick();
        assertEquals(activity.getString(R.string.invalid_date), message.getText().toString());
        assertEquals(View.VISIBLE, message.getVisibility());

        // no event between these dates
        pickDate(planner, R.id.textto, 2026, 3, 2);
        // A valid one-day range with no events ends on the no_event_found message rather than on a
        // results list.
        submit.performClick();
        Host.waitFor(() -> activity.getString(R.string.no_event_found).equals(message.getText().toString()));

        // November 2025 to January 2026: Pushkar Camel Fair and Jaipur Literature Festival
        pickDate(planner, R.id.textFrom, 2025, 11, 1);
        pickDate(planner, R.id.textto, 2026, 1, 31);
        submit.performClick();
        Host.waitFor(() -> text(activity, R.id.tvResults).startsWith("Events: "));
        assertEquals("Events: 2", text(activity, R.id.tvResults));
        // The range label shows both dates in dd-MMM-yyyy form.
        assertEquals("(From 01-Nov-2025 To 31-Jan-2026)", text(activity, R.id.tvEvents));
        GridView results = activity.findViewById(R.id.gvNearbyresults);
        // The two events are listed alphabetically, Jaipur before Pushkar.
        assertEquals("Jaipur Literature Festival|Pushkar Camel Fair|", names(results));
        // A search that finds events closes the planner.
        assertFalse(planner.isShowing());
    }

    /**
     * Reopens the sheet through the drawer and taps the category, then waits for its label and
     * clicks the first result. It checks that the first content panel field shows the same title
     * the grid lists, and returns that title.
     */
    private static String pickAndOpenFirst(MainActivity activity, String category) throws Exception {
        drawer(activity, R.id.nav_nearby);
        settle();
        tapCategory(ShadowDialog.getLatestDialog().findViewById(R.id.gvNearbyicons), category);
        Host.waitFor(() -> text(activity, R.id.tvResults).startsWith(category + ": "));
        GridView results = activity.findViewById(R.id.gvNearbyresults);
        String listed = ((NearByResults_ItemClass) results.getAdapter().getItem(0)).getnName();
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        settle();
        assertEquals(listed, SingletonCitizen.getInstance().getContentPanelTextViews()[0].getText().toString());
        return listed;
    }

    @Test
    public void specialFacilitiesShowTheirOwnTitles() throws Exception {
        // The three categories run one after another on the same activity.
        MainActivity activity = start(75.79, 26.91);
        // eMitra: "<service provider>: <kiosk name>"; Gaushala: its goshala_name
        assertEquals("Risl: Jan Suvidha Emitra", pickAndOpenFirst(activity, "eMitra Kiosk"));
        assertEquals("Shri Pinjrapole Gaushala", pickAndOpenFirst(activity, "Gaushala"));
        // RIICO: its ia_name, not the address
        assertEquals("Vishwakarma Industrial Area", pickAndOpenFirst(activity, "RIICO"));
    }

    /**
     * Runs without network against the Jaipur package files as a download leaves them, then checks
     * that the category search finds hospitals from the package layer.
     */
    @Test
    public void offlineTheCategorySearchesTheMapPackageLayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted on the shadow application so the app's permission
        // checks pass.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the Jaipur package as the app's download leaves it on the device
        File dir = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.config_data_sdcard_offline_dir) + "/Jaipur");
        dir.mkdirs();
        String base = app.getString(R.string.offline_package_url) + "Jaipur/";
        try (InputStream in = new URL(base + "Jaipur.mmpk").openStream()) {
            Files.copy(in, new File(dir, "Jaipur.mmpk").toPath());
        }
        try (InputStream in = new URL(base + "Layers.tpk").openStream()) {
            Files.copy(in, new File(dir, "Jaipur.tpk").toPath());
        }

        try {
            // Without network the screen starts another activity at launch; its intent is taken so
            // a result can be sent back to it.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            Intent picker = shadowOf(activity).getNextStartedActivity();
            // The city is set on the singleton before the result is delivered.
            SingletonCitizen.getInstance().setSelectedOfflineCity("Jaipur");
            // receiveResult hands RESULT_OK and the SelectedArea extra to the activity's
            // onActivityResult.
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("SelectedArea", "Jaipur"));
            Host.waitFor(() -> SingletonCitizen.getInstance().offlineModeFlag());
            MapView mapView = activity.findViewById(R.id.mapView);
            mapView.setViewpointCenterAsync(new Point(75.79, 26.91, SpatialReferences.getWgs84()), 10000);
            settle();

            drawer(activity, R.id.nav_nearby);
            tapCategory(ShadowDialog.getLatestDialog().findViewById(R.id.gvNearbyicons), "Hospital");
            Host.waitFor(() -> text(activity, R.id.tvResults).startsWith("Hospital: "));
            assertTrue(names(activity.findViewById(R.id.gvNearbyresults)).contains("Sawai Man Singh Hospital"));
        } finally {
            // offline mode lives in the app's singleton: leave it as a fresh start finds it
            SingletonCitizen.getInstance().setOfflineModeFlag(false);
            // The finally block resets the singleton even when an assertion fails, so later tests
            // start online with no package.
            SingletonCitizen.getInstance().setMapPackage(null);
        }
    }
}
