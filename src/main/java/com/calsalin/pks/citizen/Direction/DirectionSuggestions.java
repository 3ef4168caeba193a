package com.calsalin.pks.citizen.Direction;

/*
 * One address suggested for a route stop.
 */
public class DirectionSuggestions {
    private final String text;

    public DirectionSuggestions(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    // The list row shows this text
    @Override
    public String toString() {
        return text;
    }
}
