/*
 * Drives the main screen under Robolectric to check the air-quality and weather features end to
 * end against the services started once by Host.services(). Each test builds a fresh MainActivity
 * with start(), which waits until the map has loaded. It opens a feature through the navigation
 * drawer, then uses settle() to run the delayed work on the main looper. It reads the results from
 * views, from the graphics overlay kept by SingletonCitizen, from WebView URLs and from the
 * server's request log. Activities that MainActivity starts are not run automatically, so the test
 * picks their intents from the shadow and builds them by hand.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

/** Air quality (cities, stations, AQI markers and details) and weather (forecasts and current temperature). */
@RunWith(RobolectricTestRunner.class)
public class AirWeatherTest {
    /**
     * Set once before any test and shared by both, so its request log keeps growing across tests.
     */
    private static StubServer server;

    @BeforeClass
    public static void services() throws Exception {
        // Runs before any activity is built, so the map and the feeds it loads are reachable from
        // the first test on.
        server = Host.services();
    }

    private static MainActivity start() throws Exception {
        // setup() drives the activity through create, start and resume, but the map and the
        // Rajasthan extent then load asynchronously.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MapView mapView = activity.findViewById(R.id.mapView);
        // Tests that zoom or read the extent need both loaded, otherwise the viewpoint calls and
        // the air-quality overlay work against an empty map.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return activity;
    }

    private static void drawer(MainActivity activity, int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the drawer listener directly with the menu item, which skips opening the drawer
        // and its animation.
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
    }

    /** Lets the screen's delayed work run; the panels settle as a drawn frame would settle them. */
    private static void settle(MainActivity activity) {
        // 100 steps of 30 ms advance three seconds of looper time; no frames are drawn under
        // Robolectric, so each step calls computeScroll on both sliding panels to advance their
        // scroll animations as drawing would.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            activity.findViewById(R.id.sliding_Nearby).computeScroll();
            activity.findViewById(R.id.sliding_content_panel).computeScroll();
        }
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Point wgs84(Point p) {
        // The map reports points in its own spatial reference, so they are projected to WGS84
        // before being compared with longitude and latitude values in degrees.
        return (Point) GeometryEngine.project(p, SpatialReferences.getWgs84());
    }

    private static long aqiRequests() {
        // Counts every feed request the shared server has logged since it started, so only the
        // difference between two readings belongs to the current test.
        return server.requests().stream().filter(r -> r.contains("/aqinoauth")).count();
    }

