// Stand-in for the map SDK's GeometryEngine: projects between WGS84 and Web Mercator, measures geodesically and relates geometries in plain Java.
package com.esri.arcgisruntime.geometry;

import com.esri.arcgisruntime.ArcGISRuntimeException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeometryEngine {

    /** Web Mercator sphere radius (the WGS84 semi-major axis). */
    private static final double MERCATOR_RADIUS = 6378137.0;

    /** WGS84 ellipsoid. */
    private static final double WGS84_A = 6378137.0;

    private static final double WGS84_F = 1 / 298.257223563;

    private static final double WGS84_B = WGS84_A * (1 - WGS84_F);

    private static final double WGS84_E2 = WGS84_F * (2 - WGS84_F);

    /** Radius of the sphere with the WGS84 ellipsoid's area. */
    private static final double AUTHALIC_RADIUS = 6371007.180918;

    /** Mean earth radius, used for loxodromes and geodesic buffers. */
    private static final double MEAN_RADIUS = 6371008.771415;

    private static final double MAX_MERCATOR_LATITUDE = 85.0511287798066;

    // ---------------------------------------------------------------- projection

    public static Geometry project(Geometry geometry, SpatialReference spatialReference) {
        if (geometry == null) {
            throw new IllegalArgumentException("Parameter geometry must not be null");
        }
        if (spatialReference == null) {
            throw new IllegalArgumentException("Parameter spatialReference must not be null");
        }
        SpatialReference from = geometry.getSpatialReference();
        if (from == null) {
            return geometry;
        }
        if (from.equals(spatialReference)) {
            return geometry;
        }
        // Only WGS84 and Web Mercator are converted here, in either direction, and every other
        // pair of spatial references throws, unlike the SDK's project, which also projects between
        // other coordinate systems.
        boolean toWgs84;
        if (from.isWebMercator() && spatialReference.isWgs84()) {
            toWgs84 = true;
        } else if (from.isWgs84() && spatialReference.isWebMercator()) {
            toWgs84 = false;
        } else {
            throw new ArcGISRuntimeException(-1, ArcGISRuntimeException.ErrorDomain.ARCGIS_RUNTIME,
                    "Projection from wkid " + from.getWkid() + " to wkid " + spatialReference.getWkid()
                            + " is not supported", null, null);
        }
        return transform(geometry, spatialReference, toWgs84);
    }

    private static Geometry transform(Geometry geometry, SpatialReference to, boolean toWgs84) {
        switch (geometry.getGeometryType()) {
            case POINT:
                return transformPoint((Point) geometry, to, toWgs84);
            case ENVELOPE: {
                Envelope e = (Envelope) geometry;
                if (e.isEmpty()) {
                    return new Envelope(Double.NaN, Double.NaN, Double.NaN, Double.NaN, to);
                }
                Point min = transformPoint(new Point(e.getXMin(), e.getYMin(), e.getSpatialReference()), to, toWgs84);
                Point max = transformPoint(new Point(e.getXMax(), e.getYMax(), e.getSpatialReference()), to, toWgs84);
                return new Envelope(min.getX(), min.getY(), max.getX(), max.getY(), to);
            }
            case MULTIPOINT: {
                List<Point> points = new ArrayList<>();
                for (Point p : ((Multipoint) geometry).getPoints()) {
                    points.add(transformPoint(p, to, toWgs84));
                }
                return new Multipoint(points, to);
            }
            case POLYLINE:
            case POLYGON: {
                List<List<Point>> parts = new ArrayList<>();
                for (List<Point> part : ((Multipart) geometry).pointLists()) {
                    List<Point> projected = new ArrayList<>();
                    for (Point p : part) {
                        projected.add(transformPoint(p, to, toWgs84));
                    }
                    parts.add(projected);
                }
                return geometry.getGeometryType() == GeometryType.POLYLINE ? new Polyline(parts, to)
                        : new Polygon(parts, to);
            }
            default:
                throw new IllegalArgumentException("Unsupported geometry type " + geometry.getGeometryType());
        }
    }

    private static Point transformPoint(Point p, SpatialReference to, boolean toWgs84) {
        double[] xy = toWgs84 ? mercatorToLonLat(p.getX(), p.getY()) : lonLatToMercator(p.getX(), p.getY());
        return p.hasZ() ? new Point(xy[0], xy[1], p.getZ(), to) : new Point(xy[0], xy[1], to);
    }

    private static double[] mercatorToLonLat(double x, double y) {
        double lon = Math.toDegrees(x / MERCATOR_RADIUS);
        double lat = Math.toDegrees(2 * Math.atan(Math.exp(y / MERCATOR_RADIUS)) - Math.PI / 2);
        return new double[] {lon, lat};
    }

    private static double[] lonLatToMercator(double lon, double lat) {
        double clamped = Math.max(-MAX_MERCATOR_LATITUDE, Math.min(MAX_MERCATOR_LATITUDE, lat));
        double x = MERCATOR_RADIUS * Math.toRadians(lon);
        double y = MERCATOR_RADIUS * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(clamped) / 2));
        return new double[] {x, y};
    }

    /** The geometry's vertices as WGS84 longitude/latitude parts (polygon rings closed when asked). */
    private static List<List<double[]>> lonLatParts(Geometry geometry, boolean closeRings) {
        Geometry g = geometry;
        SpatialReference sr = geometry.getSpatialReference();
        if (sr != null && !sr.isWgs84()) {
            g = project(geometry, SpatialReferences.getWgs84());
        }
        List<List<double[]>> result = new ArrayList<>();
        boolean area = g.getGeometryType() == GeometryType.POLYGON || g.getGeometryType() == GeometryType.ENVELOPE;
        for (List<Point> part : partsOf(g)) {
            List<double[]> coords = new ArrayList<>();
            for (Point p : part) {
                coords.add(new double[] {p.getX(), p.getY()});
            }
            if (closeRings && area && coords.size() > 1) {
                double[] first = coords.get(0);
                double[] last = coords.get(coords.size() - 1);
                if (first[0] != last[0] || first[1] != last[1]) {
                    coords.add(first);
                }
            }
            result.add(coords);
        }
        return result;
    }

    // ---------------------------------------------------------------- geodetic measures

    public static double lengthGeodetic(Geometry geometry, LinearUnit lengthUnit, GeodeticCurveType curveType) {
        if (geometry == null || geometry.isEmpty()) {
            return 0;
        }
        GeometryType type = geometry.getGeometryType();
        if (type == GeometryType.POINT || type == GeometryType.MULTIPOINT) {
            return 0;
        }
        double meters = 0;
        for (List<double[]> part : lonLatParts(geometry, true)) {
            for (int i = 1; i < part.size(); i++) {
                meters += curveDistance(part.get(i - 1), part.get(i), curveType);
            }
        }
        return lengthUnit != null ? lengthUnit.fromMeters(meters) : meters;
    }

    public static double areaGeodetic(Geometry geometry, AreaUnit areaUnit, GeodeticCurveType curveType) {
        if (geometry == null || geometry.isEmpty()) {
            return 0;
        }
        GeometryType type = geometry.getGeometryType();
        if (type != GeometryType.POLYGON && type != GeometryType.ENVELOPE) {
            return 0;
        }
        double clockwiseArea = 0;
        for (List<double[]> ring : lonLatParts(geometry, true)) {
            // For loxodromes this stub only approximates. Each edge is split into 16 steps
            // interpolated linearly in longitude and latitude, and the area is then summed with
            // great-circle edges between those vertices, so results can differ from the SDK's
            // loxodrome area.
            clockwiseArea += ringAreaOnAuthalicSphere(densifyForCurve(ring, curveType));
        }
        double squareMeters = Math.abs(clockwiseArea);
        return areaUnit != null ? areaUnit.fromSquareMeters(squareMeters) : squareMeters;
    }

    private static double curveDistance(double[] a, double[] b, GeodeticCurveType curveType) {
        if (curveType == GeodeticCurveType.LOXODROME) {
            return rhumbDistance(a, b);
        }
        return geodesicDistance(a, b);
    }

    /** Geodesic distance in meters on the WGS84 ellipsoid (Vincenty's inverse formula, spherical fallback). */
    static double geodesicDistance(double[] a, double[] b) {
        double lon1 = Math.toRadians(a[0]);
        double lat1 = Math.toRadians(a[1]);
        double lon2 = Math.toRadians(b[0]);
        double lat2 = Math.toRadians(b[1]);
        if (lon1 == lon2 && lat1 == lat2) {
            return 0;
        }
        double l = lon2 - lon1;
        double u1 = Math.atan((1 - WGS84_F) * Math.tan(lat1));
        double u2 = Math.atan((1 - WGS84_F) * Math.tan(lat2));
        double sinU1 = Math.sin(u1);
        double cosU1 = Math.cos(u1);
        double sinU2 = Math.sin(u2);
        double cosU2 = Math.cos(u2);
        double lambda = l;
        for (int i = 0; i < 200; i++) {
            double sinLambda = Math.sin(lambda);
            double cosLambda = Math.cos(lambda);
            double sinSigma = Math.sqrt((cosU2 * sinLambda) * (cosU2 * sinLambda)
                    + (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda) * (cosU1 * sinU2 - sinU1 * cosU2 * cosLambda));
            if (sinSigma == 0) {
                return 0;
            }
            double cosSigma = sinU1 * sinU2 + cosU1 * cosU2 * cosLambda;
            double sigma = Math.atan2(sinSigma, cosSigma);
            double sinAlpha = cosU1 * cosU2 * sinLambda / sinSigma;
            double cosSqAlpha = 1 - sinAlpha * sinAlpha;
            double cos2SigmaM = cosSqAlpha != 0 ? cosSigma - 2 * sinU1 * sinU2 / cosSqAlpha : 0;
            double c = WGS84_F / 16 * cosSqAlpha * (4 + WGS84_F * (4 - 3 * cosSqAlpha));
            double lambdaPrev = lambda;
            lambda = l + (1 - c) * WGS84_F * sinAlpha
                    * (sigma + c * sinSigma * (cos2SigmaM + c * cosSigma * (-1 + 2 * cos2SigmaM * cos2SigmaM)));
            if (Math.abs(lambda - lambdaPrev) < 1e-12) {
                double uSq = cosSqAlpha * (WGS84_A * WGS84_A - WGS84_B * WGS84_B) / (WGS84_B * WGS84_B);
                double bigA = 1 + uSq / 16384 * (4096 + uSq * (-768 + uSq * (320 - 175 * uSq)));
                double bigB = uSq / 1024 * (256 + uSq * (-128 + uSq * (74 - 47 * uSq)));
                double deltaSigma = bigB * sinSigma * (cos2SigmaM + bigB / 4 * (cosSigma * (-1 + 2 * cos2SigmaM
                        * cos2SigmaM) - bigB / 6 * cos2SigmaM * (-3 + 4 * sinSigma * sinSigma)
                        * (-3 + 4 * cos2SigmaM * cos2SigmaM)));
                return WGS84_B * bigA * (sigma - deltaSigma);
            }
        }
        // When 200 iterations do not settle, as can happen for nearly antipodal points, this stub
        // falls back to a great circle on the mean-radius sphere, so such distances depart from
        // the SDK's ellipsoidal geodesic.
        return greatCircleDistance(a, b, MEAN_RADIUS);
    }

    private static double greatCircleDistance(double[] a, double[] b, double radius) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * radius * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static double rhumbDistance(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[0] - a[0]);
        if (Math.abs(dLon) > Math.PI) {
            dLon = dLon > 0 ? -(2 * Math.PI - dLon) : (2 * Math.PI + dLon);
        }
        double dPsi = Math.log(Math.tan(Math.PI / 4 + lat2 / 2) / Math.tan(Math.PI / 4 + lat1 / 2));
        double q = Math.abs(dPsi) > 1e-12 ? dLat / dPsi : Math.cos(lat1);
        return Math.sqrt(dLat * dLat + q * q * dLon * dLon) * MEAN_RADIUS;
    }

    /** Loxodromes are followed by adding vertices along the rhumb line; geodesics need no extra vertices. */
    private static List<double[]> densifyForCurve(List<double[]> ring, GeodeticCurveType curveType) {
        if (curveType != GeodeticCurveType.LOXODROME || ring.size() < 2) {
            return ring;
        }
        List<double[]> dense = new ArrayList<>();
        for (int i = 0; i < ring.size() - 1; i++) {
            double[] a = ring.get(i);
            double[] b = ring.get(i + 1);
            for (int k = 0; k < 16; k++) {
                double t = k / 16.0;
                dense.add(new double[] {a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t});
            }
        }
        dense.add(ring.get(ring.size() - 1));
        return dense;
    }

    private static double authalicLatitude(double latRadians) {
        double e = Math.sqrt(WGS84_E2);
        double sinPhi = Math.sin(latRadians);
        double q = (1 - WGS84_E2) * (sinPhi / (1 - WGS84_E2 * sinPhi * sinPhi)
                - (1 / (2 * e)) * Math.log((1 - e * sinPhi) / (1 + e * sinPhi)));
        double qp = (1 - WGS84_E2) * (1 / (1 - WGS84_E2) - (1 / (2 * e)) * Math.log((1 - e) / (1 + e)));
        double ratio = Math.max(-1, Math.min(1, q / qp));
        return Math.asin(ratio);
    }

    /**
     * Area of a closed lon/lat ring, in square meters, on the sphere of equal area (latitudes made authalic),
     * with great-circle edges. Clockwise rings give a positive area.
     */
    private static double ringAreaOnAuthalicSphere(List<double[]> ring) {
        if (ring.size() < 4) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < ring.size() - 1; i++) {
            double[] a = ring.get(i);
            double[] b = ring.get(i + 1);
            double lon1 = Math.toRadians(a[0]);
            double lon2 = Math.toRadians(b[0]);
            double dLon = lon2 - lon1;
            while (dLon > Math.PI) {
                dLon -= 2 * Math.PI;
            }
            while (dLon < -Math.PI) {
                dLon += 2 * Math.PI;
            }
            double t1 = Math.tan(authalicLatitude(Math.toRadians(a[1])) / 2);
            double t2 = Math.tan(authalicLatitude(Math.toRadians(b[1])) / 2);
            sum += 2 * Math.atan2(Math.tan(dLon / 2) * (t1 + t2), 1 + t1 * t2);
        }
        // sum is the (counter-clockwise positive) spherical excess of the ring
        return -sum * AUTHALIC_RADIUS * AUTHALIC_RADIUS;
    }

    // ---------------------------------------------------------------- relations

    public static boolean equals(Geometry geometry1, Geometry geometry2) {
        // This compares vertex by vertex in stored order with zero tolerance. The same shape with
        // a ring starting at another vertex, or with an extra collinear vertex, is unequal here,
        // unlike the SDK, whose equals tests topological equality.
        return equalsWithTolerance(geometry1, geometry2, 0);
    }

    static boolean equalsWithTolerance(Geometry a, Geometry b, double tolerance) {
        if (a == b) {
            return true;
        }
        if (a == null || b == null) {
            return false;
        }
        if (a.getGeometryType() != b.getGeometryType()) {
            return false;
        }
        SpatialReference sa = a.getSpatialReference();
        SpatialReference sb = b.getSpatialReference();
        if (sa != null && sb != null && !sa.equals(sb)) {
            return false;
        }
        if (a.isEmpty() || b.isEmpty()) {
            return a.isEmpty() && b.isEmpty();
        }
        List<List<Point>> pa = partsOf(a);
        List<List<Point>> pb = partsOf(b);
        if (pa.size() != pb.size()) {
            return false;
        }
        for (int i = 0; i < pa.size(); i++) {
            List<Point> la = pa.get(i);
            List<Point> lb = pb.get(i);
            if (la.size() != lb.size()) {
                return false;
            }
            for (int j = 0; j < la.size(); j++) {
                if (Math.abs(la.get(j).getX() - lb.get(j).getX()) > tolerance
                        || Math.abs(la.get(j).getY() - lb.get(j).getY()) > tolerance) {
                    return false;
                }
            }
        }
        return true;
    }

    /** True when geometry1 contains geometry2 (geometry2 is brought into geometry1's spatial reference). */
    public static boolean contains(Geometry geometry1, Geometry geometry2) {
        checkNotNull(geometry1, geometry2);
        Geometry a = geometry1;
        Geometry b = alike(geometry1, geometry2);
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        int dimA = a.getDimension();
        int dimB = b.getDimension();
        if (dimB > dimA) {
            return false;
        }
        if (!envelopeContains(a.getExtent(), b.getExtent())) {
            return false;
        }
        List<Point> vertices = vertices(b);
        if (dimA == 2) {
            List<List<Point>> rings = partsOf(a);
            for (Point v : vertices) {
                if (!pointInRings(v.getX(), v.getY(), rings) && !onBoundary(v, a)) {
                    return false;
                }
            }
            if (dimB >= 1) {
                if (properCrossing(a, b)) {
                    return false;
                }
                // every edge's midpoint must lie inside too (catches edges that leave through a concave notch)
                boolean areaB = dimB == 2;
                for (List<Point> part : partsOf(b)) {
                    for (Segment s : segments(part, areaB)) {
                        double mx = (s.x1 + s.x2) / 2;
                        double my = (s.y1 + s.y2) / 2;
                        if (!pointInRings(mx, my, rings) && !onBoundary(new Point(mx, my), a)) {
                            return false;
                        }
                    }
                }
            }
            return true;
        }
        // With a line as container, only the contained geometry's vertices are tested against it,
        // not the stretches between them. This can report containment where the SDK, which relates
        // the whole point sets, does not.
        if (dimA == 1) {
            for (Point v : vertices) {
                if (!onBoundary(v, a)) {
                    return false;
                }
            }
            return true;
        }
        List<Point> verticesA = vertices(a);
        for (Point v : vertices) {
            boolean found = false;
            for (Point w : verticesA) {
                if (w.getX() == v.getX() && w.getY() == v.getY()) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    public static boolean within(Geometry geometry1, Geometry geometry2) {
        return contains(geometry2, geometry1);
    }

    public static boolean intersects(Geometry geometry1, Geometry geometry2) {
        checkNotNull(geometry1, geometry2);
        Geometry a = geometry1;
        Geometry b = alike(geometry1, geometry2);
        if (a.isEmpty() || b.isEmpty()) {
            return false;
        }
        if (!envelopesIntersect(a.getExtent(), b.getExtent())) {
            return false;
        }
        if (a.getDimension() == 2) {
            for (Point v : vertices(b)) {
                if (pointInRings(v.getX(), v.getY(), partsOf(a)) || onBoundary(v, a)) {
                    return true;
                }
            }
        }
        if (b.getDimension() == 2) {
            for (Point v : vertices(a)) {
                if (pointInRings(v.getX(), v.getY(), partsOf(b)) || onBoundary(v, b)) {
                    return true;
                }
            }
        }
        if (a.getDimension() == 0 || b.getDimension() == 0) {
            Geometry points = a.getDimension() == 0 ? a : b;
            Geometry other = points == a ? b : a;
            for (Point v : vertices(points)) {
                if (other.getDimension() == 0) {
                    for (Point w : vertices(other)) {
                        if (w.getX() == v.getX() && w.getY() == v.getY()) {
                            return true;
                        }
                    }
                } else if (onBoundary(v, other)) {
                    return true;
                }
            }
            return false;
        }
        return anyEdgeTouch(a, b);
    }

    public static boolean disjoint(Geometry geometry1, Geometry geometry2) {
        return !intersects(geometry1, geometry2);
    }

    /** Planar distance between the geometries, in their spatial reference's units (0 when they intersect). */
    public static double distanceBetween(Geometry geometry1, Geometry geometry2) {
        checkNotNull(geometry1, geometry2);
        Geometry a = geometry1;
        Geometry b = alike(geometry1, geometry2);
        if (intersects(a, b)) {
            return 0;
        }
        double best = Double.POSITIVE_INFINITY;
        best = Math.min(best, vertexToEdges(a, b));
        best = Math.min(best, vertexToEdges(b, a));
        return best;
    }

    public static ProximityResult nearestCoordinate(Geometry geometry, Point point) {
        checkNotNull(geometry, point);
        Point p = (Point) alike(geometry, point);
        boolean area = geometry.getDimension() == 2;
        ProximityResult best = null;
        List<List<Point>> parts = partsOf(geometry);
        for (int partIndex = 0; partIndex < parts.size(); partIndex++) {
            List<Point> part = parts.get(partIndex);
            if (part.size() == 1 || geometry.getDimension() == 0) {
                for (int i = 0; i < part.size(); i++) {
                    double d = Math.hypot(part.get(i).getX() - p.getX(), part.get(i).getY() - p.getY());
                    if (best == null || d < best.getDistance()) {
                        best = new ProximityResult(part.get(i), d, partIndex, i);
                    }
                }
                continue;
            }
            List<Segment> segments = segments(part, area);
            for (int i = 0; i < segments.size(); i++) {
                Segment s = segments.get(i);
                double[] c = closestOnSegment(s, p.getX(), p.getY());
                double d = Math.hypot(c[0] - p.getX(), c[1] - p.getY());
                if (best == null || d < best.getDistance()) {
                    best = new ProximityResult(new Point(c[0], c[1], geometry.getSpatialReference()), d, partIndex, i);
                }
            }
        }
        return best;
    }

    // ---------------------------------------------------------------- constructions

    /** Joins two geometries of the same dimension into one (parts side by side; overlaps are not dissolved). */
    public static Geometry union(Geometry geometry1, Geometry geometry2) {
        List<Geometry> list = new ArrayList<>();
        list.add(geometry1);
        list.add(geometry2);
        return union(list);
    }

    public static Geometry union(Iterable<? extends Geometry> geometries) {
        Geometry first = null;
        int dimension = -1;
        List<List<Point>> parts = new ArrayList<>();
        for (Geometry g : geometries) {
            if (g == null) {
                throw new IllegalArgumentException("Parameter geometry must not be null");
            }
            if (first == null) {
                first = g;
            }
            dimension = Math.max(dimension, g.getDimension());
        }
        if (first == null) {
            return null;
        }
        for (Geometry g : geometries) {
            Geometry h = alike(first, g);
            if (h.getDimension() != dimension || h.isEmpty()) {
                continue;
            }
            parts.addAll(partsOf(h));
        }
        SpatialReference sr = first.getSpatialReference();
        if (dimension == 0) {
            List<Point> points = new ArrayList<>();
            for (List<Point> part : parts) {
                for (Point p : part) {
                    boolean seen = false;
                    for (Point q : points) {
                        if (q.getX() == p.getX() && q.getY() == p.getY()) {
                            seen = true;
                            break;
                        }
                    }
                    if (!seen) {
                        points.add(p);
                    }
                }
            }
            return points.size() == 1 ? points.get(0) : new Multipoint(points, sr);
        }
        // Each input's parts are appended as they are, so overlapping polygons stay separate rings
        // and the even-odd rule in pointInRings then treats their overlap as outside. The SDK
        // instead merges them into one area.
        return dimension == 1 ? new Polyline(parts, sr) : new Polygon(parts, sr);
    }

    public static Geometry normalizeCentralMeridian(Geometry geometry) {
        if (geometry == null) {
            return null;
        }
        SpatialReference sr = geometry.getSpatialReference();
        if (sr == null || geometry.isEmpty() || !(sr.isWgs84() || sr.isWebMercator())) {
            return geometry;
        }
        double half = sr.isWgs84() ? 180.0 : Math.PI * MERCATOR_RADIUS;
        Envelope extent = geometry.getExtent();
        double center = (extent.getXMin() + extent.getXMax()) / 2;
        // The whole geometry is shifted by whole turns until its extent centre lies within plus or
        // minus 180 degrees, or the Web Mercator equivalent. Nothing is cut at the antimeridian,
        // unlike the SDK, which splits parts that cross it.
        double shift = 0;
        while (center + shift > half) {
            shift -= 2 * half;
        }
        while (center + shift < -half) {
            shift += 2 * half;
        }
        return shift == 0 ? geometry : moveGeometry(geometry, shift, 0);
    }

    public static Geometry moveGeometry(Geometry geometry, double deltaX, double deltaY) {
        SpatialReference sr = geometry.getSpatialReference();
        // Moved points and vertices are rebuilt without any z value here, unlike the SDK's
        // moveGeometry, which shifts only x and y.
        switch (geometry.getGeometryType()) {
            case POINT: {
                Point p = (Point) geometry;
                return new Point(p.getX() + deltaX, p.getY() + deltaY, sr);
            }
            case ENVELOPE: {
                Envelope e = (Envelope) geometry;
                return new Envelope(e.getXMin() + deltaX, e.getYMin() + deltaY, e.getXMax() + deltaX,
                        e.getYMax() + deltaY, sr);
            }
            default: {
                List<List<Point>> parts = new ArrayList<>();
                for (List<Point> part : partsOf(geometry)) {
                    List<Point> moved = new ArrayList<>();
                    for (Point p : part) {
                        moved.add(new Point(p.getX() + deltaX, p.getY() + deltaY, sr));
                    }
                    parts.add(moved);
                }
                if (geometry.getGeometryType() == GeometryType.MULTIPOINT) {
                    return new Multipoint(parts.isEmpty() ? new ArrayList<Point>() : parts.get(0), sr);
                }
                return geometry.getGeometryType() == GeometryType.POLYLINE ? new Polyline(parts, sr)
                        : new Polygon(parts, sr);
            }
        }
    }

    // ---------------------------------------------------------------- helpers

    private static void checkNotNull(Geometry a, Geometry b) {
        if (a == null || b == null) {
            throw new IllegalArgumentException("Parameter geometry must not be null");
        }
    }

    /** Brings b into a's spatial reference when both have one and they differ. */
    private static Geometry alike(Geometry a, Geometry b) {
        SpatialReference sa = a.getSpatialReference();
        SpatialReference sb = b.getSpatialReference();
        if (sa == null || sb == null || sa.equals(sb)) {
            return b;
        }
        return project(b, sa);
    }

    /** Every geometry as lists of vertices: a point is one part of one vertex, an envelope one clockwise ring. */
    static List<List<Point>> partsOf(Geometry geometry) {
        List<List<Point>> parts = new ArrayList<>();
        SpatialReference sr = geometry.getSpatialReference();
        switch (geometry.getGeometryType()) {
            case POINT:
                parts.add(Collections.singletonList((Point) geometry));
                break;
            case MULTIPOINT:
                parts.add(new ArrayList<Point>(((Multipoint) geometry).getPoints()));
                break;
            case ENVELOPE: {
                Envelope e = (Envelope) geometry;
                List<Point> ring = new ArrayList<>();
                ring.add(new Point(e.getXMin(), e.getYMin(), sr));
                ring.add(new Point(e.getXMin(), e.getYMax(), sr));
                ring.add(new Point(e.getXMax(), e.getYMax(), sr));
                ring.add(new Point(e.getXMax(), e.getYMin(), sr));
                parts.add(ring);
                break;
            }
            default:
                parts.addAll(((Multipart) geometry).pointLists());
        }
        return parts;
    }

    private static List<Point> vertices(Geometry geometry) {
        List<Point> result = new ArrayList<>();
        for (List<Point> part : partsOf(geometry)) {
            result.addAll(part);
        }
        return result;
    }

    private static final class Segment {
        final double x1;
        final double y1;
        final double x2;
        final double y2;

        Segment(double x1, double y1, double x2, double y2) {
            this.x1 = x1;
            this.y1 = y1;
            this.x2 = x2;
            this.y2 = y2;
        }
    }

    private static List<Segment> segments(List<Point> part, boolean closed) {
        List<Segment> result = new ArrayList<>();
        for (int i = 1; i < part.size(); i++) {
            Point p = part.get(i - 1);
            Point q = part.get(i);
            result.add(new Segment(p.getX(), p.getY(), q.getX(), q.getY()));
        }
        if (closed && part.size() > 2) {
            Point p = part.get(part.size() - 1);
            Point q = part.get(0);
            if (p.getX() != q.getX() || p.getY() != q.getY()) {
                result.add(new Segment(p.getX(), p.getY(), q.getX(), q.getY()));
            }
        }
        return result;
    }

    private static List<Segment> allSegments(Geometry g) {
        List<Segment> result = new ArrayList<>();
        boolean closed = g.getDimension() == 2;
        for (List<Point> part : partsOf(g)) {
            result.addAll(segments(part, closed));
        }
        return result;
    }

    /** Even-odd rule over all rings, so holes are outside. */
    private static boolean pointInRings(double x, double y, List<List<Point>> rings) {
        boolean inside = false;
        for (List<Point> ring : rings) {
            int n = ring.size();
            for (int i = 0, j = n - 1; i < n; j = i++) {
                double xi = ring.get(i).getX();
                double yi = ring.get(i).getY();
                double xj = ring.get(j).getX();
                double yj = ring.get(j).getY();
                if ((yi > y) != (yj > y) && x < (xj - xi) * (y - yi) / (yj - yi) + xi) {
                    inside = !inside;
                }
            }
        }
        return inside;
    }

    private static boolean onBoundary(Point p, Geometry g) {
        double scale = Math.max(1, Math.max(Math.abs(p.getX()), Math.abs(p.getY())));
        double tolerance = 1e-9 * scale;
        for (Segment s : allSegments(g)) {
            double[] c = closestOnSegment(s, p.getX(), p.getY());
            if (Math.hypot(c[0] - p.getX(), c[1] - p.getY()) <= tolerance) {
                return true;
            }
        }
        return false;
    }

    private static double[] closestOnSegment(Segment s, double x, double y) {
        double dx = s.x2 - s.x1;
        double dy = s.y2 - s.y1;
        double len2 = dx * dx + dy * dy;
        double t = len2 == 0 ? 0 : ((x - s.x1) * dx + (y - s.y1) * dy) / len2;
        t = Math.max(0, Math.min(1, t));
        return new double[] {s.x1 + t * dx, s.y1 + t * dy};
    }

    private static double orientation(double ax, double ay, double bx, double by, double cx, double cy) {
        return (bx - ax) * (cy - ay) - (by - ay) * (cx - ax);
    }

    /** Segments cross at a point interior to both. */
    private static boolean crossesProperly(Segment a, Segment b) {
        double d1 = orientation(b.x1, b.y1, b.x2, b.y2, a.x1, a.y1);
        double d2 = orientation(b.x1, b.y1, b.x2, b.y2, a.x2, a.y2);
        double d3 = orientation(a.x1, a.y1, a.x2, a.y2, b.x1, b.y1);
        double d4 = orientation(a.x1, a.y1, a.x2, a.y2, b.x2, b.y2);
        return ((d1 > 0 && d2 < 0) || (d1 < 0 && d2 > 0)) && ((d3 > 0 && d4 < 0) || (d3 < 0 && d4 > 0));
    }

    private static boolean touches(Segment a, Segment b) {
        if (crossesProperly(a, b)) {
            return true;
        }
        return pointOnSegment(a, b.x1, b.y1) || pointOnSegment(a, b.x2, b.y2)
                || pointOnSegment(b, a.x1, a.y1) || pointOnSegment(b, a.x2, a.y2);
    }

    private static boolean pointOnSegment(Segment s, double x, double y) {
        double[] c = closestOnSegment(s, x, y);
        double scale = Math.max(1, Math.max(Math.abs(x), Math.abs(y)));
        return Math.hypot(c[0] - x, c[1] - y) <= 1e-9 * scale;
    }

    private static boolean properCrossing(Geometry a, Geometry b) {
        List<Segment> sa = allSegments(a);
        for (Segment s : allSegments(b)) {
            for (Segment t : sa) {
                if (crossesProperly(s, t)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean anyEdgeTouch(Geometry a, Geometry b) {
        List<Segment> sa = allSegments(a);
        for (Segment s : allSegments(b)) {
            for (Segment t : sa) {
                if (touches(s, t)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static double vertexToEdges(Geometry from, Geometry to) {
        double best = Double.POSITIVE_INFINITY;
        List<Segment> edges = allSegments(to);
        List<Point> targets = vertices(to);
        for (Point v : vertices(from)) {
            for (Segment s : edges) {
                double[] c = closestOnSegment(s, v.getX(), v.getY());
                best = Math.min(best, Math.hypot(c[0] - v.getX(), c[1] - v.getY()));
            }
            if (edges.isEmpty()) {
                for (Point w : targets) {
                    best = Math.min(best, Math.hypot(w.getX() - v.getX(), w.getY() - v.getY()));
                }
            }
        }
        return best;
    }

    private static boolean envelopeContains(Envelope a, Envelope b) {
        return b.getXMin() >= a.getXMin() && b.getXMax() <= a.getXMax() && b.getYMin() >= a.getYMin()
                && b.getYMax() <= a.getYMax();
    }

    private static boolean envelopesIntersect(Envelope a, Envelope b) {
        return a.getXMin() <= b.getXMax() && b.getXMin() <= a.getXMax() && a.getYMin() <= b.getYMax()
                && b.getYMin() <= a.getYMax();
    }
}
