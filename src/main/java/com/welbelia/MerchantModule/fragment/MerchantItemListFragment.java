/*
 * Shows the paged shops of one merchant class as a ShopListMultiListView driven by
 * ShopListPresenter. One search conditions object holds the class key and the latest device
 * position; it goes to the presenter for the first page on reload and for each further page when
 * the list is scrolled to its end. The presenter answers through the show* methods: the newest
 * shops fill a ViewPager two to a page, the shop rows are copied from the presenter into the
 * adapter, and the ViewAnimator switches between list (0), loading (1) and the empty or failure
 * panel (2), which reloads on tap. A keyword search, from the toolbar dialog or the search field,
 * opens MerchantModuleSearchResultFragment.
 */
package com.welbelia.MerchantModule.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.MerchantModule.R;
import com.welbelia.MerchantModule.Util.LocationUtils;
import com.welbelia.MerchantModule.Util.MerchantFragmentBuilder;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.MerchantModule.gui.MerchantConfiguration;
import com.welbelia.MerchantModule.gui.MerchantItemListUiFactory;
import com.welbelia.MerchantModule.gui.MerchantUiFactory;
import com.welbelia.MerchantModule.presenter.ShopListPresenter;
import com.welbelia.MerchantModule.search.model.bean.SearchConditionsBean;
import com.welbelia.MerchantModule.view.base.MerchantBaseFragment;
import com.welbelia.MerchantModule.view.inter.ShopListMultiListView;
import com.welbelia.utils.view.OnDebouncedClickListener;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The shops of one merchant class, paged, with the class's newest shops (two a page) above the
 * list and a keyword search of the class. A shop opens its detail.
 */
public class MerchantItemListFragment extends MerchantBaseFragment implements ShopListMultiListView {

    public static final String PAGE_TAG = MerchantItemListFragment.class.getSimpleName();
    public static final String ARG_MerchantClass = "ARG_MerchantClass";

    private MerchantClass mMerchantClass;
    private MerchantItemListUiFactory mUiFactory;
    private ShopListPresenter mShopListPresenter;
    /**
     * Kept for the fragment's whole life and updated in place: the class key is set in onCreate
     * and the position before each load.
     */
    private final SearchConditionsBean mSearchConditionsBean = new SearchConditionsBean();
    private ArrayAdapter<MerchantItem> mAdapter;
    /**
     * The one dialog currently shown; showDialog dismisses it before showing another.
     */
    private AlertDialog mDialog;

