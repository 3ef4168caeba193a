/*
 * Drives the main map screen as a user would: it builds the activity through a kept controller,
 * waits for the map and the singleton's extent, then sends touch events, drawer menu actions, back
 * presses, network broadcasts and a configuration change. The settle helper pumps the main looper
 * and redraws the window each step, because the sliding panels and drawer move only as frames are
 * drawn; the tests' waits go through it with a 20 second limit. Several tests share tapPlace,
 * which adds a graphic to the singleton's overlay and taps it so the content panel opens on a
 * known place.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The main map screen's own jobs: map taps, zoom limit, compass, my location, network switch, drawer, back, floating buttons' places, rotation. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @BeforeClass
    public static void services() throws Exception {
        // Starts the stub services once for the class; the returned server is not needed here.
        Host.services();
    }

    /**
     * Kept so settle can reach the current window and the rotation test can send a configuration
     * change to the same activity.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Offscreen bitmap the window is drawn into; made on the first step after the window has a
     * width, then reused.
     */
    private Bitmap screen;

    private MainActivity start() throws Exception {
        // setup runs create, start, resume and the first layout.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        final MapView mapView = controller.get().findViewById(R.id.mapView);
        // Both are awaited because the tests below rely on the loaded map and on the singleton's
        // extent.
        settle(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return controller.get();
    }

    /**
     * Runs the main looper, moving its clock on and drawing a frame each step (panels and the drawer slide as they
     * are drawn), until the condition holds; background work posts its results to that looper.
     */
    private void settle(Callable<Boolean> condition) throws Exception {
        // Real-time deadline 20 s ahead; looper time, advanced by idleFor, is not what limits the
        // wait.
        long end = System.currentTimeMillis() + 20000;
        // Boolean.TRUE.equals treats a null result as not yet true.
        while (!Boolean.TRUE.equals(condition.call())) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Moves the main looper's clock on by 50 ms and runs everything due by then, including
            // results posted by background work.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View root = controller.get().getWindow().getDecorView();
            // Made only once the decor view has a size, since createBitmap rejects a zero width or
            // height.
            if (screen == null && root.getWidth() > 0) {
                screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            }
            if (screen != null) {
                // Drawing the whole tree runs the draw-time steps that move the panels' and
                // drawer's slides on.
                root.draw(new Canvas(screen));
            }
            // A short real pause gives background threads time between looper steps.
            Thread.sleep(10);
        }
    }

    private static void touch(View view, int action, long downTime, android.graphics.Point at) {
        // Event time is now while downTime stays at the press, so down and up belong to one
        // gesture; the final 0 is the meta state.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.x, at.y, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool after dispatch; it must not be used afterwards.
        event.recycle();
    }

    /** A finger's tap: down, up 50 ms later. */
    private static void tap(View view, android.graphics.Point at) {
        long down = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, down, at);
        // 50 ms of looper time between down and up keeps the gesture a tap rather than a long
        // press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        touch(view, MotionEvent.ACTION_UP, down, at);
    }

    private static Point wgs84(double lon, double lat) {
        // Projects a WGS 84 longitude and latitude into Web Mercator so the point can be centred
        // on, turned into a screen point and measured in metres.
        return (Point) GeometryEngine.project(new Point(lon, lat, SpatialReferences.getWgs84()),
                SpatialReferences.getWebMercator());
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String latestAlert() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Only a dialog still showing counts; a dismissed earlier alert gives null, as does no
        // alert at all.
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    /** Taps a search result's graphic on the map: the content panel opens on it. */
    private void tapPlace(MainActivity activity) throws Exception {
        final MapView mapView = activity.findViewById(R.id.mapView);
        final SlidingUpPanelLayout content = activity.findViewById(R.id.sliding_content_panel);
        // One point serves as both the graphic's place and the tap's target.
        Point albertHall = wgs84(75.8195, 26.9117);
        // Scale 1:10,000, which the rotation test expects to hold after relayout.
        mapView.setViewpointCenterAsync(albertHall, 10000);
        // Screen positions are only valid once navigation has ended.
        settle(() -> !mapView.isNavigating());
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("poi_name", "Albert Hall Museum");
        attributes.put("address", "Ram Niwas Garden, Jaipur");
        attributes.put("subcategory", "Museum");
        // The graphic goes into the overlay held by the shared singleton; poi_name is what the
        // panel's title is later checked against.
        SingletonCitizen.getInstance().getmGraphicOverlay().getGraphics().add(new Graphic(albertHall, attributes));
        tap(mapView, mapView.locationToScreen(albertHall));
        // A tap on this graphic opens the panel fully, unlike the blocked-road tap, which leaves
        // it collapsed.
        settle(() -> content.getPanelState() == PanelState.EXPANDED);
    }

    @Test
    public void mapTapOnGraphicOrBlockedRoadOpensContentPanel() throws Exception {
        final MainActivity activity = start();
        final MapView mapView = activity.findViewById(R.id.mapView);
        final SlidingUpPanelLayout content = activity.findViewById(R.id.sliding_content_panel);
        tapPlace(activity);
        assertEquals("Albert Hall Museum", text(activity, R.id.title_content));

        // A point on a blocked road; tapping it should show the collapsed panel titled Blocked
        // Road.
        Point sansarChandraRoad = wgs84(75.8075, 26.912);
        mapView.setViewpointCenterAsync(sansarChandraRoad);
        settle(() -> !mapView.isNavigating());
        tap(mapView, mapView.locationToScreen(sansarChandraRoad));
        settle(() -> content.getPanelState() == PanelState.COLLAPSED);
        assertEquals("Blocked Road", text(activity, R.id.title_content));
        final TableLayout details = activity.findViewById(R.id.moredetailtable);
        // Detail rows appear after the title, so the wait is on the row count; the third row's
        // second cell holds the department.
        settle(() -> details.getChildCount() == 3);
        assertEquals("Public Works Department", ((TextView) ((TableRow) details.getChildAt(2)).getChildAt(1)).getText().toString());
    }

    @Test
    public void doubleTapZoomIsHeldAtTheBasemapsLargestScale() throws Exception {
        MainActivity activity = start();
        final MapView mapView = activity.findViewById(R.id.mapView);
        // Largest scale of the first base layer, where zoom must stop; zero would mean no limit,
        // so it must be positive.
        final double limit = mapView.getMap().getBasemap().getBaseLayers().get(0).getMaxScale();
        assertTrue(limit > 0);
        // From 1.5 times the limit a double-tap zoom would go past it, so the wait below checks it
        // is held at exactly the limit.
        mapView.setViewpointScaleAsync(limit * 1.5);
        settle(() -> !mapView.isNavigating());

        android.graphics.Point centre = new android.graphics.Point(mapView.getWidth() / 2, mapView.getHeight() / 2);
        tap(mapView, centre);
        // 100 ms between the taps keeps them inside the double-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(mapView, centre);
        // Exact equality: the scale must be clamped to the limit, not merely near it.
        settle(() -> mapView.getMapScale() == limit);
    }

    @Test
    public void compassTurnsWithTheMapAndTapResetsNorth() throws Exception {
        MainActivity activity = start();
        final MapView mapView = activity.findViewById(R.id.mapView);
        final View compassButton = activity.findViewById(R.id.compass_btn);
        // The compass frame's first child, the needle that turns with the map.
        final View needle = ((FrameLayout) activity.findViewById(R.id.compassLayout)).getChildAt(0);

        // A rotation away from north should show both the button and the needle.
        mapView.setViewpointRotationAsync(30);
        settle(() -> compassButton.getVisibility() == View.VISIBLE && needle.getVisibility() == View.VISIBLE);

        compassButton.performClick();
        settle(() -> compassButton.getVisibility() == View.GONE && needle.getVisibility() == View.GONE);
        // The tap must bring rotation back to exactly 0 degrees, with both views gone.
        assertEquals(0.0, mapView.getMapRotation(), 0.0);
    }

    @Test
    public void myLocationRecentresWhenLocationIsOnAndPromptsWhenOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so its location code runs without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location udaipur = new Location(LocationManager.GPS_PROVIDER);
        udaipur.setLongitude(73.7125);
        udaipur.setLatitude(24.5854);
        udaipur.setTime(System.currentTimeMillis());
        // This last known GPS fix is where the my-location button should centre the map.
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, udaipur);
        MainActivity activity = start();
        final MapView mapView = activity.findViewById(R.id.mapView);
        final Point there = wgs84(73.7125, 24.5854);

        // Centring elsewhere first makes a move to the fix detectable.
        mapView.setViewpointCenterAsync(wgs84(75.8, 26.9));
        settle(() -> !mapView.isNavigating());
        activity.findViewById(R.id.current_mylocat).performClick();
        // Under 1 metre apart in Web Mercator, the reference both points are in.
        settle(() -> GeometryEngine.distanceBetween(mapView.getVisibleArea().getExtent().getCenter(), there) < 1);

        // With GPS off the same button must show the turn-on prompt instead of moving.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        activity.findViewById(R.id.current_mylocat).performClick();
        assertEquals("Location is turned off. Turn on location to see where you are?", latestAlert());
    }

    @Test
    public void losingAndRegainingTheNetworkAsksToSwitchAndReloads() throws Exception {
        final MainActivity activity = start();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saved so the same network can be restored later.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network followed by the broadcast looks to the app like losing the
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(() -> activity.getString(R.string.onlinetooffline_msg).equals(latestAlert()));
        // The positive button accepts the switch, after which the screen reloads.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // reloaded without a network, the screen sends the user to pick an offline area
        settle(() -> {
            // getNextStartedActivity consumes each started intent, so earlier ones are passed over
            // while polling for the offline-area picker.
            Intent next = shadowOf(app).getNextStartedActivity();
            return next != null && next.getComponent() != null
                    && GetOfflineAreas.class.getName().equals(next.getComponent().getClassName());
        });
        assertTrue(!SingletonCitizen.getInstance().isOnline());

        // Restoring the saved network and broadcasting again brings the opposite prompt.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        settle(() -> activity.getString(R.string.offlinetoonline_msg).equals(latestAlert()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // reloaded online, the screen loads the online map again
        settle(() -> SingletonCitizen.getInstance().isOnline() && SingletonCitizen.getInstance().getmMapView() != null
                && SingletonCitizen.getInstance().getmMapView().getMap() != null
                && SingletonCitizen.getInstance().getmMapView().getMap().getLoadStatus() == LoadStatus.LOADED);
    }

    @Test
    public void drawerItemsStartTheirScreensAndPanels() throws Exception {
        MainActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        drawer.openDrawer(GravityCompat.START);
        settle(() -> drawer.isDrawerOpen(GravityCompat.START));

        // Each drawer item is expected to close the drawer after starting its screen.
        navigation.getMenu().performIdentifierAction(R.id.nav_about, 0);
        assertEquals(AboutCitizen.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        settle(() -> !drawer.isDrawerOpen(GravityCompat.START));

        navigation.getMenu().performIdentifierAction(R.id.nav_offline, 0);
        // The offline area list is started for a result, so it is read from the for-result queue
        // rather than the plain one.
        assertEquals(GetOfflineAreas.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

        navigation.getMenu().performIdentifierAction(R.id.nav_measure, 0);
        // Measure opens its panel on the main screen instead of starting a screen.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.measurePanel).getVisibility());

        navigation.getMenu().performIdentifierAction(R.id.nav_nearby, 0);
        // Nearby shows a dialog over the main screen.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backClosesDrawerPanelsAndModesInOrderThenAsksToExit() throws Exception {
        final MainActivity activity = start();
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        final SlidingUpPanelLayout directions = activity.findViewById(R.id.sliding_layout);
        final SlidingUpPanelLayout content = activity.findViewById(R.id.sliding_content_panel);
        final SlidingUpPanelLayout nearby = activity.findViewById(R.id.sliding_Nearby);
        View addPoi = activity.findViewById(R.id.addPoi_selector_layout);

        // Add-feature mode shows the pin selector; it is the last thing back clears before the
        // exit prompt.
        navigation.getMenu().performIdentifierAction(R.id.nav_addFeature, 0);
        assertEquals(View.VISIBLE, addPoi.getVisibility());
        tapPlace(activity);
        directions.setPanelState(PanelState.EXPANDED); // a route's steps shown over the place
        drawer.openDrawer(GravityCompat.START);
        // Drawer, directions panel, content panel and add-feature mode are all active at once
        // before the first back press.
        settle(() -> drawer.isDrawerOpen(GravityCompat.START) && directions.getPanelState() == PanelState.EXPANDED);

        // Each press clears one thing in order: the drawer, then directions collapses, then it
        // hides while content collapses, then content hides.
        activity.onBackPressed();
        settle(() -> !drawer.isDrawerOpen(GravityCompat.START));
        activity.onBackPressed();
        settle(() -> directions.getPanelState() == PanelState.COLLAPSED);
        activity.onBackPressed();
        settle(() -> content.getPanelState() == PanelState.COLLAPSED && directions.getPanelState() == PanelState.HIDDEN);
        activity.onBackPressed();
        settle(() -> content.getPanelState() == PanelState.HIDDEN);

        // Air quality opens the nearby panel collapsed; one back hides it.
        navigation.getMenu().performIdentifierAction(R.id.nav_airquality, 0);
        settle(() -> nearby.getPanelState() == PanelState.COLLAPSED);
        activity.onBackPressed();
        settle(() -> nearby.getPanelState() == PanelState.HIDDEN);

        // This press leaves add-feature mode without an exit prompt; only the next, with nothing
        // left open, asks to exit.
        activity.onBackPressed();
        assertEquals(View.GONE, addPoi.getVisibility());
        assertNull(latestAlert());
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_message), latestAlert());
    }

    /**
     * True only when both views have visible area on screen and the two rectangles intersect; a
     * hidden view never overlaps.
     */
    private static boolean overlap(MainActivity activity, int a, int b) {
        Rect ra = new Rect();
        Rect rb = new Rect();
        return activity.findViewById(a).getGlobalVisibleRect(ra) && activity.findViewById(b).getGlobalVisibleRect(rb)
                && Rect.intersects(ra, rb);
    }

    @Test
    public void floatingButtonsKeepOffThePinSelectorAndTheSearchBar() throws Exception {
        final MainActivity activity = start();
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        final View done = activity.findViewById(R.id.addpoiDoneBtn);
        navigation.getMenu().performIdentifierAction(R.id.nav_addFeature, 0);
        // Waits for layout so the done button has a real size before positions are compared.
        settle(() -> done.getWidth() > 0);
        assertFalse(overlap(activity, R.id.preference_setting, R.id.addpoiDoneBtn));
        assertFalse(overlap(activity, R.id.direction_btn, R.id.addpoiDoneBtn));

        tapPlace(activity); // the directions button goes while the place's panel is open
        settle(() -> activity.findViewById(R.id.direction_btn).getVisibility() == View.GONE);
        // With the directions button gone, the preference button must still clear the search bar.
        assertFalse(overlap(activity, R.id.preference_setting, R.id.rlSearch1));
    }

    @Test
    public void rotationRelaysOutWithoutRecreating() throws Exception {
        final MainActivity activity = start();
        final MapView mapView = activity.findViewById(R.id.mapView);
        final SlidingUpPanelLayout content = activity.findViewById(R.id.sliding_content_panel);
        tapPlace(activity);

        // Landscape qualifiers make resources resolve as landscape; the change is then delivered
        // through the same controller.
        RuntimeEnvironment.setQualifiers("+land");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // configurationChange recreates the activity unless it declares it handles the change
        // itself; assertSame below checks it was not recreated.
        controller.configurationChange(landscape);
        // One second of device uptime ahead; settle draws frames meanwhile so relayout can finish.
        long relaidOut = SystemClock.uptimeMillis() + 1000;
        settle(() -> SystemClock.uptimeMillis() > relaidOut);

        assertSame(activity, controller.get());
        // 400 dp in pixels at this density, the search bar's width in landscape.
        int searchWidth = (int) (400 * activity.getResources().getDisplayMetrics().density);
        assertEquals(searchWidth, activity.findViewById(R.id.rlSearch1).getLayoutParams().width);
        assertEquals(PanelState.EXPANDED, content.getPanelState());
        assertEquals("Albert Hall Museum", text(activity, R.id.title_content));
        // The scale set by tapPlace, unchanged by rotation.
        assertEquals(10000, mapView.getMapScale(), 0.001);
    }
}
