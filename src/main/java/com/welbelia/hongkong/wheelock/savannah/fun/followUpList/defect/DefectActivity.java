/*
 * Hosts the defect pages in one activity: the static starters pack a page tag and a parcelable
 * fragment builder into an Intent through ABuilder, and onCreate reads them back to choose and
 * show the page. Start-up runs initData (the tag), then initView (toolbar and animator), then
 * AfterViews, which builds the title bar manager and calls showFragmentUi. Back presses and
 * activity results go first to the fragment last registered through setCurrentFragment, which is
 * held weakly. The RxActivityResult variants return an Observable that delivers the opened page's
 * result to the calling fragment.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.base.DefectTitleBarManager;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page.DefectDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page.DefectDetailListFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page.DefectSubmitWayDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectState.view.page.DefectStateListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairTitleBarView;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 故障页面 maint相关页面容器Activity
 */
public class DefectActivity extends FulBaseActivity implements RepairContainerView{

    /**
     * Builder read back from the intent extra that matches mPageTag; it places the page fragment
     * into this activity.
     */
    private RepairFragmentBuilder mRepairFragmentBuilder;

    /**
     * Fragment that receives back presses and activity results; held weakly so the activity does
     * not keep a removed fragment alive, which means get() can return null.
     */
    private WeakReference<RepairBaseFragment> mCurrentFragmentWeakRef;
    public Toolbar mToolbar;
    public ViewAnimator mViewAnimator;

    private DefectTitleBarManager mToolBarManager;

    /**
     * Tag chosen by the starter; it decides which intent extra holds the builder in
     * showFragmentUi.
     */
    private String mPageTag;


    /**
     * Opens the defect state list page; the context need not be an Activity, because ABuilder then
     * adds FLAG_ACTIVITY_NEW_TASK.
     */
    public static void start(Context context) {
        new ABuilder(context, DefectStateListFragment.PAGE_TAG)
                .setRepairListFragmentBuilder(new DefectStateListFragment.Builder())
                .displayActivity();

    }

    public static void startDefectSubmitWayDetail(Context context) {
        new ABuilder(context, DefectSubmitWayDetailFragment.PAGE_TAG)
                .setDefectSubmitWayDetailFragmentBuilder(
                        new DefectSubmitWayDetailFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Opens the detail page for one malfunction id without waiting for a result.
     */
    public static void startDetail(Context context,String operductionMalfunctionId) {
        new ABuilder(context, DefectDetailFragment.PAGE_TAG)
                .setRepairDetailFragmentBuilder(new DefectDetailFragment.Builder(context,operductionMalfunctionId))
                .displayActivity();

    }

    //跳转详情页,将结果返回给这个fragment
    public static <T extends Fragment> Observable<Result<T>>
    startDetail(Context context, T fragment, String operductionMalfunctionId) {
        // The intent is only built here, not started, so RxActivityResult can launch it for the
        // fragment and emit the result back to it.
        Intent intent = new ABuilder(context, DefectDetailFragment.PAGE_TAG)
                .setRepairDetailFragmentBuilder(new DefectDetailFragment.Builder(context,operductionMalfunctionId))
                .getIntent();

        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * Same pattern as the detail variant, but for the list page of one system id; the Observable
     * emits once the opened activity returns.
     */
    public static <T extends Fragment> Observable<Result<T>> startDetailList(Context context,
                                                                             T fragment,String operductionSystemId) {
        Intent intent = new ABuilder(context, DefectDetailListFragment.PAGE_TAG)
                .setRepairDetailListFragmentBuilder(new DefectDetailListFragment.Builder(context,operductionSystemId))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    private static <T extends Fragment> Observable<Result<T>> start(Context context, T fragment) {
        Intent intent = new ABuilder(context, DefectStateListFragment.PAGE_TAG)
                .setRepairListFragmentBuilder(new DefectStateListFragment.Builder())
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher sends MAIN/LAUNCHER while this activity already sits inside a task,
        // finishing keeps a second copy from stacking on top; intents from the starters carry no
        // launcher category and continue.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }else {
                Log.w("test", "Main Activity is not the root. "+intent.hasCategory(Intent.CATEGORY_LAUNCHER)+"  "+intent.getAction());
            }
        }
        // The layout must be set before initView looks up the toolbar and animator.
        setContentView(R.layout.ful_defect_activity_main);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置竖屏显示
        // Order matters: initData must read the tag before AfterViews calls showFragmentUi, and
        // initView must find mToolbar before the title bar manager is built from it.
        initData();
        initView();
        AfterViews();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initData() {
        // Null if the activity was started without ABuilder; then none of the tag checks in
        // showFragmentUi match.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_repair_title_bar);
        //动画view
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_repair_activity_main);

    }
   void AfterViews() {

       // This manager is also what getRepairToolBarView hands to fragments, so it is created
       // before the page is displayed.
       mToolBarManager = new DefectTitleBarManager(this, mToolbar);
       mToolBarManager.init()
               .setTitle("");

       mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               // Routes the toolbar's navigation icon through the same path as the hardware back
               // key.
               onBackPressed();
           }
       });

