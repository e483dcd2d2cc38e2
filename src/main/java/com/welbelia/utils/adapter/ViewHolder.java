package com.welbelia.utils.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.utils.imageUtils.ImageBuilder;

/**
 * The views of one row of a list adapter, found once by id and kept with the row's view (as its
 * tag) so that a recycled row does not look them up again.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        mPosition = position;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row comes back recycled.
        mConvertView.setTag(this);
    }

    /**
     * The holder of {@code convertView} when it was made for this layout, else a holder of a new
     * row inflated from {@code layoutId}.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A convertView without a holder tag is not reused; a new row is inflated instead.
        if (convertView != null && convertView.getTag() instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            // A view from another layout, e.g. a spinner's selected-item view offered for a
            // drop-down row, is not reused.
            if (holder.mLayoutId == layoutId) {
                // Reuse moves the holder to the new position; its cached views stay valid.
                holder.mPosition = position;
                return holder;
            }
        }
        ViewHolder holder = new ViewHolder(context, parent, layoutId, position);
        // Set here after construction, so every holder returned by get carries its layout id.
        holder.mLayoutId = layoutId;
        return holder;
    }

    private int mLayoutId;

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    /** The view with id {@code viewId} in this row. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Views are cached by id. An id that is not in the row stays uncached and is looked up
        // again each time.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (V) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The id must name a TextView in this row, or this fails with a ClassCastException or
        // NullPointerException.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setText(int viewId, int stringResId) {
        TextView textView = getView(viewId);
        textView.setText(stringResId);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    /**
     * Loads the image at {@code url} into the ImageView {@code viewId}, through {@code imageBuilder}
     * or, when it is null, through a default ImageBuilder.
     */
    public ViewHolder setImageUrl(Context context, int viewId, String url, ImageBuilder imageBuilder) {
        // The ImageView is looked up by id; the context argument is not read.
        ImageView imageView = getView(viewId);
        (imageBuilder == null ? new ImageBuilder() : imageBuilder).display(imageView, url);
        return this;
    }
}
