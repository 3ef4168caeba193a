/*
 * Tests the directions flow under Robolectric: the stops screen MapDirection, address picking
 * through DirectionSuggestion, and the solved route drawn on the main map with its maneuver panel.
 * The state shared between screens lives in the SingletonCitizen singleton, which is reset before
 * each test. Activities are never launched automatically, so each test takes the started intent
 * from the shadow, builds the target activity itself, and passes results back with receiveResult.
 * Helpers wrap the common paths: startMain with or without a GPS fix, route for a one-stop route,
 * the two choose helpers for picking an address, and pinNumbers and pin for reading the numbered
 * stop markers.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import android.support.design.widget.NavigationView;

import com.calsalin.pks.citizen.DragNDropList.DragDropListView;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.TextSymbol;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Directions: the stops screen (MapDirection), the address suggestions, the route on the main map and its panel. */
@RunWith(RobolectricTestRunner.class)
public class DirectionsTest {
    /**
     * Full address in the form DirectionSuggestion returns, so the test can compare it with what
     * the stop list and the geocoder work with.
     */
    private static final String HAWA_MAHAL = "Hawa Mahal, Badi Choupad, Pink City, Jaipur, Rajasthan";

    @BeforeClass
    public static void services() throws Exception {
        // The server instance is not kept here; tests call Host.services() again to read its
        // request log.
        Host.services();
    }

    /**
     * Runs before each test so that stops, route geometry and overlays left by an earlier test
     * cannot leak into the next one.
     */
    @Before
    public void freshSingleton() throws Exception {
        // Clears the private static mInstance through reflection, so the next getInstance() call
        // builds a new singleton.
        Field f = SingletonCitizen.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void mainButtonOpensStopsWithYourLocationFirst() throws Exception {
        MainActivity main = startMain(true);
        main.findViewById(R.id.direction_btn).performClick();
        // The main directions button starts MapDirection for a result with request code 15.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MapDirection.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(15, started.requestCode);
        MapDirection dir = Robolectric.buildActivity(MapDirection.class, started.intent).setup().get();
        // With a GPS fix the first stop is filled in as the user's position and the second is left
        // empty.
        assertEquals("[Your location, To Location]", stops(dir.findViewById(R.id.dirDragList)).toString());
        dir.findViewById(R.id.toggleDirbtn).performClick();
        // Toggling swaps the two rows, and the current location moves to the second slot.
        assertEquals("[To Location, Your Location]", stops(dir.findViewById(R.id.dirDragList)).toString());
        // After the swap the location point sits at index 1 of the selected points.
        assertNotNull(SingletonCitizen.getInstance().getDirectionSelectedPoints()[1]);
    }

    @Test
    public void contentPanelDirectionsRoutesToThePlaceAtOnce() throws Exception {
        MainActivity main = startMain(true);
        Map<String, Object> attr = new HashMap<>();
        attr.put("poi_name", "Hawa Mahal");
        attr.put("address", "Badi Choupad");
        // A graphic carrying poi_name and address attributes stands in for a tapped place, and the
        // content panel reads these when it opens.
        SingletonCitizen.getInstance().setSelectedGraphic(new Graphic(new Point(75.8267, 26.9239, SpatialReferences.getWgs84()), attr));
        main.openMapContentPanel();
        main.findViewById(R.id.dirBtnContentPanel).performClick();
        // Lets the delayed work after the click run before the started activity is read from the
        // shadow.
        idle(1600);
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Request code 17 marks the content-panel path, which, unlike code 15 from the main
        // button, arrives with both stops known.
        assertEquals(17, started.requestCode);
        MapDirection dir = Robolectric.buildActivity(MapDirection.class, started.intent).setup().get();
        // MapDirection solves the route and finishes by itself without user input, so the test
        // only waits for it.
        Host.waitFor(dir::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dir).getResultCode());
        assertTrue(shadowOf(dir).getResultIntent().getBooleanExtra("DirectionSolve", false));
        // The result is handed to MainActivity by hand, because Robolectric does not deliver it
        // between activities.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(dir).getResultIntent());
        assertEquals("[Your location, Hawa Mahal]", stops(main.findViewById(R.id.dirDragList)).toString());
        // Showing the route hides the place's content panel.
        assertEquals(SlidingUpPanelLayout.PanelState.HIDDEN, SingletonCitizen.getInstance().getmContentPanelLayout().getPanelState());
    }

