// Stand-in for the map SDK's internal geo-view event runner delivering on the main thread (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedEvent;
import com.esri.arcgisruntime.mapping.view.LayerViewStateChangedListener;

public final class i extends h {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public i(LayerViewStateChangedListener listener) {
        super(listener);
    }

    @Override
    public void a(final LayerViewStateChangedEvent event) {
        if (ThreadUtils.isMainThread()) {
            listener.layerViewStateChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.layerViewStateChanged(event);
                }
            });
        }
    }
}
