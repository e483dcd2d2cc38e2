/*
 * Shows a pull-to-refresh list of estates, lets the user pick one, saves it as the current estate
 * and returns it to the calling activity. The presenter owns the data: the adapter reads the item
 * count and each item by position from it, and the EstateListView callbacks switch the
 * ViewAnimator between its list, loading, empty and failure children. Views are bound in
 * onViewCreated, and the first load is requested only after that. A row tap goes to the
 * presenter's selectEstate, and showSelectedEstateUiAction is the callback that stores the choice,
 * sets the result and finishes the activity.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.presenter.EstateListPresenter;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base.EstateBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base.EstateFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.view.inter.EstateListView;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;

public class EstateListSelectorFragment extends EstateBaseFragment<EstateListView, EstateListPresenter> implements EstateListView {
    /**
     * Intent extra key under which the chosen EstateBean is returned, as a Parcelable, in the
     * result intent.
     */
    public static final String EXTRA_selected_estate = "extra_selected_estate";
    private LinearLayoutManager mLinearLayoutManager;

    private EstateListAdapter mEstateListAdapter;

    public EstateListSelectorFragment() {
    }

    /**
     * These are package-private, not private, so the generated ViewBinder in this package can
     * assign them; they stay null until findViews binds them.
     */
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    ViewAnimator mViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    private LayoutInflater mLayoutInflater;

    /**
     * Simple class name, returned by Builder.getPageTag to identify this page.
     */
    public static final String PAGE_TAG = EstateListSelectorFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.estate_fragment_list, container, false);
    }

    @Override
    public EstateListPresenter createPresenter() {
        return new EstateListPresenter("F4D1643CF03BFAA1");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before any view exists, so dataAction must not touch the bound view fields.
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * Order matters: the views must be bound before initUI configures them, and the first load is
     * requested only after the RecyclerView has its layout manager, because showEstateListUi may
     * attach an adapter.
     */
    void uiAction() {
        // onViewCreated runs after onCreateView, so getView() returns the layout inflated there.
        findViews(getView());
        initUI();

        presenter.updateEstateList();
    }

    private void findViews(View view) {
        ButterKnife.bind(this, view);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        mToolBarManager.setTitle(R.string.home_estate_title_selector);
        // A LinearLayoutManager built with only a context lays the rows out in a vertical list.
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Kept for EstateVh.newHolder, so every row is inflated with the activity's inflater.
        mLayoutInflater = LayoutInflater.from(mActivity);
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.updateEstateList();
                // The spinner is stopped at once, not when the data arrives; any further progress
                // shows only through the ViewAnimator children.
                mSwipeRefreshLayout.setRefreshing(false);
            }
        });
        // Tapping the empty or the failure message retries the same load that pull-to-refresh
        // starts.
        mEmptyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEstateList();
            }
        });
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.updateEstateList();
            }
        });
    }

    @Override
    public void showEstateListUi() {
        // The indexes follow the order of the ViewAnimator's children in the layout (0 list, 1
        // loading, 2 empty, 3 failure), so reordering the layout changes what each callback shows.
        mViewAnimator.setDisplayedChild(0);
        // The first successful load creates and attaches the adapter, and later loads only notify
        // it, because the items are read live from the presenter. If the RecyclerView has no
        // adapter, for example after its view was recreated, a new adapter is attached.
        if (mEstateListAdapter != null && mRecyclerView.getAdapter() != null) {
            mEstateListAdapter.notifyDataSetChanged();
        } else {
            mEstateListAdapter = new EstateListAdapter();
            mRecyclerView.setAdapter(mEstateListAdapter);
        }
    }

    @Override
    public void showLoadingEstateListUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyEstateListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailEstateListUi() {
        mViewAnimator.setDisplayedChild(3);
    }

    @Override
    public void showSelectedEstateUiAction(EstateBean estateBean) {
        // The choice is saved through commitSave before the result is set, so it is stored even if
        // the caller ignores the result.
        AppConfiguration.getInstance().setCurrentSelectedEstate(estateBean).commitSave();
        Intent intent = new Intent();
        // The cast requires EstateBean to be Parcelable; if it is not, a ClassCastException is
        // thrown here.
        intent.putExtra(EXTRA_selected_estate, (Parcelable) estateBean);
        // The result code is RESULT_FIRST_USER, not RESULT_OK, so the caller has to check for that
        // code.
        mActivity.setResult(Activity.RESULT_FIRST_USER, intent);
        mActivity.finish();
    }

    private void initArgs() {
    }

    //------------------------------------------------------------adapter-------------------------------------------------------------------

    public class EstateListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same layout.
            return EstateVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final EstateVh estateVh = (EstateVh) holder;
            // The item is fetched from the presenter on each bind, so the adapter keeps no copy of
            // the list.
            final EstateBean estateBean = presenter.getEstateBean8Position(position);

            estateVh.mTitleTv.setText(estateBean.getName());

            estateVh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens rather than captured at bind
                    // time, so a tap maps to the row's current place after the data changes.
                    presenter.selectEstate(estateVh.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            // A size of zero gives an empty RecyclerView; the empty message appears only when
            // showEmptyEstateListUi switches to it.
            return presenter.getEstateListSize();
        }
    }


    //------------------------------------------------------------vh------------------------------------------------------------------------------

    public static class EstateVh extends RecyclerView.ViewHolder {

        /**
         * Package-private so the generated EstateVh ViewBinder can fill it.
         */
        TextView mTitleTv;

        private static EstateVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            return new EstateVh(layoutInflater.inflate(R.layout.estate_item_list, parent, false));
        }

        public EstateVh(View itemView) {
            super(itemView);
            // Binding against itemView confines the lookup of mTitleTv to this row.
            ButterKnife.bind(this, itemView);
        }

        public void bindTo(EstateBean estateBean) {

        }
    }

    //------------------------------------------------------------builder----------------------------------------------------------------

    public static class Builder extends EstateFragmentBuilder<EstateListSelectorFragment> implements Parcelable {

        /**
         * Parcelable factory that recreates a Builder from a Parcel through the protected
         * constructor.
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

        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public EstateListSelectorFragment create() {
            EstateListSelectorFragment fragment = new EstateListSelectorFragment();
            // An empty arguments bundle is attached, so getArguments() in the fragment returns a
            // bundle rather than null.
            fragment.setArguments(new Bundle());
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        protected Builder(Parcel in) {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

    }

}
