// Stand-in for the map SDK's RouteTask: solves a route as straight legs between the stops in their order, timed at a fixed speed.
package com.esri.arcgisruntime.tasks.networkanalysis;

import android.content.Context;
import com.esri.arcgisruntime.ArcGISRuntimeException;
import com.esri.arcgisruntime.concurrent.ListenableFuture;
import com.esri.arcgisruntime.data.TransportationNetworkDataset;
import com.esri.arcgisruntime.geometry.GeodeticCurveType;
import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.LinearUnit;
import com.esri.arcgisruntime.geometry.LinearUnitId;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.PointCollection;
import com.esri.arcgisruntime.geometry.Polyline;
import com.esri.arcgisruntime.geometry.SpatialReference;
import com.esri.arcgisruntime.internal.concurrent.ListenableTask;
import com.esri.arcgisruntime.internal.loadable.LoadableBase;
import com.esri.arcgisruntime.io.RemoteResource;
import com.esri.arcgisruntime.io.RequestConfiguration;
import com.esri.arcgisruntime.loadable.LoadStatus;
import com.esri.arcgisruntime.security.Credential;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * No road network is modelled: a route runs straight from each stop to the next (geodesic lengths), and its times
 * assume {@link #SPEED_KM_PER_HOUR}. The route service or network dataset is only named; nothing is read from it.
 */
public final class RouteTask extends LoadableBase implements RemoteResource {

    /** The fixed travel speed of every leg. */
    public static final double SPEED_KM_PER_HOUR = 40;

    /**
     * Every leg's time is its geodesic length divided by this, about 666.67 meters a minute,
     * whereas the SDK's RouteTask takes times from the network's travel costs.
     */
    private static final double METERS_PER_MINUTE = SPEED_KM_PER_HOUR * 1000 / 60;

    private final String mUri;

    private volatile Credential mCredential;

    private volatile RequestConfiguration mRequestConfiguration;

    public RouteTask(Context context, String url) {
        if (url == null || url.isEmpty()) {
            throw new IllegalArgumentException("Parameter url must not be null or empty");
        }
        mUri = url;
    }

    /**
     * The dataset is only checked for null and then dropped, so getUri gives null and routes never
     * follow its network, unlike the SDK, which solves on that dataset.
     */
    public RouteTask(Context context, TransportationNetworkDataset transportationNetworkDataset) {
        if (transportationNetworkDataset == null) {
            throw new IllegalArgumentException("Parameter transportationNetworkDataset must not be null");
        }
        mUri = null;
    }

    /** Nothing to read: the solve is done here. */
    @Override
    protected void onLoad() {
    }

    @Override
    public String getUri() {
        return mUri;
    }

    @Override
    public Credential getCredential() {
        return mCredential;
    }

    @Override
    public void setCredential(Credential credential) {
        mCredential = credential;
    }

    @Override
    public RequestConfiguration getRequestConfiguration() {
        return mRequestConfiguration;
    }

    @Override
    public void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        mRequestConfiguration = requestConfiguration;
    }

    public ListenableFuture<RouteParameters> createDefaultParametersAsync() {
        return ListenableTask.submit(new Callable<RouteParameters>() {
            @Override
            public RouteParameters call() throws Exception {
                awaitLoaded();
                return new RouteParameters();
            }
        });
    }

    public ListenableFuture<RouteResult> solveRouteAsync(final RouteParameters routeParameters) {
        return ListenableTask.submit(new Callable<RouteResult>() {
            @Override
            public RouteResult call() throws Exception {
                if (routeParameters == null) {
                    throw new IllegalArgumentException("Parameter routeParameters must not be null");
                }
                awaitLoaded();
                return solve(routeParameters);
            }
        });
    }

    private void awaitLoaded() throws InterruptedException {
        if (getLoadStatus() == LoadStatus.NOT_LOADED) {
            loadAsync();
        }
        while (getLoadStatus() == LoadStatus.LOADING) {
            Thread.sleep(5);
        }
        if (getLoadStatus() != LoadStatus.LOADED) {
            throw getLoadError();
        }
    }

    private static RouteResult solve(RouteParameters parameters) {
        List<Stop> stops = new ArrayList<>(parameters.getStops());
        if (stops.size() < 2) {
            throw new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                    "A route needs at least two stops.", null, null);
        }
        SpatialReference out = parameters.getOutputSpatialReference() != null
                ? parameters.getOutputSpatialReference() : stops.get(0).getGeometry().getSpatialReference();
        // Best sequence here is a greedy nearest-neighbour order by straight geodesic distance,
        // while the SDK reorders stops by network travel cost.
        if (parameters.isFindBestSequence()) {
            stops = nearestNeighbourOrder(stops, out, parameters.isPreserveLastStop());
        }
        List<Point> points = new ArrayList<>();
        for (Stop stop : stops) {
            points.add(project(stop.getGeometry(), out));
        }
        LinearUnit meters = new LinearUnit(LinearUnitId.METERS);
        List<DirectionManeuver> maneuvers = new ArrayList<>();
        double totalLength = 0;
        for (int i = 1; i < points.size(); i++) {
            Polyline leg = line(points.subList(i - 1, i + 1), out);
            double length = GeometryEngine.lengthGeodetic(leg, meters, GeodeticCurveType.GEODESIC);
            totalLength += length;
            maneuvers.add(new DirectionManeuver(DirectionManeuverType.STRAIGHT, "Go to " + name(stops, i), length,
                    length / METERS_PER_MINUTE, leg));
        }
        int last = points.size() - 1;
        maneuvers.add(new DirectionManeuver(DirectionManeuverType.STOP, "Arrive at " + name(stops, last), 0, 0,
                points.get(last)));
        // Any shape type other than NONE, true shape included, gives the straight polyline through
        // the stops, whereas the SDK's true shape follows the streets.
        Polyline geometry = parameters.getRouteShapeType() == RouteShapeType.NONE ? null : line(points, out);
        Route route = new Route(geometry, totalLength, totalLength / METERS_PER_MINUTE,
                parameters.isReturnDirections() ? maneuvers : Collections.<DirectionManeuver>emptyList(),
                parameters.isReturnStops() ? stops : Collections.<Stop>emptyList());
        return new RouteResult(Collections.singletonList(route));
    }

    private static String name(List<Stop> stops, int index) {
        String name = stops.get(index).getName();
        return name != null && !name.isEmpty() ? name : "Stop " + (index + 1);
    }

    private static Point project(Point point, SpatialReference out) {
        if (out == null || point.getSpatialReference() == null || out.equals(point.getSpatialReference())) {
            return point;
        }
        return (Point) GeometryEngine.project(point, out);
    }

    private static Polyline line(List<Point> points, SpatialReference sr) {
        PointCollection collection = new PointCollection(sr);
        collection.addAll(points);
        return new Polyline(collection, sr);
    }

    /** Starts at the first stop and visits the nearest unvisited stop next; keeps the last stop last when asked. */
    private static List<Stop> nearestNeighbourOrder(List<Stop> stops, SpatialReference out, boolean keepLast) {
        List<Stop> remaining = new ArrayList<>(stops);
        List<Stop> ordered = new ArrayList<>();
        Stop last = keepLast ? remaining.remove(remaining.size() - 1) : null;
        Stop current = remaining.remove(0);
        ordered.add(current);
        LinearUnit meters = new LinearUnit(LinearUnitId.METERS);
        while (!remaining.isEmpty()) {
            Stop nearest = null;
            double best = Double.MAX_VALUE;
            for (Stop candidate : remaining) {
                List<Point> pair = new ArrayList<>();
                pair.add(project(current.getGeometry(), out));
                pair.add(project(candidate.getGeometry(), out));
                double d = GeometryEngine.lengthGeodetic(line(pair, out), meters, GeodeticCurveType.GEODESIC);
                if (d < best) {
                    best = d;
                    nearest = candidate;
                }
            }
            remaining.remove(nearest);
            ordered.add(nearest);
            current = nearest;
        }
        if (last != null) {
            ordered.add(last);
        }
        return ordered;
    }
}
