/*
 * Lists the estate's notice classes and opens the one tapped. onViewCreated sets the title and the
 * list, then asks AnnounceClassListPresenter to load. The presenter answers through the show...Ui
 * callbacks, which switch the ViewAnimator between the list, loading and empty panels. The adapter
 * reads its rows and its count from the presenter, and a tap goes through openClass to the host
 * container. Builder creates the page with empty arguments and is Parcelable without fields.
 */
package com.welbelia.fun.universalAnnounce.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;

import java.util.ArrayList;

/**
 * The notice classes of the estate; a class with notices opens its item list (vertical list or
 * horizontal pager, as the module's configurator says) through the hosting container.
 */
public class AnnounceClassListFragment
        extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter>
        implements AnnounceClassListView<UserInterface> {

    /**
     * Returned by the builder's getPageTag; it is the class's simple name.
     */
    public static final String PAGE_TAG = AnnounceClassListFragment.class.getSimpleName();

    RecyclerView mClassListRv;
    ViewAnimator mViewAnimator;
    LinearLayout mEmptyLinearLayout;

    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announce_fragment_class_list, container, false);
        mClassListRv = (RecyclerView) view.findViewById(R.id.estate_info_class_rv_fragment_announce_class_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.mViewAnimator_announce_fragment_class_list);
        mEmptyLinearLayout = (LinearLayout) view.findViewById(R.id.empty_ll_announce_fragment_class_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The base class has just renewed the bar, and this re-initialises it for this page. init
        // returns the bar, so setTitle chains on it.
        if (getToolBarManager() != null) {
            getToolBarManager().init().setTitle(R.string.AnnounceModule_estate_info);
        }
        mClassListRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        mClassListRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Tapping the empty or failure panel retries the load.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getAnnounceClassList();
            }
        });
        // First load; the presenter's callbacks below pick the panel that is shown.
        presenter.getAnnounceClassList();
    }

    @Override
    public void showPageLoadingUi() {
        // ViewAnimator children by index: 0 is the list, 1 the loading view, 2 the empty panel.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> list) {
        mViewAnimator.setDisplayedChild(0);
        // A fresh adapter binds the rows. It takes its data from the presenter, so it shows
        // whatever the presenter holds at bind time.
        mClassListRv.setAdapter(new AnnounceClassListAdapter());
    }

    @Override
    public void showEmptyAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        // Failure shows the same panel as an empty result, so tapping it retries through the
        // listener set in onViewCreated.
        mViewAnimator.setDisplayedChild(2);
    }

    private void openClass(AnnounceClassListBean classBean) {
        // A class without notices is not opened.
        if (classBean.getNoticeCounts() <= 0) {
            return;
        }
        // The class id becomes the list page's location id string; for example, class 12 opens
        // location "12" under the class's name.
        String locationId = String.valueOf(classBean.getNoticeClassId());
        String locationName = classBean.getNoticeClassName();
        // The host opens the list page the module's configurator asks for.
        if (UniversalAnnounceModule.getInstance().getAnnounceConfig()
                .isShowVerticalListOrHorizontalPager_ItemList()) {
            getContainerView().showAnnounceVerticalListPage(getActivity(), locationId, locationName);
        } else {
            getContainerView().showAnnounceHorizontalPagerPage(getActivity(), locationId, locationName);
        }
    }

    private class AnnounceClassListAdapter extends RecyclerView.Adapter<AnnounceClassListHolder> {

        @Override
        public AnnounceClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.announce_item_class, parent, false);
            return new AnnounceClassListHolder(view);
        }

        @Override
        public void onBindViewHolder(final AnnounceClassListHolder holder, int position) {
            // Rows are fetched by position from the presenter; getItemCount bounds the positions.
            AnnounceClassListBean bean = presenter.getAnnounceClassBean(position);
            holder.mClassNameTv.setText(bean.getNoticeClassName());
            // Example: a count of 5 shows "5" on the default box, while a count of 0 shows "0" on
            // the gray box, and openClass ignores a tap on that row.
            long noticeCounts = bean.getNoticeCounts();
            holder.mCountTv.setText(String.valueOf(noticeCounts));
            // Both branches set the background, so a recycled row never keeps an old one.
            holder.mCountTv.setBackgroundResource(noticeCounts > 0
                    ? R.drawable.announce_shape_default_box_bg : R.drawable.announce_shape_gray_box_bg);
            // A new listener is set on every bind, replacing the one left from the row's earlier
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, since rows
                    // can move. NO_POSITION, returned while the adapter has pending changes or the
                    // row is removed, makes the tap do nothing.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition != RecyclerView.NO_POSITION) {
                        openClass(presenter.getAnnounceClassBean(adapterPosition));
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no presenter exists instead of failing.
            return presenter == null ? 0 : presenter.getAnnounceClassListCount();
        }
    }

    static class AnnounceClassListHolder extends RecyclerView.ViewHolder {
        TextView mClassNameTv;
        TextView mCountTv;

        AnnounceClassListHolder(View itemView) {
            super(itemView);
            mClassNameTv = (TextView) itemView.findViewById(R.id.announceClassNameTv_favourite_item_class_list);
            mCountTv = (TextView) itemView.findViewById(R.id.announceCountTv_favourite_item_class_list);
        }
    }

    /**
     * Builds the class list page. It carries no state, so writeToParcel writes nothing and the
     * Parcel constructor reads nothing; both must change together if a field is added.
     */
    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        protected Builder(Parcel in) {
            super();
        }

        @Override
        public AnnounceClassListFragment create() {
            AnnounceClassListFragment fragment = new AnnounceClassListFragment();
            // The page gets an empty argument bundle, since it reads no arguments.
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
         * Restores builders sent in a Parcel, for example inside an intent, through the Parcel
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
    }
}
