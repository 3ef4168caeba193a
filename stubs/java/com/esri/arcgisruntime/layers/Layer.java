// Stand-in for the map SDK's Layer: a loadable map layer with a name, id, visibility, opacity and scale range (nothing is drawn).
package com.esri.arcgisruntime.layers;

import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.loadable.Loadable;

public abstract class Layer extends LoadableBase implements LayerContent {

    private static final long LOAD_WAIT_MILLIS = 120000;

    private volatile String mName = "";

    private volatile String mId = "";

    private volatile boolean mVisible = true;

    private volatile float mOpacity = 1f;

    private volatile double mMinScale;

    private volatile double mMaxScale;

    protected Layer() {
    }

    /** The native layer; the stand-in has none beyond itself. */
    public Object getInternal() {
        return this;
    }

    @Override
    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name != null ? name : "";
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id != null ? id : "";
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    public float getOpacity() {
        return mOpacity;
    }

    public void setOpacity(float opacity) {
        if (opacity < 0f || opacity > 1f) {
            throw new IllegalArgumentException("Parameter opacity is out of bounds");
        }
        mOpacity = opacity;
    }

    /** The smallest scale (most zoomed out) the layer shows at; 0 means no limit. */
    public double getMinScale() {
        return mMinScale;
    }

    public void setMinScale(double minScale) {
        mMinScale = minScale;
    }

    /** The largest scale (most zoomed in) the layer shows at; 0 means no limit. */
    public double getMaxScale() {
        return mMaxScale;
    }

    public void setMaxScale(double maxScale) {
        mMaxScale = maxScale;
    }

    /** True when the scale lies within the layer's scale range. */
    public boolean isVisibleAtScale(double scale) {
        return (mMinScale <= 0 || scale <= mMinScale) && (mMaxScale <= 0 || scale >= mMaxScale);
    }

    /** The layer's extent once loaded, or null when it has none. */
    public Envelope getFullExtent() {
        return null;
    }

    /** The layer's spatial reference once loaded, or null when it takes the map's. */
    public SpatialReference getSpatialReference() {
        return null;
    }

    /** Nothing to fetch by default: the layer is loaded at once. */
    @Override
    protected void onLoad() throws Exception {
    }

    /** Starts loading a loadable and waits (off the main thread) until it is loaded or has failed. */
    protected static LoadStatus awaitLoad(Loadable loadable) throws InterruptedException {
        loadable.loadAsync();
        long end = System.currentTimeMillis() + LOAD_WAIT_MILLIS;
        LoadStatus status = loadable.getLoadStatus();
        while ((status == LoadStatus.LOADING || status == LoadStatus.NOT_LOADED) && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            status = loadable.getLoadStatus();
        }
        return status;
    }
}
