// Stand-in for the map SDK's internal geo-view event runner delivering on the main thread (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedEvent;
import com.esri.arcgisruntime.mapping.view.SpatialReferenceChangedListener;

public final class z extends y {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public z(SpatialReferenceChangedListener listener) {
        super(listener);
    }

    @Override
    public void a(final SpatialReferenceChangedEvent event) {
        if (ThreadUtils.isMainThread()) {
            listener.spatialReferenceChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.spatialReferenceChanged(event);
                }
            });
        }
    }
}
