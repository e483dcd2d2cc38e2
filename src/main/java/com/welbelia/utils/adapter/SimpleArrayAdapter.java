package com.welbelia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * An ArrayAdapter for a Spinner: the selected item is drawn from one layout by {@link #convert},
 * the rows of the drop-down list from another by {@link #convert4DropDown}.
 */
public abstract class SimpleArrayAdapter<T> extends ArrayAdapter<T> {

    private final int mLayoutId;
    private final int mDropDownLayoutId;

    public SimpleArrayAdapter(Context context, int layoutId, int dropDownLayoutId) {
        super(context, layoutId);
        mLayoutId = layoutId;
        mDropDownLayoutId = dropDownLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The selected item and the drop-down rows come from different layouts.
        ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, mLayoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // ViewHolder.get checks the layout id, so a view of the selected-item layout is never
        // reused as a drop-down row.
        ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, mDropDownLayoutId, position);
        convert4DropDown(holder, getItem(position), position);
        return holder.getConvertView();
    }

    /** Fills the view of the selected item. */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /** Fills one row of the drop-down list. */
    protected abstract void convert4DropDown(ViewHolder holder, T item, int position);
}
