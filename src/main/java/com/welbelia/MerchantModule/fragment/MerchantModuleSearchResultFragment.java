/*
 * Shows merchant search results as a swipe-to-refresh list. The search conditions arrive in the
 * fragment arguments, and a ShopListPresenter loads pages of results for them. The presenter then
 * calls back through the ShopListMultiListView methods, which switch the ViewAnimator between the
 * list, empty and failure children. Before each first-page reload or next-page load, the device
 * location is read and written into the shared conditions bean, so a request carries the latest
 * coordinates whenever a fix exists. The adapter holds no data of its own: counts and items come
 * from the presenter each time. The nested Builder puts the conditions into the arguments that
 * onAttach reads.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.LocationUtils;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.presenter.ShopListPresenter;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.MerchantModule.view.inter.ShopListMultiListView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;

public class MerchantModuleSearchResultFragment extends MerchantBaseFragment implements ShopListMultiListView
{
    public static final String SEARCH_CONDITIONS_BEAN = "SEARCH_CONDITIONS_BEAN";
    /**
     * Simple class name, returned by Builder.getPageTag.
     */
    public static final String PAGE_TAG = MerchantModuleSearchResultFragment.class.getSimpleName();


    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView       mRecyclerView;
    ViewAnimator       mViewAnimator;
    TextView           mEmptyTv;

    LinearLayout mEmptyLlSearch;

    TextView            mFailTv;
    private LinearLayoutManager mLinearLayoutManager;
    private LayoutInflater      mLayoutInflater;
    private ShopListPresenter mShopListPresenter;

    private MerchantListAdapter mMerchantListAdapter;

    /**
     * The default instance is replaced in onAttach by the bean from the arguments. showLocation
     * writes lat/lng into whichever instance is current, and that same object is passed to every
     * presenter load.
     */
    SearchConditionsBean mSearchConditionsBean=  new SearchConditionsBean();


    @Override public void showNewestShopListUi(ArrayList<MerchantItem> newestShopList)
    {

    }

    @Override public void showFailNewestShopListUi()
    {

    }

    @Override public void showShopListUi()
    {

        // Once an adapter is attached, the list refreshes in place, because the adapter reads the
        // presenter on every bind. The first result, or a recreated view whose RecyclerView has no
        // adapter yet, gets a new adapter instead.
        if(mMerchantListAdapter != null && mRecyclerView.getAdapter() != null)
        {

            mMerchantListAdapter.notifyDataSetChanged();
        }
        else
        {

            mMerchantListAdapter = new MerchantListAdapter();
            mRecyclerView.setAdapter(mMerchantListAdapter);
        }
        // Stops the refresh spinner and shows child 0, the list, in case the empty or failure
        // child was on screen.
        mSwipeRefreshLayout.setRefreshing(false);
        mViewAnimator.setDisplayedChild(0);
    }

    @Override public void showLoadingShopListUi(boolean pullToRefresh, boolean getMore, boolean newSearch)
    {

        // Turns the spinner off, not on, so loading shows no indicator here whatever the three
        // flags say.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override public void showEmptyShopListUi()
    {

        // Switches to child 2, the empty-result state, whose search layout reloads page one when
        // tapped.
        mViewAnimator.setDisplayedChild(2);
    }

    @Override public void showFailShopListUi()
    {

        // Switches to child 3, the failure state; tapping mFailTv reloads page one.
        mViewAnimator.setDisplayedChild(3);
    }


    @Override public void onAttach(Context context)
    {

        super.onAttach(context);
        // Arguments are read here, before onCreateView, so the first reLoadFirstPage already uses
        // the conditions from the Builder.
        initArgs();
    }

    @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.menu_necessity, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override public void onResume()
    {
        super.onResume();
    }

    @Override public void onDestroyView()
    {

        super.onDestroyView();
        // Detaches the presenter and stops location updates with the view. onCreateView builds a
        // new presenter for each new view.
        mShopListPresenter.detachView(false);
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
    }

    @Override public void onPause()
    {
        super.onPause();
    }

    void initArgs()
    {

        // getArguments must be non-null here, which holds when the fragment comes from
        // Builder.create.
        mSearchConditionsBean = getArguments().getParcelable(Builder.ARG_searchConditionsBean);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_search_result_merchant_list, container, false);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_merchant_list);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.rcv_merchant_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_merchant_list_obj_fragment_list);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_leaseobj_fragment_list);
        mEmptyLlSearch = (LinearLayout) view.findViewById(R.id.emptyLl_search_merchant_fragment_list);
        mFailTv = (TextView) view.findViewById(R.id.failTv_leaseobj_fragment_list);

        // The manager is also kept in a field because the scroll listener reads its child and item
        // counts.
        mRecyclerView.setLayoutManager(mLinearLayoutManager = new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        mRecyclerView.setNestedScrollingEnabled(false);

        // The presenter is attached before any load so that its callbacks reach this fragment.
        mShopListPresenter = new ShopListPresenter(true);
        mShopListPresenter.attachView(this);
        mShopListPresenter.getMerchantBean8Position(1);

        // Location goes into the conditions first, so the first-page request includes lat/lng when
        // a fix exists.
        showLocation();
        mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);

        // initUi must run after the views above are found, since it sets listeners on them.
        initUi();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        getToolBarManager().setTitle(getString(R.string.search_results)).showSave(false);

    }




    private void initUi()
    {
        mLayoutInflater = LayoutInflater.from(getActivity());

        setOnInteractListener();
    }

    private void setOnInteractListener()
    {

        // Pull-to-refresh repeats the full first-page load with fresh coordinates.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener()
        {
            @Override public void onRefresh()
            {
                showLocation();

                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                // Only downward scrolls can reach the end, so upward or zero dy is ignored.
                if(dy > 0)
                {
                    int vc = mLinearLayoutManager.getChildCount();
                    int v1stp = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int tc = mLinearLayoutManager.getItemCount();

                    // Asks for more once the last item is on screen. For example, 8 children
                    // visible from position 12 with 20 items gives 8 + 12 = 20 >= 20, which calls
                    // loadNextPage. It can fire on several scroll events in a row while the end
                    // stays visible.
                    boolean getMore = (vc + v1stp) >= tc;

                    if(getMore)
                    {

                        showLocation();

                        mShopListPresenter.loadNextPage(mSearchConditionsBean);
                    }
                }
            }
        });

        mEmptyLlSearch.setOnClickListener(new OnDebouncedClickListener()
        {
            @Override public void onDebouncedClick(View v)
            {
                // The empty and failure views both rerun the first-page load with fresh
                // coordinates.
                showMethodPathInLogCat();

                showLocation();

                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });

        mFailTv.setOnClickListener(new OnDebouncedClickListener()
        {
            @Override public void onDebouncedClick(View v)
            {
                showMethodPathInLogCat();

                showLocation();

                mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
            }
        });

    }

    private Location showLocation()
    {
        // Null when LocationUtils has no fix; lat/lng in the bean then keep their previous values.
        Location location = LocationUtils.getInstance(getActivity()).showLocation();

        if(location != null)
        {
            Log.d("FLY.LocationUtils", "纬度：" + location.getLatitude() + "经度：" + location.getLongitude());
        }

        if(location != null)
        {
            // Coordinates are stored as decimal strings, so latitude 31.2 becomes "31.2".
            mSearchConditionsBean.setLat(location.getLatitude() + "");
            mSearchConditionsBean.setLng(location.getLongitude() + "");
        }

        return location;
    }

    @Override public String getResourceString(int id)
    {
        // Both getResourceString overloads return null.
        return null;
    }

    @Override public String getResourceString(int id, Object... formatArgs)
    {
        return null;
    }

    @Override public void showLoadingDialog(boolean sync)
    {
        // doNothing
    }

    @Override public void dismissLoadingDialog()
    {
        // doNothing
    }

    @Override public void showDialog(AlertDialog.Builder alertDialogBuilder)
    {

    }

    @Override public void hideDialog()
    {

    }

    @Override public void showWarning(String msgText)
    {

    }

    @Override public void showInfo(String msgText)
    {

    }

    @Override public void showError(String msgText)
    {

    }

    @Override public void showDialog(String msgText)
    {

    }

    @Override public void showDialog(String titleText, String msgText)
    {

    }


    /**
     * Backed by the presenter's list rather than a copy: the item count and each bound item are
     * read from ShopListPresenter at call time.
     */
    public class MerchantListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {

        @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            MerchantObjVh holder = MerchantObjVh.newHolder(mLayoutInflater, parent);

            return holder;
        }

        @Override public void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position)
        {
            MerchantObjVh vh = (MerchantObjVh) rawHolder;
            // Adapter position maps straight to the presenter's list index.
            final MerchantItem lItem = mShopListPresenter.getMerchantBean8Position(position);
            // 显示 Item View
            vh.mTitleTv.setText(lItem.getName());

            vh.mshopTypeInfoTv.setText(lItem.getShopTypeInfo());

            // A distance of "0" leaves the text blank, and any other value shows the item's
            // distance string. The blank branch also clears text left over from a recycled row.
            if(!"0".equals(lItem.getDistance()))
            {
                vh.mdistanceTv.setText(lItem.getDistanceString());
            }
            else
            {
                vh.mdistanceTv.setText("");

            }

            // Delivery way 0 hides both the online-buy label and its icon; any other value shows
            // them with the item's name and image. Both branches set visibility because rows are
            // recycled.
            if(lItem.getDeliveryWay() == 0)
            {
                vh.onlineBuyTv.setVisibility(View.GONE);
                vh.ivOnlineBuy.setVisibility(View.GONE);
            }
            else
            {
                vh.onlineBuyTv.setVisibility(View.VISIBLE);
                vh.onlineBuyTv.setText(lItem.getDeliveryWayName());
                vh.ivOnlineBuy.setVisibility(View.VISIBLE);
                new ImageBuilder().display(vh.ivOnlineBuy, lItem.getDeliveryWayImageUrl());
            }

            new ImageBuilder().display(vh.mIvShoptypeinfo, lItem.getCateringOrServiceLogoUrl());

            // 显示商户 Logo 图像
            new ImageBuilder().display(vh.mIv, lItem.getLogoImage());


            // A new listener on each bind captures this row's item. The detail page also gets the
            // merchant class held statically in Builder.
            vh.itemView.setOnClickListener(new OnDebouncedClickListener()
            {
                @Override public void onDebouncedClick(View v)
                {
                    showMethodPathInLogCat();

                    getContainerView().showMerchantDetailPage(getActivity(), MerchantModuleSearchResultFragment.this, Builder.mMerchantClass,
                        lItem);
                }
            });
        }

        @Override public int getItemCount()
        {
            return mShopListPresenter.getMerchantBeanArrayListCount();
        }
    }

    /**
     * Finds the row's views once per holder, so binding does no view lookups.
     */
    static class MerchantObjVh extends RecyclerView.ViewHolder
    {


        ImageView mIv;
        TextView  mTitleTv;
        TextView  mshopTypeInfoTv;
        TextView mdistanceTv;

        TextView onlineBuyTv;

        ImageView mIvShoptypeinfo;
        ImageView ivOnlineBuy;



        MerchantObjVh(View itemV)
        {
            super(itemV);

            mIv = (ImageView) itemV.findViewById(R.id.designview1_item_imageView);
            mTitleTv = (TextView) itemV.findViewById(R.id.designview1_item_textView);
            mshopTypeInfoTv = (TextView) itemV.findViewById(R.id.shoptypeinfo_item_textview);
            mdistanceTv = (TextView) itemV.findViewById(R.id.distance_item_textView);

            onlineBuyTv = (TextView) itemV.findViewById(R.id.online_buy);

            mIvShoptypeinfo = (ImageView) itemV.findViewById(R.id.iv_shoptypeinfo_item);
            ivOnlineBuy = (ImageView) itemV.findViewById(R.id.iv_online_buy);



        }

        private static MerchantObjVh newHolder(LayoutInflater inflater, ViewGroup parent)
        {

            // attachToRoot is false because RecyclerView adds the row itself, while the parent
            // still supplies the layout params.
            return new MerchantObjVh(inflater.inflate(R.layout.merchant_item_shop_list_new, parent, false));
        }
    }

    /**
     * setMerchantClass stores the merchant class in a static field shared by all builders, which
     * the adapter's click handler reads. Only the search conditions go into the fragment arguments
     * and into the parcel.
     */
    public static class Builder extends MerchantFragmentBuilder<MerchantModuleSearchResultFragment> implements Parcelable
    {
        public static final String ARG_searchConditionsBean = "ARG_searchConditionsBean";
        private static       MerchantClass mMerchantClass;
        private              SearchConditionsBean searchConditionsBean;

        public Builder(Context context)
        {
            super(context);
        }


        /**
         * Returns this so that calls can be chained before create.
         */
        public Builder setMerchantClass(final MerchantClass argMerchantClass, SearchConditionsBean argSearchConditionsBean)
        {
            mMerchantClass = argMerchantClass;
            searchConditionsBean = argSearchConditionsBean;
            return this;
        }



        @Override
        public MerchantModuleSearchResultFragment create()
        {
            MerchantModuleSearchResultFragment fragment = new MerchantModuleSearchResultFragment();
            Bundle b = new Bundle();


            // Stored under ARG_searchConditionsBean, the key initArgs reads in onAttach.
            b.putParcelable(ARG_searchConditionsBean, searchConditionsBean);

            fragment.setArguments(b);
            return fragment;
        }


        @Override
        public String getPageTag()
        {
            return MerchantModuleSearchResultFragment.PAGE_TAG;
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>()
        {
            @Override public Builder createFromParcel(Parcel source)
            {
                return new Builder(source);
            }

            @Override public Builder[] newArray(int size)
            {
                return new Builder[size];
            }
        };

        @Override public int describeContents()
        {
            return 0;
        }

        @Override public void writeToParcel(Parcel dest, int flags)
        {

            // Writes one value, the conditions bean; the Builder(Parcel) constructor must read
            // back in the same order.
            dest.writeParcelable(searchConditionsBean, flags);



        }

        protected Builder(Parcel in)
        {
            // Reads back the single value written by writeToParcel, using SearchConditionsBean's
            // class loader.
            searchConditionsBean = in.readParcelable(SearchConditionsBean.class.getClassLoader());



        }
    }

}
