// Stand-in for the map SDK's internal geo-view event runner delivering on the main thread (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedEvent;
import com.esri.arcgisruntime.mapping.view.ViewpointChangedListener;

public final class ae extends ad {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public ae(ViewpointChangedListener listener) {
        super(listener);
    }

    @Override
    public void a(final ViewpointChangedEvent event) {
        if (ThreadUtils.isMainThread()) {
            listener.viewpointChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.viewpointChanged(event);
                }
            });
        }
    }
}
