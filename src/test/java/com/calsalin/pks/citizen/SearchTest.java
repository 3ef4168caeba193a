package com.calsalin.pks.citizen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.view.MapView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Search screen and the place details panel (issue 11). */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @BeforeClass
    public static void services() throws Exception {
        Host.services();
    }

    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final MapView mapView = main.findViewById(R.id.mapView);
        Host.waitFor(() -> mapView.getMap() != null && mapView.getMap().getLoadStatus() == LoadStatus.LOADED
                && SingletonCitizen.getInstance().getRajasthanExtent() != null);
        return main;
    }

    /** Taps the main search box and starts the search screen it asks for. */
    private static SearchActivity openSearch(MainActivity main) {
        main.findViewById(R.id.searchText).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void onlineSearchPickShowsPlaceDetails() throws Exception {
        MainActivity main = startMain();
        SearchActivity search = openSearch(main);
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("hawa mahal", true);
        final ListView list = search.findViewById(R.id.suggestionPOIList);
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(search.isFinishing());
        Host.waitFor(() -> text(main, R.id.title_content).equals("Hawa Mahal"));
        Host.waitFor(() -> text(main, R.id.description).length() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.layoutDescription).getVisibility());
        assertEquals("Data Source : HERE", text(main, R.id.textDataSource));
    }
}
