package com.calsalin.pks.citizen.Direction;

import android.content.Context;
import android.text.Spanned;
import android.widget.ArrayAdapter;

import com.calsalin.pks.citizen.Editor.YearOptionAdapter;

import java.util.List;

/*
 * Rows of suggested addresses for a route stop, one line of text each.
 */
public class DirectionAdapter extends ArrayAdapter<DirectionSuggestions> {

    public DirectionAdapter(Context context, List<DirectionSuggestions> data) {
        super(context, android.R.layout.simple_list_item_1, data);
    }

    /*
     * Converts HTML markup to formatted text (the same conversion as the year list's).
     */
    public static Spanned fromHtml(String html) {
        return YearOptionAdapter.fromHtml(html);
    }
}
