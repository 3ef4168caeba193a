// Stand-in for the map SDK's LocationDataSource: where device locations come from; here only its Location value is used
// (the map view's LocationDisplay reads Android's LocationManager itself).
package com.esri.arcgisruntime.location;

import com.esri.arcgisruntime.geometry.Point;

public abstract class LocationDataSource {

    /** A device location: its position as a WGS84 point. */
    public static class Location {

        private final Point mPosition;

        public Location(Point position) {
            mPosition = position;
        }

        public Point getPosition() {
            return mPosition;
        }
    }
}
