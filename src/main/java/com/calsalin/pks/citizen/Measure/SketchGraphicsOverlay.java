package com.calsalin.pks.citizen.Measure;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.esri.arcgisruntime.geometry.Geometry;
import com.esri.arcgisruntime.geometry.MultipartBuilder;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PolygonBuilder;
import com.esri.arcgisruntime.geometry.PolylineBuilder;
import com.esri.arcgisruntime.mapping.view.DefaultMapViewOnTouchListener;
import com.esri.arcgisruntime.mapping.view.Graphic;
import com.esri.arcgisruntime.mapping.view.GraphicsOverlay;
import com.esri.arcgisruntime.mapping.view.MapView;
import com.esri.arcgisruntime.symbology.SimpleFillSymbol;
import com.esri.arcgisruntime.symbology.SimpleLineSymbol;
import com.esri.arcgisruntime.symbology.SimpleMarkerSymbol;

import java.util.ArrayList;
import java.util.List;

/*
 * Sketches a point, line or polygon from map taps into its own graphics overlay, for measuring.
 * The first graphic holds the sketched geometry, the others mark the vertices. Each tap reports
 * onInvokeMeasure; leaving a drawing mode can report onDrawingFinished.
 *
 * While a drawing mode is on, a transparent view laid over the map view takes the touches: taps
 * add vertices and the other gestures still pan and zoom the map. In mode NONE that view is
 * removed, so the map's own touch listener gets every touch again.
 */
public class SketchGraphicsOverlay {

    public enum DrawingMode {
        NONE, POINT, POLYLINE, POLYGON
    }

    // Marks the tap view, so a new sketch overlay replaces one left by an earlier sketch overlay
    private static final String TAP_VIEW_TAG = "sketchGraphicsOverlayTapView";

    private final MapView mMapView;
    private final SketchGraphicsOverlayEventListener mListener;
    private final GraphicsOverlay mGraphicsOverlay = new GraphicsOverlay();
    private final List<Point> mVertices = new ArrayList<>();
    private DrawingMode mDrawingMode = DrawingMode.NONE;

    private final SimpleLineSymbol mLineSymbol = new SimpleLineSymbol(SimpleLineSymbol.Style.SOLID, Color.rgb(69, 89, 123), 3);
    private final SimpleFillSymbol mFillSymbol = new SimpleFillSymbol(SimpleFillSymbol.Style.SOLID, Color.argb(60, 69, 89, 123), mLineSymbol);
    private final SimpleMarkerSymbol mPointSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(200, 30, 30), 12);
    private final SimpleMarkerSymbol mVertexSymbol = new SimpleMarkerSymbol(SimpleMarkerSymbol.Style.CIRCLE, Color.rgb(69, 89, 123), 8);

    private final View mTapView;

    public SketchGraphicsOverlay(MapView mapView, SketchGraphicsOverlayEventListener listener) {
        mMapView = mapView;
        mListener = listener;
        mMapView.getGraphicsOverlays().add(mGraphicsOverlay);

        final DefaultMapViewOnTouchListener touchListener = new DefaultMapViewOnTouchListener(mapView.getContext(), mapView) {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                addVertex(mMapView.screenToLocation(new android.graphics.Point(Math.round(e.getX()), Math.round(e.getY()))));
                return true;
            }
        };
        mTapView = new View(mapView.getContext());
        mTapView.setTag(TAP_VIEW_TAG);
        mTapView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchListener.onTouch(mMapView, event);
                return true;
            }
        });
    }

    public void setDrawingMode(DrawingMode mode) {
        setDrawingMode(mode, true);
    }

    /*
     * Starts a new sketch in the mode (NONE stops sketching and keeps what was drawn).
     * With reportFinished, a sketch in progress is first reported as finished.
     */
    public void setDrawingMode(DrawingMode mode, boolean reportFinished) {
        if (reportFinished && mDrawingMode != DrawingMode.NONE && !mVertices.isEmpty()) {
            mListener.onDrawingFinished(mDrawingMode);
        }
        mDrawingMode = mode;
        mVertices.clear();
        if (mode == DrawingMode.NONE) {
            mMapView.removeView(mTapView);
        } else if (mTapView.getParent() == null) {
            View earlierTapView = mMapView.findViewWithTag(TAP_VIEW_TAG);
            if (earlierTapView != null) {
                mMapView.removeView(earlierTapView);
            }
            mMapView.addView(mTapView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The map view lays its children over its whole area; until its next layout pass, do it here
            mTapView.layout(0, 0, mMapView.getWidth(), mMapView.getHeight());
        }
    }

    public void clear() {
        mVertices.clear();
        mGraphicsOverlay.getGraphics().clear();
        mListener.onClearStateChanged(false);
    }

    public List<Graphic> getmGraphics() {
        return mGraphicsOverlay.getGraphics();
    }

    private void addVertex(Point point) {
        if (point == null || mDrawingMode == DrawingMode.NONE) {
            return;
        }
        if (mDrawingMode == DrawingMode.POINT) {
            mVertices.clear();
        }
        mVertices.add(point);

        List<Graphic> graphics = mGraphicsOverlay.getGraphics();
        graphics.clear();
        if (mDrawingMode == DrawingMode.POINT) {
            graphics.add(new Graphic(point, mPointSymbol));
        } else {
            graphics.add(new Graphic(sketchGeometry(), mDrawingMode == DrawingMode.POLYGON ? mFillSymbol : mLineSymbol));
            for (Point vertex : mVertices) {
                graphics.add(new Graphic(vertex, mVertexSymbol));
            }
        }
        mListener.onClearStateChanged(true);
        mListener.onInvokeMeasure(mDrawingMode);
    }

    private Geometry sketchGeometry() {
        MultipartBuilder builder = mDrawingMode == DrawingMode.POLYGON
                ? new PolygonBuilder(mVertices.get(0).getSpatialReference())
                : new PolylineBuilder(mVertices.get(0).getSpatialReference());
        for (Point vertex : mVertices) {
            builder.addPoint(vertex);
        }
        return builder.toGeometry();
    }
}
