/*
 * Hosts the clubhouse booking pages as fragments inside one activity. A static start method builds
 * an ABuilder with a page tag and the matching fragment builder, and displayActivity packs both
 * into the launching intent. On creation the activity reads the tag, picks the builder extra that
 * matches it and lets that builder display its fragment. The shown fragment registers through
 * setCurrentFragment and is offered back presses and activity results first; otherwise the back
 * stack is popped, or the activity finishes once one entry remains.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.clubhouseBooking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbBaseFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbContainerView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbFragmentBuilder;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.base.ChbTitleBarView;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbBookingFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbFacilityFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ChbRecordListFragment;
import com.welbelia.clubhousebookingmodule.clubhousebooking.view.page.ClubPointsBookingPayConfirmFragment;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;

public class ClubHouseBookingActivity extends AppBaseActivity implements ChbContainerView {

    public static final String GOTO = "go_to";

    /**
     * Intent extra keys: initArgs reads FACILITY_ID as a long and FACILITY_DETAIL as a
     * Serializable ChbFacilityBean.
     */
    public static final String FACILITY_ID = "facility_id";
    public static final String FACILITY_DETAIL = "facility_detail";
    /**
     * Back stack size at or below which closeCurrentPage finishes the activity; because it is
     * static and not final, a change here affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    public static int mContainerResID = R.id.container_fragment;


    Toolbar mToolbar;

    private String mPageTag; //用来判断选择那个pag
    private ChbFragmentBuilder mChbFragmentBuilder;
    /**
     * Held weakly so that keeping the current page does not keep a removed fragment in memory;
     * null until setCurrentFragment is first called.
     */
    private WeakReference<ChbBaseFragment> mCurrentFragmentWeakRef;// 当前的页面

    private PubToolBarManager mToolBarManager;
    private long mFacilityId;
    private ChbFacilityBean mClubFacility;

    /**
     * Opens the facility page; only the facility builder is set, so the other two builder extras
     * are sent as null.
     */
    public static void startHomePage(Context context) {
        new ABuilder(context, ChbFacilityFragment.PAGE_TAG)
                .setChbFacilityFragmentBuilder(new ChbFacilityFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Opens the booking page, passing the given key to the booking fragment's builder.
     */
    public static void startFacilityBookingDetailPage(Context context, String key) {
        new ABuilder(context, ChbBookingFragment.PAGE_TAG)
                .setChbFacilityBookingFragmentBuilder(
                        new ChbBookingFragment.Builder(context, key))
                .displayActivity();
    }

    public static void startRecordPage(Context context) {
        new ABuilder(context, ChbRecordListFragment.PAGE_TAG)
                .setChbRecordListFragmentBuilder(new ChbRecordListFragment.Builder(context,true, "SidePull"))
                .displayActivity();
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 把页面丢人容器
        setContentView(R.layout.chb_activity_base);
        // The layout must be set before ButterKnife.bind, because binding looks up mToolbar in it,
        // and initUi needs mToolbar already bound.
        ButterKnife.bind(this);
        // Arguments are read before initUi because goToFragment depends on mPageTag.
        initArgs();
        initUi();
    }

    private void initArgs() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        // Missing extras leave mFacilityId at 0 and mClubFacility null.
        mFacilityId = getIntent().getLongExtra(FACILITY_ID, 0);
        mClubFacility = (ChbFacilityBean) getIntent().getSerializableExtra(FACILITY_DETAIL);
    }

    private void initUi() {
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        // The navigation icon goes through onBackPressed, so the current fragment can intercept it
        // just as it can the system back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        goToFragment();
    }

    //把需要显示的fragment放container
    private void goToFragment() {
        // Only the builder extra matching the page tag is read, so the activity must be started
        // with one of these three tags, as the start methods do.
        if (ChbRecordListFragment.PAGE_TAG.equals(mPageTag)) {
            mChbFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ChbRecordListFragmentBuilder);
        }
        if (ChbFacilityFragment.PAGE_TAG.equals(mPageTag)) {
            mChbFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ChbFacilityFragmentBuilder);
        }
        if (ChbBookingFragment.PAGE_TAG.equals(mPageTag)) {
            mChbFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_ChbFacilityBookingFragmentBuilder);
        }
        // The builder gets this activity as its context before clearFragmentStack and display run.
        mChbFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the back press first; when it returns true, the press is
        // treated as handled and nothing is popped or finished.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With the default limit of 1, a count of 1 finishes the activity, while a count of 3 pops
        // one entry through the base class and leaves 2.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Also forwards the result to the registered fragment, after the base class has done its
        // own handling.
        callOnActivityResult(requestCode, resultCode, data);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is dropped when no fragment is registered yet or the registered one has been
        // collected.
        if (mCurrentFragmentWeakRef == null) return;
        ChbBaseFragment chbBaseFragment = mCurrentFragmentWeakRef.get();
        if (chbBaseFragment != null) {
            chbBaseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    //留住back事件
    private boolean callOnBackPressed() {
        // Returns false when no fragment is registered or the registered one has been collected,
        // so onBackPressed falls back to closeCurrentPage.
        if (mCurrentFragmentWeakRef != null) {
            ChbBaseFragment currentFragment = mCurrentFragmentWeakRef.get();
            if (currentFragment != null) {
                if (currentFragment.onBackPressed()) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setCurrentFragment(ChbBaseFragment currentFragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(currentFragment);
    }

    @Override
    public ChbTitleBarView getChbToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void showRecordList(Context context) {
        startRecordPage(context);
    }

    @Override
    public void exitClubHouseModule() {
        // Starts MainActivity with the application context; this activity is not finished here.
        MainActivity.start(getApplicationContext());
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public Observable<Result<Fragment>> showPointPayDetailPage(Context context,Fragment origin, String destinationTag, ArrayList<String> intentList, ChbFacilityBean ChbFacilityBean, String startStr, String bookingDate, String outletLocationId, String pointPayId, String cardId, ArrayList<AvailableBookSessionBean> list, ArrayList<RecordListItem> mListItems) {
        // Displays the pay confirmation fragment directly; the returned Observable.empty()
        // completes without emitting, so callers never receive a Result from it.
        new ClubPointsBookingPayConfirmFragment.Builder(context, destinationTag, intentList, ChbFacilityBean, startStr, bookingDate, outletLocationId, pointPayId, cardId, list, mListItems).display();
        return Observable.empty();
    }

    /**
     * Collects the page tag and fragment builders used to launch ClubHouseBookingActivity;
     * goToFragment reads the EXTRA_ keys back with getParcelableExtra.
     */
    public static class ABuilder {
        public static final String EXTRA_ChbRecordListFragmentBuilder = "EXTRA_ChbRecordListFragmentBuilder";
        public static final String EXTRA_ChbFacilityFragmentBuilder = "EXTRA_ChbFacilityFragmentBuilder";
        public static final String EXTRA_ChbFacilityBookingFragmentBuilder = "EXTRA_ChbFacilityBookingFragmentBuilder";

        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        private Context mContext;

        private ChbRecordListFragment.Builder mChbRecordListFragmentBuilder;
        private ChbFacilityFragment.Builder mChbFacilityFragmentBuilder;
        private ChbBookingFragment.Builder mChbFacilityBookingFragmentBuilder;

        String mPageTag;
        private boolean mFlagActivityNewTask;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, ClubHouseBookingActivity.class);
            // Android requires a new task when an activity is started from a context that is not
            // an Activity, such as the application context.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All three builder extras are written even when unset, which stores null;
            // goToFragment reads only the one that matches the tag.
            intent.putExtra(EXTRA_ChbRecordListFragmentBuilder, mChbRecordListFragmentBuilder);
            intent.putExtra(EXTRA_ChbFacilityFragmentBuilder, mChbFacilityFragmentBuilder);
            intent.putExtra(EXTRA_ChbFacilityBookingFragmentBuilder, mChbFacilityBookingFragmentBuilder);

            mContext.startActivity(intent);
        }


        public ABuilder setChbRecordListFragmentBuilder(ChbRecordListFragment.Builder chbRecordListFragmentBuilder) {
            mChbRecordListFragmentBuilder = chbRecordListFragmentBuilder;
            return this;
        }

        public ABuilder setChbFacilityFragmentBuilder(ChbFacilityFragment.Builder chbFacilityFragmentBuilder) {
            mChbFacilityFragmentBuilder = chbFacilityFragmentBuilder;
            return this;
        }

        public ABuilder setChbFacilityBookingFragmentBuilder(ChbBookingFragment.Builder chbFacilityBookingFragmentBuilder) {
            mChbFacilityBookingFragmentBuilder = chbFacilityBookingFragmentBuilder;
            return this;
        }


    }
}
