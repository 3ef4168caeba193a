package com.calsalin.pks.citizen.Events;

/*
 * One row of the more-details table: the field's alias (name), its formatted value, and its
 * config type (double, money, date, website, email, ...), which decides how the row shows.
 */
public class MoreDetailAttribute {

    private String name;
    private String value;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
