// Stand-in for the map SDK's UniqueValueRenderer: symbols chosen by the values of some fields, with a default symbol.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public final class UniqueValueRenderer extends Renderer {

    /** The symbol for one combination of field values. */
    public static final class UniqueValue {

        private String mDescription = "";

        private String mLabel = "";

        private Symbol mSymbol;

        private final List<Object> mValues = new ArrayList<>();

        public UniqueValue() {
        }

        public UniqueValue(String description, String label, Symbol symbol, List<Object> values) {
            mDescription = description;
            mLabel = label;
            mSymbol = symbol;
            if (values != null) {
                mValues.addAll(values);
            }
        }

        /** Converts a native unique value; the native core is not rebuilt here. */
        public static UniqueValue createFromInternal(Object internal) {
            return internal instanceof UniqueValue ? (UniqueValue) internal : null;
        }

        public Object getInternal() {
            return this;
        }

        public String getDescription() {
            return mDescription;
        }

        public void setDescription(String description) {
            mDescription = description;
        }

        public String getLabel() {
            return mLabel;
        }

        public void setLabel(String label) {
            mLabel = label;
        }

        public Symbol getSymbol() {
            return mSymbol;
        }

        public void setSymbol(Symbol symbol) {
            mSymbol = symbol;
        }

        public List<Object> getValues() {
            return mValues;
        }
    }

    private final List<String> mFieldNames = new ArrayList<>();

    private final List<UniqueValue> mUniqueValues = new ArrayList<>();

    private Symbol mDefaultSymbol;

    private String mDefaultLabel = "";

    public UniqueValueRenderer() {
    }

    public UniqueValueRenderer(List<String> fieldNames, List<UniqueValue> uniqueValues, String defaultLabel,
            Symbol defaultSymbol) {
        if (fieldNames != null) {
            mFieldNames.addAll(fieldNames);
        }
        if (uniqueValues != null) {
            mUniqueValues.addAll(uniqueValues);
        }
        mDefaultLabel = defaultLabel;
        mDefaultSymbol = defaultSymbol;
    }

    public List<String> getFieldNames() {
        return mFieldNames;
    }

    public List<UniqueValue> getUniqueValues() {
        return mUniqueValues;
    }

    public Symbol getDefaultSymbol() {
        return mDefaultSymbol;
    }

    public void setDefaultSymbol(Symbol defaultSymbol) {
        mDefaultSymbol = defaultSymbol;
    }

    public String getDefaultLabel() {
        return mDefaultLabel;
    }

    public void setDefaultLabel(String defaultLabel) {
        mDefaultLabel = defaultLabel;
    }
}
