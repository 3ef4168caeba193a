// Stand-in for the map SDK's SceneView: a 3D view (type only; no scene is drawn and the app shows none).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;

public class SceneView extends GeoView {

    public SceneView(Context context) {
        super(context);
    }
}
