// Stand-in for the map SDK's ArcGISRuntimeException: an unchecked error with a code, a domain and an additional message.
package com.esri.arcgisruntime;

public class ArcGISRuntimeException extends RuntimeException {

    public enum ErrorDomain {
        ARCGIS_RUNTIME,
        ARCGIS_SERVER
    }

    public ArcGISRuntimeException(int errorCode, ErrorDomain errorDomain, String message, String additionalMessage,
            Throwable cause) {
        super(message != null ? message : (cause != null ? String.valueOf(cause.getMessage()) : null), cause);
    }

    public ArcGISRuntimeException(String message, Throwable cause) {
        this(-1, ErrorDomain.ARCGIS_RUNTIME, message, null, cause);
    }

    /** Converts a native error object into an exception; the native core is not rebuilt here. */
    public static ArcGISRuntimeException createFromInternal(Object error) {
        if (error instanceof ArcGISRuntimeException) {
            return (ArcGISRuntimeException) error;
        }
        if (error instanceof Throwable) {
            return new ArcGISRuntimeException(null, (Throwable) error);
        }
        return new ArcGISRuntimeException(-1, ErrorDomain.ARCGIS_RUNTIME,
                error != null ? error.toString() : "Unknown error", null, null);
    }
}
