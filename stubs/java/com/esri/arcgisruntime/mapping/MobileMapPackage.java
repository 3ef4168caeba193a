// Stand-in for the map SDK's MobileMapPackage: reads the stand-in's own plain map-package file into maps of offline feature layers and a locator.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.data.GeodatabaseFeatureTable;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.tasks.geocode.LocatorTask;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The package file is UTF-8 JSON:
 * <pre>
 * {"maps": [{"name": "...",
 *            "layers": [{"name": "layer name shown in the map",
 *                        "layer": layer description as served at &lt;layerUrl&gt;?f=json,
 *                        "features": query response as served at &lt;layerUrl&gt;/query?where=1=1&amp;outFields=*&amp;f=json}],
 *            "transportationNetworks": ["network name", ...]}]}
 * </pre>
 * Each map gets one FeatureLayer per layer entry, in order, over an offline table holding the entry's features;
 * "transportationNetworks" (optional) names the road networks a RouteTask can be made from. The package's locator
 * searches the string attributes of every layer's features.
 */
public final class MobileMapPackage extends LoadableBase {

    private final String mPath;

    private volatile List<ArcGISMap> mMaps = Collections.emptyList();

    private volatile LocatorTask mLocatorTask;

    public MobileMapPackage(String path) {
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("Parameter path must not be null or empty");
        }
        mPath = path;
    }

    /** The package's maps; empty until loaded. */
    public List<ArcGISMap> getMaps() {
        return mMaps;
    }

    /** The package's locator; null until loaded, or when the package has no layers. */
    public LocatorTask getLocatorTask() {
        return mLocatorTask;
    }

    @Override
    protected void onLoad() throws Exception {
        File file = new File(mPath);
        if (!file.isFile()) {
            throw new FileNotFoundException("Map package not found: " + mPath);
        }
        JSONObject json = new JSONObject(readUtf8(file));
        JSONArray mapsJson = json.getJSONArray("maps");
        List<ArcGISMap> maps = new ArrayList<>();
        List<FeatureTable> tables = new ArrayList<>();
        for (int i = 0; i < mapsJson.length(); i++) {
            JSONObject mapJson = mapsJson.getJSONObject(i);
            ArcGISMap map = new ArcGISMap();
            JSONArray layers = mapJson.optJSONArray("layers");
            for (int j = 0; layers != null && j < layers.length(); j++) {
                JSONObject entry = layers.getJSONObject(j);
                GeodatabaseFeatureTable table = GeodatabaseFeatureTable.createFromInternal(entry);
                FeatureLayer layer = new FeatureLayer(table);
                layer.setName(entry.optString("name", table.getTableName() != null ? table.getTableName() : ""));
                map.getOperationalLayers().add(layer);
                tables.add(table);
            }
            JSONArray networks = mapJson.optJSONArray("transportationNetworks");
            for (int j = 0; networks != null && j < networks.length(); j++) {
                map.getTransportationNetworks().add(TransportationNetworkDataset.createFromInternal(networks.getString(j)));
            }
            maps.add(map);
        }
        mMaps = Collections.unmodifiableList(maps);
        mLocatorTask = tables.isEmpty() ? null : LocatorTask.createFromInternal(tables);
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
