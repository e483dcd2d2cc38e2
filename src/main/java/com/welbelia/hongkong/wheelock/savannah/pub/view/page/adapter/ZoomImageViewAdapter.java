/*
 * Backs a pager of images. The adapter keeps an ordered list of addresses and creates one
 * ZoomImageFragment per position, passing the address through the fragment's arguments. Each
 * fragment builds a full-size ImageView, loads the image into it and scales it with pinch gestures
 * between 1x and 4x. While the image is zoomed or touched by two fingers, it keeps the pager from
 * taking the gesture as a swipe.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.view.page.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.utils.imageUtils.ImageBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the picture viewer: one page per image address, each image zoomable with two fingers.
 */
public class ZoomImageViewAdapter extends FragmentStatePagerAdapter {

    /**
     * Position i of the pager shows mImageUrls.get(i). Entries are only appended, never removed.
     */
    private final ArrayList<String> mImageUrls = new ArrayList<>();

    public ZoomImageViewAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Adds the addresses after those already shown; null adds nothing.
     */
    public void addImageUrl(List<String> imageUrls) {
        if (imageUrls == null) {
            return;
        }
        mImageUrls.addAll(imageUrls);
        // Existing pages keep their positions, so only the count grows and the new pages become
        // reachable.
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        // The state adapter may destroy a page and recreate it later, so the address travels in
        // the arguments rather than in a field.
        return ZoomImageFragment.newInstance(mImageUrls.get(position));
    }

    @Override
    public int getCount() {
        return mImageUrls.size();
    }

    /**
     * One image of the viewer.
     */
    public static class ZoomImageFragment extends Fragment {
        private static final String ARG_IMAGE_URL = "image_url";
        private static final float MIN_SCALE = 1f;
        private static final float MAX_SCALE = 4f;

        public static ZoomImageFragment newInstance(String imageUrl) {
            ZoomImageFragment fragment = new ZoomImageFragment();
            Bundle args = new Bundle();
            args.putString(ARG_IMAGE_URL, imageUrl);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            Context context = inflater.getContext();
            final ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Arguments survive re-creation of the fragment. A fragment without them passes a null
            // url to the loader.
            String url = getArguments() == null ? null : getArguments().getString(ARG_IMAGE_URL);
            new ImageBuilder().setImageScaleType(ImageView.ScaleType.FIT_CENTER).display(imageView, url);

            // A one-element array lets the listener update the value. The zoom belongs to this
            // view and restarts at 1x whenever the view is rebuilt.
            final float[] scale = {MIN_SCALE};
            final ScaleGestureDetector detector = new ScaleGestureDetector(context,
                    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                        @Override
                        public boolean onScale(ScaleGestureDetector d) {
                            // The new scale is the old one times the gesture's factor, clamped to
                            // 1..4. For example, 3 x 1.5 = 4.5 becomes 4, and 1 x 0.8 = 0.8
                            // becomes 1, so the image never shrinks below its fitted size.
                            float next = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale[0] * d.getScaleFactor()));
                            scale[0] = next;
                            imageView.setScaleX(next);
                            imageView.setScaleY(next);
                            return true;
                        }
                    });
            imageView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    detector.onTouchEvent(event);
                    // While zoomed in, the pager must not take the gesture as a page swipe.
                    v.getParent().requestDisallowInterceptTouchEvent(scale[0] > MIN_SCALE || event.getPointerCount() > 1);
                    // Consuming every event keeps the whole gesture, including the second finger,
                    // flowing to the detector.
                    return true;
                }
            });
            return imageView;
        }
    }
}
