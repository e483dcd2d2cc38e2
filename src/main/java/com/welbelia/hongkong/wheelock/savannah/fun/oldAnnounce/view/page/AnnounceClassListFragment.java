/*
 * Shows a list of announcement categories and opens a category's item list when a row that has
 * notices is tapped. The presenter owns the data: once the view exists the fragment asks it to
 * load the list, and it reports back through the show methods, which switch a ViewAnimator between
 * the list, loading and empty children. The inner adapter reads its row count and each row
 * straight from the presenter by position, and each holder tints its counter and alternates row
 * backgrounds. An analytics presenter is created on attach for the current estate code and
 * detached on detach; Builder makes the fragment with an empty argument bundle.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.presenter.AnnounceClassListPresenter;
import com.welbelia.AnnounceModule.view.inter.AnnounceClassListView;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.view.widget.DividerItemDecoration;
import com.welbelia.userDataTracker.presenter.EstateInfoGAPresenter;

import java.util.ArrayList;

public class AnnounceClassListFragment extends AnnounceBaseFragment<AnnounceClassListView, AnnounceClassListPresenter> implements AnnounceClassListView<UserInterface> {
    /**
     * Returned by Builder.getPageTag as the page's tag.
     */
    public static final String PAGE_TAG = AnnounceClassListFragment.class.getSimpleName();

    @Bind(R.id.estate_info_class_rv_fragment_announce_class_list)
    RecyclerView mEstateInfoClassList;
    @Bind(R.id.mViewAnimator_announce_fragment_class_list)
    ViewAnimator mViewAnimator;
    @Bind(R.id.empty_ll_announce_fragment_class_list)
    LinearLayout mEmptyLinearLayout;

    /**
     * Created in onAttach and detached in onDetach, so it exists only while the fragment is
     * attached.
     */
    private EstateInfoGAPresenter mEstateInfoGAPresenter;

    @Override
    public AnnounceClassListPresenter createPresenter() {
        return new AnnounceClassListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Runs before the analytics setup; it currently only calls the empty initArgs.
        dataAction();

        // GA Tracker
        mEstateInfoGAPresenter = new EstateInfoGAPresenter(AppConfiguration
                .getInstance()
                .getCurrentSelectedEstate()
                .getEstateCode4Old()
        );
        mEstateInfoGAPresenter.attachView(this);
        // One category-home event is sent for each attach.
        mEstateInfoGAPresenter.sendEstateInfoTracker_EstateInfoCategoryHomeEnter();
    }

    @Override
    public void onDetach() {
        // Pairs with the attachView call in onAttach; the false argument is passed through to the
        // analytics presenter unchanged.
        super.onDetach();

        // GA Tracker
        mEstateInfoGAPresenter.detachView(false);
    }

    private void dataAction() {
        initArgs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.announce_fragment_class_list, container, false);
        // Binding must come before onViewCreated, because initViews and setOnInteractListener use
        // these fields.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    void uiAction() {
        initUI();
        // The load starts only after the RecyclerView and listeners are set up, so callbacks from
        // the presenter find a ready view.
        this.presenter.getAnnounceClassList();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // The toolbar manager can be absent, in which case the title is left unset.
        if (getToolBarManager() != null) {
            getToolBarManager()
                    .init()
                    .setTitle(R.string.hkUtils_home_title_estate_info);
        }

        mEstateInfoClassList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mEstateInfoClassList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
    }

    private void setOnInteractListener() {
        // The empty/fail page doubles as a retry button that repeats the same presenter request.
        mEmptyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.getAnnounceClassList();
            }
        });
    }

    @Override
    public void showPageLoadingUi() {
        // Child index 1 of the ViewAnimator is the loading view; the indices here must match the
        // child order in the layout.
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showAnnounceClassListUi(ArrayList<AnnounceClassListBean> list) {
        // Child 0 is the list. The passed list is not read; the new adapter pulls rows and the
        // count from the presenter, so the presenter must already hold the data.
        mViewAnimator.setDisplayedChild(0);
        AnnounceClassListAdapter announceClassListAdapter = new AnnounceClassListAdapter();
        mEstateInfoClassList.setAdapter(announceClassListAdapter);
    }

    @Override
    public void showEmptyAnnounceClassListUi() {
        // Child 2 is shared by the empty and failure cases, and both are retried by tapping
        // mEmptyLinearLayout.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override
    public void showFailAnnounceClassListUi() {
        mViewAnimator.setDisplayedChild(2);
    }

    private void initArgs() {

    }

    /**
     * Inner (non-static) class so it can reach the fragment's presenter and activity; it keeps no
     * data of its own.
     */
    public class AnnounceClassListAdapter extends RecyclerView.Adapter<AnnounceClassListAdapter.AnnounceClassListHolder> {

        @Override
        public AnnounceClassListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.announce_item_class, parent, false);
            // A new listener per created holder resolves the bean at click time from the position
            // the holder reports.
            ClassListClickListener listener = new ClassListClickListener() {
                @Override
                public void onClick(int position) {
                    AnnounceClassListBean estateInfoClassBean = AnnounceClassListFragment.this.presenter.getAnnounceClassBean(position);
                    // Categories with zero notices ignore taps; for example a count of 3 opens the
                    // item list, 0 does nothing.
                    if (estateInfoClassBean.getNoticeCounts() > 0) {
                        // new Estate Info List Page
                        new AnnounceItemListFragment.Builder(AnnounceClassListFragment.this.getActivity(), estateInfoClassBean.getNoticeClassName(), estateInfoClassBean.getNoticeClassId()).display();
                    }
                }
            };
            return new AnnounceClassListHolder(view, listener);
        }

        @Override
        public void onBindViewHolder(AnnounceClassListHolder holder, int position) {
            // Rows come from the presenter by adapter position, so its list and
            // getAnnounceClassListCount must stay consistent.
            AnnounceClassListBean estateInfoClassBean = AnnounceClassListFragment.this.presenter.getAnnounceClassBean(position);
            holder.bindTo(position, estateInfoClassBean);
        }

        @Override
        public int getItemCount() {
            return AnnounceClassListFragment.this.presenter.getAnnounceClassListCount();
        }

        public class AnnounceClassListHolder extends RecyclerView.ViewHolder {
            @Bind(R.id.announceClassNameTv_favourite_item_class_list)
            TextView mEstateClassName;
            @Bind(R.id.announceCountTv_favourite_item_class_list)
            TextView mEstateCount;

            public AnnounceClassListHolder(View itemView, ClassListClickListener listener) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                bindListener(itemView, listener);
            }

            /**
             * The position is used only for the alternating background.
             */
            public void bindTo(int position, AnnounceClassListBean estateInfoClassBean) {
                mEstateClassName.setText(estateInfoClassBean.getNoticeClassName());
                long noticeCounts = estateInfoClassBean.getNoticeCounts();
                mEstateCount.setText(String.valueOf(noticeCounts));
                int estateCountResId;
                // A positive count gets the default box, zero (or less) the gray box, matching
                // which rows respond to taps.
                if (noticeCounts > 0) {
                    estateCountResId = R.drawable.announce_shape_default_box_bg;
                } else {
                    estateCountResId = R.drawable.announce_shape_gray_box_bg;
                }
                mEstateCount.setBackgroundResource(estateCountResId);

                int backgroundResId;
                // Even rows are white and odd rows light: positions 0, 1, 2 give white, light,
                // white.
                if (position % 2 == 0) {
                    backgroundResId = android.R.color.white;
                } else {
                    backgroundResId = R.color.app_color_light;
                }
                // Uses the fragment's activity for resources, so this must run while the fragment
                // is attached.
                itemView.setBackgroundColor(getActivity().getResources().getColor(backgroundResId));
            }

            private void bindListener(View itemView, ClassListClickListener listener) {
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read when the click happens, not when the row was bound,
                        // so it reflects the row's current place in the adapter.
                        listener.onClick(getAdapterPosition());
                    }
                });
            }
        }
    }

    /**
     * Lets the adapter decide what a row tap does while the holder only reports the position.
     */
    public interface ClassListClickListener {
        public void onClick(int position);
    }

    public static class Builder extends AnnounceFragmentBuilder<AnnounceClassListFragment> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public AnnounceClassListFragment create() {
            // No arguments are needed, so the bundle is left empty; initArgs reads nothing from
            // it.
            AnnounceClassListFragment fragment = new AnnounceClassListFragment();
            Bundle args = new Bundle();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
