// Stand-in for the map SDK's internal Java-side error: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.util;

import com.esri.arcgisruntime.internal.jni.CoreError;
import com.esri.arcgisruntime.internal.jni.ErrorCode;
import com.esri.arcgisruntime.internal.jni.ErrorDomain;

public class CoreErrorImpl extends CoreError {

    private final int mErrorCode;

    private final ErrorDomain mErrorDomain;

    private final Throwable mCause;

    public CoreErrorImpl(int errorCode, ErrorDomain errorDomain) {
        mErrorCode = errorCode;
        mErrorDomain = errorDomain;
        mCause = null;
    }

    public CoreErrorImpl(Throwable cause) {
        mErrorCode = ErrorCode.COMMONUSERDEFINEDFAILURE.getValue();
        mErrorDomain = ErrorDomain.ARCGISRUNTIME;
        mCause = cause;
    }
}
