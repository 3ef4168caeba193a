// Stand-in for the map SDK's DefaultMapViewOnTouchListener: turns a map view's touches into gestures (tap, double tap,
// pan, pinch) through Android's GestureDetector and ScaleGestureDetector; subclasses override the gesture methods.
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class DefaultMapViewOnTouchListener implements View.OnTouchListener, GestureDetector.OnGestureListener,
        GestureDetector.OnDoubleTapListener, ScaleGestureDetector.OnScaleGestureListener {

    protected final MapView mMapView;

    private final GestureDetector mGestureDetector;

    private final ScaleGestureDetector mScaleGestureDetector;

    /** Whether this listener's gesture (pan or pinch) is navigating the map view. */
    private boolean mNavigating;

    public DefaultMapViewOnTouchListener(Context context, MapView mapView) {
        if (mapView == null) {
            throw new IllegalArgumentException("Parameter mapView must not be null");
        }
        mMapView = mapView;
        mGestureDetector = new GestureDetector(context, this);
        mScaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        mScaleGestureDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            onUp(event);
        }
        return true;
    }

    /** The last finger left the screen: a pan or pinch under way ends. */
    public boolean onUp(MotionEvent event) {
        stopNavigating();
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        return false;
    }

    /** Zooms in twice as close about the tapped point. */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        mMapView.zoomInAbout(event.getX(), event.getY());
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    /** Pans the map with the finger. */
    @Override
    public boolean onScroll(MotionEvent from, MotionEvent to, float distanceX, float distanceY) {
        if (mScaleGestureDetector.isInProgress()) {
            return false;
        }
        startNavigating();
        mMapView.panByPixels(distanceX, distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent from, MotionEvent to, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        startNavigating();
        return true;
    }

    /** Zooms by the pinch's scale factor about its focus. */
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        mMapView.zoomByFactor(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    private void startNavigating() {
        if (!mNavigating) {
            mNavigating = true;
            mMapView.startGestureNavigation();
        }
    }

    private void stopNavigating() {
        if (mNavigating) {
            mNavigating = false;
            mMapView.endGestureNavigation();
        }
    }
}
