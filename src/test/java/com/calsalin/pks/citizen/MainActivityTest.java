/*
 * Starts the main screen against the stub services and waits until its map has loaded and the
 * shared singleton holds the Rajasthan extent, then checks the map has operational layers and a
 * basemap. It then sets a scale of 1:50,000 and waits for the scale bar text to read 1 km, showing
 * the bar follows scale changes.
 */
package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main map screen: its map loads from the settings and the scale bar follows the scale. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    @Test
    public void onlineMapLoadsAndScaleBarFollowsScale() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MapView mapView = activity.findViewById(R.id.mapView);
        // Both the map's load and the singleton's extent are awaited, since either may finish
        // last.
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        assertTrue(mapView.getMap().getOperationalLayers().size() > 0);
        assertNotNull(mapView.getMap().getBasemap());

        mapView.setViewpointScaleAsync(50000);
        Host.waitFor(() -> "1 km".equals(((TextView) activity.findViewById(R.id.tvScaleBar)).getText().toString()));
        assertEquals("1 km", ((TextView) activity.findViewById(R.id.tvScaleBar)).getText().toString());
    }
}
