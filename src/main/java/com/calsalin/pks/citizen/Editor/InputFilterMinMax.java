package com.calsalin.pks.citizen.Editor;

import android.text.InputFilter;
import android.text.Spanned;

/*
 * Keeps a decimal-degree box within [min, max]: the text it would become must be a decimal
 * number in range, or a start of one while typing ("", ".", "26.").
 */
public class InputFilterMinMax implements InputFilter {

    private final double min;
    private final double max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty() || result.equals(".")) {
            return null;
        }
        if (result.matches("\\d*\\.?\\d*")) {
            double value = Double.parseDouble(result);
            if (value >= min && value <= max) {
                return null;
            }
        }
        return dest.subSequence(dstart, dend);
    }
}
