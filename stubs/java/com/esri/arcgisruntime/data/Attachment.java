// Stand-in for the map SDK's Attachment: an attachment of a feature; attachments are not used here, only the native conversion members exist.
package com.esri.arcgisruntime.data;

public final class Attachment {

    /** Wraps a native object; the native core is not rebuilt here. */
    public static Attachment createFromInternal(Object internal) {
        if (internal instanceof Attachment) {
            return (Attachment) internal;
        }
        throw new UnsupportedOperationException("native core not available");
    }

    public Object getInternal() {
        return this;
    }
}
