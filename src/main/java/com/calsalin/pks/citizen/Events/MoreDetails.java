/*
 * Holds an ordered list of MoreDetailAttribute entries that callers build with addAttribute or
 * replace wholesale with setAttributes.
 */
package com.calsalin.pks.citizen.Events;

import java.util.ArrayList;

public class MoreDetails {

    ArrayList<MoreDetailAttribute> attributes = new ArrayList<MoreDetailAttribute>();

    public ArrayList<MoreDetailAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(ArrayList<MoreDetailAttribute> attributes) {
        this.attributes = attributes;
    }

    public void addAttribute(MoreDetailAttribute attribute) {
        attributes.add(attribute);
    }

    /**
     * Returns null when the list is empty; otherwise an out-of-range index throws
     * IndexOutOfBoundsException from ArrayList.get.
     */
    public MoreDetailAttribute getAttribute(int index) {
        MoreDetailAttribute attribute = null;
        if (attributes.size() > 0)
            attribute = attributes.get(index);
        return attribute;
    }

    public int length() {
        return (attributes.size() > 0) ? attributes.size() : 0;
    }

}
