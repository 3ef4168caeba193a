package com.calsalin.pks.citizen.DragNDropList;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/*
 * Rows of route stops for the DragDropListView. It shows the caller's own list, so changes
 * the caller makes to that list appear after notifyDataSetChanged.
 * itemLayouts[0] is the row layout; itemIDs[0] its text view and itemIDs[1] its remove button.
 */
public class DragDropAdapter extends BaseAdapter implements RemoveListener, DropListener {

    private final Context mContext;
    private final LayoutInflater mInflater;
    private final int[] mLayouts;
    private final int[] mIds;
    private final ArrayList<String> mContent;

    public DragDropAdapter(Context context, int[] itemLayouts, int[] itemIDs, ArrayList<String> content) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayouts = itemLayouts;
        mIds = itemIDs;
        mContent = content;
    }

    @Override
    public int getCount() {
        return mContent.size();
    }

    @Override
    public String getItem(int position) {
        return mContent.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView : mInflater.inflate(mLayouts[0], parent, false);
        ((TextView) row.findViewById(mIds[0])).setText(mContent.get(position));

        // The remove button carries its row for DirectionListUtils.removeStop; a route
        // keeps at least its two ends.
        View removeStop = row.findViewById(mIds[1]);
        removeStop.setTag(position);
        removeStop.setVisibility(getCount() > 2 ? View.VISIBLE : View.INVISIBLE);
        removeStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DirectionListUtils(mContext).removeStop(v);
            }
        });
        return row;
    }

    /*
     * Swaps the two stops, as the callers swap their points.
     */
    @Override
    public void onDrop(int from, int to) {
        String fromText = mContent.get(from);
        mContent.set(from, mContent.get(to));
        mContent.set(to, fromText);
        notifyDataSetChanged();
    }

    @Override
    public void onRemove(int which) {
        if (which >= 0 && which < mContent.size()) {
            mContent.remove(which);
            notifyDataSetChanged();
        }
    }
}
