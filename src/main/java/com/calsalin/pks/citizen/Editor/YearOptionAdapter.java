/*
 * Renders a list of YearSuggestions as rows of text inside a caller-supplied layout, recycling row
 * views through a ViewHolder stored in each view's tag. The list passed in is both kept in data
 * and handed to ArrayAdapter, which getItem and getCount read from. A static helper converts HTML
 * markup to Spanned text.
 */
package com.calsalin.pks.citizen.Editor;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.calsalin.pks.citizen.R;

import java.util.ArrayList;

public class YearOptionAdapter extends ArrayAdapter<YearSuggestions> {

    Context mContext;
    int resourceId;
    /**
     * Replaced by the constructor argument, so the initial empty list is discarded.
     */
    ArrayList<YearSuggestions> data = new ArrayList<YearSuggestions>();

    public YearOptionAdapter(Context context, int layoutResourceId, ArrayList<YearSuggestions> data) {
        super(context, layoutResourceId, data);
        this.mContext = context;
        this.resourceId = layoutResourceId;
        this.data = data;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        ViewHolder holder = null;
        // A new row is inflated and its TextView looked up once; recycled rows reuse the holder
        // from their tag and skip findViewById.
        if (itemView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = layoutInflater.inflate(resourceId, parent, false);
            holder = new ViewHolder();
            // The row layout given as layoutResourceId must contain a view with id yearDet.
            holder.textViewItem = itemView.findViewById(R.id.yearDet);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }
        YearSuggestions item = getItem(position);
        String text = item.getText();
        holder.textViewItem.setText(text);
        return itemView;
    }

    @Override
    public int getCount() {
        return super.getCount();
    }

    /**
     * Converts HTML markup to formatted text, using the flags overload where available.
     *
     * @param html with markup to be formatted
     * @return {@link Spanned} result with markup converted to formatting
     * @see {@link Html#fromHtml(String, int)}
     */
    public static Spanned fromHtml(String html) {
        Spanned result;
        // API 24 added the flags overload; older versions use the single-argument form.
        if (Build.VERSION.SDK_INT >= 24) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(html);
        }
        return result;
    }

    static class ViewHolder {
        TextView textViewItem;
    }
}
