// Stand-in for the map SDK's geometry JSON: reads and writes the ArcGIS REST JSON form of geometries.
package com.esri.arcgisruntime.geometry;

import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeometryJson {

    static String toJson(Geometry geometry) {
        try {
            JSONObject json = new JSONObject();
            switch (geometry.getGeometryType()) {
                case POINT: {
                    Point p = (Point) geometry;
                    // Only x and y are written, here and for vertices below, while the SDK's
                    // toJson also writes z for geometries that have z; fromJson here likewise
                    // ignores any z it is given.
                    json.put("x", p.isEmpty() ? JSONObject.NULL : (Object) p.getX());
                    json.put("y", p.isEmpty() ? JSONObject.NULL : (Object) p.getY());
                    break;
                }
                case ENVELOPE: {
                    Envelope e = (Envelope) geometry;
                    json.put("xmin", number(e.getXMin()));
                    json.put("ymin", number(e.getYMin()));
                    json.put("xmax", number(e.getXMax()));
                    json.put("ymax", number(e.getYMax()));
                    break;
                }
                case MULTIPOINT:
                    json.put("points", coordinates(((Multipoint) geometry).getPoints()));
                    break;
                default: {
                    JSONArray parts = new JSONArray();
                    for (ImmutablePart part : ((Multipart) geometry).getParts()) {
                        parts.put(coordinates(part.getPoints()));
                    }
                    json.put(geometry.getGeometryType() == GeometryType.POLYLINE ? "paths" : "rings", parts);
                }
            }
            SpatialReference sr = geometry.getSpatialReference();
            if (sr != null) {
                json.put("spatialReference", new JSONObject().put("wkid", sr.getWkid()));
            }
            return json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object number(double value) {
        return Double.isNaN(value) ? JSONObject.NULL : (Object) value;
    }

    private static JSONArray coordinates(Iterable<Point> points) throws JSONException {
        JSONArray array = new JSONArray();
        for (Point p : points) {
            array.put(new JSONArray().put(p.getX()).put(p.getY()));
        }
        return array;
    }

    static Geometry fromJson(String text, SpatialReference spatialReference) {
        try {
            JSONObject json = new JSONObject(text);
            SpatialReference sr = spatialReference;
            JSONObject srJson = json.optJSONObject("spatialReference");
            if (sr == null && srJson != null) {
                int wkid = srJson.has("wkid") ? srJson.optInt("wkid") : srJson.optInt("latestWkid", 0);
                sr = wkid != 0 ? SpatialReference.create(wkid) : null;
            }
            if (json.has("x")) {
                return new Point(json.optDouble("x", Double.NaN), json.optDouble("y", Double.NaN), sr);
            }
            if (json.has("xmin")) {
                return new Envelope(json.optDouble("xmin", Double.NaN), json.optDouble("ymin", Double.NaN),
                        json.optDouble("xmax", Double.NaN), json.optDouble("ymax", Double.NaN), sr);
            }
            if (json.has("points")) {
                return new Multipoint(points(json.getJSONArray("points"), sr), sr);
            }
            if (json.has("paths")) {
                return new Polyline(parts(json.getJSONArray("paths"), sr), sr);
            }
            if (json.has("rings")) {
                return new Polygon(parts(json.getJSONArray("rings"), sr), sr);
            }
            return null;
        } catch (JSONException e) {
            throw new IllegalArgumentException("Invalid geometry JSON: " + e.getMessage(), e);
        }
    }

    private static List<List<Point>> parts(JSONArray array, SpatialReference sr) throws JSONException {
        List<List<Point>> parts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            parts.add(points(array.getJSONArray(i), sr));
        }
        return parts;
    }

    private static List<Point> points(JSONArray array, SpatialReference sr) throws JSONException {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONArray c = array.getJSONArray(i);
            points.add(new Point(c.getDouble(0), c.getDouble(1), sr));
        }
        return points;
    }
}
