// Stand-in for the map SDK's LocationDisplay: reads Android's LocationManager (GPS and network providers, last known
// location and updates) once started, keeps the location in WGS84 and in the map view's spatial reference, recentres
// the map view on it when auto-pan is on, and tells its listeners when the data source starts, stops or fails.
package com.esri.arcgisruntime.mapping.view;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.geometry.SpatialReferences;
import com.esri.arcgisruntime.location.LocationDataSource;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationDisplay {

    /** Milliseconds between location updates asked of each provider. */
    private static final long UPDATE_INTERVAL = 1000;

    public enum AutoPanMode {
        OFF,
        RECENTER
    }

    public interface DataSourceStatusChangedListener {

        void onStatusChanged(DataSourceStatusChangedEvent dataSourceStatusChangedEvent);
    }

    public static final class DataSourceStatusChangedEvent extends EventObject {

        private final boolean mStarted;

        private final Throwable mError;

        DataSourceStatusChangedEvent(LocationDisplay source, boolean started, Throwable error) {
            super(source);
            mStarted = started;
            mError = error;
        }

        public boolean isStarted() {
            return mStarted;
        }

        /** Why the data source failed to start, or null. */
        public Throwable getError() {
            return mError;
        }
    }

    private final MapView mMapView;

    private final Context mContext;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private final List<DataSourceStatusChangedListener> mStatusListeners = new CopyOnWriteArrayList<>();

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private boolean mStarted;

    private boolean mStarting;

    private boolean mShowLocation = true;

    private AutoPanMode mAutoPanMode = AutoPanMode.OFF;

    private LocationDataSource.Location mLocation;

    LocationDisplay(MapView mapView) {
        mMapView = mapView;
        mContext = mapView.getContext();
    }

    /**
     * Starts reading locations on the main thread. It fails (reported to the status listeners) without a location
     * permission or when neither the GPS nor the network provider is enabled.
     */
    public void startAsync() {
        if (mStarted || mStarting) {
            return;
        }
        mStarting = true;
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mStarting = false;
                start();
            }
        });
    }

    private void start() {
        if (mStarted) {
            return;
        }
        if (!hasPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            fireStatusChanged(false, new SecurityException("Location permission is not granted."));
            return;
        }
        LocationManager manager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider) && manager.isProviderEnabled(provider)) {
                    providers.add(provider);
                }
            }
        }
        if (providers.isEmpty()) {
            fireStatusChanged(false, new IllegalStateException("No location provider is enabled."));
            return;
        }
        Location lastKnown = null;
        try {
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, UPDATE_INTERVAL, 0f, mLocationListener,
                        Looper.getMainLooper());
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            }
        } catch (SecurityException e) {
            manager.removeUpdates(mLocationListener);
            fireStatusChanged(false, e);
            return;
        }
        mStarted = true;
        fireStatusChanged(true, null);
        if (lastKnown != null) {
            updateLocation(lastKnown);
        }
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** Whether the location symbol is shown: set to show, started, and a location known (nothing is drawn here). */
    public boolean isShowLocation() {
        return mShowLocation && mStarted && mLocation != null;
    }

    /** The latest location, or null before the first one. */
    public LocationDataSource.Location getLocation() {
        return mLocation;
    }

    /** The latest location in the map view's spatial reference, or null before the first one. */
    public Point getMapLocation() {
        LocationDataSource.Location location = mLocation;
        return location != null ? toMap(location.getPosition()) : null;
    }

    /** With any mode but OFF the map view is recentred on each location, starting with the current one. */
    public void setAutoPanMode(AutoPanMode autoPanMode) {
        mAutoPanMode = autoPanMode != null ? autoPanMode : AutoPanMode.OFF;
        recenter();
    }

    public void addDataSourceStatusChangedListener(DataSourceStatusChangedListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Parameter listener must not be null");
        }
        mStatusListeners.add(listener);
    }

    private void updateLocation(Location location) {
        if (!mStarted) {
            return;
        }
        mLocation = new LocationDataSource.Location(
                new Point(location.getLongitude(), location.getLatitude(), SpatialReferences.getWgs84()));
        recenter();
    }

    private void recenter() {
        Point mapLocation = getMapLocation();
        if (mAutoPanMode != AutoPanMode.OFF && mapLocation != null) {
            mMapView.setViewpointCenterAsync(mapLocation);
        }
    }

    private Point toMap(Point position) {
        SpatialReference spatialReference = mMapView.getSpatialReference();
        if (spatialReference == null) {
            spatialReference = SpatialReferences.getWebMercator();
        }
        return (Point) GeometryEngine.project(position, spatialReference);
    }

    private boolean hasPermission(String permission) {
        return mContext.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }

    private void fireStatusChanged(boolean started, Throwable error) {
        DataSourceStatusChangedEvent event = new DataSourceStatusChangedEvent(this, started, error);
        for (DataSourceStatusChangedListener listener : mStatusListeners) {
            listener.onStatusChanged(event);
        }
    }
}
