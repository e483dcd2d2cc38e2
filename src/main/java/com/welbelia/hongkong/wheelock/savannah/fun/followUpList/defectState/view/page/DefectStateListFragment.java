/*
 * Shows one tab and one pager page for each repair state that DefectStateListPresenter lists for
 * the owner role. onViewCreated binds the tab strip and the pager, then asks the presenter for the
 * states. showRepairStateListUi then sets up the adapter, the custom tab views and the selection
 * listener. The inner adapter takes every count, title, state id and page from the presenter's
 * list, so that list decides the order. showSelectedRepairStateUiAction moves the pager to a state
 * by its id. The Builder creates the fragment and, as a Parcelable with no fields, can be passed
 * through an intent or bundle.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectState.view.page;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page.DefectMultiListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.bean.RepairStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.presenter.DefectStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.view.inter.RepairStateListView;
import com.welbelia.utils.resource.SysRes;

/**
 * 故障跟进单 状态列表: one tab and one defect list page per state the role sees.
 */
public class DefectStateListFragment extends RepairBaseFragment<RepairStateListView, DefectStateListPresenter>
        implements RepairStateListView {

    /**
     * The tag that Builder.getPageTag reports, which is the class's simple name.
     */
    public static final String PAGE_TAG = DefectStateListFragment.class.getSimpleName();

    /**
     * Role code of the owner, the side this app serves.
     */
    public static final String APP_STAFF_ROLE_Owner = "-1";

    /**
     * Bound in onViewCreated and null before it; showRepairStateListUi and
     * showSelectedRepairStateUiAction both use them.
     */
    TabLayout mTabLayout;
    ViewPager mPagerView;

    /**
     * Created on the first list result. It is kept across view recreation, which
     * showRepairStateListUi detects when the pager has no adapter.
     */
    private DefectStateListAdapter mDefectStateListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.ful_defect_fragment_state_list, container, false);
    }

    @Override
    public DefectStateListPresenter createPresenter() {
        // The fragment is always built for the owner role code.
        return new DefectStateListPresenter(APP_STAFF_ROLE_Owner, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_ful_defect_fragment_state_list);
        mPagerView = (ViewPager) view.findViewById(R.id.pagerview_ful_defect_fragment_state_list);
        // The view must be found before this call, since the presenter answers through
        // showRepairStateListUi, which uses mPagerView and mTabLayout.
        presenter.updateRepairStateList();
    }

    @Override
    public void showTitleUi(String title) {
        // Without a tool bar manager the title is not shown anywhere.
        if (getToolBarManager() != null) {
            getToolBarManager().setTitle(title);
        }
    }

    @Override
    public void showLoadingRepairStateListUi() {
    }

    @Override
    public void showEmptyRepairStateListUi() {
    }

    @Override
    public void showFailRepairStateListUi() {
    }

    @Override
    public void showRepairStateListUi() {
        // The adapter and tabs are built once per view; after the view is recreated the pager has
        // no adapter again, which forces a rebuild.
        if (mDefectStateListAdapter == null || mPagerView.getAdapter() == null) {
            // Using the child fragment manager makes the state pages children of this fragment, so
            // they go with it.
            mDefectStateListAdapter = new DefectStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mDefectStateListAdapter);
            // setupWithViewPager makes one tab per page, titled from getPageTitle; the custom
            // views set below replace each tab's look.
            mTabLayout.setupWithViewPager(mPagerView);

            // A single state needs no tab strip.
            SysRes.setVisibleOrGone(mTabLayout, presenter.getRepairStateListSize() > 1);
            // The listener is added only after this loop, so the tab already selected gets no
            // onTabSelected call; its look is set here instead.
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab == null) {
                    continue;
                }
                tab.setCustomView(mDefectStateListAdapter.getTabView(i));
                if (i == mPagerView.getCurrentItem()) {
                    switchStateUi(tab, true);
                }
            }

            // The listener is added only in this build branch, so each built tab strip gets one
            // listener.
            mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    switchStateUi(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    switchStateUi(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                    // A reselected tab is painted as selected again.
                    switchStateUi(tab, true);
                }
            });
        } else {
            // Later results only notify the existing adapter, which then reads getCount and the
            // pages from the presenter again.
            mDefectStateListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Paints one tab: white text when selected, the primary colour otherwise, and sets the icon's
     * selected state to match. A tab without a custom view is left as it is.
     */
    private void switchStateUi(TabLayout.Tab tab, boolean isSelected) {
        View tabView = tab.getCustomView();
        if (tabView == null) {
            return;
        }
        TextView tvTabTitle = (TextView) tabView.findViewById(R.id.tv_ful_defect_item_state_tab);
        ImageView ivTabTitle = (ImageView) tabView.findViewById(R.id.iv_ful_defect_item_state_tab);
        int colorResId = isSelected ? android.R.color.white : R.color.colorPrimary;
        tvTabTitle.setTextColor(getResources().getColor(colorResId));
        ivTabTitle.setSelected(isSelected);
    }

    @Override
    public void showSelectedRepairStateUiAction(RepairStateBean bean) {
        // Searches the list by state id; if no state has the id, the pager stays on its current
        // page.
        int count = presenter.getRepairStateListSize();
        for (int i = 0; i < count; i++) {
            if (presenter.getRepairStateBean8Position(i).getId() == bean.getId()) {
                mPagerView.setCurrentItem(i);
                return;
            }
        }
    }

    /**
     * Builds the fragment for display under PAGE_TAG. It writes nothing to a Parcel, so a Builder
     * read back from one is made with the no-argument super constructor.
     */
    public static class Builder extends RepairFragmentBuilder<DefectStateListFragment> implements Parcelable {

        public Builder() {
        }

        public Builder(Context context) {
            super(context);
        }

        @Override
        public DefectStateListFragment create() {
            return new DefectStateListFragment();
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * There are no fields to write, so a restored Builder carries no context.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected Builder(Parcel in) {
        }

        /**
         * Builder objects are restored through the protected Parcel constructor, which reads
         * nothing.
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

    private class DefectStateListAdapter extends FragmentPagerAdapter {
        /**
         * Child pages are cached by state id, so a reordered state list still maps each state to
         * the same page.
         */
        private SparseArray<DefectMultiListFragment> mListFragmentSparseArray = new SparseArray<>();

        DefectStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public DefectMultiListFragment getItem(int position) {
            // The page follows the state's id, not its position. Example: if states with ids 5 and
            // 9 swap places, getItem(0) returns the page made for id 5's neighbour, id 9.
            RepairStateBean stateBean = presenter.getRepairStateBean8Position(position);
            DefectMultiListFragment fragment = mListFragmentSparseArray.get(stateBean.getId());
            if (fragment == null) {
                // A new page is created from the activity and the state bean, then cached under
                // its id.
                fragment = new DefectMultiListFragment.Builder(getActivity(), stateBean).create();
                mListFragmentSparseArray.put(stateBean.getId(), fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The count comes straight from the presenter, so notifyDataSetChanged picks up a
            // changed list.
            return presenter.getRepairStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the state's string resource; getTabView shows the same text in the
            // custom tab.
            return getString(presenter.getRepairStateBean8Position(position).getStateNameResId());
        }

        /**
         * The custom tab view of one state: its name, and the waiting icon for states still to be
         * handled (state id 1 or 2) or the done icon otherwise.
         */
        View getTabView(int position) {
            // The view is inflated with no parent because setCustomView attaches it to the tab.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ful_defect_item_state_tab, null, false);
            TextView tvTab = (TextView) view.findViewById(R.id.tv_ful_defect_item_state_tab);
            ImageView ivTab = (ImageView) view.findViewById(R.id.iv_ful_defect_item_state_tab);

            RepairStateBean stateBean = presenter.getRepairStateBean8Position(position);
            tvTab.setText(getString(stateBean.getStateNameResId()));
            // The icon is chosen by repairStateId, not by the id used for the page cache.
            int repairStateId = stateBean.getRepairStateId();
            // Only repairStateId 3 takes defect_selector_tab_ic_3; any other value, 1 and 2
            // included, takes defect_selector_tab_ic_1.
            ivTab.setImageResource(repairStateId == 3
                    ? R.drawable.defect_selector_tab_ic_3
                    : R.drawable.defect_selector_tab_ic_1);
            return view;
        }
    }
}
