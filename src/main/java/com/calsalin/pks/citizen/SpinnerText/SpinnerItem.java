package com.calsalin.pks.citizen.SpinnerText;

/*
 * One choice of a spinner: the text shown and the value it stands for (e.g. an asset name and
 * its id).
 */
public class SpinnerItem {

    private final String text;
    private final String value;

    public SpinnerItem(String text, String value) {
        this.text = text;
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public String getValue() {
        return value;
    }

    // The spinner's drop-down rows show this text
    @Override
    public String toString() {
        return text;
    }
}
