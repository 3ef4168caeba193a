// Stand-in for the map SDK's internal geo-view event runner delivering on the main thread (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedEvent;
import com.esri.arcgisruntime.mapping.view.AttributionTextChangedListener;

public final class b extends a {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public b(AttributionTextChangedListener listener) {
        super(listener);
    }

    @Override
    public void a(final AttributionTextChangedEvent event) {
        if (ThreadUtils.isMainThread()) {
            listener.attributionTextChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.attributionTextChanged(event);
                }
            });
        }
    }
}
