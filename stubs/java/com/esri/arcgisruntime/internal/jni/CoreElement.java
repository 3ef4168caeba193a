// Stand-in for the map SDK's internal element (a native value of any kind): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreElement {

    public CoreElement() {
    }

    /**
     * Every factory in this stub throws UnsupportedOperationException instead of building an
     * element, so code that wraps Java values for the SDK fails at this point.
     */
    public static CoreElement create(boolean value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement create(short value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement create(int value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement create(float value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement create(double value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement create(String value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement create(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement createInt64(long value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement fromInternal(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }

    public static CoreElement fromVector(CoreVector<?> vector) {
        throw new UnsupportedOperationException("native core not available");
    }

    /**
     * Always returns 0 in this stub, so no element here refers to a native value, whereas the
     * SDK's element returns the handle of the native value it wraps.
     */
    public long getHandle() {
        return 0;
    }

    /**
     * The empty body frees nothing in this stub, unlike the SDK's element, whose dispose releases
     * the native value behind its handle.
     */
    public void dispose() {
    }

    public Object aj() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object ak() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreArray f() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Boolean j() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getAnalysisOverlay() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getArcGISFeatureTable() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getArcGISSublayer() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreArray getArray() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getAttachment() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getAttributeParameterValue() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getBookmark() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean getBool() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getClassBreak() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getClosestFacilityParameters() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getClosestFacilityResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getCodedValue() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getCostAttribute() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreDateTime getDateTime() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDatumTransformation() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDictionary() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDirectionEvent() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDirectionManeuver() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDirectionMessage() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDistanceSymbolRange() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getDomain() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getEditResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getEncDataset() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getEncFeature() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getError() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getEstimateTileCacheSizeResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getExtensionLicense() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFacility() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFeature() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFeatureCollectionTable() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFeatureEditResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFeatureTable() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFeatureTemplate() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getFeatureType() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getField() {
        throw new UnsupportedOperationException("native core not available");
    }

    public float getFloat32() {
        throw new UnsupportedOperationException("native core not available");
    }

    public double getFloat64() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGenerateLayerOption() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeoPackageFeatureTable() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeoPackageRaster() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeocodeResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeodatabase() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeodatabaseFeatureTable() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeographicTransformationStep() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeometry() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeoprocessingParameter() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGeoprocessingParameterInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGraphic() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGraphicsOverlay() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getGuid() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getIdInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getIdentifyGraphicsOverlayResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getIncident() {
        throw new UnsupportedOperationException("native core not available");
    }

    public short getInt16() {
        throw new UnsupportedOperationException("native core not available");
    }

    public int getInt32() {
        throw new UnsupportedOperationException("native core not available");
    }

    public long getInt64() {
        throw new UnsupportedOperationException("native core not available");
    }

    public byte getInt8() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getJob() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getJobMessage() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLabelDefinition() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLayer() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLayer2() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLegendInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLevelOfDetail() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getLocatorAttribute() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getMap() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getMapServiceImageFormat() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getOfflineCapability() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getOfflineMapSyncLayerResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPointBarrier() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPolygonBarrier() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPolylineBarrier() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPopup() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPopupField() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPopupMedia() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPopupRelatedFeaturesSortOrder() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getPreplannedMapArea() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRelatedFeatureQueryResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRelationshipInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRenderingRuleInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRestrictionAttribute() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRoute() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRouteParameters() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getRouteResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getServiceAreaFacility() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getServiceAreaPolygon() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getServiceAreaPolyline() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSpatialReference() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getStatisticDefinition() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getStatisticRecord() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getStatisticsQueryResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getStop() {
        throw new UnsupportedOperationException("native core not available");
    }

    public String getString() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSuggestResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSymbol() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSymbolStyleSearchResult() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSymbolValue() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getSyncLayerOption() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getTileCache() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getTileImageFormat() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getTransportationNetworkDataset() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getTravelMode() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreElementType getType() {
        throw new UnsupportedOperationException("native core not available");
    }

    public int getUInt16() {
        throw new UnsupportedOperationException("native core not available");
    }

    public long getUInt32() {
        throw new UnsupportedOperationException("native core not available");
    }

    public long getUInt64() {
        throw new UnsupportedOperationException("native core not available");
    }

    public short getUInt8() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getUniqueValue() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getWmsFeature() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getWmsLayerInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getWmsSublayer() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getWmtsLayerInfo() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getWmtsTileMatrix() {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getWmtsTileMatrixSet() {
        throw new UnsupportedOperationException("native core not available");
    }
}
