// Stand-in for the map SDK's Unit: the base of measurement units.
package com.esri.arcgisruntime.geometry;

public abstract class Unit {

    public abstract int getWkid();

    public abstract String getName();

    public abstract String getAbbreviation();

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((Unit) o).getWkid() == getWkid();
    }

    @Override
    public int hashCode() {
        return getWkid();
    }
}