    /**
     * Looked up in onCreateView; mViewAnimator, mNewestViewPager and mSearchEt may be null when
     * the layout lacks them and are checked before use.
     */
    ListView mListView;
    ViewAnimator mViewAnimator;
    ViewPager mNewestViewPager;
    EditText mSearchEt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            mMerchantClass = (MerchantClass) args.getSerializable(ARG_MerchantClass);
        }
        // A missing class becomes an empty MerchantClass, whose key and name are null.
        if (mMerchantClass == null) {
            mMerchantClass = new MerchantClass();
        }
        // The class key goes into the conditions that are sent with each page request.
        mSearchConditionsBean.setClassEngName(mMerchantClass.getClassEngName());
        MerchantUiFactory uiFactory = MerchantConfiguration.getInstance().getUiFactory();
        if (uiFactory != null) {
            mUiFactory = uiFactory.CreateNecessityItemListUIfactory(getActivity(), MerchantConfiguration.getInstance());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Null when there is no host ui factory; the module's own layout is used then.
        Integer layoutId = mUiFactory == null ? null : mUiFactory.createContentLayoutId();
        View view = inflater.inflate(layoutId != null ? layoutId : R.layout.merchant_fragment_item_list, container, false);
        mListView = (ListView) view.findViewById(R.id.listView_merchant_fragment_item_list);
        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_merchant_fragment_item_list);
        mNewestViewPager = (ViewPager) view.findViewById(R.id.newestVp_merchant_fragment_item_list);
        mSearchEt = (EditText) view.findViewById(R.id.searchEt_merchant_fragment_item_list);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBarManager().setTitle(mMerchantClass.getClassName());
        getToolBarManager().showSearch(true).clickSearch(new OnDebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                showSearchDialog();
            }
        });

        mAdapter = mUiFactory == null ? null : mUiFactory.CreateListAdapter(getActivity());
        if (mAdapter == null) {
            // Used when the host gives no adapter, or its ui factory returns none.
            mAdapter = new ShopNameAdapter(getActivity());
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MerchantItem item = mAdapter.getItem(position);
                if (item != null) {
                    // Opening the detail is left to the container view, which receives this
                    // fragment, the class and the shop.
                    getContainerView().showMerchantDetailPage(getActivity(), MerchantItemListFragment.this,
                            mMerchantClass, item);
                }
            }
        });
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The last row is showing: the next page (the presenter ignores repeats).
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    // The position is refreshed first so that the next request carries the latest
                    // known location.
                    updateLocation();
                    mShopListPresenter.loadNextPage(mSearchConditionsBean);
                }
            }
        });
        // Child 2 is the empty or failure panel; tapping it reloads from the first page. A layout
        // with fewer than three children gets no retry.
        if (mViewAnimator != null && mViewAnimator.getChildCount() > 2) {
            mViewAnimator.getChildAt(2).setOnClickListener(new OnDebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    reload();
                }
            });
        }
        if (mSearchEt != null) {
            mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // The Search and Done keys both start a search; any other action returns false
                    // and gets the default handling.
                    if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                        search(v.getText().toString());
                        return true;
                    }
                    return false;
                }
            });
        }

        mShopListPresenter = new ShopListPresenter(false);
        // Attached before the first requests so the presenter's replies reach this view.
        mShopListPresenter.attachView(this);
        // The newest shops and the first page are requested together, and each answers through its
        // own show* callbacks.
        mShopListPresenter.getNewestShopList(mMerchantClass.getClassEngName());
        reload();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching here keeps later presenter replies away from destroyed views; location updates
        // stop and any open dialog closes as well.
        mShopListPresenter.detachView(false);
        LocationUtils.getInstance(getActivity()).removeLocationUpdatesListener();
        hideDialog();
    }

    private void reload() {
        updateLocation();
        mShopListPresenter.reLoadFirstPage(mSearchConditionsBean);
    }

    /**
     * A null location leaves the previous lat and lng in the conditions, or none when no fix has
     * come yet; the values are decimal strings, e.g. 22.28 becomes "22.28".
     */
    private void updateLocation() {
        android.location.Location location = LocationUtils.getInstance(getActivity()).showLocation();
        if (location != null) {
            mSearchConditionsBean.setLat(location.getLatitude() + "");
            mSearchConditionsBean.setLng(location.getLongitude() + "");
        }
    }

    private void showSearchDialog() {
        final EditText keywordEt = new EditText(getActivity());
        // A single-line field, so the keyword cannot span lines.
        keywordEt.setSingleLine(true);
        showDialog(new AlertDialog.Builder(getActivity())
                .setTitle(R.string.merchantModule_text_search)
                .setView(keywordEt)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(android.content.DialogInterface dialog, int which) {
                        search(keywordEt.getText().toString());
                    }
                }));
    }

    /**
     * Opens the result list of a keyword search in this class; an empty keyword is ignored.
     */
    private void search(String keyword) {
        // A null, empty or whitespace-only keyword returns here; otherwise the trimmed text is
        // used, e.g. "  tea " searches for "tea".
        if (TextUtils.isEmpty(keyword == null ? null : keyword.trim())) {
            return;
        }
        // A new conditions object is built so the search leaves this list's own conditions
        // unchanged.
        SearchConditionsBean conditions = new SearchConditionsBean(keyword.trim(), mMerchantClass.getClassEngName());
        new MerchantModuleSearchResultFragment.Builder(getActivity())
                .setMerchantClass(mMerchantClass, conditions)
                .display();
    }

    private void showChild(int index) {
        if (mViewAnimator != null) {
            mViewAnimator.setDisplayedChild(index);
        }
    }

    @Override
    public void showNewestShopListUi(ArrayList<MerchantItem> newestShopList) {
        if (mNewestViewPager == null || !isAdded()) {
            return;
        }
        // Two shops a page; an odd last shop has no partner and is left out.
        final ArrayList<MerchantItem[]> pairs = new ArrayList<>();
        // E.g. five shops give the pairs (0,1) and (2,3) and leave shop 4 out; a single shop gives
        // no page, which hides the pager.
        for (int i = 0; i + 1 < newestShopList.size(); i += 2) {
            pairs.add(new MerchantItem[]{newestShopList.get(i), newestShopList.get(i + 1)});
        }
        mNewestViewPager.setVisibility(pairs.isEmpty() ? View.GONE : View.VISIBLE);
        // Each call sets a new adapter that replaces the pages; the child fragment manager ties
        // the page fragments to this fragment.
        mNewestViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                MerchantItem[] pair = pairs.get(position);
                return new NewestShopFragment(pair[0], pair[1], mMerchantClass);
            }

            @Override
            public int getCount() {
                return pairs.size();
            }
        });
    }

    @Override
    public void showFailNewestShopListUi() {
        if (mNewestViewPager != null) {
            mNewestViewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void showShopListUi() {
        // Notification is off while the rows are copied so the list redraws once, at
        // notifyDataSetChanged, which also turns notification back on.
        mAdapter.setNotifyOnChange(false);
        mAdapter.clear();
        // The rows are read from the presenter by position, and the adapter is refilled from them
        // on each call.
        int count = mShopListPresenter.getMerchantBeanArrayListCount();
        for (int i = 0; i < count; i++) {
            mAdapter.add(mShopListPresenter.getMerchantBean8Position(i));
        }
        mAdapter.notifyDataSetChanged();
        showChild(0);
    }

    @Override
    public void showLoadingShopListUi(boolean pullToRefresh, boolean getMore, boolean newSearch) {
        // Only a load into an empty list hides the list behind the loading view.
        if (newSearch) {
            showChild(1);
        }
    }

    @Override
    public void showEmptyShopListUi() {
        // The rows are cleared so that the list behind the empty panel holds no old shops.
        mAdapter.clear();
        showChild(2);
    }

    @Override
    public void showFailShopListUi() {
        // A failure with no rows shows the panel that retries; when rows are already shown they
        // stay, and a toast reports the failure.
        if (mShopListPresenter.getMerchantBeanArrayListCount() == 0) {
            showChild(2);
        } else {
            showInfo(getString(R.string.util_toast_failed_get_data));
        }
    }

    @Override
    public void showInfo(String msg) {
        // A message that arrives after the fragment has left its activity is dropped.
        if (getActivity() != null && msg != null) {
            android.widget.Toast.makeText(getActivity(), msg, android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showWarning(String msg) {
        showInfo(msg);
    }

    @Override
    public void showError(String msg) {
        showInfo(msg);
    }

    @Override
    public void showLoadingDialog(boolean flag) {
        // The view contract's loading dialog is shown as the loading panel, and
        // dismissLoadingDialog goes back to the list.
        showChild(1);
    }

    @Override
    public void dismissLoadingDialog() {
        showChild(0);
    }

    @Override
    public String getResourceString(int id) {
        return getString(id);
    }

    @Override
    public String getResourceString(int id, Object... formatArgs) {
        return getString(id, formatArgs);
    }

    @Override
    public void showDialog(String message) {
        showDialog(null, message);
    }

    @Override
    public void showDialog(String title, String message) {
        showDialog(new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null));
    }

    @Override
    public void showDialog(AlertDialog.Builder builder) {
        // Dismissing first keeps at most one dialog open at a time.
        hideDialog();
        mDialog = builder.show();
    }

    @Override
    public void hideDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        // Cleared even when the dialog was already closed, so a later call never dismisses it
        // twice.
        mDialog = null;
    }

    /**
     * The module's own shop rows: the shop's name in the current language.
     */
    private static class ShopNameAdapter extends ArrayAdapter<MerchantItem> {

        ShopNameAdapter(Context context) {
            super(context, android.R.layout.simple_list_item_1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused, and a new one is inflated only when none is given.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            // The language is read for each row, so a change of language shows on the next redraw.
            Locale locale = MerchantConfiguration.getInstance().getCurrentLanguageMode();
            MerchantItem item = getItem(position);
            ((TextView) view.findViewById(android.R.id.text1)).setText(item == null ? "" : item.getName(locale));
            return view;
        }
    }

    public static class Builder extends MerchantFragmentBuilder<MerchantItemListFragment> {
        private final MerchantClass mMerchantClass;

        public Builder(Context context, MerchantClass merchantClass) {
            super(context);
            mMerchantClass = merchantClass;
        }

        @Override
        public MerchantItemListFragment create() {
            MerchantItemListFragment fragment = new MerchantItemListFragment();
            Bundle args = new Bundle();
            // The class is stored as Serializable so it comes back in onCreate when the fragment
            // is re-created.
            args.putSerializable(ARG_MerchantClass, mMerchantClass);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
