// Stand-in for the map SDK's internal insets value: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

public class CoreInsets {

    private final double mLeft;

    private final double mTop;

    private final double mRight;

    private final double mBottom;

    public CoreInsets(double left, double top, double right, double bottom) {
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
    }

    public double getLeft() {
        return mLeft;
    }

    public double getTop() {
        return mTop;
    }

    public double getRight() {
        return mRight;
    }

    public double getBottom() {
        return mBottom;
    }
}
