/*
 * Shows the announcements of one announce class in a pull-to-refresh list with a swipe menu, and
 * answers the module shell's back and re-attach requests. On attach it reads its arguments and
 * configuration, then asks the server for the list. A successful response is parsed by the
 * callback into mAnnounceItems, which drives the parallel favourite flags, the toggle buttons and
 * the adapter. A row click opens that item's detail, and a swipe-menu click flips the row's
 * favourite state through the callback. afterGetAnnounceList writes to mListView, which
 * onCreateView sets.
 */
package com.welbelia.AnnounceModule.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.welbelia.AnnounceModule.OnAnnounceModuleShellListener;
import com.welbelia.AnnounceModule.R;
import com.welbelia.AnnounceModule.Util.AnnounceFragmentBuilder;
import com.welbelia.AnnounceModule.Util.SwipeMenuCreator;
import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.AnnounceModule.bean.AnnounceItem;
import com.welbelia.AnnounceModule.bean.RefreshTime;
import com.welbelia.AnnounceModule.bean.SwipeMenuItem;
import com.welbelia.AnnounceModule.gui.AnnounceConfiguration;
import com.welbelia.AnnounceModule.gui.AnnounceItemListCallBack;
import com.welbelia.AnnounceModule.gui.AnnounceItemListUiFactory;
import com.welbelia.AnnounceModule.gui.AnnounceUiFactory;
import com.welbelia.AnnounceModule.gui.PullToRefreshSwipeMenuListView;
import com.welbelia.AnnounceModule.gui.SwipeMenu;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.OnReceiveHttpSuccResultListener;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AnnounceItemListFragmentV2 extends Fragment implements
        PullToRefreshSwipeMenuListView.IXListViewListener, OnAnnounceModuleShellListener {


    public static final String PAGE_TAG = AnnounceItemListFragmentV2.class.getSimpleName();
    private static final String ARG_ANNOUNCE_CLASS = "announceClass";


    /**
     * Favourite flag for each notice id, handed to the adapter factory. It is rebuilt on every
     * list response, and a repeated notice id keeps the flag of its last occurrence.
     */
    private Map<Long, Boolean> lFavouriteStates = new HashMap<Long, Boolean>();

    private ArrayList<AnnounceItem> mAnnounceItems = new ArrayList<AnnounceItem>();
    /**
     * One ToggleButton per row, in the same order as mAnnounceItems. They are not added to any
     * layout here and only hold the checked state that the swipe-menu click flips.
     */
    private ArrayList<ToggleButton> mToggleButtons = new ArrayList<ToggleButton>();
    /**
     * The same favourite flags as lFavouriteStates, but in row order, passed to the list view
     * through setFavorites.
     */
    private ArrayList<Boolean> mBooleans = new ArrayList<Boolean>();

    private AnnounceConfiguration mConfiguration;
    private AnnounceItemListUiFactory mUiFactory;
    private AnnounceItemListCallBack mCallBack;
    private Locale mCurrentLanguageMode;
    private PullToRefreshSwipeMenuListView mListView;
    private Handler mHandler;
    private OnModuleFragmentListener mListener;
    private AnnounceClass mAnnounceClass;

    @Override
    public void onRefresh() {
        // The list is requested at once. The 2000 ms delay below only decides when the refresh
        // indicator stops and the refresh time is saved, whether or not the response has arrived
        // by then.
        requestGetAnnounceList();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The refresh time is stored as month-day and 24-hour hour:minute in the device
                // locale, and onLoad reads it back for the list header.
                SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
                if(null != getActivity())
                    RefreshTime.setRefreshTime(getActivity(), format.format(new Date()));
                onLoad();
                mCallBack.onRefresh();
            }

        }, 2000);
    }

    /**
     * Shared end step for pull-to-refresh and load-more: it shows the stored refresh time, then
     * stops both indicators, so it resets header and footer after either gesture.
     */
    private void onLoad() {
        if(null != getActivity())
            mListView.setRefreshTime(RefreshTime.getRefreshTime(getActivity()));
        mListView.stopRefresh();
        mListView.stopLoadMore();
    }

    @Override
    public void onLoadMore() {
        // Load-more fetches nothing here. After 2000 ms it only stops the indicators and lets the
        // callback react.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                onLoad();
                mCallBack.onLoad();
            }
        }, 2000);

    }

    @Override
    public void popBack() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onShare() {

    }

    @Override
    public void reAttach() {
        updateDatasBeforeReAttach();
    /* delete current fragment and create again */
        FragmentTransaction fragTransaction = getActivity()
                .getSupportFragmentManager().beginTransaction();

        // Detaching and attaching in one transaction destroys and recreates the fragment's view,
        // so onCreateView runs again and mListView points to a fresh list.
        fragTransaction.detach(this);
        fragTransaction.attach(this);

        fragTransaction.commit();
        // Runs the transaction now rather than later, so the new view exists before the request
        // below fills it.
        getActivity().getSupportFragmentManager().executePendingTransactions();
        requestGetAnnounceList();
    }

    private void updateDatasBeforeReAttach() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // initArgs must come first, because the request reads mCallBack, mConfiguration and
        // mAnnounceClass, which it sets.
        initArgs();
        requestGetAnnounceList();

    }

    private void requestGetAnnounceList() {
        // The request comes from the callback for the current announce class and runs with a 5000
        // ms timeout and no progress dialog. Only a successful response reaches
        // afterGetAnnounceList.
        MutiPageRequester getNoticeClassesRequester = mCallBack
                .getGetNoticeClassesRequester(mAnnounceClass);

        ServerOption serverOption = mConfiguration.getServerOption();

        ServerRequest
                .getInstance()
                .createBuilder(getActivity(), getNoticeClassesRequester)
                .setServerOption(serverOption).setDebugMode().setTimeout(5000)
                .setTranProgressDialogSerReqListener(null)
                .setOnReceiveHttpResultListener(
                        new OnReceiveHttpSuccResultListener(getActivity()) {

                            @Override
                            public void OnReceiveSuccHttpResult(String tag,
                                                                String result) {
                                afterGetAnnounceList(result);
                            }

                        }).start();
    }

    private void afterGetAnnounceList(String result) {
        // The parsed list replaces the old one. All three per-row structures are cleared and
        // rebuilt so their indexes stay aligned with mAnnounceItems.
        mAnnounceItems = mCallBack.parseResult2AnnounceItemList(result);
        mBooleans.clear();
        lFavouriteStates.clear();
        mToggleButtons.clear();

        for (AnnounceItem item : mAnnounceItems) {
            // Favourite state comes from the callback's database check for each item. For example,
            // three items of which only the second is stored give mBooleans [false, true, false].
            Boolean flag = mCallBack.checkIfInFavouriteDB(item);
            mBooleans.add(flag);
            lFavouriteStates.put(item.getNoticeId(), flag);
            ToggleButton toggleButton = new ToggleButton(getActivity());
            toggleButton.setChecked(flag);
            mToggleButtons.add(toggleButton);
        }
        mListView.setFavorites(mBooleans);
        // With an empty result no adapter or click listener is set, so a list shown earlier keeps
        // its old adapter.
        if (mAnnounceItems.size() > 0) {
            BaseAdapter adapter = mUiFactory
                    .CreateBaseListAdapter(lFavouriteStates);
            mListView.setAdapter(adapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The click position is one higher than the index in mAnnounceItems: position
                    // 1 opens the first item, and position 3 opens get(2).
                    new AnnounceDetailDisplayer(getActivity(),
                            mAnnounceItems.get(position - 1))
                            .req2GetNoticeContentAndShowPdf();
                }
            });
        }


    }

    private void initArgs() {
        // Requires the arguments set by Builder.create. mAnnounceClass is null if setAnnounceClass
        // was never called.
        mAnnounceClass = (AnnounceClass) getArguments().getSerializable(ARG_ANNOUNCE_CLASS);
        mConfiguration = AnnounceConfiguration.getInstance();
        AnnounceUiFactory uiFactory = mConfiguration.getUiFactory();
        mCurrentLanguageMode = mConfiguration.getCurrentLanguageMode();
        // The item-list UI factory and its callback are created once per attach and serve every
        // request, click and lifecycle hook below.
        mUiFactory = uiFactory.CreateNecessityItemListUIfactory(getActivity(),
                mConfiguration);
        mCallBack = mUiFactory.createCallBack();
        mListener = mConfiguration.getOnModuleFragmentListener();
    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_announce_list, container, false);
        mListView = (PullToRefreshSwipeMenuListView)v.findViewById(R.id.listView);

        // 设置上拉刷新和下拉加载是否可用
        mListView.setPullRefreshEnable(true);
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mHandler = new Handler();
        initListView();
        if (null != mCallBack) {
            mCallBack.onFragmentCreateView();
        }
        if (mListener != null) {
            // The shell title is the announce class name in the configured language, so
            // mAnnounceClass must be non-null whenever a module listener is configured.
            String title = mAnnounceClass
                    .getNoticeClassName(mCurrentLanguageMode);
            mListener.setShellUi(getActivity(),// display title;
                    title);
        }
        return v;
    }

    @Override
    public void onDestroyView() {
        if (null != mCallBack) {
            mCallBack.onFragmentDestroyView();
        }
        super.onDestroyView();
    }

    private void initListView() {
        //step 1. create a MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "open" item
                SwipeMenuItem openItem = new SwipeMenuItem(
                        getActivity());
                // set item background
                openItem.setBackground(new ColorDrawable(getResources()
                        .getColor(R.color.app_color)));
                // set item width
                openItem.setWidth(dp2px(90));
                // add to menu
                menu.addMenuItem(openItem);
            }
        };

        // set creator
        mListView.setMenuCreator(creator);

        // step 2. listener item click event
        mListView
                .setOnMenuItemClickListener(new PullToRefreshSwipeMenuListView.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position, SwipeMenu menu,
                                                int index) {
                        // The menu index is not read because the menu has one button, and the
                        // swipe position indexes mAnnounceItems and mToggleButtons directly. The
                        // callback gets the new state before the toggle flips: an unchecked row
                        // sends true and becomes checked, and a second swipe sends false.
                        AnnounceItem item = mAnnounceItems
                                .get(position);
                        ToggleButton toggleButton = mToggleButtons.get(position);
                        boolean checked = toggleButton.isChecked();
                        mCallBack.onItemClick(item, !checked);
                        mToggleButtons.get(position).setChecked(!checked);
                    }
                });

        // set SwipeListener
        mListView.setOnSwipeListener(new PullToRefreshSwipeMenuListView.OnSwipeListener() {

            @Override
            public void onSwipeStart(int position) {
                // swipe start
            }

            @Override
            public void onSwipeEnd(int position) {
                // swipe end
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                // Returning false leaves the long click unconsumed, so the list can still handle
                // it after the toast.
                Toast.makeText(getActivity(), position + " long click", Toast.LENGTH_SHORT).show();
                return false;
            }
        });


    }

    /**
     * applyDimension scales by screen density, and the cast truncates the result: 90 dp gives 135
     * px at density 1.5 and 180 px at density 2.0.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public static class Builder extends
            AnnounceFragmentBuilder<AnnounceItemListFragmentV2> {

        private AnnounceClass mAnnounceClass;

        public Builder(Context context) {
            super(context);
        }

        public Builder setAnnounceClass(AnnounceClass class1) {
            mAnnounceClass = class1;
            return this;
        }

        @Override
        public AnnounceItemListFragmentV2 create() {
            AnnounceItemListFragmentV2 fragment = new AnnounceItemListFragmentV2();
            Bundle args = new Bundle();
            // Stored under the same key that initArgs reads. A class that was never set is stored
            // as null.
            args.putSerializable(ARG_ANNOUNCE_CLASS, mAnnounceClass);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

    }
}
