/*
 * Hosts one of four follow-up-list pages in a portrait activity, picked by a page tag and a
 * parcelable fragment builder carried in the launching intent. Static start methods and the nested
 * ABuilder write those extras, either starting the activity directly or returning an
 * RxActivityResult observable for a calling fragment. On create it reads the extras, binds views
 * and toolbar, then asks a presenter to refresh user info; the page is shown only on success, and
 * failure shows a retry view. Back presses go first to the weakly held fragment from
 * setCurrentFragment, then pop the back stack or finish.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.base.FulToolBarManager;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulItemDetailFragmentV2;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterEditionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.page.FulMatterListFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.presenter.TpUpdateUserInfoPresenter;
import com.welbelia.hongkong.wheelock.savannah.pub.view.inter.TpUpdateUserInfoView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.base.FulFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class FollowUpListActivity extends FulBaseActivity implements TpUpdateUserInfoView, HoaAndFulTipDialogView, FulContainerView {
    /**
     * closeCurrentPage finishes the activity when the support back stack holds this many entries
     * or fewer, so with 1 the first page closes the whole activity instead of leaving it empty.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    @Bind(R.id.viewAnimator_ful_activity_main)
    public ViewAnimator mViewAnimator;

    @Bind(R.id.failTv_ful_activity_main)
    public TextView mFailTv;

    public Toolbar mToolbar;

    /**
     * Held weakly so the activity does not keep a removed fragment alive; both the reference and
     * its referent must be checked for null before use.
     */
    private WeakReference<FulBaseFragment> mCurrentFragmentWeakRef;

    private FulToolBarManager mToolBarManager;
    private TpUpdateUserInfoPresenter mTpUpdateUserInfoPresenter;
    /**
     * Page tag from the intent; goToFragment compares it with each page's PAGE_TAG to choose a
     * builder.
     */
    private String mPageTag;


    /**
     * Only the list and detail builders are read in initData; the edition and item-detail builders
     * are read from the intent inside goToFragment.
     */
    private FulMatterListFragment.Builder mFulRecordListFragmentBuilder;
    private FulMatterDetailFragment.Builder mFulRecordDetailFragmentBuilder;

    /**
     * Dialog, its text view and the current listener are created on the first
     * showHoaAndFulTipDialog call and reused afterwards.
     */
    private AlertDialog mFoaTipDialog;
    private TextView mFoaTipTv;
    private HoaAndFulTipDialogListener mFoaTipDialogListener;

    /**
     * Opens the activity on the matter list page, whose builder carries purpose and defectId.
     */
    public static void start(Context context, String purpose,String defectId) {
        new ABuilder(context, FulMatterListFragment.PAGE_TAG)
                .setFoaSelectionBuilder(new FulMatterListFragment.Builder(context, purpose,defectId))
                .displayActivity();
    }

    /**
     * Builds the detail-page intent without starting it, then launches it through RxActivityResult
     * bound to the given fragment, so the caller gets the activity result from the returned
     * Observable.
     */
    public static <T extends Fragment> Observable<Result<T>> startDefectDetail(Context context, T fragment,
                                                                              String defectId, String purpose) {
        Intent intent = new ABuilder(context, FulMatterDetailFragment.PAGE_TAG)
                .setFulRecordDetailFragmentBuilder(new FulMatterDetailFragment.Builder(context,defectId, purpose)).getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);

    }

    /**
     * Same detail page, started directly with no result returned to the caller.
     */
    public static void startDefectDetail(Context context,String defectId, String purpose) {
        new ABuilder(context, FulMatterDetailFragment.PAGE_TAG)
                .setFulRecordDetailFragmentBuilder( new FulMatterDetailFragment.Builder(context,defectId,purpose)).displayActivity();
    }

    /**
     * Delegates with needAddItem set to false.
     */
    public static void startDefectEditor(Context context,String purpose) {
        startDefectEditor(context,purpose,false);
    }

    public static void startFulItemDetailV2(Context context,FulItem item) {
        new ABuilder(context, FulItemDetailFragmentV2.PAGE_TAG)
                .setFulItemDetailFragmentV2Builder(new FulItemDetailFragmentV2.Builder(context,item)).displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startFulItemDetailV2(Context context,T fragment,FulItem defectItem) {
        Intent intent = new ABuilder(context, FulItemDetailFragmentV2.PAGE_TAG)
                .setFulItemDetailFragmentV2Builder(new FulItemDetailFragmentV2.Builder(context,defectItem))
                .getIntent();
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void startDefectEditor(Context context,String purpose,boolean needAddItem) {
        new ABuilder(context, FulMatterEditionFragment.PAGE_TAG)
                .setFulMatterEditionFragmentBuilder(new FulMatterEditionFragment.Builder(context, purpose,needAddItem))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startDefectEditor(Context context,T fragment,String purpose,boolean needAddItem) {
        Intent intent = new ABuilder(context, FulMatterEditionFragment.PAGE_TAG)
                .setFulMatterEditionFragmentBuilder(new FulMatterEditionFragment.Builder(context,purpose,needAddItem))
                .getIntent();
        return  RxActivityResult.on(fragment).startIntent(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-root launch that is a launcher MAIN intent finishes at once instead of stacking a
        // second copy on the existing task; other non-root launches only log and continue.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }


        setContentView(R.layout.ful_activity_main);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The presenter is attached before updateUserInfo runs so its loading, success and fail
        // callbacks reach this view.
        mTpUpdateUserInfoPresenter = new TpUpdateUserInfoPresenter();
        mTpUpdateUserInfoPresenter.attachView(this);

        // Order matters: initData reads the extras goToFragment needs, initView binds
        // mViewAnimator and finds mToolbar, and AfterViews needs mToolbar already set.
        initData();
        initView();
        AfterViews();
        //update user info
        mTpUpdateUserInfoPresenter.updateUserInfo();

    }

    @Override
    protected void onDestroy() {
        // Null check covers the early finish in onCreate, which returns before the presenter is
        // created.
        if (mTpUpdateUserInfoPresenter != null) {
            mTpUpdateUserInfoPresenter.detachView(false);
        }
        super.onDestroy();
    }

    /**
     * 初始化數據
     */
    private void initData() {
        // A builder read here is null when the intent was built for another page.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
        mFulRecordListFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER);
        mFulRecordDetailFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER);
    }

    /**
     * 初始化視圖
     */
    private void initView() {
        // Binds mViewAnimator and mFailTv; the toolbar has no @Bind, so it is looked up by hand.
        ButterKnife.bind(this);
        mToolbar = (Toolbar) findViewById(R.id.hoa_toolbar);

    }

    /**
     * 初始化標題欄
     */
    void AfterViews() {
        // Kept so fragments can reach the title bar through getToolBarManager and
        // getFulToolBarView.
        mToolBarManager = new FulToolBarManager(this, mToolbar);
        mToolBarManager.setTitle(getString(R.string.hkUtils_home_title_follow_up_list)).init();

        // The navigation icon goes through onBackPressed so the current fragment can still consume
        // it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void showUpdateUserInfoSuccUi() {
        // Animator children as the three callbacks use them: 0 on success, 1 while loading, 2 on
        // failure.
        mViewAnimator.setDisplayedChild(0);
        // The page is displayed only once user info has loaded successfully.
        goToFragment();
    }


    @Override
    public void showUserInfoLoadingUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showUserInfoFailUi() {
        showInfo(getString(R.string.util_toast_network_fail));
        mViewAnimator.setDisplayedChild(2);
        // Tapping the failure text retries the refresh; the listener is replaced on each failure.
        mFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTpUpdateUserInfoPresenter.updateUserInfo();
            }
        });
    }

    /**
     * 去到對應界面
     */
    private void goToFragment() {
        // Each if overwrites builder, so if tags matched more than one page the last check would
        // win; a null or unknown tag leaves builder null and nothing is displayed.
        FulFragmentBuilder builder = null;

        if (FulMatterListFragment.PAGE_TAG.equals(mPageTag)) {
            builder = mFulRecordListFragmentBuilder;
        }
        if (FulMatterDetailFragment.PAGE_TAG.equals(mPageTag)) {
            builder = mFulRecordDetailFragmentBuilder;
        }
        if (FulMatterEditionFragment.PAGE_TAG.equals(mPageTag)) {
            builder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulMatterEditionFragmentBuilder);
        }

        if (FulItemDetailFragmentV2.PAGE_TAG.equals(mPageTag)) {
            builder = getIntent().getParcelableExtra(ABuilder.EXTRA_FulItemDetailFragmentV2Builder);
        }


        if (builder != null) {
            // The builder came from the intent, so it is given this activity as context before
            // display.
            builder.setContext(this).display();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed and does nothing.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The current fragment goes first; the activity closes a page only when the fragment
        // returns false or none is registered.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    @Override
    public void closePage() {
        closeCurrentPage();
    }

    @Override
    protected void closeCurrentPage() {
        // With BACKSTACKENTRYCOUNT 1, zero or one entries finish the activity; two or more hand
        // off to the superclass back handling.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public FulToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    public void showHoaAndFulTipDialog(String tipStr, final HoaAndFulTipDialogListener listener) {
        // The dialog is built once and reused. Each call sets the current tip text and listener.
        if (mFoaTipDialog == null) {
            View view = LayoutInflater.from(this).inflate(R.layout.hoa_dialog_tip, null, false);
            TextView tvTip = (TextView) view.findViewById(R.id.tv_hoa_dialog_tip);
            Button confirmBtn = (Button) view.findViewById(R.id.btn_hoa_dialog_tip);
            mFoaTipTv = tvTip;
            // The listener field is read at click time, so the listener from the latest call is
            // notified before the dialog is dismissed.
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mFoaTipDialogListener != null) {
                        mFoaTipDialogListener.onConfirmBanClick();
                    }
                    mFoaTipDialog.dismiss();
                }
            });

            // Not cancelable, so back presses and outside touches do not close it; the confirm
            // button does.
            mFoaTipDialog = new AlertDialog.Builder(getContext()).setCancelable(false).setView(view).create();

        }
        // Runs on every call, so a reused dialog shows the newest tip and notifies the newest
        // listener.
        mFoaTipTv.setText(tipStr);
        mFoaTipDialogListener = listener;
        mFoaTipDialog.show();
    }


    @Override
    public void setCurrentFragment(FulBaseFragment fragment) {
        // Replaces any earlier registration; the registered fragment receives back presses and
        // forwarded activity results.
        mCurrentFragmentWeakRef = new WeakReference<FulBaseFragment>(fragment);
    }

    /**
     * A null reference or a collected fragment makes the forward a no-op.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        FulBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }
        FulBaseFragment fragment = mCurrentFragmentWeakRef.get();
        // True means the fragment handled the back press itself.
        if (fragment != null && fragment.onBackPressed()) {
            return true;
        }
        return false;
    }

    @Override
    public void pageBack() {
        closePage();
    }

    @Override
    public FulTitleBarView getFulToolBarView() {
        return mToolBarManager;
    }

    /**
     * Collects a page tag, one page builder and launch flags, and turns them into the intent that
     * initData and goToFragment read.
     */
    public static class ABuilder  {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_AC_HOME_FRAGMENT_BUILDER = "EXTRA_AC_HOME_FRAGMENT_BUILDER";
        public static final String EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER = "EXTRA_PRIZE_RECORD_LIST_FRAGMENT_BUILDER";
        public static final String EXTRA_FulMatterEditionFragmentBuilder ="EXTRA_FulMatterEditionFragmentBuilder";
        public static final String EXTRA_FulItemDetailFragmentV2Builder = "EXTRA_FulItemDetailFragmentV2Builder";


        String mPageTag;
        private Context mContext;
        private boolean mIsUserEnterable;
        private boolean mFlagActivityNewTask;

        private FulMatterListFragment.Builder mFulRecordListFragmentBuilder;
        private FulMatterDetailFragment.Builder mFulRecordDetailFragmentBuilder;
        private FulMatterEditionFragment.Builder mFulMatterEditionFragmentBuilder;
        private FulItemDetailFragmentV2.Builder mFulItemDetailFragmentV2Builder;



        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setUserEnterable(boolean userEnterable) {
            mIsUserEnterable = userEnterable;
            return this;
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
            Intent intent = new Intent(mContext, FollowUpListActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-Activity context and can
            // also be forced with setFlagActivityNewTask.
            if (mFlagActivityNewTask || (!(mContext instanceof Activity))) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            // Every builder extra is written even when null; the receiver chooses by page tag, so
            // unset builders are ignored.
            intent.putExtra(ABuilder.EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(ABuilder.EXTRA_AC_HOME_FRAGMENT_BUILDER, mFulRecordListFragmentBuilder);
            intent.putExtra(ABuilder.EXTRA_PRIZE_REOCRD_LIST_FRAGMENT_BUILDER, mFulRecordDetailFragmentBuilder);
            intent.putExtra(ABuilder.EXTRA_FulMatterEditionFragmentBuilder,mFulMatterEditionFragmentBuilder);
            intent.putExtra(ABuilder.EXTRA_FulItemDetailFragmentV2Builder,mFulItemDetailFragmentV2Builder);

            return intent;
        }

        public ABuilder setFoaSelectionBuilder(FulMatterListFragment.Builder foaSelectionBuilder) {
            mFulRecordListFragmentBuilder = foaSelectionBuilder;
            return this;
        }

        public ABuilder setFulRecordDetailFragmentBuilder(FulMatterDetailFragment.Builder fulRecordDetailFragmentBuilder) {
            mFulRecordDetailFragmentBuilder = fulRecordDetailFragmentBuilder;
            return this;
        }

        public ABuilder setFulMatterEditionFragmentBuilder(FulMatterEditionFragment.Builder fulMatterEditionFragmentBuilder) {

            mFulMatterEditionFragmentBuilder = fulMatterEditionFragmentBuilder;

            return this;
        }


        public ABuilder setFulItemDetailFragmentV2Builder(FulItemDetailFragmentV2.Builder fulItemDetailFragmentV2Builder) {
            mFulItemDetailFragmentV2Builder = fulItemDetailFragmentV2Builder;
            return this;
        }
    }
}