    @Test
    public void airQualityCitiesStationsMarkersDetailsBackAndRefresh() throws Exception {
        MainActivity activity = start();
        MapView mapView = activity.findViewById(R.id.mapView);
        // Baseline taken before the feature opens, so the check after the station tap shows that
        // opening it triggered a fetch.
        long before = aqiRequests();
        drawer(activity, R.id.nav_airquality);
        settle(activity);
        // Markers are added after the feed answers, so the test polls until the overlay holds all
        // ten of them.
        Host.waitFor(() -> SingletonCitizen.getInstance().getgAirQGraphicOverlay() != null
                && SingletonCitizen.getInstance().getgAirQGraphicOverlay().getGraphics().size() == 10);
        assertEquals("Air Quality: Select City", text(activity, R.id.tvResults));
        GridView grid = activity.findViewById(R.id.gvNearbyresults);
        // The grid lists eight cities, which is fewer than the ten station markers, because a city
        // such as Jaipur holds several stations.
        assertEquals(8, grid.getAdapter().getCount());
        int orange = 0xFFFFA500, yellow = 0xFFFFFF00, green = 0xFF009600, red = 0xFFFF0000;
        for (Graphic g : SingletonCitizen.getInstance().getgAirQGraphicOverlay().getGraphics()) {
            long aqi = (Long) g.getAttributes().get("aqi");
            // Bands are inclusive at the top: an AQI of 100 is green, 200 yellow, 300 orange, and
            // anything above is red. The Sethi Colony value of 207 therefore expects orange.
            int expected = aqi <= 100 ? green : aqi <= 200 ? yellow : aqi <= 300 ? orange : red;
            assertEquals(g.getAttributes().get("serviceName") + " " + aqi, expected, ((SimpleMarkerSymbol) g.getSymbol()).getColor());
        }

        // Jaipur: the map zooms to the city and the grid lists its three stations
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        settle(activity);
        // The zoom to the city is animated, so the test polls until the centre longitude is within
        // 0.2 degrees of 75.8.
        Host.waitFor(() -> Math.abs(wgs84(mapView.getVisibleArea().getExtent().getCenter()).getX() - 75.8) < 0.2);
        assertEquals("Select AQ Location", text(activity, R.id.tvResults));
        assertEquals(3, grid.getAdapter().getCount());

        // the Sethi Colony station: the map centres on it at 1:9,000
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        settle(activity);
        Point centre = wgs84(mapView.getVisibleArea().getExtent().getCenter());
        assertEquals(75.843415, centre.getX(), 1e-4);
        assertEquals(26.902003, centre.getY(), 1e-4);
        // Tolerance of one allows for rounding of the scale after projection.
        assertEquals(9000, mapView.getMapScale(), 1);

        // tapping its marker opens AQIInfo with the station's AQI and pollutants
        android.graphics.Point at = mapView.locationToScreen(new Point(75.843415, 26.902003, SpatialReferences.getWgs84()));
        // A down event and then an up event 50 ms later at the same screen point make the map see
        // a single tap on the marker.
        long t = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0));
        settle(activity);
        // One-element array so the lambda below can store the intent it finds.
        final Intent[] started = new Intent[1];
        Host.waitFor(() -> {
            // other screens (e.g. the location permission request) may have been started before it
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Drains the queue of started activities and keeps only the one aimed at AQIInfo,
            // ignoring whatever was started before it.
            if (next != null && next.getComponent() != null && AQIInfo.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // The intent is built into an activity by hand, so AQIInfo reads its extras exactly as it
        // would on a device.
        AQIInfo info = Robolectric.buildActivity(AQIInfo.class, started[0]).setup().get();
        assertEquals("AQ: Sethi Colony Jaipur", ((TextView) info.findViewById(R.id.AQITitle)).getText().toString());
        assertEquals("AQI: 207", ((TextView) info.findViewById(R.id.tvAQIValue)).getText().toString());
        assertEquals(207, ((SeekBar) info.findViewById(R.id.skbAQIndexValue)).getProgress());
        assertEquals("Prominent Pollutant: PM2.5", ((TextView) info.findViewById(R.id.tvPPValue)).getText().toString());
        // The expected advice comes from AQIInfo's own mapping for 207, so the test checks the
        // wiring, not the advice text.
        assertEquals(AQIInfo.getAQIStatusHealthAdv(207L), ((TextView) info.findViewById(R.id.tvHealthAdvValue)).getText().toString());
        assertEquals("PM10: 158", ((TextView) info.findViewById(R.id.tvParamValue2)).getText().toString());
        assertTrue(((TextView) info.findViewById(R.id.tvDate)).getText().toString().startsWith("Date: "));

        // the feed is fetched again after two minutes
        long fetched = aqiRequests();
        assertTrue(fetched > before);
        // 121 seconds of looper time passes the two-minute refresh by one second, so the posted
        // refetch runs and the request count rises.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(121));
        Host.waitFor(() -> aqiRequests() > fetched);

        // back: stations → cities → closed
        activity.onBackPressed();
        settle(activity);
        assertEquals("Air Quality: Select City", text(activity, R.id.tvResults));
        activity.onBackPressed();
        settle(activity);
        assertFalse(mapView.getGraphicsOverlays().contains(SingletonCitizen.getInstance().getgAirQGraphicOverlay()));
    }

    private static boolean forecastsAt(MainActivity activity, String lat, String lon) {
        // All three forecast views must have loaded a URL for the point before the check passes.
        for (int id : new int[]{R.id.wvCurCondition, R.id.wvHourlyFC, R.id.wvDailyFC}) {
            String url = shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
            // A substring match on a truncated value: a centre of 26.85 gives a URL containing
            // "&latitude=26.8" whether the coordinate is written as 26.8, 26.85 or with more
            // digits.
            if (url == null || !url.contains("&latitude=" + lat) || !url.contains("&longitude=" + lon)) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void weatherShowsForecastsAndTemperatureForTheMapCentreAndFollowsAPan() throws Exception {
        MainActivity activity = start();
        MapView mapView = activity.findViewById(R.id.mapView);
        // Sets the centre before the drawer item is chosen, because weather is fetched for the map
        // centre at that moment.
        mapView.setViewpointCenterAsync(new Point(75.81, 26.85, SpatialReferences.getWgs84()), 50000);
        settle(activity);
        drawer(activity, R.id.nav_weather);
        settle(activity);
        // Polls because the forecast URLs and the temperature text arrive by separate asynchronous
        // paths.
        Host.waitFor(() -> forecastsAt(activity, "26.8", "75.8") && "31°C".equals(text(activity, R.id.txtWeather)));
        assertTrue(shadowOf((WebView) activity.findViewById(R.id.wvHourlyFC)).getLastLoadedUrl().contains("type=hourly-forecast"));
        ImageView icon = activity.findViewById(R.id.imgWeather);
        // The icon is checked through the resource id the drawable was created from, since the
        // Drawable object itself cannot be compared.
        assertEquals(R.drawable.weather32, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // a pan to Jodhpur: the forecasts and the temperature follow the new centre
        mapView.setViewpointCenterAsync(new Point(73.05, 26.25, SpatialReferences.getWgs84()), 50000);
        settle(activity);
        Host.waitFor(() -> forecastsAt(activity, "26.2", "73.0") && "35°C".equals(text(activity, R.id.txtWeather)));
        assertEquals(R.drawable.weather34, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
