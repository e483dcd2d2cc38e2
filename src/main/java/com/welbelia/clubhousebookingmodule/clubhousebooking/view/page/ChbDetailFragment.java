/*
 * Shows one facility: the presenter is built from the facility id in the arguments, loads the
 * facility and reports one of four states, and each state switches the ViewAnimator to a fixed
 * child. onViewCreated wires the tap handlers and then starts the first load. The book button
 * reads the facility the presenter has loaded, and the action source argument decides whether it
 * pops back or opens a new booking page. The Builder puts both values into the fragment's
 * arguments and is Parcelable, writing and reading its fields in the same order.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ClubHouseDetailPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityDetailView;
import com.welbelia.utils.resource.SysRes;

/**
 * 设施详情页：设施图片、开放时间、说明与联络电话；可进入预订页面。
 * Opened from the booking page ("BookPage"), the book button goes back to that page instead of
 * opening a second one.
 */
public class ChbDetailFragment extends ChbBaseFragment<ChbFacilityDetailView, ClubHouseDetailPresenter>
        implements ChbFacilityDetailView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = ChbDetailFragment.class.getSimpleName();
    /**
     * Argument keys: Builder.create writes them, createPresenter reads the id and book reads the
     * source.
     */
    public static final String ARG_FacilityId = "ARG_FacilityId";
    public static final String ARG_ActionSource = "ARG_ActionSource";
    /**
     * Only this exact value makes book pop back; null or any other source opens a new booking
     * page.
     */
    public static final String ACTION_SOURCE_BOOK_PAGE = "BookPage";

    // Child order of the animator: 0 content, 1 loading, 2 empty, 3 failed.
    private ViewAnimator mViewAnimator;
    private ImageView mImageIv;
    private TextView mNameTv;
    private TextView mOpenTimeTv;
    private TextView mOpenTimeRemarkTv;
    private TextView mScheduleRemarkTv;
    private TextView mContactTelTv;
    private TextView mEmptyTv;
    private TextView mFailTv;
    private Button mBookBtn;

    @Override
    public ClubHouseDetailPresenter createPresenter() {
        // Bundle.getLong gives 0 for a missing key, so a fragment created without the Builder asks
        // for facility 0.
        return new ClubHouseDetailPresenter(getArguments().getLong(ARG_FacilityId));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.chb_fragment_facility_detail, container, false);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_chb_fragment_facility_detail);
        mImageIv = (ImageView) view.findViewById(R.id.imageIv_chb_fragment_facility_detail);
        mNameTv = (TextView) view.findViewById(R.id.nameTv_chb_fragment_facility_detail);
        mOpenTimeTv = (TextView) view.findViewById(R.id.openTimeTv_chb_fragment_facility_detail);
        mOpenTimeRemarkTv = (TextView) view.findViewById(R.id.openTimeRemarkTv_chb_fragment_facility_detail);
        mScheduleRemarkTv = (TextView) view.findViewById(R.id.scheduleRemarkTv_chb_fragment_facility_detail);
        mContactTelTv = (TextView) view.findViewById(R.id.contactTelTv_chb_fragment_facility_detail);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_chb_fragment_facility_detail);
        mFailTv = (TextView) view.findViewById(R.id.failTv_chb_fragment_facility_detail);
        mBookBtn = (Button) view.findViewById(R.id.bookBtn_chb_fragment_facility_detail);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar manager may be absent, so every use is guarded.
        if (getToolBarManager() != null) {
            getToolBarManager().init();
        }
        // Shared by the empty and failed texts, so tapping either state runs the same load again.
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateFacilityDetail();
            }
        };
        mEmptyTv.setOnClickListener(reload);
        mFailTv.setOnClickListener(reload);
        // A call is placed only once the facility has loaded and its phone text passes
        // isNotNAstring; before loading, a tap does nothing.
        mContactTelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChbFacilityBean facility = presenter.getChbFacilityBean();
                if (facility != null && SysRes.isNotNAstring(facility.getContactTel())) {
                    callPhone(facility.getContactTel());
                }
            }
        });
        mBookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                book();
            }
        });
        // Started after all listeners are set, so an empty or failed result shown by the first
        // load can already be tapped to retry.
        presenter.updateFacilityDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same page name goes to onPageStart here and onPageEnd in onPause, so the analytics
        // calls pair up.
        MobclickAgent.onPageStart("CHB设施详情页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB设施详情页");
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Does nothing until the presenter holds a facility, so a tap while loading or after a failure
     * is ignored.
     */
    private void book() {
        ChbFacilityBean facility = presenter.getChbFacilityBean();
        if (facility == null) {
            return;
        }
        // When opened from the booking page, popping the back stack returns to that page instead
        // of stacking a second one; if mFragmentManager is null, the code falls through and opens
        // a new page.
        if (ACTION_SOURCE_BOOK_PAGE.equals(getArguments().getString(ARG_ActionSource)) && mFragmentManager != null) {
            mFragmentManager.popBackStack();
            return;
        }
        // The booking page takes the facility id as a String, e.g. id 12 becomes "12".
        new ChbBookingFragment.Builder(getActivity(), String.valueOf(facility.getFacilityId())).display();
    }

    @Override
    public void showChbFacilityDetailUi(ChbFacilityBean facility) {
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(facility.getFacilityName());
        }
        mNameTv.setText(facility.getFacilityName());
        // Open time is offered only when the facility says it is needed; otherwise null is passed,
        // and setTextOrGone decides the visibility.
        setTextOrGone(mOpenTimeTv, facility.isNeedOpenTime() ? facility.getOpenTime() : null);
        setTextOrGone(mOpenTimeRemarkTv, facility.getOpenTimeRemark());
        // The schedule remark is HTML rendered with Html.fromHtml, so it cannot go through
        // setTextOrGone, which sets plain text.
        if (SysRes.isNotNAstring(facility.getScheduleReamrk())) {
            mScheduleRemarkTv.setText(Html.fromHtml(facility.getScheduleReamrk()));
            mScheduleRemarkTv.setVisibility(View.VISIBLE);
        } else {
            mScheduleRemarkTv.setVisibility(View.GONE);
        }
        setTextOrGone(mContactTelTv, facility.getContactTel());
        String image = facility.getFacilityImage();
        // Loads only with a non-null address and an initialised ImageLoader; otherwise the
        // ImageView is left as it was.
        if (image != null && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(image, mImageIv);
        }
        // The content child is shown only after every field is filled.
        mViewAnimator.setDisplayedChild(0);
    }

    /**
     * Clears the text as well as hiding the view, so a value from an earlier load is not kept in
     * the hidden view.
     */
    private static void setTextOrGone(TextView textView, String text) {
        boolean show = SysRes.isNotNAstring(text);
        textView.setText(show ? text : "");
        SysRes.setVisibleOrGone(textView, show);
    }

    @Override
    public void showLoadingChbFacilityDetailUi() {
        // Indices follow the animator's child order: 1 loading, 2 empty, 3 failed.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyChbFacilityDetailUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailChbFacilityDetailUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    /**
     * Parcelable, so the builder can travel in an Intent or Bundle and rebuild the same page.
     */
    public static class Builder extends ChbFragmentBuilder<ChbDetailFragment> implements Parcelable {
        private final long mFacilityId;
        private final String mActionSource;

        public Builder(Context context, long facilityId, String actionSource) {
            super(context);
            mFacilityId = facilityId;
            mActionSource = actionSource;
        }

        /**
         * Reads the fields in the order writeToParcel writes them: the long id first, then the
         * source string; no context is set here.
         */
        protected Builder(Parcel in) {
            mFacilityId = in.readLong();
            mActionSource = in.readString();
        }

        @Override
        public ChbDetailFragment create() {
            ChbDetailFragment fragment = new ChbDetailFragment();
            // Values set through setArguments are kept when the framework re-creates the fragment,
            // which is why the page reads them from there and not from fields.
            Bundle args = new Bundle();
            args.putLong(ARG_FacilityId, mFacilityId);
            args.putString(ARG_ActionSource, mActionSource);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as Builder(Parcel) reads.
            dest.writeLong(mFacilityId);
            dest.writeString(mActionSource);
        }

        /**
         * Parcelable requires this static CREATOR to rebuild builders from a Parcel.
         */
        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };
    }
}