       showFragmentUi();
   }

    public void showFragmentUi() {
        //动画
        mViewAnimator.setDisplayedChild(1);
        // Each tag reads its own extra, and the constant is on the left so a null mPageTag simply
        // matches nothing. Exactly one of the four tags has to match, or the builder is still null
        // when display is chained below.
        if (DefectStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder =
                    getIntent().getParcelableExtra(ABuilder.EXTRA_RepairListFragmentBuilder);
        }

        if (DefectDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder =
                    getIntent().getParcelableExtra(ABuilder.EXTRA_RepairDetailFragmentBuilder);
        }

        if (DefectSubmitWayDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder =
                    getIntent().getParcelableExtra(ABuilder.EXTRA_DefectSubmitWayDetailFragmentBuilder);
        }

        if (DefectDetailListFragment.PAGE_TAG.equals(mPageTag)) {
            mRepairFragmentBuilder =
                    getIntent().getParcelableExtra(ABuilder.EXTRA_DefectDetailListFragmentBuilder);
        }
        // The builder is given this activity as context, then the stack is cleared and the page
        // shown, in that order.
        mRepairFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();

    }

    /**
     * Number of back-stack entries at or below which back closes the activity instead of popping a
     * page.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    @Override
    public void onBackPressed() {
        // The current fragment may consume the back press by returning true; otherwise the page or
        // the activity closes.
        if (!callOnBackPressed()) {
            closeCurrentPage();
        }
    }


    //当只剩下Fragment栈只剩下一个时关闭activity,否则退返回上页
    @Override
    public void closeCurrentPage() {
        // Example: with 1 entry (the first page) the activity finishes; with 2,
        // super.onBackPressed pops back to the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go through the base class first, then on to the current fragment.
        callOnActivityResult(requestCode, resultCode, data);
    }

    /**
     * Collects a page tag and up to one builder of each page type, then turns them into a
     * DefectActivity intent; the builders travel as parcelable extras.
     */
    public static class ABuilder {

        private DefectStateListFragment.Builder mRepairListFragmentBuilder;
        private DefectDetailFragment.Builder mRepairDetailFragmentBuilder;

        String mPageTag;
        private boolean mFlagActivityNewTask;
        private Context mContext;

        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_RepairListFragmentBuilder =
                "EXTRA_RepairListFragmentBuilder";
        public static final String EXTRA_RepairDetailFragmentBuilder =
                "EXTRA_RepairDetailFragmentBuilder";
        public static final String EXTRA_DefectDetailListFragmentBuilder =
                "EXTRA_DefectDetailListFragmentBuilder";
        public static final String EXTRA_DefectSubmitWayDetailFragmentBuilder =
                "EXTRA_DefectSubmitWayDetailFragmentBuilder";

        private DefectDetailListFragment.Builder mDefectDetailListFragmentBuilder;
        private DefectSubmitWayDetailFragment.Builder mDefectSubmitWayDetailFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }
        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, DefectActivity.class);
            // Starting an activity from a non-Activity context such as the application needs a new
            // task, so the flag is added then even if setFlagActivityNewTask was not called.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // All four builder extras are written, with the unset ones as null; showFragmentUi
            // reads only the one named by the page tag.
            intent.putExtra(EXTRA_RepairListFragmentBuilder, mRepairListFragmentBuilder);
            intent.putExtra(EXTRA_RepairDetailFragmentBuilder, mRepairDetailFragmentBuilder);
            intent.putExtra(EXTRA_DefectDetailListFragmentBuilder, mDefectDetailListFragmentBuilder);
            intent.putExtra(EXTRA_DefectSubmitWayDetailFragmentBuilder,
                    mDefectSubmitWayDetailFragmentBuilder);
            return intent;
        }

        public ABuilder setRepairListFragmentBuilder(DefectStateListFragment.Builder repairListFragmentBuilder) {
            mRepairListFragmentBuilder = repairListFragmentBuilder;
            return this;
        }

        public ABuilder setRepairDetailFragmentBuilder(DefectDetailFragment.Builder repairDetailFragmentBuilder) {
            mRepairDetailFragmentBuilder = repairDetailFragmentBuilder;
            return this;
        }

        public ABuilder setRepairDetailListFragmentBuilder(DefectDetailListFragment.Builder defectDetailListFragmentBuilder) {
            mDefectDetailListFragmentBuilder = defectDetailListFragmentBuilder;
            return this;
        }

        public ABuilder setDefectSubmitWayDetailFragmentBuilder(
                DefectSubmitWayDetailFragment.Builder defectSubmitWayDetailFragmentBuilder) {
            mDefectSubmitWayDetailFragmentBuilder = defectSubmitWayDetailFragmentBuilder;
            return this;
        }
    }


    @Override
    public void setCurrentFragment(RepairBaseFragment fragment) {
        // Replaces any earlier registration, so only the most recent fragment gets forwarded
        // events.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing has registered yet, so the result is not forwarded; the same happens below once
        // the fragment has been collected.
        if (mCurrentFragmentWeakRef == null) return;
        RepairBaseFragment currentRepairBaseFragment = mCurrentFragmentWeakRef.get();
        if (currentRepairBaseFragment != null) {
            currentRepairBaseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) return false;
        RepairBaseFragment currentRepairBaseFragment = mCurrentFragmentWeakRef.get();
        // False is returned both when no fragment is available and when it declines the press.
        if (currentRepairBaseFragment != null && currentRepairBaseFragment.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public RepairTitleBarView getRepairToolBarView() {
        // Fragments use this to drive the shared toolbar.
        return mToolBarManager;
    }
}
