/*
 * Shows the details of one follow-up item: its picture or text content and its work-tray and issue
 * class names. The Builder puts the FulItem into the arguments, and the Builder can itself be
 * parcelled. When the view is created, uiAction finds the views, sets the toolbar title, reads the
 * FulItem back from the arguments and renders it through showPictureItemUi. That method selects
 * child 0 of a ViewAnimator, and the text path selects child 1. ButterKnife is bound in
 * onCreateView and unbound in onDestroyView.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulItemDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.resource.SysRes;

import java.util.ArrayList;

/**
 * 图片类型的被查详情.
 */

public class FulItemDetailFragment extends FulBaseFragment<FulItemDetailView, FulItemDetailPresenter<FulItemDetailView>>
        implements FulItemDetailView {

    public static final String ARG_FulItem = "ARG_FulItem";

    public static final String ARG_ITEM_INDEX = "argItemIndex";

    public static final String PAGE_TAG = FulItemDetailFragment.class.getSimpleName();

    /**
     * Parcelable so the builder itself can be put in a Bundle or Intent; CREATOR rebuilds it
     * through the Parcel constructor.
     */
    public static class Builder extends FulFragmentBuilder<FulItemDetailFragment> implements Parcelable {

        private FulItem mFulItem;

        public Builder(Context context, FulItem fulItem) {
            super(context);
            mFulItem = fulItem;
        }

        @Override
        public FulItemDetailFragment create() {
            FulItemDetailFragment fragment = new FulItemDetailFragment();
            Bundle bundle = new Bundle();
            // The item travels as a Serializable under ARG_FulItem, the key uiAction reads it back
            // from.
            bundle.putSerializable(ARG_FulItem, mFulItem);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        public static final Creator<Builder> CREATOR = new Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel in) {
                return new Builder(in);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeSerializable(mFulItem);
        }

        protected Builder(Parcel in) {
            // Reads back the one value writeToParcel wrote, so the two must stay in step if fields
            // are added.
            mFulItem = (FulItem) in.readSerializable();
        }
    }


    private TextView mTextContentTv;
    private ViewAnimator mViewAnimator;
    private ImageView mPicIv;
    private TextView mContentTv;
    private LinearLayout mContentLl;
    private LinearLayout mTextContentLl;
    private View mPicLl;
    /**
     * The plain fields are filled by the picture path; the ones ending in 1 are filled by the text
     * path, which shows animator child 1.
     */
    TextView mWorkTrayTv;
    TextView mWorkIssueTv;
    TextView mWorkTrayTv1;
    TextView mWorkIssueTv1;


    public FulItemDetailFragment() {
    }

    @Override
    public FulItemDetailPresenter<FulItemDetailView> createPresenter() {
        return new FulItemDetailPresenter<>("", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ful_fragment_item_detail, container, false);
        // Bound here and unbound in onDestroyView so the binding does not outlive the view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs at attach time, before any view exists.
        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    @Override
    public void closePage() {

    }

    @Override
    public void showPictureItemUi(FulItem fulItem) {
        mViewAnimator.setDisplayedChild(0);

        // Kept final so the click listener below can open a preview of the same URL.
        final String imageUrl = fulItem.getImageUrl();
        new ImageBuilder().setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .display(mPicIv, imageUrl);

        String contentStr = fulItem.getContentStr();
        // The picture block shows only for picture-type items, and the content block only when its
        // text is non-empty. TextUtils.isEmpty treats null as empty too, so null content also
        // hides it.
        SysRes.setVisibleOrGone(mPicLl, fulItem.isPictureItemType());
        mContentTv.setText(contentStr);
        SysRes.setVisibleOrGone(mContentLl, !TextUtils.isEmpty(contentStr));

        mWorkTrayTv.setText(fulItem.getWorkTrayMalfunctionClassName());
        mWorkIssueTv.setText(fulItem.getIssueMalfunctionClassNameList());

        mPicIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> images = new ArrayList<>();
                images.add(imageUrl);
                // Opens the shared preview page with a one-element list, so index 0 is the tapped
                // image.
                ImageModule.getInstance().showMultiImagePreviewPage(getActivity(), images, 0);
            }
        });
    }

    /**
     * Overload for a whole item, separate from the interface's showTextItemUi(String). The text
     * comes from item, but the work-tray and issue names come from presenter.getFulItem().
     */
    private void showTextItemUi(FulItem item) {
        mViewAnimator.setDisplayedChild(1);

        final String textContentStr = item.getContentStr();
        mTextContentTv.setText(textContentStr);
        SysRes.setVisibleOrGone(mTextContentLl, !TextUtils.isEmpty(textContentStr));

        FulItem fulItem = presenter.getFulItem();
        mWorkTrayTv1.setText(fulItem.getWorkTrayMalfunctionClassName());
        mWorkIssueTv1.setText(fulItem.getIssueMalfunctionClassNameList());
    }

    @Override
    public void showTextItemUi(String content) {

    }

    @Override
    public void showEmptyUI() {

    }

    /**
     * Order matters: findViews must assign the fields before initUI and showPictureItemUi use
     * them. The arguments must be those set by Builder.create, since the FulItem is read from them
     * here.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        setOnInteractListener();

        Bundle args = getArguments();
        FulItem fulItem = (FulItem) args.getSerializable(ARG_FulItem);
        showPictureItemUi(fulItem);
    }

    private void findViews(View root) {
        mTextContentTv = (TextView) root.findViewById(R.id.textContentTv_ful_fragment_item_detail);
        mViewAnimator = (ViewAnimator) root.findViewById(R.id.ViewAnimator_ful_fragment_item_detail);
        mPicIv = (ImageView) root.findViewById(R.id.picIv_ful_fragment_item_detail);
        mContentTv = (TextView) root.findViewById(R.id.contentTv_ful_fragment_item_detail);
        mContentLl = (LinearLayout) root.findViewById(R.id.ContentLl_ful_fragment_item_detail);
        mTextContentLl = (LinearLayout) root.findViewById(R.id.TextContentLl_ful_fragment_item_detail);
        mPicLl = root.findViewById(R.id.picLl_ful_fragment_item_detail);
        mWorkTrayTv = (TextView) root.findViewById(R.id.WorkTrayTv_ful_fragment_item_detail);
        mWorkIssueTv = (TextView) root.findViewById(R.id.WorkIssueTv_ful_fragment_item_detail);
        mWorkTrayTv1 = (TextView) root.findViewById(R.id.WorkTrayTv1_ful_fragment_item_detail);
        mWorkIssueTv1 = (TextView) root.findViewById(R.id.WorkIssueTv1_ful_fragment_item_detail);
    }

    private void initUI() {
        // titleBar.
        initViews();

    }

    private void initViews() {
        // Sets the item-details title on the toolbar manager supplied by the base fragment.
        getToolBarManager().setTitle(R.string.handover_title_Item_Details);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        ButterKnife.unbind(this);
    }

    private void reqDatas() {
    }

    private void setOnInteractListener() {
    }

    private void initArgs() {

    }

}
