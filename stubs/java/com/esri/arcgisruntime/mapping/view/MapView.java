// Stand-in for the map SDK's MapView: an Android view group that draws no map; it holds the map, graphics overlays and
// viewpoint (centre, scale, rotation), fires navigation, scale and rotation listeners on the main thread, converts
// between screen and map points (Web Mercator scale at 96 dpi), identifies graphics and features near a screen point,
// and hands touches to its DefaultMapViewOnTouchListener.
package com.esri.arcgisruntime.mapping.view;

import com.esri.arcgisruntime.util.ViewList;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.Feature;
import com.esri.arcgisruntime.data.FeatureQueryResult;
import com.esri.arcgisruntime.data.QueryParameters;
import com.esri.arcgisruntime.geometry.Envelope;
import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polygon;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.layers.FeatureLayer;
import com.esri.arcgisruntime.layers.Layer;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.mapping.ArcGISMap;
import com.esri.arcgisruntime.mapping.GeoElement;
import com.esri.arcgisruntime.mapping.Viewpoint;
import com.esri.arcgisruntime.util.ListenableList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

public class MapView extends GeoView {

    private static final double METERS_PER_INCH = 0.0254;

    private static final double DOTS_PER_INCH = 96;

    /** Metres per degree along the equator of the WGS84 sphere used by Web Mercator. */
    private static final double METERS_PER_DEGREE = 6378137 * Math.PI / 180;

    private static final double WEB_MERCATOR_WORLD_WIDTH = 2 * 20037508.342789244;

    /** The size used while the view has not been laid out yet. */
    private static final int DEFAULT_WIDTH = 1080;

    private static final int DEFAULT_HEIGHT = 1920;

    private final ViewList<GraphicsOverlay> mGraphicsOverlays = new ViewList<>("GraphicsOverlay");

    private final List<NavigationChangedListener> mNavigationChangedListeners = new CopyOnWriteArrayList<>();

    private final List<MapScaleChangedListener> mMapScaleChangedListeners = new CopyOnWriteArrayList<>();

    private final List<MapRotationChangedListener> mMapRotationChangedListeners = new CopyOnWriteArrayList<>();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private volatile ArcGISMap mMap;

    private volatile SpatialReference mSpatialReference = SpatialReferences.getWebMercator();

    private volatile double mCenterX;

    private volatile double mCenterY;

    private volatile double mScale;

    private volatile double mRotation;

    /** Navigations under way: gestures in progress and viewpoint changes whose events are still to come. */
    private volatile int mNavigationDepth;

    /** Whether the viewpoint was set (by code or gesture) since the map was set. */
    private boolean mViewpointSet;

    /** An extent fitted before the view had a size, fitted again once it has one (with its padding in pixels). */
    private Envelope mUnsizedFitExtent;

    private double mUnsizedFitPadding;

    private LocationDisplay mLocationDisplay;

    public MapView(Context context) {
        super(context);
        init();
    }

