/*
 * Binds the rows of the staff order list, each a string map, to five text fields per row. getView
 * inflates the row layout only when no recycled view is given. It then looks up the five fields
 * and copies the matching map values into them.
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
 * Rows of the staff's malfunction order list. Each row is a map with the keys "post_date",
 * "post_unit", "post_code", "post_type" and "post_class", as GetClerkMalfunctionList fills them.
 */
public class PostListItemAdapter extends ArrayAdapter<Map<String, String>> {

    public PostListItemAdapter(Context context) {
        // Resource 0 is passed because getView inflates the row layout itself. The adapter starts
        // from an empty list.
        super(context, 0, new ArrayList<Map<String, String>>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // attachToRoot is false because the ListView attaches the returned row itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.malfunction_item_post_list, parent, false);
        }
        // The fields are looked up again on every call, since no holder is kept on the view.
        TextView dateTv = (TextView) view.findViewById(R.id.post_date_tv_malfunction_item_post_list);
        TextView unitTv = (TextView) view.findViewById(R.id.post_unit_tv_malfunction_item_post_list);
        TextView codeTv = (TextView) view.findViewById(R.id.post_code_tv_malfunction_item_post_list);
        TextView typeTv = (TextView) view.findViewById(R.id.post_type_tv_malfunction_item_post_list);
        TextView classTv = (TextView) view.findViewById(R.id.post_class_tv_malfunction_item_post_list);

        // getItem returns the map at this position. Any missing key gives null, which shows as
        // empty text.
        Map<String, String> item = getItem(position);
        dateTv.setText(item.get("post_date"));
        unitTv.setText(item.get("post_unit"));
        codeTv.setText(item.get("post_code"));
        typeTv.setText(item.get("post_type"));
        classTv.setText(item.get("post_class"));
        return view;
    }
}
