/*
 * Displays one guidance image whose drawable resource id arrives in the fragment arguments, and
 * closes the whole host activity when the image is tapped. The root view is kept in onViewCreated
 * and used in onActivityCreated, which runs after it, to find the ImageView.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.Module.moduleImpl.view.base.CaBaseViewFragment;
import com.welbelia.hongkong.wheelock.savannah.R;

/**
 * 引导页图片 fragment.
 */
public final class FulGuidanceImageFragment extends CaBaseViewFragment {

    public static final String ARGS_IMAGE_POSITION = "fragment.image_position";
    public static final String ARGS_IMAGE_RES_ID = "fragment.image_url";
    public static final String ARGS_ALL_IMAGE_URL = "fragment.image_urls";

    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_fragment_guidance_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final Bundle args = getArguments();
        // Without arguments the image view is left as the layout defines it and no click handler
        // is set.
        if (args == null) {
            return;
        }

        // 获得引导页的图片资源id.
        final int imageId = args.getInt(ARGS_IMAGE_RES_ID);

        final int position = args.getInt(ARGS_IMAGE_POSITION);

        ImageView imageView = (ImageView) mView.findViewById(R.id.iv_ful_fragment_guidance_image);
        imageView.setImageResource(imageId);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the activity, not just this page, so tapping any guidance image leaves
                // the guidance screen.
                getActivity().finish();
            }
        });
    }
}
