// Stand-in for the map SDK's FeatureLayer: shows a feature table's features (nothing is drawn); loading it loads the table.
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.data.FeatureTable;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.symbology.Renderer;

public class FeatureLayer extends Layer {

    private final FeatureTable mFeatureTable;

    private volatile String mDefinitionExpression = "";

    public FeatureLayer(FeatureTable featureTable) {
        if (featureTable == null) {
            throw new IllegalArgumentException("Parameter featureTable must not be null");
        }
        mFeatureTable = featureTable;
    }

    public FeatureTable getFeatureTable() {
        return mFeatureTable;
    }

    /** A where clause that limits which of the table's features the layer shows (and identifies); empty for all. */
    public String getDefinitionExpression() {
        return mDefinitionExpression;
    }

    public void setDefinitionExpression(String definitionExpression) {
        mDefinitionExpression = definitionExpression != null ? definitionExpression : "";
    }

    public void setRenderer(Renderer renderer) {
    }

    @Override
    public SpatialReference getSpatialReference() {
        return mFeatureTable.getSpatialReference();
    }

    /** Loads the feature table; the layer fails with the table's error, and takes the table's name if it has none. */
    @Override
    protected void onLoad() throws Exception {
        if (awaitLoad(mFeatureTable) != LoadStatus.LOADED) {
            ArcGISRuntimeException error = mFeatureTable.getLoadError();
            throw error != null ? error : new ArcGISRuntimeException("Feature table failed to load.", null);
        }
        if (getName().isEmpty() && mFeatureTable.getTableName() != null) {
            setName(mFeatureTable.getTableName());
        }
    }
}
