/*
 * Hosts the malfunction pages in one activity. Static start helpers use ABuilder to put a page tag
 * and a parcelable fragment builder into an Intent, and onCreate reads them back to display the
 * matching fragment. Setup runs in a fixed order: read the tag, bind the toolbar and ViewAnimator,
 * then build the title bar manager and show the fragment, because each step uses fields set by the
 * one before. The fragment registered through setCurrentFragment gets the first chance at back
 * presses and also receives forwarded activity results. Otherwise back finishes the activity once
 * the fragment back stack is down to BACK_STACK_ENTRY_COUNT entries.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base;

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

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.MalClerkDoneFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.MalMaterialClassListFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MalfunctionActivity extends MalfunctionBaseActivity implements MalfunctionContainerView {
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Collects what the launch Intent carries: the page tag from the constructor plus whichever
     * fragment builders were set. A builder left unset is written as a null extra, and the page
     * tag decides which builder the activity reads.
     */
    public static class ABuilder{
        private Context mContext;
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_MalMalClerkDoneFragmentBuilder = "EXTRA_MalClerkDoneFragmentBuilder";
        public static final String EXTRA_MalMaterialClassListFragmentBuilder = "EXTRA_MalMaterialClassListFragmentBuilder";
        private MalClerkDoneFragment.Builder mMalClerkDoneFragmentBuilder;
        private MalMaterialClassListFragment.Builder mMalMaterialClassListFragmentBuilder;

        String mPageTag;
        private boolean mFlagActivityNewTask;
        public ABuilder(Context context,String pageTag){
            mContext = context;
            this.mPageTag = pageTag;
        }
        /**
         * 设置启动模式为FLAG_ACTIVITY_NEW_TASK
         */
        public ABuilder setFlagActivityNewTask(){
            this.mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, MalfunctionActivity.class);

            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
            // non-Activity context, so the flag is forced there even if setFlagActivityNewTask was
            // never called. setFlags replaces the flags of this fresh Intent, which has none yet.
            if(mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Both builders are written under their own keys. showFragmentUi reads only the key
            // that matches the page tag, so the other value is carried but ignored.
            intent.putExtra(EXTRA_MalMaterialClassListFragmentBuilder, mMalMaterialClassListFragmentBuilder);
            intent.putExtra(EXTRA_MalMalClerkDoneFragmentBuilder, mMalClerkDoneFragmentBuilder);

            return intent;
        }

        public ABuilder setMalMaterialClassListFragmentBuilder(MalMaterialClassListFragment.Builder malMaterialClassListFragmentBuilder) {
            mMalMaterialClassListFragmentBuilder = malMaterialClassListFragmentBuilder;
            return this;
        }

        public ABuilder setMalClerkDoneFragmentBuilder(MalClerkDoneFragment.Builder malClerkDoneFragmentBuilder) {
            mMalClerkDoneFragmentBuilder = malClerkDoneFragmentBuilder;
            return this;
        }
    }


    private MalfunctionFragmentBuilder mSampleFragmentBuilder;
    private String mPageTag;
    public ViewAnimator mViewAnimator;

    public static void startMalClerkDoneFragment(Context context,String device_id) {
        new MalfunctionActivity.ABuilder(context, MalClerkDoneFragment.PAGE_TAG)
                .setMalClerkDoneFragmentBuilder(new MalClerkDoneFragment.Builder(context,device_id))
                .displayActivity();
    }

    /**
     * Builds the same Intent as the method above but launches it through RxActivityResult from the
     * given fragment. The returned Observable emits a Result when the started activity returns to
     * that fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalClerkDoneFragment(Context context, T startFragment,String device_id) {
        Intent intent = new MalfunctionActivity.ABuilder(context, MalClerkDoneFragment.PAGE_TAG)
                .setMalClerkDoneFragmentBuilder(new MalClerkDoneFragment.Builder(context,device_id)).getIntent();

        return RxActivityResult.on(startFragment).startIntent(intent);
    }


    public static void start(Context context) {
        new MalfunctionActivity.ABuilder(context, MalMaterialClassListFragment.PAGE_TAG)
                .setMalMaterialClassListFragmentBuilder(new MalMaterialClassListFragment.Builder(context))
                .displayActivity();
    }

    public static void startMalfunctionDetail(Context context) {
        new MalfunctionActivity.ABuilder(context, MalMaterialClassListFragment.PAGE_TAG)
                .setMalMaterialClassListFragmentBuilder(new MalMaterialClassListFragment.Builder(context))
                .displayActivity();
    }

    public static <T extends Fragment> Observable<Result<T>> startMalMaterialClassList(Context context, T startFragment) {
        Intent intent = new MalfunctionActivity.ABuilder(context, MalMaterialClassListFragment.PAGE_TAG)
                .setMalMaterialClassListFragmentBuilder(new MalMaterialClassListFragment.Builder(context)).getIntent();

        return RxActivityResult.on(startFragment).startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the activity is not the root of its task but was launched as a launcher MAIN entry,
        // the task already exists. This instance then finishes and returns before any layout or
        // fragment setup, instead of stacking a second copy. Any other non-root launch only logs
        // and carries on.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }

        }
        setContentView(R.layout.malfunction_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Order matters: initData sets mPageTag, initView binds mToolbar and mViewAnimator, and
        // AfterViews needs both to build the title bar and pick the fragment.
        initData();
        initView();
        AfterViews();
    }

    private void initView() {
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar_malfunction_title_bar);
        mViewAnimator = (ViewAnimator) this.findViewById(R.id.ViewAnimator_malfunction_activity_main);
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private MalfunctionTitleBarManager mToolBarManager;

    public Toolbar mToolbar;

    void AfterViews() {
        mToolBarManager = new MalfunctionTitleBarManager(this,mToolbar);
        // The title starts empty and can be changed later through the manager that
        // getSampleToolBarView returns.
        mToolBarManager.init().setTitle("");

        // The navigation icon goes through onBackPressed, so it gets the same fragment-first
        // handling as the hardware back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // The page tag selects which extra holds the builder. That builder is read back from its
        // Parcelable form, given this activity as context, and displayed after the fragment back
        // stack is cleared.
        if (MalClerkDoneFragment.PAGE_TAG.equals(mPageTag)) {
            mSampleFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalMalClerkDoneFragmentBuilder);
        }
        if (MalMaterialClassListFragment.PAGE_TAG.equals(mPageTag)) {
            mSampleFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_MalMaterialClassListFragmentBuilder);
        }
        mSampleFragmentBuilder.setContext(this).clearFragmentStack().display();
    }

/**
 * Back-stack size at or below which back finishes the activity instead of popping. Example: with 1
 * entry closeCurrentPage calls finish(), and with 3 entries super.onBackPressed() pops the top
 * one, leaving 2. It is public, static and non-final, so a change applies to every instance.
 */
