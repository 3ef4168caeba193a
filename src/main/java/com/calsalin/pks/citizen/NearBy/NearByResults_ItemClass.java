/*
 * Holds one nearby search result: icon, serial number, name, object id, address, description,
 * subcategory, styled display text and map graphic. All of these are public fields and are also
 * exposed through getters and setters. A shared comparator sorts results by name without regard to
 * letter case.
 */
package com.calsalin.pks.citizen.NearBy;

import android.graphics.drawable.Drawable;
import android.text.Spanned;

import com.esri.arcgisruntime.mapping.view.Graphic;

import java.util.Comparator;

public class NearByResults_ItemClass {
    public Drawable image;
    public int slno;
    public String nName;
    public String oid;
    public String address;
    public String desc;
    public String subcat;
    /**
     * Styled text that the results adapter sets as each row's label.
     */
    public Spanned frmtstr;
    /**
     * Map graphic tied to this result, stored and returned as given.
     */
    public Graphic gGraphic;

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public int getSlno() {
        return slno;
    }

    public void setSlno(int slno) {
        this.slno = slno;
    }

    public String getnName() {
        return nName;
    }

    public void setnName(String nName) {
        this.nName = nName;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSubcat() {
        return subcat;
    }

    public void setSubcat(String subcat) {
        this.subcat = subcat;
    }

    public Spanned getFrmtstr() {
        return frmtstr;
    }

    public void setFrmtstr(Spanned frmtstr) {
        this.frmtstr = frmtstr;
    }

    public Graphic getgGraphic() {
        return gGraphic;
    }

    public void setgGraphic(Graphic gGraphic) {
        this.gGraphic = gGraphic;
    }

    /**
     * Leaves all reference fields null and the serial number at 0 until they are set.
     */
    public NearByResults_ItemClass() {
    }

    /**
     * Assigns each argument to its field without checks.
     */
    public NearByResults_ItemClass(Drawable iImage, int sSlno, String nName, String oOid,
                                   String aAddress, String dDesc, String sSubcat, Spanned fFrmtstr, Graphic gGrph) {
        this.image = iImage;
        this.slno = sSlno;
        this.nName = nName;
        this.oid = oOid;
        this.address = aAddress;
        this.desc = dDesc;
        this.subcat = sSubcat;
        this.frmtstr = fFrmtstr;
        this.gGraphic = gGrph;
    }

    //sorting used
    public static Comparator<NearByResults_ItemClass> featureNameComparator = new Comparator<NearByResults_ItemClass>() {
        //sort feature name by ascending order
        public int compare(NearByResults_ItemClass o1, NearByResults_ItemClass o2) {
            // Upper-casing both names makes the ascending order ignore case, so "atm" sorts before
            // "Bank". Both results need a non-null name.
            String featureName1 = o1.getnName().toUpperCase();
            String featureName2 = o2.getnName().toUpperCase();
            return featureName1.compareTo(featureName2);
        }
    };
}
