// Stand-in for the map SDK's ExportTileCacheTask: exports an area of a tiled service as the stand-in's plain tile-package file (no tiles are fetched).
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.security.Credential;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONObject;

/**
 * Tiles follow the Web Mercator tiling scheme of the public basemaps (256-pixel tiles, level 0 at 1:591657527.59).
 * The estimate counts the tiles of each level that cover the area and rates each at {@link #AVERAGE_TILE_BYTES}.
 * The export writes the file TileCache reads: {"name", "fullExtent" (the area's extent), "minScale", "maxScale"
 * (the scales of the lowest and highest levels)}.
 */
public final class ExportTileCacheTask extends LoadableBase implements RemoteResource {

    /** The bytes an estimate counts for each tile. */
    public static final long AVERAGE_TILE_BYTES = 15000;

    private static final double ORIGIN = 20037508.342789244;

    private static final double LEVEL0_RESOLUTION = 156543.03392800014;

    private static final double LEVEL0_SCALE = 591657527.591555;

    private static final int TILE_PIXELS = 256;

    private final String mUri;

    private volatile Credential mCredential;

    private volatile RequestConfiguration mRequestConfiguration;

    /**
     * Only the URL is kept and loading reads nothing, whereas the SDK's task fetches the service's
     * tiling scheme; the estimate and export below use a fixed scheme instead.
     */
    public ExportTileCacheTask(String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Parameter url must not be null or empty");
        }
        mUri = url;
    }

    /** Nothing to read: the tiling scheme is fixed. */
    @Override
    protected void onLoad() {
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    public EstimateTileCacheSizeJob estimateTileCacheSizeAsync(ExportTileCacheParameters parameters) {
        return new EstimateTileCacheSizeJob(this, check(parameters));
    }

    public ExportTileCacheJob exportTileCacheAsync(ExportTileCacheParameters parameters, String downloadFilePath) {
        if (downloadFilePath == null || downloadFilePath.isEmpty()) {
            throw new IllegalArgumentException("Parameter downloadFilePath must not be null or empty");
        }
        return new ExportTileCacheJob(this, check(parameters), downloadFilePath);
    }

    private static ExportTileCacheParameters check(ExportTileCacheParameters parameters) {
        if (parameters == null) {
            throw new IllegalArgumentException("Parameter parameters must not be null");
        }
        return parameters;
    }

    /**
     * The estimate is counted locally from the fixed scheme and a flat bytes-per-tile rate, while
     * the SDK asks the service for its estimate.
     */
    EstimateTileCacheSizeResult estimate(ExportTileCacheParameters parameters) throws InterruptedException {
        awaitLoaded();
        Envelope area = webMercatorArea(parameters);
        long tiles = 0;
        for (int level : levels(parameters)) {
            double tileSize = TILE_PIXELS * LEVEL0_RESOLUTION / Math.pow(2, level);
            long columns = index(area.getXMax() + ORIGIN, tileSize) - index(area.getXMin() + ORIGIN, tileSize) + 1;
            long rows = index(ORIGIN - area.getYMin(), tileSize) - index(ORIGIN - area.getYMax(), tileSize) + 1;
            tiles += columns * rows;
        }
        return new EstimateTileCacheSizeResult(tiles, tiles * AVERAGE_TILE_BYTES);
    }

    /**
     * This writes only a small JSON description and fetches no tiles, whereas the SDK's export
     * downloads the tiles into a tile package at this path.
     */
    void export(ExportTileCacheParameters parameters, String path) throws Exception {
        awaitLoaded();
        List<Integer> levels = levels(parameters);
        Envelope area = parameters.getAreaOfInterest().getExtent();
        JSONObject json = new JSONObject();
        json.put("name", serviceName());
        json.put("fullExtent", new JSONObject(area.toJson()));
        json.put("minScale", LEVEL0_SCALE / Math.pow(2, levels.get(0)));
        json.put("maxScale", LEVEL0_SCALE / Math.pow(2, levels.get(levels.size() - 1)));
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Cannot create folder " + parent);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(json.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
    }

    private void awaitLoaded() throws InterruptedException {
        if (getLoadStatus() == LoadStatus.NOT_LOADED) {
            loadAsync();
        }
        while (getLoadStatus() == LoadStatus.LOADING) {
            Thread.sleep(5);
        }
        if (getLoadStatus() != LoadStatus.LOADED) {
            throw getLoadError();
        }
    }

    private static long index(double distanceFromOrigin, double tileSize) {
        double clamped = Math.max(0, Math.min(2 * ORIGIN - 1e-6, distanceFromOrigin));
        return (long) Math.floor(clamped / tileSize);
    }

    private static List<Integer> levels(ExportTileCacheParameters parameters) {
        List<Integer> levels = new ArrayList<>(parameters.getLevelIDs());
        if (levels.isEmpty()) {
            throw new ArcGISRuntimeException("No levels of detail to export.", null);
        }
        Collections.sort(levels);
        return levels;
    }

    private static Envelope webMercatorArea(ExportTileCacheParameters parameters) {
        Geometry area = parameters.getAreaOfInterest();
        if (area == null || area.isEmpty()) {
            throw new ArcGISRuntimeException("No area of interest to export.", null);
        }
        SpatialReference sr = area.getSpatialReference();
        SpatialReference webMercator = SpatialReferences.getWebMercator();
        if (sr != null && !sr.equals(webMercator)) {
            area = GeometryEngine.project(area, webMercator);
        }
        return area.getExtent();
    }

    /** The service's name in its URL (the folder before MapServer), else the URL's last part. */
    private String serviceName() {
        String[] parts = mUri.replaceAll("/+$", "").split("/");
        for (int i = parts.length - 1; i > 0; i--) {
            if (parts[i].equalsIgnoreCase("MapServer") || parts[i].equalsIgnoreCase("ImageServer")) {
                return parts[i - 1];
            }
        }
        return parts[parts.length - 1];
    }
}
