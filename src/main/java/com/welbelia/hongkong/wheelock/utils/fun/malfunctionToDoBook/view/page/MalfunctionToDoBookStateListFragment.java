/*
 * Shows one pager page per malfunction state, with a tab strip above the pager. The fragment's
 * location arguments are passed on to each page's child list fragment. After the view is created,
 * uiAction binds the views and asks the presenter to update the state list.
 * showMalfunctionToDoBookStateListUi builds the pager adapter and the tab views from the
 * presenter's state list, or only refreshes them if they already exist. The adapter reads its page
 * count and state beans from the presenter. Each child list fragment is built from a state id plus
 * the building, floor and unit strings that Builder stored in this fragment's arguments.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter.MalfunctionToDoBookStateListPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookStateListView;
import com.welbelia.utils.resource.SysRes;

public class MalfunctionToDoBookStateListFragment extends MalfunctionToDoBookBaseFragment<MalfunctionToDoBookStateListView, MalfunctionToDoBookStateListPresenter> implements MalfunctionToDoBookStateListView {

    /**
     * Uses the class's simple name, which Builder.getPageTag returns as the page tag.
     */
    public static final String PAGE_TAG = MalfunctionToDoBookStateListFragment.class.getSimpleName();

    /**
     * Builder.create writes these argument keys, and the adapter's getItem reads them back so it
     * can pass building, floor and unit to every child list fragment.
     */
    public static final String ARG_Building = "ARG_Building";
    public static final String ARG_Floor = "ARG_Floor";
    public static final String ARG_Unit = "ARG_Unit";

    /*
     *  ui
     */
    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private MalfunctionToDoBookStateListAdapter mMalfunctionToDoBookListAdapter;

    /**
     * These stay null until findViews runs in onViewCreated, so nothing may touch them before
     * then.
     */
    TabLayout mTabLayout;
    ViewPager mPagerView;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void findViews(View view) {
        mTabLayout = (TabLayout) view.findViewById(R.id.tabLayout_malfunction_state_fragment_list);
        mPagerView = (ViewPager) view.findViewById(R.id.pagerview_malfunction_state_fragment_list);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.malfunction_to_do_book_multi_state_fragment_list, container, false);
    }

    @Override
    public MalfunctionToDoBookStateListPresenter createPresenter() {
        return new MalfunctionToDoBookStateListPresenter();
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach comes before onCreateView, so the argument step in dataAction runs before any
        // view exists.
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    private void initArgs() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uiAction();
    }

    /**
     * findViews must run first, because the presenter request on the last line can lead to
     * showMalfunctionToDoBookStateListUi, which uses mPagerView and mTabLayout; getView() is
     * non-null here because onCreateView has already returned the inflated layout.
     */
    void uiAction() {
        findViews(getView());
        initUI();
        presenter.updateMalfunctionToDoBookStateList();
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }


    private void initViews() {
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutInflater = LayoutInflater.from(getActivity());
    }

    private void setOnInteractListener() {
    }

    @Override
    public void showMalfunctionToDoBookStateListUi() {
        // The full build runs on the first call, or if the pager has lost its adapter; later calls
        // only refresh the existing pages.
        if (mMalfunctionToDoBookListAdapter == null || mPagerView.getAdapter() == null) {
            mMalfunctionToDoBookListAdapter = new MalfunctionToDoBookStateListAdapter(getChildFragmentManager());
            mPagerView.setAdapter(mMalfunctionToDoBookListAdapter);
            // setupWithViewPager creates the tabs from the adapter's pages, so custom tab views
            // can only be attached after this call, which is why the loop below follows it.
            mTabLayout.setupWithViewPager(mPagerView);

            // The tab strip is hidden when there are zero states or just one; for example, with
            // one state only the pager shows.
            SysRes.setVisibleOrGone(mTabLayout, presenter.getMalfunctionToDoBookStateListSize() > 1);
            for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                TabLayout.Tab tab = mTabLayout.getTabAt(i);
                if (tab != null)
                    tab.setCustomView(mMalfunctionToDoBookListAdapter.getTabView(i));

                // The listener is added after this loop, so it never fires for the tab that is
                // already current; that tab has to be styled as selected by hand here.
                if (i == mPagerView.getCurrentItem()) {
                    switchStateUi(tab, true);
                }
            }

            // The listener is registered only in the first-build branch, so later refreshes do not
            // stack up duplicate listeners.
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
                    switchStateUi(tab, true);
                }
            });
        } else {
            mMalfunctionToDoBookListAdapter.notifyDataSetChanged();
        }
        // Every call, whether a build or a refresh, jumps back to the first state's page.
        mPagerView.setCurrentItem(0);
    }

    /**
     * Restyles a tab's custom view: a selected tab gets white text and a selected image state, an
     * unselected one gets colorPrimary text. Tabs without a custom view are skipped.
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
    public void showTitleUi(String title) {
    }

    @Override
    public void showFailMalfunctionToDoBookStateListUi() {
    }

    @Override
    public void showEmptyMalfunctionToDoBookStateListUi() {
    }

    @Override
    public void showLoadingMalfunctionToDoBookStateListUi() {
    }

    @Override
    public void showSelectedMalfunctionToDoBookStateUiAction(MalfunctionToDoBookStateBean malfunctionToDoBookStateBean) {
    }

    /**
     * Carries building, floor and unit until create() turns them into a new fragment's argument
     * Bundle; it is Parcelable, so it can itself be stored in a Bundle or Intent.
     */
    public static class Builder extends MalfunctionToDoBookFragmentBuilder<MalfunctionToDoBookStateListFragment> implements Parcelable {
        private String mBuilding;
        private String mFloor;
        private String mUnit;

        public Builder(Context context, String building, String floor, String unit) {
            super(context);
            this.mBuilding = building;
            this.mFloor = floor;
            this.mUnit = unit;
        }

        @Override
        public MalfunctionToDoBookStateListFragment create() {
            MalfunctionToDoBookStateListFragment fragment = new MalfunctionToDoBookStateListFragment();
            Bundle args = new Bundle();
            args.putString(ARG_Building, mBuilding);
            args.putString(ARG_Floor, mFloor);
            args.putString(ARG_Unit, mUnit);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        /*
         * Parcelable
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here (building, floor, unit) must match the reads in Builder(Parcel); only
            // these three strings are written to the parcel.
            dest.writeString(this.mBuilding);
            dest.writeString(this.mFloor);
            dest.writeString(this.mUnit);
        }

        /**
         * Leaves all three fields null, so a fragment created from this builder gets null argument
         * values.
         */
        public Builder() {
        }

        protected Builder(Parcel in) {
            this.mBuilding = in.readString();
            this.mFloor = in.readString();
            this.mUnit = in.readString();
        }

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

    /*
     *  fragment adapt
     */
    private class MalfunctionToDoBookStateListAdapter extends FragmentPagerAdapter {
        /**
         * Keyed by state id rather than page position, so a state keeps the same child fragment
         * even if its position in the presenter's list changes.
         */
        private SparseArray<MalfunctionToDoBookMultiListFragment> mListFragmentSparseArray
                = new SparseArray<>();

        public MalfunctionToDoBookStateListAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public MalfunctionToDoBookMultiListFragment getItem(int position) {
            // The position is turned into a state bean through the presenter, and the bean's state
            // id is the cache key; a cached fragment is returned as is.
            MalfunctionToDoBookStateBean malfunctionToDoBookStateBean =
                    getMalfunctionToDoBookStateBean8Position(position);
            int malfunctionToDoBookStateId = malfunctionToDoBookStateBean.getMalfunctionToDoBookStateId();
            MalfunctionToDoBookMultiListFragment fragment =
                    mListFragmentSparseArray.get(malfunctionToDoBookStateId);
            if (fragment == null) {
                String building = getArguments().getString(ARG_Building);
                String floor = getArguments().getString(ARG_Floor);
                String unit = getArguments().getString(ARG_Unit);
                fragment = new MalfunctionToDoBookMultiListFragment.Builder(getActivity()
                        , malfunctionToDoBookStateId, building, floor, unit).create();
                mListFragmentSparseArray.put(malfunctionToDoBookStateId, fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count always comes live from the presenter, so notifyDataSetChanged in the
            // refresh path picks up a changed list size.
            return presenter.getMalfunctionToDoBookStateListSize();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            MalfunctionToDoBookStateBean malfunctionToDoBookStateBean =
                    getMalfunctionToDoBookStateBean8Position(position);
            int stateNameResId = malfunctionToDoBookStateBean.getStateNameResId();
            return getString(stateNameResId);
        }

        private MalfunctionToDoBookStateBean getMalfunctionToDoBookStateBean8Position(int position) {
            return presenter.getMalfunctionToDoBookStateBean8Position(position);
        }

        public View getTabView(int position) {
            // Inflates the same tab layout whose text and image IDs switchStateUi looks up later
            // to restyle the tab.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.ful_defect_item_state_tab, null, false);
            TextView tvTab = (TextView) view.findViewById(R.id.tv_ful_defect_item_state_tab);
            ImageView ivTab = (ImageView) view.findViewById(R.id.iv_ful_defect_item_state_tab);

            MalfunctionToDoBookStateBean malfunctionToDoBookStateBean = getMalfunctionToDoBookStateBean8Position(position);

            int stateNameResId = malfunctionToDoBookStateBean.getStateNameResId();
            String stateTitle = getString(stateNameResId);
            // The icon is one of two selector drawables, picked by getObj8StateId from the bean's
            // id; the selector form lets switchStateUi change its look through setSelected.
            int stateIconResId = MalfunctionToDoBookStateBean.getObj8StateId(malfunctionToDoBookStateBean.getId()
                    , R.drawable.defect_selector_tab_ic_1
                    , R.drawable.defect_selector_tab_ic_3);

            tvTab.setText(stateTitle);
            ivTab.setImageResource(stateIconResId);

            return view;
        }
    }
}
