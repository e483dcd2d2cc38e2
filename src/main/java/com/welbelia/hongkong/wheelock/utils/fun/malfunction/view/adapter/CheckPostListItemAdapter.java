/*
 * Binds report rows, each a string map, to three text fields per row. getView reuses a recycled
 * row view when the list offers one and copies the map's three values into it.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Rows of the user's own malfunction reports. Each row is a map with the keys "date",
 * "type_category" and "state", as GetOwnMalfunctionList fills them.
 */
public class CheckPostListItemAdapter extends ArrayAdapter<Map<String, String>> {

    public CheckPostListItemAdapter(Context context) {
        // Layout id 0 is passed because getView inflates its own row layout. The fresh empty list
        // means the adapter shows no rows until items are added.
        super(context, 0, new ArrayList<Map<String, String>>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        // Inflation runs only for a new row; a recycled view already holds the layout.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.malfunction_item_check_post_list, parent, false);
        }
        TextView dateTv = (TextView) view.findViewById(R.id.date_tv_malfunction_item_check_post_list);
        TextView typeTv = (TextView) view.findViewById(R.id.type_category_tv_malfunction_item_check_post_list);
        TextView stateTv = (TextView) view.findViewById(R.id.state_tv_malfunction_item_check_post_list);

        Map<String, String> item = getItem(position);
        // A key missing from the map yields null, which setText shows as an empty field.
        dateTv.setText(item.get("date"));
        typeTv.setText(item.get("type_category"));
        stateTv.setText(item.get("state"));
        return view;
    }
}
