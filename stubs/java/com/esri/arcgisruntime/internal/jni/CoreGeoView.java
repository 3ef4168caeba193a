// Stand-in for the map SDK's internal geo view: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.jni;

/**
 * Every method here throws UnsupportedOperationException whatever its arguments, so view code
 * fails at its first call into this object, whether it registers a listener, resizes or starts a
 * viewpoint task.
 */
public class CoreGeoView {

    public void a(aj listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(fi listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(dj listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(cq listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(gq listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(m listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(ah listener) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(boolean value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(double[] screenPoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(int width, int height) {
        throw new UnsupportedOperationException("native core not available");
    }

    public Object a(int viewpointType) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreLayerViewState a(Object internal) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask a(Object viewpoint, float duration) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask a(double[] screenPoint, double tolerance, boolean returnPopupsOnly) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask a(double[] screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask a(Object internal, double[] screenPoint, double tolerance, boolean returnPopupsOnly) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask a(Object internal, double[] screenPoint, double tolerance, boolean returnPopupsOnly,
            int maximumResults) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(CoreDevice device) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void a(CoreDevice device, bt state) {
        throw new UnsupportedOperationException("native core not available");
    }

    public String b() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void b(boolean value) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void b(double[] screenPoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask b(Object viewpoint) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask b(double[] screenPoint, double tolerance, boolean returnPopupsOnly) {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask b(double[] screenPoint, double tolerance, boolean returnPopupsOnly, int maximumResults) {
        throw new UnsupportedOperationException("native core not available");
    }

    public void b(CoreDevice device) {
        throw new UnsupportedOperationException("native core not available");
    }

    public ai c() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreVector d() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean e() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean f() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean g() {
        throw new UnsupportedOperationException("native core not available");
    }

    public CoreTask i() {
        throw new UnsupportedOperationException("native core not available");
    }

    public boolean j() {
        throw new UnsupportedOperationException("native core not available");
    }

    public void k() {
        throw new UnsupportedOperationException("native core not available");
    }
}
