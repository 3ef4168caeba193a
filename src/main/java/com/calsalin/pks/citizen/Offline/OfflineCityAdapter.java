package com.calsalin.pks.citizen.Offline;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

/*
 * Rows of the downloaded cities from the cursor (columns _id, NAME): the city name, and a radio
 * button shown only on the row chosen in the list.
 */
public class OfflineCityAdapter extends CursorAdapter {

    private ListView mList;

    public OfflineCityAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        if (parent instanceof ListView) {
            mList = (ListView) parent;
        }
        return LayoutInflater.from(context).inflate(R.layout.offline_city_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.offlineCityName)).setText(cursor.getString(cursor.getColumnIndex("NAME")));

        boolean chosen = mList != null && mList.isItemChecked(cursor.getPosition());
        RadioButton radio = (RadioButton) view.findViewById(R.id.selectOfflineCity);
        radio.setChecked(chosen);
        radio.setVisibility(chosen ? View.VISIBLE : View.GONE);
    }
}
