/*
 * Exercises the map tools on a started main screen: each test starts it, moves the map with goTo,
 * opens a tool through the drawer's selection handler and reads results from views, dialogs,
 * shared preferences and the shared singleton. The activity and map view are per-test fields set
 * by start, so every helper needs start to run first. Waits go through idle, which moves the main
 * looper on by a fixed time, or Host.waitFor where a map condition is known. Offline cases use
 * goOffline, which drops the network and declines the app's reset prompt.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.NavigationView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.layers.ArcGISMapImageLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The map tools: measure, basemap gallery, manage layers, map settings and the quick-tool menu. */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {
    /**
     * Set by start; null until then.
     */
    private MainActivity activity;
    private MapView mapView;

    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    @Test
    public void measureShowsPointLineAndAreaInChosenUnit() throws Exception {
        start();
        // Centred on the middle of the points tapped below.
        goTo(75.85, 26.95, 250000);
        drawer(R.id.nav_measure);
        View panel = activity.findViewById(R.id.measurePanel);
        TextView result = activity.findViewById(R.id.textMeasureResult);
        assertEquals(View.VISIBLE, panel.getVisibility());

        // Point mode reports the tapped spot; the pattern needs six decimals for both x and y.
        activity.findViewById(R.id.pointButton).performClick();
        tapAt(75.8, 26.9);
        Matcher xy = Pattern.compile("x : (\\d+\\.\\d{6})\\s+y : (\\d+\\.\\d{6})").matcher(result.getText());
        assertTrue(result.getText().toString(), xy.find());
        // Coordinates come back in degrees, within 0.001 of the tapped longitude and latitude.
        assertEquals(75.8, Double.parseDouble(xy.group(1)), 0.001);
        assertEquals(26.9, Double.parseDouble(xy.group(2)), 0.001);

        activity.findViewById(R.id.distanceButton).performClick();
        tapAt(75.8, 26.9);
        tapAt(75.9, 26.9);
        // 0.1° of longitude at latitude 26.9 is about 111.32 km × cos 26.9° × 0.1 ≈ 9.93 km, so
        // 9930 m with 150 m leeway.
        assertEquals(9930, number(result, "Distance : (\\d+\\.\\d{2}) m"), 150);
        ((Spinner) activity.findViewById(R.id.unitSpinner)).setSelection(2); // Kilometers
        // Lets the spinner's selection callback run so the text is shown in the new unit.
        idle(100);
        assertEquals(9.93, number(result, "Distance : (\\d+\\.\\d{2}) Km"), 0.15);

        activity.findViewById(R.id.areaButton).performClick();
        tapAt(75.8, 26.9);
        tapAt(75.9, 26.9);
        tapAt(75.9, 27.0);
        tapAt(75.8, 27.0);
        // A 0.1° by 0.1° square is about 9.93 km wide and 11.1 km tall, roughly 110 sq km,
        // allowing 2.5.
        assertEquals(110.0, number(result, "Area : (\\d+\\.\\d{2}) Sq Km"), 2.5);

        assertTrue(sketched() > 0);
        // Clear must hide the result and remove every sketched graphic.
        activity.findViewById(R.id.measureClearBtn).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.measurementResult).getVisibility());
        assertEquals(0, sketched());
        activity.findViewById(R.id.measureCloseBtn).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    private int sketched() {
        // Sums graphics over every overlay, so sketches count whichever overlay holds them.
        int n = 0;
        for (GraphicsOverlay overlay : mapView.getGraphicsOverlays()) {
            n += overlay.getGraphics().size();
        }
        return n;
    }

    @Test
    public void basemapGallerySetsBasemapAndRajdharaaGivesWayToStreetsOutsideRajasthan() throws Exception {
        start();
        // At 1:2,000,000 over Jaipur the map is inside the area where the local basemap is used.
        goTo(75.85, 26.95, 2000000);
        drawer(R.id.nav_gallery);
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.basemap_grid);
        // Six basemaps; position 3 is Topographic and 0 the local one, as the checks below show.
        assertEquals(6, grid.getAdapter().getCount());
        pick(grid, 3); // Topographic
        assertEquals("Topographic", mapView.getMap().getBasemap().getName());
        // A basemap picked from the gallery shows the grey India boundary overlay.
        assertBoundaryShown(R.string.India_Grey);

        drawer(R.id.nav_gallery);
        pick(ShadowDialog.getLatestDialog().findViewById(R.id.basemap_grid), 0); // Rajdharaa
        assertEquals("Rajdharaa Basemap", mapView.getMap().getBasemap().getBaseLayers().get(0).getName());
        // 0: with the local basemap no India boundary overlay is shown.
        assertBoundaryShown(0);

        // Moving outside the area swaps the local basemap for Streets with the brown boundary;
        // moving back restores it.
        goTo(72.88, 19.07, 2000000); // Mumbai
        assertEquals("Streets", mapView.getMap().getBasemap().getName());
        assertBoundaryShown(R.string.India_Brown);
        goTo(75.85, 26.95, 2000000); // Jaipur
        assertEquals("Rajdharaa Basemap", mapView.getMap().getBasemap().getBaseLayers().get(0).getName());
        assertBoundaryShown(0);
    }

    @Test
    public void manageLayersShowsLayersInScaleRangeAndSetsVisibilityOnlineOnly() throws Exception {
        start();
        // At 1:500,000 some layers are out of their scale range and their rows are disabled.
        goTo(75.85, 26.95, 500000);
        drawer(R.id.nav_manage);
        Dialog sheet = ShadowDialog.getLatestDialog();
        CheckBox basemap = row(sheet, "Rajdharaa Basemap");
        assertTrue(basemap.isChecked());
        // Only checks the row exists; row throws when it does not.
        row(sheet, "Blocked Roads");
        assertFalse(row(sheet, "Administrative Boundaries").isEnabled());
        CheckBox revenue = row(sheet, "Revenue Boundaries");
        assertTrue(revenue.isEnabled());
        // Ticking closes the sheet and makes the layer kept in the box's tag visible.
        revenue.performClick();
        assertFalse(sheet.isShowing());
        assertTrue(((Layer) revenue.getTag()).isVisible());

        goOffline();
        drawer(R.id.nav_manage);
        revenue = row(ShadowDialog.getLatestDialog(), "Revenue Boundaries");
        // Offline the row is still listed, but a click leaves it checked and the layer visible:
        // visibility changes only online.
        assertTrue(revenue.isChecked());
        revenue.performClick();
        assertTrue(revenue.isChecked());
        assertTrue(((Layer) revenue.getTag()).isVisible());
    }

    @Test
    public void mapSettingsSaveUnitForScaleBarAndSetSearchScopeIndiaWorldOnlineOnly() throws Exception {
        start();
        goTo(75.85, 26.95, 5000000);
        TextView scaleBar = activity.findViewById(R.id.tvScaleBar);
        // The bar reads kilometres before the unit changes.
        assertEquals("100 km", scaleBar.getText().toString());
        drawer(R.id.nav_setting);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // One toggle switches to miles, saves it under unitPreference and redraws the bar: 100 km
        // becomes 50 mi.
        sheet.findViewById(R.id.unitChangeTgl).performClick();
        assertEquals("Miles", ((TextView) sheet.findViewById(R.id.selectedDistTxtID)).getText().toString());
        // Preference file citizenUnitInfo opened with mode 0, private.
        assertEquals("Miles", activity.getSharedPreferences("citizenUnitInfo", 0).getString("unitPreference", ""));
        assertEquals("50 mi", scaleBar.getText().toString());

        sheet.findViewById(R.id.radio_India).performClick();
        assertEquals("I", SingletonCitizen.getInstance().getSearchOption());
        sheet.findViewById(R.id.radio_world).performClick();
        assertEquals("W", SingletonCitizen.getInstance().getSearchOption());

        goOffline();
        drawer(R.id.nav_setting);
        RadioButton india = ShadowDialog.getLatestDialog().findViewById(R.id.radio_India);
        // Offline India cannot be picked: it stays unchecked, Rajasthan is selected, the scope
        // falls back to R and a toast explains.
        india.performClick();
        assertFalse(india.isChecked());
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog().findViewById(R.id.radio_Rajasthan)).isChecked());
        assertEquals("R", SingletonCitizen.getInstance().getSearchOption());
        assertEquals(activity.getString(R.string.offline_msg_mapsetting), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quickToolsComeFromPreferenceAndPreferenceToolChoosesThree() throws Exception {
        start();
        activity.findViewById(R.id.preference_setting).performClick();
        activity.findViewById(R.id.preference_3).performClick(); // aqi by default
        // 3 s lets the air quality tool show its city prompt.
        idle(3000);
        assertEquals("Air Quality: Select City", ((TextView) activity.findViewById(R.id.tvResults)).getText().toString());
        activity.findViewById(R.id.preference_setting).performClick();
        activity.findViewById(R.id.preference_1).performClick(); // nearby by default
        idle(1000);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.gvNearbyicons) != null);
        ShadowDialog.getLatestDialog().dismiss();

        PreferenceTool tool = preferenceTool();
        pick(tool.findViewById(R.id.gvPreferenceTools), 3); // Measurement, then Back: nothing changes
        tool.onBackPressed();
        // Back without updating keeps the default order nearby,event,aqi in citizenLoginInfo.
        assertEquals("nearby,event,aqi", activity.getSharedPreferences("citizenLoginInfo", 0).getString("toolPreference", ""));

        tool = preferenceTool();
        // Kept to hand back with the result so the main screen can match it.
        Intent started = tool.getIntent();
        GridView tools = tool.findViewById(R.id.gvPreferenceTools);
        pick(tools, 0); // Nearby off: two left
        // A cell turned off is shown white.
        assertEquals(Color.WHITE, ((ColorDrawable) tools.getChildAt(0).getBackground()).getColor());
        tool.findViewById(R.id.btnPrefUpdate).performClick();
        // Update refuses fewer than three tools.
        assertEquals("Please select 3 tools", ShadowToast.getTextOfLatestToast());
        // Measurement fills the freed first slot, giving measure,event,aqi.
        pick(tools, 3); // Measurement
        tool.findViewById(R.id.btnPrefUpdate).performClick();
        assertTrue(tool.isFinishing());
        assertEquals("measure,event,aqi",
                activity.getSharedPreferences("citizenLoginInfo", 0).getString("toolPreference", ""));
        // Robolectric does not deliver results itself, so the tool's result is passed to the main
        // screen here; the screen then reloads its quick-tool icons.
        shadowOf(activity).receiveResult(started, shadowOf(tool).getResultCode(), shadowOf(tool).getResultIntent());
        idle(100);
        ImageView first = activity.findViewById(R.id.preference_1);
        // The first quick-tool icon now comes from the measurement drawable.
        assertEquals(R.drawable.measurment__wt, shadowOf(first.getDrawable()).getCreatedFromResId());

        activity.findViewById(R.id.preference_setting).performClick();
        // The first slot now opens the measure panel.
        first.performClick();
        idle(1000);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.measurePanel).getVisibility());
    }

    // ------------------------------------------------------------------ helpers

    private void start() throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        mapView = activity.findViewById(R.id.mapView);
        // Only the load status is awaited; 2 s of looper time then lets the screen's start-up work
        // run.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED);
        idle(2000);
    }

    private void drawer(int itemId) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Calls the selection handler as a drawer tap would, then lets 1 s of looper time pass.
        activity.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        idle(1000);
    }

    /** Moves the map (as a pan and zoom would) and lets the app's after-navigation work run. */
    private void goTo(double lon, double lat, double scale) throws Exception {
        mapView.setViewpointCenterAsync(new Point(lon, lat, SpatialReferences.getWgs84()), scale);
        // Waits for the scale within 1 of the target and for navigation to end, then idles so work
        // after the viewpoint change runs.
        Host.waitFor(() -> Math.abs(mapView.getMapScale() - scale) < 1 && !mapView.isNavigating());
        idle(1000);
    }

    /** A finger tap on the map view at a place. */
    private void tapAt(double lon, double lat) {
        android.graphics.Point s = mapView.locationToScreen(new Point(lon, lat, SpatialReferences.getWgs84()));
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart in event time, sharing one down time, form a single tap.
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, s.x, s.y, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, s.x, s.y, 0));
        // 400 ms lets the tap handler update the result text.
        idle(400);
    }

    /** The drawer's tool preference item starts PreferenceTool; it is started as Android would. */
    private PreferenceTool preferenceTool() {
        drawer(R.id.nav_PreferenceSetting);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferenceTool.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started intent without launching it, so the tool is built from
        // that intent here.
        return Robolectric.buildActivity(PreferenceTool.class, started).setup().get();
    }

    private void pick(GridView grid, int position) {
        // Lets layout create the grid's children before the click; afterwards handlers get 1 s.
        idle(100);
        // Only laid-out children can be clicked; a position past them gives a null view.
        grid.performItemClick(grid.getChildAt(position), position, position);
        idle(1000);
    }

    /** Only the India boundary overlay with this address (0: none) is shown. */
    private void assertBoundaryShown(int urlId) {
        // Only image layers whose address contains IndiaBoundary are checked: opacity 1 for the
        // one matching urlId, 0 for the rest; urlId 0 expects all hidden.
        for (Layer layer : mapView.getMap().getOperationalLayers()) {
            if (layer instanceof ArcGISMapImageLayer && ((ArcGISMapImageLayer) layer).getUri().contains("IndiaBoundary")) {
                boolean shown = urlId != 0 && ((ArcGISMapImageLayer) layer).getUri().equals(activity.getString(urlId));
                assertEquals(layer.getName(), shown ? 1f : 0f, layer.getOpacity(), 0f);
            }
        }
    }

    /** The network drops; the user cancels the app's offer to reset and goes on offline. */
    private void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network plus the broadcast reads to the app as losing the connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(100);
        // Declining the reset keeps the same screen up in its offline state.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle(100);
    }

    /** The manage-layers sheet's check box for a layer. */
    private static CheckBox row(Dialog sheet, String name) {
        // idle is static, so this helper works without the activity fields.
        idle(100);
        ListView list = sheet.findViewById(R.id.mngLayerList);
        // Searches only the rows created as children; a layer not laid out would not be found.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = list.getChildAt(i).findViewById(R.id.mngLayercheckBox);
            if (name.contentEquals(box.getText())) {
                return box;
            }
        }
        throw new AssertionError("no layer " + name + " among " + list.getChildCount());
    }

    private static double number(TextView view, String pattern) {
        // Returns the first group of the first match, failing with the whole text as the message
        // when there is none.
        Matcher m = Pattern.compile(pattern).matcher(view.getText());
        assertTrue(view.getText().toString(), m.find());
        return Double.parseDouble(m.group(1));
    }

    private static void idle(long millis) {
        // Runs everything posted to the main looper within the given time, moving its clock on by
        // that much.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
