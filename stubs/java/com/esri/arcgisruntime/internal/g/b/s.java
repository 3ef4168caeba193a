// Stand-in for the map SDK's internal geo-view event runner delivering on the main thread (obfuscated): compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.g.b;

import android.os.Handler;
import android.os.Looper;

import com.esri.arcgisruntime.internal.concurrent.ThreadUtils;
import com.esri.arcgisruntime.mapping.view.NavigationChangedEvent;
import com.esri.arcgisruntime.mapping.view.NavigationChangedListener;

public final class s extends r {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public s(NavigationChangedListener listener) {
        super(listener);
    }

    @Override
    public void a(final NavigationChangedEvent event) {
        if (ThreadUtils.isMainThread()) {
            listener.navigationChanged(event);
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.navigationChanged(event);
                }
            });
        }
    }
}
