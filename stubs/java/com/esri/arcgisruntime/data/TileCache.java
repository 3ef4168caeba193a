// Stand-in for the map SDK's TileCache: a local tile package read from the stand-in's plain tile-package file (the area it covers).
package com.esri.arcgisruntime.data;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import org.json.JSONObject;

/**
 * The tile-package file is UTF-8 JSON:
 * {"name": "...", "fullExtent": {"xmin":..,"ymin":..,"xmax":..,"ymax":..,"spatialReference":{"wkid":..}},
 *  "minScale": .., "maxScale": ..}; loading reads the full extent. No tiles are held: the map is not drawn.
 */
public final class TileCache extends LoadableBase {

    private final String mPath;

    private volatile Envelope mFullExtent;

    public TileCache(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Parameter path must not be null or empty");
        }
        mPath = path;
    }

    /** Wraps a native tile cache; the native core is not rebuilt here. */
    public static TileCache createFromInternal(Object internal) {
        if (internal instanceof TileCache) {
            return (TileCache) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public String getPath() {
        return mPath;
    }

    /** The area the package covers; null until loaded. */
    public Envelope getFullExtent() {
        return mFullExtent;
    }

    @Override
    protected void onLoad() throws Exception {
        File file = new File(mPath);
        if (!file.isFile()) {
            throw new FileNotFoundException("Tile package not found: " + mPath);
        }
        JSONObject json = new JSONObject(readUtf8(file));
        JSONObject extent = json.getJSONObject("fullExtent");
        Geometry geometry = Geometry.fromJson(extent.toString());
        if (!(geometry instanceof Envelope)) {
            throw new IOException("Tile package has no envelope fullExtent: " + mPath);
        }
        mFullExtent = (Envelope) geometry;
    }

    private static String readUtf8(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
