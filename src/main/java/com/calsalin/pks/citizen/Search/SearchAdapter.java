/*
 * Binds each row of a search cursor to a list item: the name and address as text, and an icon
 * looked up by name among the app's drawables. newView only inflates the layout, and bindView
 * fills a possibly recycled view for every row.
 */
package com.calsalin.pks.citizen.Search;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

/*
 * Rows of search results and recent searches from the search cursor: the category icon (column
 * categoryicon names its drawable), the POI name and its address.
 */
public class SearchAdapter extends CursorAdapter {

    public SearchAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.search_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.searchPoiName)).setText(column(cursor, "poi_name"));
        ((TextView) view.findViewById(R.id.searchPoiAddress)).setText(column(cursor, "address"));

        ImageView icon = (ImageView) view.findViewById(R.id.searchCategoryIcon);
        String iconName = column(cursor, "categoryicon");
        // getIdentifier returns 0 for a name with no matching drawable, and an empty name skips
        // the lookup entirely.
        int iconId = iconName.isEmpty() ? 0
                : context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        if (iconId != 0) {
            icon.setImageResource(iconId);
        } else {
            // Rows are recycled, so without clearing here a row with no icon would keep the
            // previous row's image.
            icon.setImageDrawable(null);
        }
    }

    private static String column(Cursor cursor, String name) {
        // A missing column or an SQL NULL reads as empty text, so the views show a blank instead
        // of failing.
        int index = cursor.getColumnIndex(name);
        return index < 0 || cursor.isNull(index) ? "" : cursor.getString(index);
    }
}
