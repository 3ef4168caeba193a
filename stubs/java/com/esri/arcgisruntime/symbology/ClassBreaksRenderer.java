// Stand-in for the map SDK's ClassBreaksRenderer: symbols chosen by ranges of a numeric field.
package com.esri.arcgisruntime.symbology;

import java.util.ArrayList;
import java.util.List;

public final class ClassBreaksRenderer extends Renderer {

    /** The symbol for one range of values. */
    public static final class ClassBreak {

        private final String mDescription;

        private final String mLabel;

        private final double mMinValue;

        private final double mMaxValue;

        private final Symbol mSymbol;

        public ClassBreak(String description, String label, double minValue, double maxValue, Symbol symbol) {
            mDescription = description;
            mLabel = label;
            mMinValue = minValue;
            mMaxValue = maxValue;
            mSymbol = symbol;
        }

        /** Converts a native class break; the native core is not rebuilt here. */
        public static ClassBreak createFromInternal(Object internal) {
            return internal instanceof ClassBreak ? (ClassBreak) internal : null;
        }

        public Object getInternal() {
            return this;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getLabel() {
            return mLabel;
        }

        public double getMinValue() {
            return mMinValue;
        }

        public double getMaxValue() {
            return mMaxValue;
        }

        public Symbol getSymbol() {
            return mSymbol;
        }
    }

    private String mFieldName;

    private final List<ClassBreak> mClassBreaks = new ArrayList<>();

    public ClassBreaksRenderer() {
    }

    public String getFieldName() {
        return mFieldName;
    }

    public void setFieldName(String fieldName) {
        mFieldName = fieldName;
    }

    public List<ClassBreak> getClassBreaks() {
        return mClassBreaks;
    }
}
