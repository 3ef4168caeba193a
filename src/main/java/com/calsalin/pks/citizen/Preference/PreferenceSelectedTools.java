package com.calsalin.pks.citizen.Preference;

/*
 * The three quick-access tools the user chose, by tool code ("" for an empty slot).
 */
public class PreferenceSelectedTools {
    private String sel1 = "";
    private String sel2 = "";
    private String sel3 = "";

    public String getSel1() {
        return sel1;
    }

    public void setSel1(String sel1) {
        this.sel1 = sel1;
    }

    public String getSel2() {
        return sel2;
    }

    public void setSel2(String sel2) {
        this.sel2 = sel2;
    }

    public String getSel3() {
        return sel3;
    }

    public void setSel3(String sel3) {
        this.sel3 = sel3;
    }
}