    public MapView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        mScale = WEB_MERCATOR_WORLD_WIDTH / viewWidth() * DOTS_PER_INCH / METERS_PER_INCH;
        setOnTouchListener(new DefaultMapViewOnTouchListener(getContext(), this));
    }

    // ------------------------------------------------------------------ map and overlays

    public ArcGISMap getMap() {
        return mMap;
    }

    /**
     * Shows a map: starts loading it and goes to its initial viewpoint. Once it has loaded, the view takes its spatial
     * reference, and goes to the extent of its first base layer if neither an initial viewpoint nor a later one was set.
     */
    public void setMap(final ArcGISMap map) {
        mMap = map;
        mViewpointSet = false;
        if (map == null) {
            return;
        }
        Viewpoint initial = map.getInitialViewpoint();
        if (initial != null) {
            double[] target = resolve(initial, 0);
            navigateTo(target[0], target[1], target[2], target[3]);
            mViewpointSet = false;
        }
        map.loadAsync();
        map.addDoneLoadingListener(new Runnable() {
            @Override
            public void run() {
                if (mMap == map && map.getLoadStatus() == LoadStatus.LOADED) {
                    onMapLoaded(map);
                }
            }
        });
    }

    private void onMapLoaded(ArcGISMap map) {
        SpatialReference spatialReference = map.getSpatialReference();
        if (spatialReference != null && !spatialReference.equals(mSpatialReference)) {
            Point center = (Point) GeometryEngine.project(new Point(mCenterX, mCenterY, mSpatialReference),
                    spatialReference);
            mSpatialReference = spatialReference;
            mCenterX = center.getX();
            mCenterY = center.getY();
        }
        if (map.getInitialViewpoint() == null && !mViewpointSet && map.getBasemap() != null
                && !map.getBasemap().getBaseLayers().isEmpty()) {
            Envelope extent = map.getBasemap().getBaseLayers().get(0).getFullExtent();
            if (extent != null && !extent.isEmpty()) {
                double[] target = fit(extent, 0, mRotation);
                navigateTo(target[0], target[1], target[2], target[3]);
                mViewpointSet = false;
            }
        }
    }

    public ListenableList<GraphicsOverlay> getGraphicsOverlays() {
        return mGraphicsOverlays;
    }

    /** The view's spatial reference: the map's once loaded (Web Mercator until then); null without a map. */
    public SpatialReference getSpatialReference() {
        return mMap != null ? mSpatialReference : null;
    }

    public LocationDisplay getLocationDisplay() {
        if (mLocationDisplay == null) {
            mLocationDisplay = new LocationDisplay(this);
        }
        return mLocationDisplay;
    }

    /** Shows the grid's colour where the map would be drawn. */
    public void setBackgroundGrid(BackgroundGrid backgroundGrid) {
        if (backgroundGrid != null) {
            setBackgroundColor(backgroundGrid.getColor());
        }
    }

    public void setAttributionTextVisible(boolean visible) {
    }

    public void pause() {
    }

    public void resume() {
    }

    // ------------------------------------------------------------------ listeners

    public void addNavigationChangedListener(NavigationChangedListener listener) {
        mNavigationChangedListeners.add(checkListener(listener));
    }

    public void addMapScaleChangedListener(MapScaleChangedListener listener) {
        mMapScaleChangedListeners.add(checkListener(listener));
    }

    public void addMapRotationChangedListener(MapRotationChangedListener listener) {
        mMapRotationChangedListeners.add(checkListener(listener));
    }

    private static <L> L checkListener(L listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Parameter listener must not be null");
        }
        return listener;
    }

    private void fireNavigationChanged() {
        NavigationChangedEvent event = new NavigationChangedEvent(this, isNavigating());
        for (NavigationChangedListener listener : mNavigationChangedListeners) {
            listener.navigationChanged(event);
        }
    }

    private void fireMapScaleChanged() {
        MapScaleChangedEvent event = new MapScaleChangedEvent(this);
        for (MapScaleChangedListener listener : mMapScaleChangedListeners) {
            listener.mapScaleChanged(event);
        }
    }

    private void fireMapRotationChanged() {
        MapRotationChangedEvent event = new MapRotationChangedEvent(this);
        for (MapRotationChangedListener listener : mMapRotationChangedListeners) {
            listener.mapRotationChanged(event);
        }
    }

    // ------------------------------------------------------------------ viewpoint

    public double getMapScale() {
        return mScale;
    }

    /** The map's rotation in degrees counter-clockwise, from 0 up to 360. */
    public double getMapRotation() {
        return mRotation;
    }

    public boolean isNavigating() {
        return mNavigationDepth > 0;
    }

    public Viewpoint getCurrentViewpoint(Viewpoint.Type type) {
        if (type == null) {
            throw new IllegalArgumentException("Parameter type must not be null");
        }
        if (type == Viewpoint.Type.CENTER_AND_SCALE) {
            return new Viewpoint(new Point(mCenterX, mCenterY, mSpatialReference), mScale, mRotation);
        }
        return new Viewpoint(getVisibleArea().getExtent(), mRotation);
    }

    /** The area the view shows: its four corners as a polygon in the view's spatial reference. */
    public Polygon getVisibleArea() {
        int width = viewWidth();
        int height = viewHeight();
        PointCollection corners = new PointCollection(mSpatialReference);
        corners.add(screenToMap(0, 0));
        corners.add(screenToMap(width, 0));
        corners.add(screenToMap(width, height));
        corners.add(screenToMap(0, height));
        return new Polygon(corners);
    }

    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint) {
        return setViewpointAsync(viewpoint, 0f);
    }

    /** Goes to the viewpoint; the duration of the (undrawn) animation is not waited for. */
    public ListenableFuture<Boolean> setViewpointAsync(Viewpoint viewpoint, float durationSeconds) {
        if (viewpoint == null) {
            throw new IllegalArgumentException("Parameter viewpoint must not be null");
        }
        double[] target = resolve(viewpoint, 0);
        return navigateTo(target[0], target[1], target[2], target[3]);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center) {
        return setViewpointCenterAsync(center, mScale);
    }

    public ListenableFuture<Boolean> setViewpointCenterAsync(Point center, double scale) {
        if (center == null) {
            throw new IllegalArgumentException("Parameter center must not be null");
        }
        Point point = (Point) toViewSpatialReference(center);
        mUnsizedFitExtent = null;
        return navigateTo(point.getX(), point.getY(), scale, mRotation);
    }

    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry) {
        return setViewpointGeometryAsync(boundingGeometry, 0);
    }

    /** Fits the geometry's extent in the view, leaving the padding (in dp) free on each side. */
    public ListenableFuture<Boolean> setViewpointGeometryAsync(Geometry boundingGeometry, double padding) {
        if (boundingGeometry == null) {
            throw new IllegalArgumentException("Parameter boundingGeometry must not be null");
        }
        Envelope extent = toViewSpatialReference(boundingGeometry).getExtent();
        double[] target = fit(extent, padding * density(), mRotation);
        return navigateTo(target[0], target[1], target[2], target[3]);
    }

    public ListenableFuture<Boolean> setViewpointScaleAsync(double scale) {
        mUnsizedFitExtent = null;
        return navigateTo(mCenterX, mCenterY, scale, mRotation);
    }

    public ListenableFuture<Boolean> setViewpointRotationAsync(double angleDegrees) {
        return navigateTo(mCenterX, mCenterY, mScale, angleDegrees);
    }

    /** [centre x, centre y, scale, rotation] for a viewpoint, in the view's spatial reference. */
    private double[] resolve(Viewpoint viewpoint, double paddingPixels) {
        Geometry target = toViewSpatialReference(viewpoint.getTargetGeometry());
        if (Double.isNaN(viewpoint.getTargetScale())) {
            return fit(target.getExtent(), paddingPixels, viewpoint.getRotation());
        }
        Point center = target instanceof Point ? (Point) target : target.getExtent().getCenter();
        mUnsizedFitExtent = null;
        return new double[] {center.getX(), center.getY(), viewpoint.getTargetScale(), viewpoint.getRotation()};
    }

    /** The centre and scale at which the (rotated) extent just fits within the view less the padding. */
    private double[] fit(Envelope extent, double paddingPixels, double rotation) {
        boolean sized = getWidth() > 0 && getHeight() > 0;
        mUnsizedFitExtent = sized ? null : extent;
        mUnsizedFitPadding = paddingPixels;
        Point center = extent.getCenter();
        double radians = Math.toRadians(rotation);
        double cos = Math.abs(Math.cos(radians));
        double sin = Math.abs(Math.sin(radians));
        double width = extent.getWidth() * cos + extent.getHeight() * sin;
        double height = extent.getWidth() * sin + extent.getHeight() * cos;
        double availableWidth = Math.max(1, viewWidth() - 2 * paddingPixels);
        double availableHeight = Math.max(1, viewHeight() - 2 * paddingPixels);
        double unitsPerPixel = Math.max(width / availableWidth, height / availableHeight);
        double scale = unitsPerPixel > 0 ? unitsPerPixel * metersPerUnit() * DOTS_PER_INCH / METERS_PER_INCH : mScale;
        return new double[] {center.getX(), center.getY(), scale, rotation};
    }

    /**
     * Sets the new viewpoint at once, then (on the main thread) fires navigation started, scale and rotation changed
     * as they changed, and navigation ended, and completes the future with true.
     */
    private ListenableFuture<Boolean> navigateTo(double centerX, double centerY, double scale, double rotation) {
        if (!(scale > 0) || Double.isInfinite(scale)) {
            scale = mScale;
        }
        rotation = normalizeRotation(rotation);
        final boolean scaleChanged = scale != mScale;
        final boolean rotationChanged = rotation != mRotation;
        if (!Double.isNaN(centerX) && !Double.isNaN(centerY)) {
            mCenterX = centerX;
            mCenterY = centerY;
        }
        mScale = scale;
        mRotation = rotation;
        mViewpointSet = true;
        mNavigationDepth++;
        final ListenableTask<Boolean> task = new ListenableTask<>(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Boolean.TRUE;
            }
        });
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                fireNavigationChanged();
                if (scaleChanged) {
                    fireMapScaleChanged();
                }
                if (rotationChanged) {
                    fireMapRotationChanged();
                }
                mNavigationDepth--;
                if (mNavigationDepth == 0) {
                    fireNavigationChanged();
                }
                task.run();
            }
        });
        return task;
    }

    private static double normalizeRotation(double rotation) {
        double normalized = rotation % 360;
        return normalized < 0 ? normalized + 360 : normalized;
    }

    /** Once the view has a size, an extent fitted before then is fitted again. */
    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        Envelope extent = mUnsizedFitExtent;
        if (extent != null && width > 0 && height > 0) {
            boolean viewpointSet = mViewpointSet;
            double[] target = fit(extent, mUnsizedFitPadding, mRotation);
            navigateTo(target[0], target[1], target[2], target[3]);
            mViewpointSet = viewpointSet;
        }
    }

    // ------------------------------------------------------------------ gestures (DefaultMapViewOnTouchListener)

    /** A gesture starts navigating; the first one under way fires navigation started. */
    void startGestureNavigation() {
        mNavigationDepth++;
        if (mNavigationDepth == 1) {
            fireNavigationChanged();
        }
    }

    /** A gesture ends; when nothing else navigates, navigation ended is fired. */
    void endGestureNavigation() {
        if (mNavigationDepth > 0) {
            mNavigationDepth--;
            if (mNavigationDepth == 0) {
                fireNavigationChanged();
            }
        }
    }

    /** Moves the map with a finger that travelled by (-distanceX, -distanceY) pixels; stops auto-pan. */
    void panByPixels(float distanceX, float distanceY) {
        double[] offset = screenVectorToMap(distanceX, -distanceY);
        mCenterX += offset[0];
        mCenterY += offset[1];
        mViewpointSet = true;
        if (mLocationDisplay != null) {
            mLocationDisplay.setAutoPanMode(LocationDisplay.AutoPanMode.OFF);
        }
    }

    /** Zooms in by the factor (out when below 1), keeping the map point under the focus where it is. */
    void zoomByFactor(double factor, float focusX, float focusY) {
        if (!(factor > 0) || factor == 1) {
            return;
        }
        Point focus = screenToMap(focusX, focusY);
        mCenterX = focus.getX() + (mCenterX - focus.getX()) / factor;
        mCenterY = focus.getY() + (mCenterY - focus.getY()) / factor;
        mScale = mScale / factor;
        mViewpointSet = true;
        fireMapScaleChanged();
    }

    /** Zooms in twice as close about a screen point, as an (undrawn) animation. */
    ListenableFuture<Boolean> zoomInAbout(float x, float y) {
        Point focus = screenToMap(x, y);
        return navigateTo(focus.getX() + (mCenterX - focus.getX()) / 2, focus.getY() + (mCenterY - focus.getY()) / 2,
                mScale / 2, mRotation);
    }

    // ------------------------------------------------------------------ screen and map points

    public Point screenToLocation(android.graphics.Point screenPoint) {
        if (screenPoint == null) {
            throw new IllegalArgumentException("Parameter screenPoint must not be null");
        }
        return screenToMap(screenPoint.x, screenPoint.y);
    }

    public android.graphics.Point locationToScreen(Point mapPoint) {
        if (mapPoint == null) {
            throw new IllegalArgumentException("Parameter mapPoint must not be null");
        }
        Point point = (Point) toViewSpatialReference(mapPoint);
        double unitsPerPixel = unitsPerPixel();
        double vx = (point.getX() - mCenterX) / unitsPerPixel;
        double vy = (point.getY() - mCenterY) / unitsPerPixel;
        double radians = Math.toRadians(mRotation);
        double sx = vx * Math.cos(radians) - vy * Math.sin(radians);
        double sy = vx * Math.sin(radians) + vy * Math.cos(radians);
        return new android.graphics.Point((int) Math.round(viewWidth() / 2.0 + sx),
                (int) Math.round(viewHeight() / 2.0 - sy));
    }

    private Point screenToMap(double x, double y) {
        double[] offset = screenVectorToMap(x - viewWidth() / 2.0, viewHeight() / 2.0 - y);
        return new Point(mCenterX + offset[0], mCenterY + offset[1], mSpatialReference);
    }

    /** A screen vector (pixels, y up) as a map vector, undoing the map's counter-clockwise rotation. */
    private double[] screenVectorToMap(double sx, double sy) {
        double unitsPerPixel = unitsPerPixel();
        double radians = Math.toRadians(mRotation);
        double cos = Math.cos(radians);
        double sin = Math.sin(radians);
        return new double[] {(sx * cos + sy * sin) * unitsPerPixel, (-sx * sin + sy * cos) * unitsPerPixel};
    }

    /** Map units per pixel: the scale's ground resolution at 96 dpi in the view's units. */
    private double unitsPerPixel() {
        return mScale * METERS_PER_INCH / DOTS_PER_INCH / metersPerUnit();
    }

    private double metersPerUnit() {
        SpatialReference spatialReference = mSpatialReference;
        return spatialReference != null && spatialReference.isGeographic() ? METERS_PER_DEGREE : 1;
    }

    private Geometry toViewSpatialReference(Geometry geometry) {
        SpatialReference spatialReference = geometry.getSpatialReference();
        if (spatialReference == null || spatialReference.equals(mSpatialReference)) {
            return geometry;
        }
        return GeometryEngine.project(geometry, mSpatialReference);
    }

    private int viewWidth() {
        return getWidth() > 0 ? getWidth() : DEFAULT_WIDTH;
    }

    private int viewHeight() {
        return getHeight() > 0 ? getHeight() : DEFAULT_HEIGHT;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    // ------------------------------------------------------------------ identify

    /** The overlay's visible graphics within the tolerance (dp) of the screen point, topmost first. */
    public ListenableFuture<IdentifyGraphicsOverlayResult> identifyGraphicsOverlayAsync(
            final GraphicsOverlay graphicsOverlay, android.graphics.Point screenPoint, double tolerance,
            final boolean returnPopupsOnly, final int maximumResults) {
        if (graphicsOverlay == null) {
            throw new IllegalArgumentException("Parameter graphicsOverlay must not be null");
        }
        final Point location = identifyLocation(screenPoint, tolerance, maximumResults);
        final double distance = tolerance * density() * unitsPerPixel();
        return ListenableTask.submit(new Callable<IdentifyGraphicsOverlayResult>() {
            @Override
            public IdentifyGraphicsOverlayResult call() {
                List<Graphic> graphics = returnPopupsOnly ? new ArrayList<Graphic>()
                        : graphicsNear(graphicsOverlay, location, distance, maximumResults);
                return new IdentifyGraphicsOverlayResult(graphicsOverlay, graphics);
            }
        });
    }

    /** The layer's features within the tolerance (dp) of the screen point; only feature layers have any. */
    public ListenableFuture<IdentifyLayerResult> identifyLayerAsync(final Layer layer,
            android.graphics.Point screenPoint, double tolerance, final boolean returnPopupsOnly,
            final int maximumResults) {
        if (layer == null) {
            throw new IllegalArgumentException("Parameter layer must not be null");
        }
        final Point location = identifyLocation(screenPoint, tolerance, maximumResults);
        final double distance = tolerance * density() * unitsPerPixel();
        final double scale = mScale;
        return ListenableTask.submit(new Callable<IdentifyLayerResult>() {
            @Override
            public IdentifyLayerResult call() throws Exception {
                List<GeoElement> elements = returnPopupsOnly ? new ArrayList<GeoElement>()
                        : elementsNear(layer, location, distance, scale, maximumResults);
                return new IdentifyLayerResult(layer, elements);
            }
        });
    }

    /** Identifies the map's operational layers, topmost first; layers with nothing found are left out. */
    public ListenableFuture<List<IdentifyLayerResult>> identifyLayersAsync(android.graphics.Point screenPoint,
            double tolerance, final boolean returnPopupsOnly, final int maximumResults) {
        final Point location = identifyLocation(screenPoint, tolerance, maximumResults);
        final double distance = tolerance * density() * unitsPerPixel();
        final double scale = mScale;
        ArcGISMap map = mMap;
        final List<Layer> layers = map != null ? new ArrayList<>(map.getOperationalLayers()) : new ArrayList<Layer>();
        Collections.reverse(layers);
        return ListenableTask.submit(new Callable<List<IdentifyLayerResult>>() {
            @Override
            public List<IdentifyLayerResult> call() throws Exception {
                List<IdentifyLayerResult> results = new ArrayList<>();
                for (Layer layer : layers) {
                    List<GeoElement> elements = returnPopupsOnly ? new ArrayList<GeoElement>()
                            : elementsNear(layer, location, distance, scale, maximumResults);
                    if (!elements.isEmpty()) {
                        results.add(new IdentifyLayerResult(layer, elements));
                    }
                }
                return Collections.unmodifiableList(results);
            }
        });
    }

    private Point identifyLocation(android.graphics.Point screenPoint, double tolerance, int maximumResults) {
        if (screenPoint == null) {
            throw new IllegalArgumentException("Parameter screenPoint must not be null");
        }
        if (tolerance < 0 || tolerance > 100) {
            throw new IllegalArgumentException("Parameter tolerance is out of range");
        }
        if (maximumResults <= 0) {
            throw new IllegalArgumentException("Parameter maximumResults is out of range");
        }
        return screenToMap(screenPoint.x, screenPoint.y);
    }

    private static List<Graphic> graphicsNear(GraphicsOverlay overlay, Point location, double distance,
            int maximumResults) {
        List<Graphic> found = new ArrayList<>();
        if (!overlay.isVisible()) {
            return found;
        }
        // Topmost first: higher z-index, then the later added.
        List<Graphic> graphics = new ArrayList<>(overlay.getGraphics());
        Collections.reverse(graphics);
        Collections.sort(graphics, new Comparator<Graphic>() {
            @Override
            public int compare(Graphic a, Graphic b) {
                return Integer.compare(b.getZIndex(), a.getZIndex());
            }
        });
        for (Graphic graphic : graphics) {
            if (found.size() >= maximumResults) {
                break;
            }
            if (graphic.isVisible() && isNear(graphic.getGeometry(), location, distance)) {
                found.add(graphic);
            }
        }
        return found;
    }

    /** A feature layer's features (within its definition expression) near the location, if the layer shows. */
    private static List<GeoElement> elementsNear(Layer layer, Point location, double distance, double scale,
            int maximumResults) throws Exception {
        List<GeoElement> found = new ArrayList<>();
        if (!(layer instanceof FeatureLayer) || layer.getLoadStatus() != LoadStatus.LOADED || !layer.isVisible()
                || !layer.isVisibleAtScale(scale)) {
            return found;
        }
        FeatureLayer featureLayer = (FeatureLayer) layer;
        QueryParameters parameters = new QueryParameters();
        String definition = featureLayer.getDefinitionExpression();
        parameters.setWhereClause(definition.isEmpty() ? "1=1" : definition);
        FeatureQueryResult result = featureLayer.getFeatureTable().queryFeaturesAsync(parameters).get();
        for (Feature feature : result) {
            if (found.size() >= maximumResults) {
                break;
            }
            if (isNear(feature.getGeometry(), location, distance)) {
                found.add(feature);
            }
        }
        return found;
    }

    private static boolean isNear(Geometry geometry, Point location, double distance) {
        if (geometry == null || geometry.isEmpty()) {
            return false;
        }
        try {
            return GeometryEngine.distanceBetween(location, geometry) <= distance;
        } catch (RuntimeException e) {
            // A geometry that cannot be brought into the view's spatial reference is not found.
            return false;
        }
    }
}
