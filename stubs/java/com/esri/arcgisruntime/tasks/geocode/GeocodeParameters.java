// Stand-in for the map SDK's GeocodeParameters: the options of a geocode (output spatial reference, minimum score, result count, country, attributes).
package com.esri.arcgisruntime.tasks.geocode;

import com.esri.arcgisruntime.geometry.SpatialReference;
import java.util.ArrayList;
import java.util.List;

public final class GeocodeParameters {

    private SpatialReference mOutputSpatialReference;

    private double mMinScore;

    private int mMaxResults;

    private String mCountryCode = "";

    private final List<String> mResultAttributeNames = new ArrayList<>();

    public SpatialReference getOutputSpatialReference() {
        return mOutputSpatialReference;
    }

    public void setOutputSpatialReference(SpatialReference outputSpatialReference) {
        mOutputSpatialReference = outputSpatialReference;
    }

    public double getMinScore() {
        return mMinScore;
    }

    public void setMinScore(double minScore) {
        mMinScore = minScore;
    }

    /** 0 (the default) returns every candidate found. */
    public int getMaxResults() {
        return mMaxResults;
    }

    public void setMaxResults(int maxResults) {
        mMaxResults = maxResults;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode != null ? countryCode : "";
    }

    /** The live list of attribute names each result should carry; empty for all. */
    public List<String> getResultAttributeNames() {
        return mResultAttributeNames;
    }
}
