// Stand-in for the map SDK's internal exception unwrapper: compile stand-in, the native core is not rebuilt.
package com.esri.arcgisruntime.internal.concurrent;

import java.util.concurrent.ExecutionException;

public final class ExceptionUnwrapper {

    private ExceptionUnwrapper() {
    }

    /** Returns the cause of an ExecutionException, otherwise the exception itself. */
    public static Throwable unwrap(Exception exception) {
        Throwable result = exception;
        while (result instanceof ExecutionException && result.getCause() != null) {
            result = result.getCause();
        }
        return result;
    }
}