    @Test
    public void chosenSuggestionIsGeocodedAndRouteIsShown() throws Exception {
        MainActivity main = startMain(true);
        // Takes the size of the log now, so later checks look only at requests made during this
        // test.
        int asked = Host.services().requests().size();
        main.findViewById(R.id.direction_btn).performClick();
        MapDirection dir = Robolectric.buildActivity(MapDirection.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView stops = dir.findViewById(R.id.dirDragList);
        // Tapping the empty second stop starts DirectionSuggestion with request code 1, which is
        // that row's index.
        stops.performItemClick(stops.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult sugg = shadowOf(dir).getNextStartedActivityForResult();
        assertEquals(1, sugg.requestCode);
        DirectionSuggestion ds = Robolectric.buildActivity(DirectionSuggestion.class, sugg.intent).setup().get();
        ((TextView) ds.findViewById(R.id.dirSuggestionText)).setText("hawa");
        // Gives the delayed work after typing time to run, so the suggestion query reaches the
        // server.
        idle(600);
        ListView list = ds.findViewById(R.id.dirSuggestionList);
        Host.waitFor(() -> list.getAdapter().getCount() > 0);
        // populateItems creates the child views, so getChildAt(0) returns a row to click.
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(HAWA_MAHAL, shadowOf(ds).getResultIntent().getStringExtra("SelectedAddress"));

        shadowOf(dir).receiveResult(sugg.intent, Activity.RESULT_OK, shadowOf(ds).getResultIntent());
        Host.waitFor(dir::isFinishing);
        idle(600);
        List<String> requests = Host.services().requests();
        // The chosen text is geocoded only after it is returned, through the Raj locator while the
        // India scope is not selected.
        assertTrue(requests.subList(asked, requests.size()).toString().contains("Raj_Locator/GeocodeServer/findAddressCandidates"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.chooseDirPanel).getVisibility());
        assertEquals("[Your location, " + HAWA_MAHAL + "]", stops(main.findViewById(R.id.dirDragList)).toString());
        // The header joins the total time and the distance; this route is 6 minutes and 4.1 km.
        assertEquals("6 min (4.1 Km.)", ((TextView) main.findViewById(R.id.slideUpheader)).getText().toString());
        // One numbered pin for each stop; the list is sorted, so the order the graphics were added
        // does not matter.
        assertEquals("[1, 2]", pinNumbers(main).toString());
        ListView maneuvers = main.findViewById(R.id.slideUpList);
        assertEquals(2, maneuvers.getAdapter().getCount());
        View row = maneuvers.getAdapter().getView(0, null, maneuvers);
        assertEquals("Go to Stop 2", ((TextView) row.findViewById(R.id.maneuverText)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.maneuverDetail)).getText().toString().startsWith("4.1 Km."));

        MapView mapView = main.findViewById(R.id.mapView);
        // Tapping the first maneuver moves the map to that step: the expected centre is the
        // midpoint of the two stop longitudes, (75.7873 + 75.8267) / 2 = 75.807, with no rotation.
        maneuvers.performItemClick(null, 0, 0);
        idle(600);
        Point centre = (Point) GeometryEngine.project(mapView.getCurrentViewpoint(Viewpoint.Type.CENTER_AND_SCALE).getTargetGeometry(), SpatialReferences.getWgs84());
        assertEquals((75.7873 + 75.8267) / 2, centre.getX(), 0.001);
        assertEquals(0, mapView.getMapRotation(), 0.001);
        // The pins are still drawn after the maneuver is selected.
        assertEquals("[1, 2]", pinNumbers(main).toString());
    }

    @Test
    public void totalsFollowTheMilesSettingAndIndiaScopeUsesIndiaGeocoder() throws Exception {
        // The unit preference is written before the activity starts, so it is read when the screen
        // starts up.
        RuntimeEnvironment.getApplication().getSharedPreferences("citizenUnitInfo", 0).edit().putString("unitPreference", "Miles").commit();
        MainActivity main = startMain(true);
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_setting));
        // Choosing the India radio button in the settings dialog switches geocoding to the India
        // locator.
        ShadowDialog.getLatestDialog().findViewById(R.id.radio_India).performClick();
        route(main, HAWA_MAHAL);
        // The same route as in the kilometre test is shown in miles, 2.6 instead of 4.1.
        assertEquals("6 min (2.6 Miles)", ((TextView) main.findViewById(R.id.slideUpheader)).getText().toString());
        assertTrue(Host.services().requests().toString().contains("India_Locator/GeocodeServer/findAddressCandidates"));
    }

    @Test
    public void addStopsUpToTheMostThenMessageAndRemoveOne() throws Exception {
        MainActivity main = startMain(true);
        route(main, HAWA_MAHAL);
        DragDropListView list = main.findViewById(R.id.dirDragList);
        String[] more = {"Amber Fort", "Jaipur Junction", "Birla Mandir"};
        for (int i = 0; i < more.length; i++) {
            // The option is clicked twice for each added stop, and only after that does row 2 + i
            // read "Add Stop".
            main.findViewById(R.id.direction_menu_option).performClick();
            main.findViewById(R.id.direction_menu_option).performClick();
            assertEquals("Add Stop", stops(list).get(2 + i));
            chooseOnMainPanel(main, 2 + i, more[i]);
            final int n = 3 + i;
            // Each stop added should give one more pin: 3, then 4, then 5.
            Host.waitFor(() -> pinNumbers(main).size() == n);
        }
        assertEquals(5, ((ListView) main.findViewById(R.id.slideUpList)).getAdapter().getCount());
        main.findViewById(R.id.direction_menu_option).performClick();
        // At five stops a further add shows the maximum-stops toast and leaves the list at five
        // rows.
        assertEquals(main.getString(R.string.maxStopMsg), ShadowToast.getTextOfLatestToast());
        assertEquals(5, stops(list).size());

        // Measures and lays out the window so the drag list has child rows to click.
        layout(main);
        // Removes row 1, the Hawa Mahal stop; the route is solved again with the four stops that
        // remain.
        list.getChildAt(1).findViewById(R.id.remove_stop).performClick();
        Host.waitFor(() -> pinNumbers(main).size() == 4);
        assertEquals("[Your location, Amber Fort, Jaipur Junction, Birla Mandir]", stops(list).toString());
        // The last of the remaining stops becomes pin 4, at longitude 75.8155.
        assertEquals(75.8155, pin("4").getX(), 0.0001);
        idle(600);
        // A second check after more looper time makes sure no late reply brings back the removed
        // stop's pin.
        assertEquals(4, pinNumbers(main).size());
    }

    @Test
    public void dragStopSwapsPointsAndReroutes() throws Exception {
        MainActivity main = startMain(true);
        route(main, HAWA_MAHAL);
        DragDropListView list = main.findViewById(R.id.dirDragList);
        // Without a layout pass the list has no child rows, and the touch helper needs their
        // positions.
        layout(main);
        View row1 = list.getChildAt(1);
        View row0 = list.getChildAt(0);
        // The drag needs the touch to be down on row 1 before the long click, then a move to row 0
        // and an up there.
        touch(list, MotionEvent.ACTION_DOWN, row1);
        list.getOnItemLongClickListener().onItemLongClick(list, row1, 1, 1);
        touch(list, MotionEvent.ACTION_MOVE, row0);
        touch(list, MotionEvent.ACTION_UP, row0);
        // The swap is done once pin 2 stands at the GPS longitude 75.7873, which means the current
        // location has become the second stop.
        Host.waitFor(() -> SingletonCitizen.getInstance().getDirGeom() != null && pin("2") != null
                && Math.abs(pin("2").getX() - 75.7873) < 0.0001);
        assertEquals("[" + HAWA_MAHAL + ", Your location]", stops(list).toString());
        // The selected-points array follows the new order, with Hawa Mahal's longitude 75.8267 at
        // index 0.
        assertEquals(75.8267, SingletonCitizen.getInstance().getDirectionSelectedPoints()[0].getX(), 0.0001);

        // backing out of a stop's suggestions without a choice keeps the stops
        list.performItemClick(list.getChildAt(1), 1, 1);
        ShadowActivity.IntentForResult sugg;
        // Skips any other activities started for a result until it reaches the DirectionSuggestion
        // intent.
        do {
            sugg = shadowOf(main).getNextStartedActivityForResult();
        } while (!DirectionSuggestion.class.getName().equals(sugg.intent.getComponent().getClassName()));
        // A canceled result with no data must leave both stops unchanged.
        shadowOf(main).receiveResult(sugg.intent, Activity.RESULT_CANCELED, null);
        assertEquals("[" + HAWA_MAHAL + ", Your location]", stops(list).toString());
    }

    @Test
    public void swapFromToAndZoomToTheWholeRoute() throws Exception {
        MainActivity main = startMain(true);
        route(main, HAWA_MAHAL);
        main.findViewById(R.id.toggleDirbtn).performClick();
        // After the swap the current location becomes pin 2 at longitude 75.7873.
        Host.waitFor(() -> pin("2") != null && Math.abs(pin("2").getX() - 75.7873) < 0.0001);
        assertEquals("[" + HAWA_MAHAL + ", Your Location]", stops(main.findViewById(R.id.dirDragList)).toString());

        MapView mapView = main.findViewById(R.id.mapView);
        // Moves the map far away, to 70, 20 at a small scale, so the zoom-to-route button has
        // visible work to do.
        mapView.setViewpointAsync(new Viewpoint(new Point(70, 20, SpatialReferences.getWgs84()), 5000000));
        idle(100);
        main.findViewById(R.id.dirZoomToFullExt).performClick();
        idle(100);
        Envelope seen = GeometryEngine.project(mapView.getVisibleArea(), SpatialReferences.getWgs84()).getExtent();
        // The visible area must hold both stop longitudes, 75.7873 and 75.8267, while still ending
        // east of them before 76, so it is close around the route and not the whole region.
        assertTrue(seen.getXMin() < 75.7873 && seen.getXMax() > 75.8267 && seen.getXMax() < 76);
    }

    @Test
    public void addressTheGeocoderCannotFindLeavesNoRouteAndHidesLoader() throws Exception {
        // No GPS fix, so both rows start as placeholders.
        MainActivity main = startMain(false);
        main.findViewById(R.id.direction_btn).performClick();
        MapDirection dir = Robolectric.buildActivity(MapDirection.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView stops = dir.findViewById(R.id.dirDragList);
        assertEquals("[From Location, To Location]", stops(stops).toString());
        chooseOnStopsScreen(dir, 0, "Nowhere Such Place");
        // Waits until the unknown address has actually been sent to the geocoder before checking
        // that the loader was hidden.
        Host.waitFor(() -> Host.services().requests().toString().contains("Nowhere"));
        idle(300);
        assertEquals(View.GONE, dir.findViewById(R.id.pbLoadingDirection).getVisibility());
        // Setting both stops to the same address: the test expects a toast, a hidden loader and
        // MapDirection to stay open.
        chooseOnStopsScreen(dir, 0, HAWA_MAHAL);
        Host.waitFor(() -> SingletonCitizen.getInstance().getDirectionSelectedPoints()[0] != null);
        chooseOnStopsScreen(dir, 1, HAWA_MAHAL);
        Host.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(View.GONE, dir.findViewById(R.id.pbLoadingDirection).getVisibility());
        assertFalse(dir.isFinishing());
    }

    @Test
    public void unknownAddressOnTheMainPanelHidesTheMainLoader() throws Exception {
        MainActivity main = startMain(true);
        route(main, HAWA_MAHAL);
        main.findViewById(R.id.direction_menu_option).performClick();
        chooseOnMainPanel(main, 2, "No Such Square");
        // An address that cannot be found on the main panel hides the main loader and keeps the
        // route's two pins.
        Host.waitFor(() -> main.findViewById(R.id.pbLoading).getVisibility() == View.GONE);
        assertEquals("[1, 2]", pinNumbers(main).toString());
    }

    @Test
    public void offlineStopsUseThePackageLocatorAndNetwork() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permission and no active network make the app read the offline package from
        // external storage.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The package folder is built under the app's offline directory as its Jaipur area.
        File area = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.config_data_sdcard_offline_dir) + "/Jaipur");
        area.mkdirs();
        // Each pair is a source name and a target name, so Layers.tpk is saved as Jaipur.tpk
        // beside Jaipur.mmpk.
        for (String[] f : new String[][]{{"Jaipur.mmpk", "Jaipur.mmpk"}, {"Layers.tpk", "Jaipur.tpk"}}) {
            try (InputStream in = new URL(app.getString(R.string.offline_package_url) + "Jaipur/" + f[0]).openStream()) {
                Files.copy(in, new File(area, f[1]).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Under these conditions the first activity MainActivity starts for a result is
        // GetOfflineAreas.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        GetOfflineAreas areas = Robolectric.buildActivity(GetOfflineAreas.class, started).setup().get();
        ListView areaList = areas.findViewById(R.id.dwnldedCitiesList);
        // Picks the first downloaded area and passes its result back to MainActivity by hand.
        areaList.performItemClick(areaList.getAdapter().getView(0, null, areaList), 0, 0);
        shadowOf(main).receiveResult(started, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        // Offline mode and a loaded offline locator are both needed before stops can be geocoded
        // without a network.
        Host.waitFor(() -> SingletonCitizen.getInstance().offlineModeFlag() && SingletonCitizen.getInstance().getOfflineLocator() != null);

        main.findViewById(R.id.direction_btn).performClick();
        MapDirection dir = Robolectric.buildActivity(MapDirection.class, shadowOf(main).getNextStartedActivity()).setup().get();
        chooseOnStopsScreen(dir, 0, "Sawai Man Singh Hospital");
        Host.waitFor(() -> SingletonCitizen.getInstance().getDirectionSelectedPoints()[0] != null);
        chooseOnStopsScreen(dir, 1, "Fortis Escorts Hospital");
        Host.waitFor(dir::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dir).getResultCode());
        idle(600);
        // Pin 1 at 75.8157 comes from the offline locator's match for the first hospital.
        assertEquals(75.8157, pin("1").getX(), 0.0001);
        assertEquals("[1, 2]", pinNumbers(main).toString());
        assertEquals(2, ((ListView) main.findViewById(R.id.slideUpList)).getAdapter().getCount());
    }

    // ---- helpers ----

    private static MainActivity startMain(boolean withLocation) throws Exception {
        // Location permissions are granted in every case, and only the GPS provider switch and the
        // last fix change with withLocation.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, withLocation);
        if (withLocation) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            // This fix, 26.9124, 75.7873, is the "Your location" stop, and its longitude is used
            // in the pin checks.
            here.setLatitude(26.9124);
            here.setLongitude(75.7873);
            here.setTime(System.currentTimeMillis());
            shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = main.findViewById(R.id.mapView);
        // With a fix the test also waits until the location display has a location, otherwise the
        // first stop would not yet be filled in.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && (!withLocation || mapView.getLocationDisplay().getLocation() != null));
        return main;
    }

    /** Main directions button, stop 1 given the address as DirectionSuggestion returns it, route solved. */
    private static void route(MainActivity main, String address) throws Exception {
        main.findViewById(R.id.direction_btn).performClick();
        MapDirection dir = Robolectric.buildActivity(MapDirection.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView stops = dir.findViewById(R.id.dirDragList);
        // Row 1 is the empty destination, and the DirectionSuggestion started for it is answered
        // directly with the address.
        stops.performItemClick(stops.getChildAt(1), 1, 1);
        shadowOf(dir).receiveResult(shadowOf(dir).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SelectedAddress", address));
        Host.waitFor(dir::isFinishing);
        // Gives the main screen time to draw the route after MapDirection finishes.
        idle(600);
    }

    /** Taps a stop on the main direction panel and returns the address as DirectionSuggestion does. */
    private static void chooseOnMainPanel(MainActivity main, int row, String address) throws Exception {
        ListView list = main.findViewById(R.id.dirDragList);
        list.performItemClick(null, row, row);
        ShadowActivity.IntentForResult sugg = shadowOf(main).getNextStartedActivityForResult();
        // On the main panel the request code equals the row tapped, and the address is applied to
        // that row.
        assertEquals(row, sugg.requestCode);
        shadowOf(main).receiveResult(sugg.intent, Activity.RESULT_OK, new Intent().putExtra("SelectedAddress", address));
    }

    /** Taps a stop on MapDirection and returns the address as DirectionSuggestion does. */
    private static void chooseOnStopsScreen(MapDirection dir, int row, String address) throws Exception {
        ListView list = dir.findViewById(R.id.dirDragList);
        list.performItemClick(list.getChildAt(row), row, row);
        shadowOf(dir).receiveResult(shadowOf(dir).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("SelectedAddress", address));
        // Runs posted tasks so the geocode request for the address is started before the caller
        // goes on.
        idle(0);
    }

    private static List<String> stops(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are read through the adapter and toString(), so rows off screen are included.
            out.add(list.getAdapter().getItem(i).toString());
        }
        return out;
    }

    private static List<String> pinNumbers(MainActivity main) {
        // Runs pending tasks first so graphics posted by a route reply are present.
        idle(0);
        List<String> out = new ArrayList<>();
        GraphicsOverlay overlay = SingletonCitizen.getInstance().getmDirectionGraphics();
        // Gives an empty list when the overlay does not exist or has been taken off the map, for
        // example after the route is cleared.
        if (overlay != null && ((MapView) main.findViewById(R.id.mapView)).getGraphicsOverlays().contains(overlay)) {
            for (Graphic g : overlay.getGraphics()) {
                // Only the text graphics carry the stop numbers; the other graphics in the overlay
                // are ignored.
                if (g.getSymbol() instanceof TextSymbol) {
                    out.add(((TextSymbol) g.getSymbol()).getText());
                }
            }
        }
        // Sorted as strings, which matches numeric order for single-digit stop numbers, at most 5
        // here.
        java.util.Collections.sort(out);
        return out;
    }

    /** Where the numbered pin stands, in WGS84 (null when there is none). */
    private static Point pin(String number) {
        // Finds the text graphic whose label equals the number and returns its position projected
        // to degrees.
        for (Graphic g : SingletonCitizen.getInstance().getmDirectionGraphics().getGraphics()) {
            if (g.getSymbol() instanceof TextSymbol && number.equals(((TextSymbol) g.getSymbol()).getText())) {
                return (Point) GeometryEngine.project(g.getGeometry(), SpatialReferences.getWgs84());
            }
        }
        return null;
    }

    private static void layout(MainActivity main) {
        View root = main.getWindow().getDecorView();
        // A fixed 480 by 800 pass gives the lists real row bounds to touch.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    private static void touch(ListView list, int action, View row) {
        long now = SystemClock.uptimeMillis();
        // Touches 10 px from the left at the vertical middle of the row, in list coordinates.
        list.onTouchEvent(MotionEvent.obtain(now, now, action, 10, row.getTop() + row.getHeight() / 2f, 0));
    }

    private static void idle(long millis) {
        // Advances the main looper's clock, running tasks due within that time; with zero it runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
