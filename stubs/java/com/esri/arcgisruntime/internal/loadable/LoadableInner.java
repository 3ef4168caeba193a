// Stand-in for the map SDK's internal load state of a native-backed object: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.loadable;

import com.esri.arcgisruntime.internal.jni.CoreRequestCallbackListener;
import com.esri.arcgisruntime.internal.jni.CoreRequestListener;
import com.esri.arcgisruntime.loadable.Loadable;

public final class LoadableInner extends LoadableBase {

    private final Loadable mOwner;

    private final Object mCoreObject;

    private final Object mRequestListener;

    public LoadableInner(Loadable owner, Object coreObject, CoreRequestCallbackListener requestListener) {
        mOwner = owner;
        mCoreObject = coreObject;
        mRequestListener = requestListener;
    }

    public LoadableInner(Loadable owner, Object coreObject, CoreRequestListener requestListener) {
        mOwner = owner;
        mCoreObject = coreObject;
        mRequestListener = requestListener;
    }

    @Override
    protected void onLoad() throws Exception {
        throw new UnsupportedOperationException("native core not available");
    }
}