public static int BACK_STACK_ENTRY_COUNT = 1;

    @Override
    public void onBackPressed() {
        // The current fragment is asked first. When it returns true it has handled back itself,
        // and nothing is closed.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        int totalBackStackSize = getSupportFragmentManager().getBackStackEntryCount();
        if (totalBackStackSize <= BACK_STACK_ENTRY_COUNT) {
            finish();
        }else{
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The registered fragment also receives every result delivered to this activity, in
        // addition to the normal dispatch done by super.
        callOnActivityResult(requestCode, resultCode, data);
    }


    /**
     * Held weakly so this activity does not keep the fragment alive. Once the fragment is
     * collected, get() returns null, and results and back presses are handled as if no fragment
     * had registered.
     */
    private WeakReference<MalfunctionBaseFragmentV2> mCurrentFragmentWeakRef;

    @Override
    public void setCurrentFragment(MalfunctionBaseFragmentV2 fragment) {
        // Each call replaces the previous registration, so only the most recently registered
        // fragment receives forwarded events.
        mCurrentFragmentWeakRef = new WeakReference<MalfunctionBaseFragmentV2>(fragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        MalfunctionBaseFragmentV2 currentFragment = mCurrentFragmentWeakRef.get();
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionBaseFragmentV2 currentFragment = mCurrentFragmentWeakRef.get();
            if (currentFragment != null) {
                return currentFragment.onBackPressed();
            }
        }
        return false;
    }

    @Override
    public void pageBack() {
        // Closes the page the same way back does, but without asking the current fragment first.
        closeCurrentPage();
    }

    @Override
    public MalfunctionTitleBarView getSampleToolBarView() {
        return mToolBarManager;
    }
}
