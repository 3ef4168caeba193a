package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

/*
 * Keeps a latitude or longitude box in degrees-minutes-seconds form "D M S.ss" (single spaces,
 * whole degrees and minutes, seconds with up to 2 decimals), allowing the unfinished text met
 * while typing ("26", "26 ", "26 54 44."). Minutes and seconds stay below 60 and the whole
 * value within 90 (latitude) or 180 (longitude) degrees; other changes are refused with a toast.
 */
public class InputFilterLatLong implements InputFilter {

    private final boolean isLatitude;
    private final Context mContext;

    public InputFilterLatLong(boolean isLatitude, Context context) {
        this.isLatitude = isLatitude;
        this.mContext = context;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (isValid(result)) {
            return null;
        }
        Toast.makeText(mContext, (isLatitude ? "Latitude" : "Longitude")
                + " should be in D M S format (degrees 0-" + (isLatitude ? 90 : 180)
                + ", minutes and seconds below 60)", Toast.LENGTH_SHORT).show();
        return dest.subSequence(dstart, dend);
    }

    private boolean isValid(String text) {
        if (text.isEmpty()) {
            return true;
        }
        String[] parts = text.split(" ", -1);
        if (parts.length > 3) {
            return false;
        }
        double[] values = new double[3];
        for (int i = 0; i < parts.length; i++) {
            String part = parts[i];
            if (part.isEmpty()) {
                // only the part just begun after a space may be empty
                if (i == 0 || i != parts.length - 1) {
                    return false;
                }
                continue;
            }
            String pattern = i < 2 ? "\\d{1,3}" : "\\d{1,2}(\\.\\d{0,2})?";
            if (!part.matches(pattern)) {
                return false;
            }
            values[i] = Double.parseDouble(part);
        }
        double maxDegrees = isLatitude ? 90 : 180;
        return values[1] < 60 && values[2] < 60
                && values[0] + values[1] / 60 + values[2] / 3600 <= maxDegrees;
    }
}
