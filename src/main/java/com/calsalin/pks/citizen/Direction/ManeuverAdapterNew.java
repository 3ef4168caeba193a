/*
 * Binds each row of the maneuver cursor to a row inflated from maneuver_list_item. CursorAdapter
 * calls newView when it needs a new row view and bindView each time a row is shown, possibly on a
 * recycled view, so bindView sets the icon, text and detail line every time. The icon is looked up
 * by name among the app's drawables. The distance is shown in miles when the app's default unit
 * matches the miles string, and otherwise in metres or kilometres.
 */
package com.calsalin.pks.citizen.Direction;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;
import com.calsalin.pks.citizen.SingletonCitizen;

import java.text.DecimalFormat;

/*
 * Rows of route directions from the maneuver cursor (columns TURNIMAGE, LENGTH in metres,
 * DURATION in minutes, TEXT): the turn icon, the direction text, and the leg's distance and time.
 * TURNIMAGE is the lower-case maneuver type and names the icon's drawable.
 */
public class ManeuverAdapterNew extends CursorAdapter {

    public ManeuverAdapterNew(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return LayoutInflater.from(context).inflate(R.layout.maneuver_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        String turnImage = cursor.getString(cursor.getColumnIndex("TURNIMAGE"));
        // getIdentifier gives 0 when no drawable has that name; the icon is then cleared so a
        // recycled row does not keep the previous maneuver's image.
        int imageId = context.getResources().getIdentifier(turnImage, "drawable", context.getPackageName());
        ImageView image = (ImageView) view.findViewById(R.id.maneuverImage);
        if (imageId != 0) {
            image.setImageResource(imageId);
        } else {
            image.setImageDrawable(null);
        }

        ((TextView) view.findViewById(R.id.maneuverText)).setText(cursor.getString(cursor.getColumnIndex("TEXT")));

        double length = cursor.getDouble(cursor.getColumnIndex("LENGTH"));
        String unit = "m";
        // Example: a 1200 m leg shows "0.7 Miles" when miles are chosen and "1.2 Km." otherwise,
        // while 400 m, or exactly 500 m, stays in "m".
        if (SingletonCitizen.getInstance().getDefaultUnit().equalsIgnoreCase(context.getResources().getString(R.string.unitMiles))) {
            length = length * 0.000621371;
            unit = "Miles";
        } else if (length > 500) {
            length = length / 1000;
            unit = "Km.";
        }
        double minutes = cursor.getDouble(cursor.getColumnIndex("DURATION"));
        // "##.#" keeps at most one decimal and drops a trailing zero, so 2.0 minutes shows as "2
        // min".
        DecimalFormat format = new DecimalFormat("##.#");
        ((TextView) view.findViewById(R.id.maneuverDetail)).setText(
                format.format(length) + " " + unit + ", " + format.format(minutes) + " min");
    }
}
