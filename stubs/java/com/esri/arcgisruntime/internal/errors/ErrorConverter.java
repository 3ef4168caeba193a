// Stand-in for the map SDK's internal error converter: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.errors;

import com.esri.arcgisruntime.ArcGISRuntimeException;

public final class ErrorConverter {

    private ErrorConverter() {
    }

    public static Throwable convert(ArcGISRuntimeException exception) {
        return exception;
    }
}
