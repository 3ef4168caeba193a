package com.calsalin.pks.citizen.Favorites;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

/*
 * Rows of the user's favourites from the favourites cursor: the POI name, its address and a
 * delete button that removes the favourite (its _id is the UPIID) from the list and the server.
 */
public class FavoriteAdapter extends CursorAdapter {

    private static final int DEL_FROM_FAV_LIST = 2;

    public FavoriteAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.favourite_list_item, parent, false);
        // a focusable button in the row would take the list's item taps
        row.findViewById(R.id.favDeleteBtn).setFocusable(false);
        return row;
    }

    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.favPoiName)).setText(column(cursor, "poi_name"));
        ((TextView) view.findViewById(R.id.favPoiAddress)).setText(column(cursor, "address"));

        final int upiid = cursor.getInt(cursor.getColumnIndex("_id"));
        view.findViewById(R.id.favDeleteBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UpdateFavourite(context, upiid, DEL_FROM_FAV_LIST);
            }
        });
    }

    private static String column(Cursor cursor, String name) {
        int index = cursor.getColumnIndex(name);
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }
}
