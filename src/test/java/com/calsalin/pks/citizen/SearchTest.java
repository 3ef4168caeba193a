/*
 * Drives search as a user does. The main screen starts and the map is awaited; a tap on its search
 * box starts SearchActivity for a result; a query fills the suggestion list; and a tapped row
 * finishes that screen and hands its result back to the main screen, whose details panel and
 * more-details table are checked. Other tests cover the no-result toast, recent searches, world
 * and India scope, an offline map package copied from the local services, a map tap on a blocked
 * road, the full-screen details and the year spinner. State lives in SingletonCitizen, so search
 * scope and offline settings are reset after each test.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

/** Search screen and the place details panel. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    /**
     * Set by startMain, startOffline and the last test. pick delivers results to this field, not
     * to a local variable, so a test must set it before calling pick.
     */
    private MainActivity main;
    /**
     * The request intent of the latest openSearch. pick needs it so that receiveResult matches the
     * request the main screen made.
     */
    private Intent searchIntent;

    /**
     * SingletonCitizen outlives the activities. Without this reset, a test that switched to world
     * scope or went offline would change what the next test searches.
     */
    @After
    public void rajasthanScope() {
        SingletonCitizen.getInstance().setSearchOption("R");
        SingletonCitizen.getInstance().setOfflineModeFlag(false);
        SingletonCitizen.getInstance().setMapPackage(null);
        SingletonCitizen.getInstance().setSelectedOfflineCity("");
    }

    private MainActivity startMain() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MapView mapView = main.findViewById(R.id.mapView);
        // Both the loaded map and the singleton's Rajasthan extent are awaited before any search
        // is started.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return main;
    }

    /** Taps the main search box and starts the search screen it asks for. */
    private SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.searchText).performClick();
        // Advances the main looper by 1100 ms of fake time, so work the tap posted with a delay
        // runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // Taking the intent removes it from Robolectric's queue. It is kept here for pick.
        searchIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Types the query, submits it and waits for the results list. */
    private static ListView search(SearchActivity search, String query) throws Exception {
        ((SearchView) search.findViewById(R.id.searchView)).setQuery(query, true);
        // Waits for at least one row. A query that finds nothing never meets this condition, so
        // the no-result checks set the query directly and wait for a toast instead.
        final ListView list = search.findViewById(R.id.suggestionPOIList);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    private static String row(ListView list, int i) {
        // The row view is built from the adapter with no convertView, so reading a name needs no
        // layout or scrolling.
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.searchPoiName)).getText().toString();
    }

    /** Taps a row; the search screen closes and its result goes back to the main screen. */
    private void pick(ListView list, int i) {
        // The built row view is passed with both position and id set to i.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        // The list's context is the SearchActivity that owns it, which is where the result code
        // and intent are read.
        SearchActivity search = (SearchActivity) list.getContext();
        assertTrue(search.isFinishing());
        // Robolectric does not route a finished activity's result on its own. This hands it to the
        // main screen together with the original request intent.
        shadowOf(main).receiveResult(searchIntent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    @Test
    public void onlineSearchPickShowsPlaceDetails() throws Exception {
        MainActivity main = startMain();
        SearchActivity search = openSearch(main);
        ListView list = search(search, "hawa mahal");
        assertEquals("Hawa Mahal", row(list, 0));
        pick(list, 0);
        Host.waitFor(() -> text(main, R.id.title_content).equals("Hawa Mahal"));
        // The description is awaited separately from the title, since it can fill in later.
        Host.waitFor(() -> text(main, R.id.description).length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutDescription).getVisibility());
        assertEquals("Data Source : HERE", text(main, R.id.textDataSource));
        // Exactly one graphic on the overlay marks the picked place.
        assertEquals(1, SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().size());
    }

    @Test
    public void moreDetailsTableFollowsTheYearSpinner() throws Exception {
        MainActivity main = startMain();
        pick(search(openSearch(main), "sawai man singh hospital"), 0);
        final TableLayout table = main.findViewById(R.id.moredetailtable);
        Host.waitFor(() -> table.getChildCount() > 0);
        // Rows read as label then value. For example, a "Beds" row holding 2400 gives "Beds 2400".
        assertTrue(tableText(table).contains("Beds 2400"));
        Spinner years = main.findViewById(R.id.yearSpinner);
        // The spinner entry at index 1 is "2025". Selecting it reloads the table, and the bed
        // count goes from 2400 to 2550.
        assertEquals("2025", years.getAdapter().getItem(1));
        years.setSelection(1);
        Host.waitFor(() -> tableText(table).contains("Beds 2550"));
        // a street has no more details: the hospital's rows go
        pick(search(openSearch(main), "tonk road"), 0);
        Host.waitFor(() -> text(main, R.id.title_content).equals("Tonk Road"));
        // After a place without more details is picked, the table has no rows left.
        assertEquals(0, table.getChildCount());
    }

    private static long searches() throws Exception {
        // Counts the recorded service requests whose text contains "SearchPOI". It is used to show
        // that a query sent no search.
        return Host.services().requests().stream().filter(r -> r.contains("SearchPOI")).count();
    }

    /**
     * Uses each row's first two cells, label and value, joined by a space, one row per line, for
     * example "Beds 2400\n".
     */
    private static String tableText(TableLayout table) {
        StringBuilder b = new StringBuilder();
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            b.append(((TextView) row.getChildAt(0)).getText()).append(' ')
                    .append(((TextView) row.getChildAt(1)).getText()).append('\n');
        }
        return b.toString();
    }

    @Test
    public void noMatchShowsToastAndSpecialCharactersAreIgnored() throws Exception {
        SearchActivity search = openSearch(startMain());
        SearchView box = search.findViewById(R.id.searchView);
        long before = searches();
        box.setQuery("@#$%", true);
        // Pending main-looper work is run before the count is compared, so a search the query
        // posted there would already be counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, searches());
        box.setQuery("zzqxv", true);
        // The latest toast text is null before any toast. String.valueOf turns it into "null", so
        // the check is false instead of throwing.
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("There were no results"));
        assertEquals("There were no results found for 'zzqxv'", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recentSearchesShowNewestFirst() throws Exception {
        MainActivity main = startMain();
        pick(search(openSearch(main), "hawa mahal"), 0);
        Host.waitFor(() -> text(main, R.id.title_content).equals("Hawa Mahal"));
        pick(search(openSearch(main), "amber fort"), 0);
        Host.waitFor(() -> text(main, R.id.title_content).equals("Amber Fort"));
        ListView recent = openSearch(main).findViewById(R.id.suggestionPOIList);
        // Two picks give two recent entries. The later pick, Amber Fort, comes first.
        assertEquals(2, recent.getAdapter().getCount());
        assertEquals("Amber Fort", row(recent, 0));
        assertEquals("Hawa Mahal", row(recent, 1));
    }

    @Test
    public void worldScopeSearchesTheGeocoder() throws Exception {
        MainActivity main = startMain();
        main.settingCall();
        // settingCall shows the settings dialog, and the world radio button in it sets the search
        // option to "W".
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_world).performClick();
        assertEquals("W", SingletonCitizen.getInstance().getSearchOption());
        ListView list = search(openSearch(main), "amber fort");
        assertEquals("Amber Fort", row(list, 0));
        pick(list, 0);
        Host.waitFor(() -> text(main, R.id.title_content).equals("Amber Fort"));
        Point shown = (Point) SingletonCitizen.getInstance().getSelectedGraphic().getGeometry();
        // The shown point is projected to WGS 84 (4326) so its longitude can be compared as
        // degrees, within 0.001 of 75.8513.
        Point lonLat = (Point) GeometryEngine.project(shown, SpatialReference.create(4326));
        assertEquals(75.8513, lonLat.getX(), 1e-3);

        main.settingCall();
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_India).performClick();
        ((SearchView) openSearch(main).findViewById(R.id.searchView)).setQuery("times square", true);
        // Under India scope this query yields a toast naming the query rather than rows, so the
        // toast is awaited. Calling search() here would wait for rows.
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("times square"));
    }

    /** Offline: the area downloaded earlier (package files from the services stand-in) is opened at the start. */
    private MainActivity startOffline(String area) throws Exception {
        // The package files go under external storage at CitizenOfflineMaps/<area>/, for example
        // CitizenOfflineMaps/Jaipur/Jaipur.mmpk and Jaipur.tpk.
        File dir = new File(Environment.getExternalStorageDirectory(), "CitizenOfflineMaps/" + area);
        dir.mkdirs();
        for (String ext : new String[]{".mmpk", ".tpk"}) {
            // Each file is fetched from the local services port at /offline/<area>/<area><ext>,
            // for example /offline/Jaipur/Jaipur.tpk.
            try (InputStream in = new URL("http://127.0.0.1:" + Host.services().port() + "/offline/" + area + "/" + area + ext).openStream()) {
                // REPLACE_EXISTING lets a later call copy over files left by an earlier one
                // instead of failing.
                Files.copy(in, new File(dir, area + ext).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With no active network the app sees itself offline. At start it then asks for an area by
        // starting GetOfflineAreas for a result.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent pickArea = shadowOf(main).getNextStartedActivityForResult().intent;
        GetOfflineAreas areas = Robolectric.buildActivity(GetOfflineAreas.class, pickArea).setup().get();
        ListView list = areas.findViewById(R.id.dwnldedCitiesList);
        // The first downloaded area in the list is chosen, and its result is handed back to the
        // main screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(main).receiveResult(pickArea, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // Returns only once the singleton holds an opened map package.
        Host.waitFor(() -> SingletonCitizen.getInstance().getMapPackage() != null);
        return main;
    }

    @Test
    public void offlineSearchRetriesAndPickShowsDetails() throws Exception {
        // startOffline sets the main field that openSearch and pick use below.
        startOffline("Jaipur");
        // the words swapped match nothing at first; the retry with the fallback clause finds it
        ListView list = search(openSearch(main), "mahal hawa");
        assertEquals("Hawa Mahal", row(list, 0));
        pick(list, 0);
        Host.waitFor(() -> text(main, R.id.title_content).equals("Hawa Mahal"));

        SearchActivity search = openSearch(main);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("zzqxv", true);
        Host.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("There were no results"));
        assertEquals("There were no results found for 'zzqxv'", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tapOnBlockedRoadShowsItsBlockDetails() throws Exception {
        SingletonCitizen.getInstance().setNearbyCurrentSelFacility(""); // nearby off, as at a fresh start
        startMain();
        MapView mapView = main.findViewById(R.id.mapView);
        // The road's longitude and latitude are projected to Web Mercator (3857) so the view can
        // be centred on the point and the point turned into screen pixels.
        Point road = (Point) GeometryEngine.project(new Point(75.8268, 26.9205, SpatialReference.create(4326)),
                SpatialReference.create(3857));
        mapView.setViewpointCenterAsync(road, 5000);
        shadowOf(Looper.getMainLooper()).idle();
        // The screen pixel of the road after the view has been centred at scale 5000.
        android.graphics.Point p = mapView.locationToScreen(road);
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same pixel, 50 ms apart, make a single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
        // Advances 400 ms of fake time so the tap's delayed handling on the main looper runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        final TableLayout table = main.findViewById(R.id.moredetailtable);
        Host.waitFor(() -> tableText(table).contains("Department"));
        assertEquals("Blocked Road", text(main, R.id.title_content));
        // The exact table text fixes both the row order and the date format, for example
        // "10.Jan.2024 08:00:00 AM".
        assertEquals("Blocked From 10.Jan.2024 08:00:00 AM\nBlocked Till 31.Dec.2027 08:00:00 PM\n"
                + "Department Jaipur Development Authority\n", tableText(table));
        // The layout for a start date is hidden, since here the dates sit in the table rows.
        assertEquals(View.GONE, main.findViewById(R.id.layoutStartDate).getVisibility());
    }

    @Test
    public void pictureOpensFullScreenDetailsWithDirections() throws Exception {
        startMain();
        pick(search(openSearch(main), "hawa mahal"), 0);
        // Waits for the location text, because the full screen's copy of it is compared with the
        // panel's below.
        Host.waitFor(() -> text(main, R.id.xylocation).length() > 0);
        main.findViewById(R.id.ivPOI).performClick(); // the panel's picture opens the full screen
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MapContentdetails.class.getName(), started.getComponent().getClassName());
        MapContentdetails details = Robolectric.buildActivity(MapContentdetails.class, started).setup().get();
        final TextView description = details.findViewById(R.id.description);
        Host.waitFor(() -> description.getText().length() > 0);
        // The full screen must show the same description as the panel.
        assertEquals(text(main, R.id.description), description.getText().toString());
        assertEquals("Hawa Mahal", ((TextView) details.findViewById(R.id.title_content)).getText().toString());
        assertEquals(text(main, R.id.xylocation), ((TextView) details.findViewById(R.id.xylocation)).getText().toString());
        details.findViewById(R.id.dirBtnContentPanel).performClick();
        Intent directions = shadowOf(details).getNextStartedActivity();
        assertEquals(MapDirection.class.getName(), directions.getComponent().getClassName());
        // The directions intent carries the place title in its "otherAddress" extra.
        assertEquals("Hawa Mahal", directions.getCharSequenceExtra("otherAddress").toString());
        details.findViewById(R.id.backhomebtn_panel).performClick();
        assertTrue(details.isFinishing());
    }

    @Test
    public void eventDetailsShowFormattedDatesAndCostPerYear() throws Exception {
        startMain();
        pick(search(openSearch(main), "literature festival"), 0);
        final TableLayout table = main.findViewById(R.id.moredetailtable);
        Host.waitFor(() -> tableText(table).contains("Start Date"));
        // Event dates appear as day, short month and year, for example 01-Feb-2024.
        assertTrue(tableText(table).contains("Start Date 01-Feb-2024\nEnd Date 05-Feb-2024\n"));
        ((Spinner) main.findViewById(R.id.yearSpinner)).setSelection(2);
        Host.waitFor(() -> tableText(table).contains("Start Date 15-Jan-2026"));
        assertTrue(tableText(table).contains("Cost Rs .00"));
    }

    @Test
    public void offlineSearchWithoutAnAreaAsksToSelectOne() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The area picker started at launch is taken off the queue and never answered, so no area
        // is chosen. Without this, openSearch would read the picker's intent instead of the search
        // one.
        shadowOf(main).getNextStartedActivityForResult();
        ((SearchView) openSearch(main).findViewById(R.id.searchView)).setQuery("hawa mahal", true);
        // With no area opened offline, the query yields the select-area message rather than a
        // search.
        assertEquals(main.getString(R.string.offline_selectarea_msg), ShadowToast.getTextOfLatestToast());
    }
}
