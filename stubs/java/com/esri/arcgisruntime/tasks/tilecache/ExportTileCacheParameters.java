// Stand-in for the map SDK's ExportTileCacheParameters: the area and levels of detail of a tile-cache export.
package com.esri.arcgisruntime.tasks.tilecache;

import com.esri.arcgisruntime.geometry.Geometry;
import java.util.ArrayList;
import java.util.List;

public final class ExportTileCacheParameters {

    private Geometry mAreaOfInterest;

    private final List<Integer> mLevelIDs = new ArrayList<>();

    public Geometry getAreaOfInterest() {
        return mAreaOfInterest;
    }

    public void setAreaOfInterest(Geometry areaOfInterest) {
        mAreaOfInterest = areaOfInterest;
    }

    /** The live list of level ids to export. */
    public List<Integer> getLevelIDs() {
        return mLevelIDs;
    }
}
