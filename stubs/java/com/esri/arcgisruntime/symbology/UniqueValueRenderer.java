// Stand-in for the map SDK's UniqueValueRenderer: symbols chosen by the values of some fields; nothing is drawn, so only what callers read is kept.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public final class UniqueValueRenderer extends Renderer {

    /** The symbol for one combination of field values. */
    public static final class UniqueValue {

        private final List<Object> mValues = new ArrayList<>();

        public UniqueValue() {
        }

        /** Converts a native unique value; the native core is not rebuilt here. */
        public static UniqueValue createFromInternal(Object internal) {
            return internal instanceof UniqueValue ? (UniqueValue) internal : null;
        }

        public Object getInternal() {
            return this;
        }

        public List<Object> getValues() {
            return mValues;
        }
    }

    private final List<UniqueValue> mUniqueValues = new ArrayList<>();

    public UniqueValueRenderer() {
    }

    public List<UniqueValue> getUniqueValues() {
        return mUniqueValues;
    }

    public void setDefaultSymbol(Symbol defaultSymbol) {
    }

    public void setDefaultLabel(String defaultLabel) {
    }
}
