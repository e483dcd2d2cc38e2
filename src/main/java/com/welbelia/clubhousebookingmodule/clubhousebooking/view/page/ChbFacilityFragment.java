/*
 * Lists the estate's facilities in a RecyclerView: the presenter loads the list and reports one of
 * four states, and each state switches the ViewAnimator to a fixed child. Tapping a row opens that
 * facility's booking page directly. The toolbar's rule image opens the rules page, and the booking
 * record text opens the record list. The adapter is a field of the fragment, so it keeps its rows
 * when the view is rebuilt and is attached again to the new RecyclerView.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.welbelia.clubhousebookingmodule.R;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.presenter.ChbFacilityListPresenter;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.inter.ChbFacilityListView;

import java.util.ArrayList;

/**
 * 设施列表页：列出小区可预订的设施，点击进入该设施的预订页面；可查看注意事项与预订记录。
 */
public class ChbFacilityFragment extends ChbBaseFragment<ChbFacilityListView, ChbFacilityListPresenter>
        implements ChbFacilityListView {
    /**
     * Returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = ChbFacilityFragment.class.getSimpleName();

    // Child order of the animator: 0 list, 1 loading, 2 empty, 3 failed.
    private static final int CHILD_LIST = 0;
    private static final int CHILD_LOADING = 1;
    private static final int CHILD_EMPTY = 2;
    private static final int CHILD_FAIL = 3;

    private ViewAnimator mViewAnimator;
    private RecyclerView mRecyclerView;
    private TextView mEmptyTv;
    private TextView mFailTv;
    private TextView mBookingRecordTv;
    /**
     * Created once per fragment instance, not per view, so rows from the last load are still there
     * when initViews attaches the adapter to a new RecyclerView.
     */
    private final FacilityAdapter mAdapter = new FacilityAdapter();

    @Override
    public ChbFacilityListPresenter createPresenter() {
        // Takes no arguments; the list loaded is decided entirely by the presenter.
        return new ChbFacilityListPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.chb_fragment_facility_list, container, false);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_chb_fragment_facility_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rv_chb_fragment_facility_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_chb_fragment_facility_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_chb_fragment_facility_list);
        mBookingRecordTv = (TextView) view.findViewById(R.id.bookingRecordTv_chb_fragment_facility_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
        // Runs after initViews, so the adapter is attached and the retry taps are wired before any
        // result arrives.
        presenter.loadFacilityList();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("CHB设施列表页");
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CHB设施列表页");
        MobclickAgent.onPause(getActivity());
    }

    private void initViews() {
        if (getToolBarManager() != null) {
            // init returns the manager, so the title can be chained; without a toolbar manager,
            // the title and rule image are simply skipped.
            getToolBarManager().init().setTitle(R.string.chb_facility_list_title);
            getToolBarManager().showBookingRuleImg(true).clickBookingRuleImg(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ChbRuleFragment.Builder(getActivity()).display();
                }
            });
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter);
        // Shared by the empty and failed texts, so tapping either state loads the list again.
        View.OnClickListener reload = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadFacilityList();
            }
        };
        mEmptyTv.setOnClickListener(reload);
        mFailTv.setOnClickListener(reload);
        mBookingRecordTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the booking record list with these fixed arguments.
                new ChbRecordListFragment.Builder(getActivity(), true, "FacilityList").display();
            }
        });
    }

    @Override
    public void showFacilityListUi(ArrayList<ChbFacilityBean> facilities) {
        // Rows are replaced before the list child is shown, so the list never appears with old
        // data.
        mAdapter.setFacilities(facilities);
        mViewAnimator.setDisplayedChild(CHILD_LIST);
    }

    @Override
    public void showLoadingFacilityListUi() {
        mViewAnimator.setDisplayedChild(CHILD_LOADING);
    }

    @Override
    public void showEmptyFacilityListUi() {
        mViewAnimator.setDisplayedChild(CHILD_EMPTY);
    }

    @Override
    public void showFailFacilityListUi() {
        mViewAnimator.setDisplayedChild(CHILD_FAIL);
    }

    /**
     * Goes straight to the booking page, not the detail page; the id is passed as a String, e.g. 7
     * becomes "7".
     */
    private void openFacility(ChbFacilityBean facility) {
        new ChbBookingFragment.Builder(getActivity(), String.valueOf(facility.getFacilityId())).display();
    }

    private class FacilityAdapter extends RecyclerView.Adapter<FacilityViewHolder> {
        private final ArrayList<ChbFacilityBean> mFacilities = new ArrayList<>();

        /**
         * Copies into the adapter's own list, so later changes to the caller's list do not touch
         * the rows until the next call; a null argument makes ArrayList.addAll throw
         * NullPointerException.
         */
        void setFacilities(ArrayList<ChbFacilityBean> facilities) {
            mFacilities.clear();
            mFacilities.addAll(facilities);
            notifyDataSetChanged();
        }

        @Override
        public FacilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot must be false here, because the RecyclerView adds the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chb_item_facility, parent, false);
            return new FacilityViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final FacilityViewHolder holder, int position) {
            // Captured as final by the click listener; the listener is set again on every bind, so
            // a recycled holder opens the facility of its current row.
            final ChbFacilityBean facility = mFacilities.get(position);
            holder.mNameTv.setText(facility.getFacilityName());
            String image = facility.getFacilityImage();
            // Loads only with a non-null image address and an initialised ImageLoader.
            if (image != null && ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage(image, holder.mImageIv);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openFacility(facility);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mFacilities.size();
        }
    }

    /**
     * Static, and looks up its two views once per item view rather than on every bind.
     */
    private static class FacilityViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImageIv;
        final TextView mNameTv;

        FacilityViewHolder(View itemView) {
            super(itemView);
            mImageIv = (ImageView) itemView.findViewById(R.id.imageIv_chb_item_facility);
            mNameTv = (TextView) itemView.findViewById(R.id.nameTv_chb_item_facility);
        }
    }

    /**
     * Parcelable so the activity can carry it in its intent; the page has no arguments.
     */
    public static class Builder extends ChbFragmentBuilder<ChbFacilityFragment> implements Parcelable {

        public Builder(Context context) {
            super(context);
        }

        /**
         * Reads nothing, matching writeToParcel, which writes nothing.
         */
        protected Builder(Parcel in) {
        }

        @Override
        public ChbFacilityFragment create() {
            ChbFacilityFragment fragment = new ChbFacilityFragment();
            // An empty Bundle is set so that getArguments returns an object rather than null.
            fragment.setArguments(new Bundle());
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
        }

        /**
         * Parcelable requires this static CREATOR to rebuild the builder from a Parcel.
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
