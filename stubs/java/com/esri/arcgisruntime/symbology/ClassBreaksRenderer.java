// Stand-in for the map SDK's ClassBreaksRenderer: symbols chosen by ranges of a numeric field.
package com.esri.arcgisruntime.symbology;

public final class ClassBreaksRenderer extends Renderer {

    /** The symbol for one range of values. */
    public static final class ClassBreak {

        /** Converts a native class break; the native core is not rebuilt here. */
        public static ClassBreak createFromInternal(Object internal) {
            return internal instanceof ClassBreak ? (ClassBreak) internal : null;
        }

        public Object getInternal() {
            return this;
        }
    }
}
