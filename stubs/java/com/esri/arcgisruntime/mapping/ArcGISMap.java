// Stand-in for the map SDK's ArcGISMap: a basemap, operational layers and an initial viewpoint; loading it loads them all.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.util.ListChangedEvent;
import com.esri.arcgisruntime.util.ListChangedListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ArcGISMap extends LoadableBase {

    private final LayerList mOperationalLayers = new LayerList();

    private final List<TransportationNetworkDataset> mTransportationNetworks = new CopyOnWriteArrayList<>();

    private volatile Basemap mBasemap;

    private volatile Viewpoint mInitialViewpoint;

    private volatile SpatialReference mSpatialReference;

    public ArcGISMap() {
        this(new Basemap());
    }

    public ArcGISMap(Basemap basemap) {
        mBasemap = basemap;
        // A layer added to a map that is loading or loaded starts loading at once.
        mOperationalLayers.addListChangedListener(new ListChangedListener<Layer>() {
            @Override
            public void listChanged(ListChangedEvent<Layer> event) {
                LoadStatus status = getLoadStatus();
                if (event.getAction() == ListChangedEvent.Action.ADDED
                        && (status == LoadStatus.LOADING || status == LoadStatus.LOADED)) {
                    for (Layer layer : event.getItems()) {
                        layer.loadAsync();
                    }
                }
            }
        });
    }

    /** Converts a native map; the native core is not rebuilt here, so only an ArcGISMap itself converts. */
    public static ArcGISMap createFromInternal(Object internal) {
        return internal instanceof ArcGISMap ? (ArcGISMap) internal : null;
    }

    public Basemap getBasemap() {
        return mBasemap;
    }

    /** Replaces the basemap; on a loading or loaded map the new basemap starts loading. */
    public void setBasemap(Basemap basemap) {
        if (basemap == null) {
            throw new IllegalArgumentException("Parameter basemap must not be null");
        }
        mBasemap = basemap;
        LoadStatus status = getLoadStatus();
        if (status == LoadStatus.LOADING || status == LoadStatus.LOADED) {
            basemap.loadAsync();
        }
    }

    public LayerList getOperationalLayers() {
        return mOperationalLayers;
    }

    /** The map's transportation networks (filled by a mobile map package that has them). */
    public List<TransportationNetworkDataset> getTransportationNetworks() {
        return mTransportationNetworks;
    }

    public Viewpoint getInitialViewpoint() {
        return mInitialViewpoint;
    }

    public void setInitialViewpoint(Viewpoint initialViewpoint) {
        mInitialViewpoint = initialViewpoint;
    }

    /** The spatial reference of the first base (or else operational) layer that has one; null until loaded. */
    public SpatialReference getSpatialReference() {
        return mSpatialReference;
    }

    /** A new map with the same basemap, operational layers, transportation networks and initial viewpoint. */
    public ArcGISMap copy() {
        ArcGISMap copy = new ArcGISMap(mBasemap);
        copy.mOperationalLayers.addAll(mOperationalLayers);
        copy.mTransportationNetworks.addAll(mTransportationNetworks);
        copy.mInitialViewpoint = mInitialViewpoint;
        return copy;
    }

    /** Loads the basemap and the operational layers; a layer that fails does not fail the map. */
    @Override
    protected void onLoad() throws Exception {
        Basemap basemap = mBasemap;
        List<LoadableBase> items = new ArrayList<>();
        items.add(basemap);
        items.addAll(mOperationalLayers);
        LoadWaiter.loadAll(items);
        SpatialReference spatialReference = null;
        List<Layer> layers = new ArrayList<>(basemap.getBaseLayers());
        layers.addAll(mOperationalLayers);
        for (Layer layer : layers) {
            if (layer.getLoadStatus() == LoadStatus.LOADED && layer.getSpatialReference() != null) {
                spatialReference = layer.getSpatialReference();
                break;
            }
        }
        mSpatialReference = spatialReference != null ? spatialReference : SpatialReferences.getWebMercator();
    }

    public interface BasemapChangedListener {

        void basemapChanged(BasemapChangedEvent basemapChangedEvent);
    }

    public static final class BasemapChangedEvent extends EventObject {

        public BasemapChangedEvent(ArcGISMap source) {
            super(source);
        }
    }
}
