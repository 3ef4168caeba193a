// Stand-in for the map SDK's GeoView: the Android view group that map and scene views share (children fill it).
package com.esri.arcgisruntime.mapping.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public abstract class GeoView extends ViewGroup {

    protected GeoView(Context context) {
        super(context);
    }

    protected GeoView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, right - left, bottom - top);
        }
    }
}
