package com.welbelia.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

/**
 * An ArrayAdapter whose rows are inflated from one layout and filled by {@link #convert}.
 */
public abstract class CommonAdapter<T> extends ArrayAdapter<T> {

    private final int mLayoutId;

    public CommonAdapter(Context context, int layoutId) {
        // The layout also goes to ArrayAdapter, but getView is overridden, so rows are inflated
        // only through ViewHolder.
        super(context, layoutId);
        mLayoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row of the same layout keeps its holder and cached views; only its content is
        // refilled.
        ViewHolder holder = ViewHolder.get(getContext(), convertView, parent, mLayoutId, position);
        convert(holder, getItem(position));
        return holder.getConvertView();
    }

    /** Fills the row {@code holder} with {@code item}. */
    protected abstract void convert(ViewHolder holder, T item);
}
