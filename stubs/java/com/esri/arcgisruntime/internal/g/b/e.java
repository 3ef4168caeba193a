// Stand-in for the map SDK's internal geo-view event runner delivering on the main thread (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedEvent;
import com.esri.arcgisruntime.mapping.view.DrawStatusChangedListener;

public final class e extends d {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public e(DrawStatusChangedListener listener) {
        super(listener);
    }

    @Override
    public void a(final DrawStatusChangedEvent event) {
        if (ThreadUtils.isMainThread()) {
            listener.drawStatusChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.drawStatusChanged(event);
                }
            });
        }
    }
}
