package com.calsalin.pks.citizen.Direction;

import android.content.Context;
import android.widget.Toast;

import com.esri.arcgisruntime.geometry.GeometryEngine;
import com.esri.arcgisruntime.geometry.Point;
import com.esri.arcgisruntime.geometry.SpatialReferences;

import java.util.ArrayList;
import java.util.List;

/*
 * Checks on the stops of a route.
 */
public class DirectionUtils {

    // Stops closer than this, in degrees, count as the same place (about a centimetre)
    private static final double SAME_PLACE_DEGREES = 1e-7;

    /*
     * False, with a message, when two stops that follow each other are at the same place,
     * since a route cannot be found between them. Empty stop slots are skipped. The list
     * argument is not read.
     */
    public static boolean checkSameLocationPoint(Context context, Point[] stops, List<?> unused) {
        List<Point> wgs84Stops = new ArrayList<>();
        for (Point stop : stops) {
            if (stop != null) {
                wgs84Stops.add(stop.getSpatialReference() == null ? stop
                        : (Point) GeometryEngine.project(stop, SpatialReferences.getWgs84()));
            }
        }
        for (int i = 1; i < wgs84Stops.size(); i++) {
            Point previous = wgs84Stops.get(i - 1);
            Point current = wgs84Stops.get(i);
            if (Math.abs(previous.getX() - current.getX()) < SAME_PLACE_DEGREES
                    && Math.abs(previous.getY() - current.getY()) < SAME_PLACE_DEGREES) {
                Toast.makeText(context, "Two stops that follow each other are at the same location", Toast.LENGTH_SHORT).show();
                return false;
            }
        }
        return true;
    }
}
