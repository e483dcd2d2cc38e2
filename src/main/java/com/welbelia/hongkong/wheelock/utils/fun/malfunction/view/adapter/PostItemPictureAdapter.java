package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Grid of the pictures of a report as the server lists them (addresses, shown read-only).
 */
public class PostItemPictureAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<String> mUris = new ArrayList<>();

    public PostItemPictureAdapter(Context context) {
        mContext = context;
    }

    /**
     * Each entry goes through addUri, so blank ones are dropped. This does not notify the grid.
     */
    public void addAll(Collection<String> uris) {
        for (String uri : uris) {
            addUri(uri);
        }
    }

    /** Adds one picture address; blank entries (e.g. from a trailing comma) are skipped. */
    public void addUri(String uri) {
        if (uri == null || uri.trim().length() == 0) {
            return;
        }
        // The address is stored trimmed, so surrounding spaces never reach the image loader.
        mUris.add(uri.trim());
    }

    /**
     * Adds the pictures a detail task found ("null" entries skipped) and shows them in the grid,
     * which is hidden while the adapter holds none.
     */
    public void showPictures(List<String> images, GridView grid) {
        for (String image : images) {
            // Only the exact text "null" is skipped; blank entries are dropped in addUri.
            if (!"null".equals(image)) {
                addUri(image);
            }
        }
        notifyDataSetChanged();
        // showPictures adds to the pictures already held rather than replacing them, so the count
        // includes earlier calls.
        grid.setVisibility(getCount() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getCount() {
        return mUris.size();
    }

    @Override
    public String getItem(int position) {
        return mUris.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.malfunction_item_post_picture, parent, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.picture_iv_malfunction_item_post_picture);
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Nothing is loaded until the app has initialised the shared ImageLoader. Until then the
        // cell keeps its inflated or recycled image.
        if (imageLoader.isInited()) {
            imageLoader.displayImage(mUris.get(position), imageView);
        }
        return view;
    }
}
