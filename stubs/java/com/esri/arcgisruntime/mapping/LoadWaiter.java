// Stand-in helper for the map SDK's maps and basemaps: waits, off the main thread, for their layers to finish loading.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;
import java.util.List;

final class LoadWaiter {

    private static final long LOAD_WAIT_MILLIS = 120000;

    /** Starts loading every item, then waits until each is loaded or has failed. */
    static void loadAll(List<? extends Loadable> loadables) throws InterruptedException {
        for (Loadable loadable : loadables) {
            loadable.loadAsync();
        }
        long end = System.currentTimeMillis() + LOAD_WAIT_MILLIS;
        for (Loadable loadable : loadables) {
            LoadStatus status = loadable.getLoadStatus();
            while ((status == LoadStatus.LOADING || status == LoadStatus.NOT_LOADED)
                    && System.currentTimeMillis() < end) {
                Thread.sleep(10);
                status = loadable.getLoadStatus();
            }
        }
    }
}
