/*
 * One page of the guidance pager. The image resource ID and the page position come from the
 * fragment arguments, and the image is set into the layout. The enter button shows only on the
 * page whose position equals the last index of the adapter's mImgResIds. Tapping it finishes the
 * host activity and starts MainActivity.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.main.view.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.adapter.ImageViewPageGuidanceAdapter;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseViewFragment;
import com.welbelia.utils.resource.SysRes;

/**
 * Desc:
 * 引导页图片fragment
 */
public final class GuidanceImageFragment extends AppBaseViewFragment {

    /**
     * Despite the key's wording, the value stored under it is read with getInt as a drawable
     * resource ID.
     */
    public static final String ARGS_IMAGE_RES_ID = "fragment.image_url";
    public static final String ARGS_IMAGE_POSITION = "fragment.image_position";

    public static final String ARGS_ALL_IMAGE_URL = "fragment.image_urls";

    private View mView;

    @Override
    public View onCreateView( LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState ) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.main_fragment_guidance_image, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept for onActivityCreated, which runs after onViewCreated and reads the views from it.
        mView = getView();
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState ) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments the page keeps its layout defaults: no image is set and the button
        // keeps its layout visibility.
        if (arguments == null) {
            return;
        }

        // getInt yields 0 when a key is absent, so a missing position is treated as the first
        // page.
        int imageResId = arguments.getInt(ARGS_IMAGE_RES_ID);
        int position = arguments.getInt(ARGS_IMAGE_POSITION);

        ( (ImageView) mView.findViewById(R.id.iv_main_fragment_guidance_image) ).setImageResource(imageResId);

        // 进入app按钮
        final View btn = mView.findViewById(R.id.btn_main_fragment_guidance_image);
        // With 3 images the last index is 2: position 2 makes cardIsGone false and shows the
        // button, while positions 0 and 1 hide it.
        boolean cardIsGone = ImageViewPageGuidanceAdapter.mImgResIds.length - 1 != position;
        SysRes.setVisibleOrGone(btn, !cardIsGone);
        if (!cardIsGone) {
            // 最后一个引导界面的 按钮
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // finish only marks the activity to close, so getActivity still returns it for
                    // the start call on the next line.
                    getActivity().finish();
                    MainActivity.start(getActivity());
                }
            });
        }
    }
}
