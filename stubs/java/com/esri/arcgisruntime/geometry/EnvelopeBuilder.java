// Stand-in for the map SDK's EnvelopeBuilder: builds an envelope.
package com.esri.arcgisruntime.geometry;

public final class EnvelopeBuilder extends GeometryBuilder {

    private double mXMin = Double.NaN;

    private double mYMin = Double.NaN;

    private double mXMax = Double.NaN;

    private double mYMax = Double.NaN;

    public EnvelopeBuilder(SpatialReference spatialReference) {
        super(spatialReference);
    }

    public void setXY(double xmin, double ymin, double xmax, double ymax) {
        mXMin = Math.min(xmin, xmax);
        mYMin = Math.min(ymin, ymax);
        mXMax = Math.max(xmin, xmax);
        mYMax = Math.max(ymin, ymax);
    }

    @Override
    public Envelope toGeometry() {
        return new Envelope(mXMin, mYMin, mXMax, mYMax, getSpatialReference());
    }

    @Override
    public boolean isEmpty() {
        return Double.isNaN(mXMin) || Double.isNaN(mYMin);
    }

    @Override
    public void replaceGeometry(Geometry geometry) {
        Envelope envelope = geometry.getExtent();
        if (geometry.getSpatialReference() != null) {
            setSpatialReference(geometry.getSpatialReference());
        }
        setXY(envelope.getXMin(), envelope.getYMin(), envelope.getXMax(), envelope.getYMax());
    }
}
