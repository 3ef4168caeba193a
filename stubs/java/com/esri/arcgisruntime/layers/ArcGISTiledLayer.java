// Stand-in for the map SDK's ArcGISTiledLayer: a cached map service (its scale range read from the service's description) or a
// local tile cache as a layer; no tiles are fetched or drawn.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.TileCache;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.security.Credential;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import org.json.JSONException;
import org.json.JSONObject;

public final class ArcGISTiledLayer extends Layer implements RemoteResource {

    /** Half the width of the Web Mercator world, in metres. */
    static final double WEB_MERCATOR_HALF_WORLD = 20037508.342789244;

    private final String mUri;

    private final TileCache mTileCache;

    private volatile Credential mCredential;

    private volatile RequestConfiguration mRequestConfiguration;

    private volatile Envelope mFullExtent;

    public ArcGISTiledLayer(String uri) {
        if (uri == null || uri.isEmpty()) {
            throw new IllegalArgumentException("Parameter uri must not be null or empty");
        }
        mUri = uri;
        mTileCache = null;
    }

    public ArcGISTiledLayer(TileCache tileCache) {
        if (tileCache == null) {
            throw new IllegalArgumentException("Parameter tileCache must not be null");
        }
        mUri = tileCache.getPath();
        mTileCache = tileCache;
    }

    public TileCache getTileCache() {
        return mTileCache;
    }

    /**
     * A service layer covers the Web Mercator world and, when it is an address, takes the service's scale range
     * (its levels of detail) where none was set on the layer; a tile cache layer takes the cache's extent once loaded.
     */
    @Override
    protected void onLoad() throws Exception {
        if (mTileCache == null) {
            if (mUri.startsWith("http")) {
                JSONObject info = serviceInfo();
                if (getMinScale() == 0) {
                    setMinScale(info.optDouble("minScale", 0));
                }
                if (getMaxScale() == 0) {
                    setMaxScale(info.optDouble("maxScale", 0));
                }
            }
            mFullExtent = worldExtent();
            return;
        }
        if (awaitLoad(mTileCache) != LoadStatus.LOADED) {
            ArcGISRuntimeException error = mTileCache.getLoadError();
            throw error != null ? error : new ArcGISRuntimeException("Tile cache failed to load.", null);
        }
        Envelope extent = mTileCache.getFullExtent();
        mFullExtent = extent != null ? extent : worldExtent();
    }

    @Override
    public Envelope getFullExtent() {
        return mFullExtent;
    }

    @Override
    public SpatialReference getSpatialReference() {
        Envelope extent = mFullExtent;
        return extent != null ? extent.getSpatialReference() : null;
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

    /** The service's description (f=json). */
    private JSONObject serviceInfo() throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUri + "?f=json").openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + mUri);
            }
            Scanner scanner = new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A");
            return new JSONObject(scanner.hasNext() ? scanner.next() : "");
        } finally {
            connection.disconnect();
        }
    }

    static Envelope worldExtent() {
        return new Envelope(-WEB_MERCATOR_HALF_WORLD, -WEB_MERCATOR_HALF_WORLD, WEB_MERCATOR_HALF_WORLD,
                WEB_MERCATOR_HALF_WORLD, SpatialReferences.getWebMercator());
    }
}
