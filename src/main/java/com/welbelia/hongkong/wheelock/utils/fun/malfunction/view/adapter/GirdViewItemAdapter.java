package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.utils.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photos picked for a new report (local file paths). Each cell shows the photo and a
 * delete mark; a tap on the photo or on the mark is passed to the OnImageOpsListener, and a
 * delete removes the photo from the grid first.
 */
public class GirdViewItemAdapter extends BaseAdapter {

    /** What the host does when a photo of the grid is tapped or deleted. */
    public interface OnImageOpsListener {
        void onImageFileDelete(int position);

        /**
         * mUris is the adapter's own list, not a copy, so whatever the listener does to it changes
         * the grid.
         */
        void onImageClick(int position, ArrayList<String> mUris, String clickUri, boolean isDeleteEnable);
    }

    /** Edge in pixels the thumbnails are decoded down to, at least. */
    private static final int THUMB_SIZE = 200;

    private final Context mContext;
    private final ArrayList<String> mUris = new ArrayList<>();
    private OnImageOpsListener mOnImageOpsListener;

    public GirdViewItemAdapter(Context context) {
        mContext = context;
    }

    public void setOnImageOpsListener(OnImageOpsListener listener) {
        mOnImageOpsListener = listener;
    }

    /**
     * Neither add method calls notifyDataSetChanged; the caller must do it before the grid shows
     * the new photos.
     */
    public void addUris(List<String> uris) {
        mUris.addAll(uris);
    }

    public void addUri(String uri) {
        mUris.add(uri);
    }

    /** Replaces the photo at the position, e.g. by its marked copy. */
    public void setUri(int position, String uri) {
        // A position out of range is ignored without notice, and the grid is not notified either
        // way.
        if (position >= 0 && position < mUris.size()) {
            mUris.set(position, uri);
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.malfunction_item_grid_picture, parent, false);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.picture_iv_malfunction_item_grid_picture);
        ImageView deleteIv = (ImageView) view.findViewById(R.id.delete_iv_malfunction_item_grid_picture);

        final String uri = mUris.get(position);
        imageView.setImageBitmap(decodeThumbnail(uri));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnImageOpsListener != null) {
                    mOnImageOpsListener.onImageClick(position, mUris, uri, true);
                }
            }
        });
        deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row's position is the one it was bound with. After earlier deletes it can
                // lie past the end, and then the tap does nothing.
                if (position >= mUris.size()) {
                    return;
                }
                // The photo is removed and the grid notified before the listener runs, so the
                // listener sees the list without it.
                mUris.remove(position);
                notifyDataSetChanged();
                if (mOnImageOpsListener != null) {
                    mOnImageOpsListener.onImageFileDelete(position);
                }
            }
        });
        return view;
    }

    /** Decodes the file scaled down by a power of two; null when it cannot be read. */
    private static Bitmap decodeThumbnail(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Halves until one more halving would take either edge under 200. For example, 1000x800
        // gives sample 4, decoded as 250x200. An unreadable file has no edge of 200 or more, so
        // the loop ends at 1.
        while (bounds.outWidth / (sample * 2) >= THUMB_SIZE && bounds.outHeight / (sample * 2) >= THUMB_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        // BitmapFactory returns null when the file cannot be decoded, and the cell is then left
        // blank.
        return BitmapFactory.decodeFile(path, options);
    }
}
