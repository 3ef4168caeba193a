// Stand-in for the map SDK's Camera: a scene view's camera (type only; no scene is drawn here).
package com.esri.arcgisruntime.mapping.view;

public final class Camera {

    /** Converts a native camera; the native core is not rebuilt here, so only a Camera itself converts. */
    public static Camera createFromInternal(Object internal) {
        return internal instanceof Camera ? (Camera) internal : null;
    }

    public Object getInternal() {
        return this;
    }
}
