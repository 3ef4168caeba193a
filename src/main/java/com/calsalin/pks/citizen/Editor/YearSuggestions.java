/*
 * Pairs a year label shown by YearOptionAdapter with the Feature it came from; setImage replaces
 * the label text, and the no-argument constructor leaves both fields null.
 */
package com.calsalin.pks.citizen.Editor;

import com.esri.arcgisruntime.data.Feature;

public class YearSuggestions {
     String text;
     Feature mFeature;

    public YearSuggestions() {

    }

    public YearSuggestions(String year,Feature feature) {

        this.text = year;
        this.mFeature =feature;
    }

    public String getText() {
        return text;
    }

    public void setImage(String text) {
        this.text = text;
    }

    public Feature getmFeature() {
        return mFeature;
    }

    public void setmFeature(Feature mFeature) {
        this.mFeature = mFeature;
    }
}
