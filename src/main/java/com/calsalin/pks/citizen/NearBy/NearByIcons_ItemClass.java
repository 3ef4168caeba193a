/*
 * Describes one nearby facility type: its icon, URL, mode, image name, display name, where
 * condition, numeric order and custom order string, each stored as given. Three shared comparators
 * sort lists of these items by display name, by numeric order or by custom order string.
 */
package com.calsalin.pks.citizen.NearBy;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class NearByIcons_ItemClass {
    Drawable image;
    String uUrlString;
    String mMode;
    String iImageName;
    String fFacilityName;
    String wWhereCondition;
    /**
     * Numeric sort key read by nearByOrderComparator.
     */
    int oORderBy;
    String olnFacilityName;
    /**
     * String sort key read by customStringComparator.
     */
    String custOrderBy;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    /**
     * Leaves every reference field null and the order at 0 until setters fill them.
     */
    public NearByIcons_ItemClass() {

    }

    /**
     * Assigns each argument to its field unchanged, with no checks.
     */
    public NearByIcons_ItemClass(Drawable aimage, String aUrl, String aMode, String aImgName, String aFacilityName, String aWhereCondition, int aOrderBy, String aOlnFacilityName, String custOrderString) {
        this.image = aimage;
        this.uUrlString = aUrl;
        this.mMode = aMode;
        this.iImageName = aImgName;
        this.fFacilityName = aFacilityName;
        this.wWhereCondition = aWhereCondition;
        this.oORderBy = aOrderBy;
        this.olnFacilityName = aOlnFacilityName;
        this.custOrderBy = custOrderString;
    }

    public String getuUrlString() {
        return uUrlString;
    }

    public void setuUrlString(String uUrlString) {
        this.uUrlString = uUrlString;
    }

    public String getmMode() {
        return mMode;
    }

    public void setmMode(String mMode) {
        this.mMode = mMode;
    }

    public String getiImageName() {
        return iImageName;
    }

    public void setiImageName(String iImageName) {
        this.iImageName = iImageName;
    }

    public String getfFacilityName() {
        return fFacilityName;
    }

    public void setfFacilityName(String fFacilityName) {
        this.fFacilityName = fFacilityName;
    }

    public String getwWhereCondition() {
        return wWhereCondition;
    }

    public void setwWhereCondition(String wWhereCondition) {
        this.wWhereCondition = wWhereCondition;
    }

    public int getoORderBy() {
        return oORderBy;
    }

    public void setoORderBy(int oORderBy) {
        this.oORderBy = oORderBy;
    }

    public String getOlnFacilityName() {
        return olnFacilityName;
    }

    public void setOlnFacilityName(String olnFacilityName) {
        this.olnFacilityName = olnFacilityName;
    }

    public String getCustOrderBy() {
        return custOrderBy;
    }

    public void setCustOrderBy(String custOrderBy) {
        this.custOrderBy = custOrderBy;
    }

    //sorting used
    public static Comparator<NearByIcons_ItemClass> facilityNameComparator = new Comparator<NearByIcons_ItemClass>() {
        public int compare(NearByIcons_ItemClass o1, NearByIcons_ItemClass o2) {
            // Upper-casing both names first makes the order ignore letter case, so "park" and
            // "Park" compare equal. Both items need a non-null facility name.
            String facilityName1 = o1.getfFacilityName().toUpperCase();
            String facilityName2 = o2.getfFacilityName().toUpperCase();
            //sort facility name in ascending order
            return facilityName1.compareTo(facilityName2);
        }
    };

    //sorting used
    public static Comparator<NearByIcons_ItemClass> nearByOrderComparator = new Comparator<NearByIcons_ItemClass>() {
        public int compare(NearByIcons_ItemClass o1, NearByIcons_ItemClass o2) {
            // Sorts ascending by the order field: orders 3 and 7 give 3 - 7 = -4, so the first
            // item sorts before the second.
            int facilityOrder1 = o1.getoORderBy();
            int facilityOrder2 = o2.getoORderBy();
            //sort by order value in ascending order
            return facilityOrder1 - facilityOrder2;
        }
    };

    //sorting used
    public static Comparator<NearByIcons_ItemClass> customStringComparator = new Comparator<NearByIcons_ItemClass>() {
        public int compare(NearByIcons_ItemClass o1, NearByIcons_ItemClass o2) {
            // Upper-casing means "b2" and "B2" tie and "a" sorts before "B". Each item needs a
            // non-null custom order string.
            String custOrder1 = o1.getCustOrderBy().toUpperCase();
            String custOrder2 = o2.getCustOrderBy().toUpperCase();
            //sort custom order string in ascending order
            return custOrder1.compareTo(custOrder2);
        }
    };
}
