// Stand-in for the map SDK's Basemap: the base and reference layers beneath and above a map's operational layers.
package com.esri.arcgisruntime.mapping;

import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.layers.ArcGISTiledLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.layers.OpenStreetMapLayer;
import java.util.ArrayList;
import java.util.List;

public final class Basemap extends LoadableBase {

    private final LayerList mBaseLayers = new LayerList();

    private final LayerList mReferenceLayers = new LayerList();

    private volatile String mName = "";

    public Basemap() {
    }

    public Basemap(Layer baseLayer) {
        if (baseLayer == null) {
            throw new IllegalArgumentException("Parameter baseLayer must not be null");
        }
        mBaseLayers.add(baseLayer);
    }

    /*
     * The ready-made basemaps. Their layers are named after the world services they stand for and
     * are never fetched, since no tiles are drawn here.
     */
    public static Basemap createStreets() {
        return create("Streets", "World_Street_Map", null);
    }

    public static Basemap createImageryWithLabels() {
        return create("Imagery with Labels", "World_Imagery", "World_Boundaries_and_Places");
    }

    public static Basemap createTopographic() {
        return create("Topographic", "World_Topo_Map", null);
    }

    public static Basemap createNationalGeographic() {
        return create("National Geographic", "NatGeo_World_Map", null);
    }

    public static Basemap createOpenStreetMap() {
        Basemap basemap = new Basemap(new OpenStreetMapLayer());
        basemap.mName = "OpenStreetMap";
        return basemap;
    }

    private static Basemap create(String name, String baseService, String referenceService) {
        ArcGISTiledLayer base = new ArcGISTiledLayer(baseService);
        base.setName(baseService);
        Basemap basemap = new Basemap(base);
        if (referenceService != null) {
            ArcGISTiledLayer reference = new ArcGISTiledLayer(referenceService);
            reference.setName(referenceService);
            basemap.mReferenceLayers.add(reference);
        }
        basemap.mName = name;
        return basemap;
    }

    /** The basemap's name: the ready-made ones are named, one made from layers has an empty name. */
    public String getName() {
        return mName;
    }

    public LayerList getBaseLayers() {
        return mBaseLayers;
    }

    /** Loads the base and reference layers; a layer that fails does not fail the basemap. */
    @Override
    protected void onLoad() throws Exception {
        List<Layer> layers = new ArrayList<>(mBaseLayers);
        layers.addAll(mReferenceLayers);
        LoadWaiter.loadAll(layers);
    }
}
