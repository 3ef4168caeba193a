/*
 * Holds one preference entry, made of an icon, a code, a description text and an integer order
 * value, with a comparator that sorts entries by that order value in ascending order.
 */
package com.calsalin.pks.citizen.Preference;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class Preference_ItemClass {
    Drawable oImage;
    String oCode;
    String oDesc;
    int oORderBy;

    public Preference_ItemClass() {
    }

    /**
     * Copies the image, code, description and order into the fields; aCheckStatus is not stored.
     */
    public Preference_ItemClass(Drawable aImage, String oCode, String oDesc, int aOrderBy, boolean aCheckStatus) {
        this.oImage = aImage;
        this.oCode = oCode;
        this.oDesc = oDesc;
        this.oORderBy = aOrderBy;
    }

    public Drawable getoImage() {
        return oImage;
    }

    public void setoImage(Drawable oImage) {
        this.oImage = oImage;
    }

    public String getoCode() {
        return oCode;
    }

    public void setoCode(String oCode) {
        this.oCode = oCode;
    }

    public String getoDesc() {
        return oDesc;
    }

    public void setoDesc(String oDesc) {
        this.oDesc = oDesc;
    }

    public int getoORderBy() {
        return oORderBy;
    }

    public void setoORderBy(int oORderBy) {
        this.oORderBy = oORderBy;
    }

    /**
     * Sorts in ascending order of oORderBy by subtracting one value from the other. Orders 3 and 7
     * give 3 - 7 = -4, so the entry with 3 comes first.
     */
    public static Comparator<Preference_ItemClass> orderByComparator = new Comparator<Preference_ItemClass>() {

        @Override
        public int compare(Preference_ItemClass p1, Preference_ItemClass p2) {

            return p1.getoORderBy() - p2.getoORderBy();
        }
    };

}
