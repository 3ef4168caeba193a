package com.calsalin.pks.citizen.Offline;

/*
 * A city (district) whose offline map can be downloaded, with the region it lies in.
 */
public class CityItems {

    private final String name;
    private final String region;

    public CityItems(String name, String region) {
        this.name = name;
        this.region = region;
    }

    public String getName() {
        return name;
    }

    // The list's text filter matches on this
    @Override
    public String toString() {
        return name;
    }
}
