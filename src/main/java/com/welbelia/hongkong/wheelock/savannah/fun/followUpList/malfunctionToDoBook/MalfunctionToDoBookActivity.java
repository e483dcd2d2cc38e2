/*
 * Hosts one of several to-do book pages inside a single activity, picking the page from a tag
 * carried in the launching intent. The static start helpers use the nested builder to pack that
 * tag and a parcelable fragment builder into an intent. They either fire the intent directly or
 * route it through RxActivityResult so the calling fragment receives an observable result. On
 * creation the activity reads the tag, sets up the toolbar, selects the matching builder from the
 * extras and calls display on it. The fragment that registers through setCurrentFragment is held
 * weakly and gets first claim on back presses and activity results.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.malfunctionToDoBook;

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

import com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookTitleBarManager;
import com.welbelia.hongkong.wheelock.capri.fun.malfunctionToDoBook.view.page.MalfunctionUserToDoBookRecordListFragment;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.base.MalfunctionToDoBookFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookDetailFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookMultiListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookQueryFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookRecordListFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.page.MalfunctionToDoBookStateListFragment;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MalfunctionToDoBookActivity extends AppBaseActivity implements MalfunctionToDoBookContainerView {


    /**
     * Collects a page tag plus at most one fragment builder per page kind and turns them into an
     * intent for this activity. A builder field that was never set is written as a null extra, so
     * getParcelableExtra returns null for it.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_MalfunctionToDoBookListFragmentBuilder = "EXTRA_MalfunctionToDoBookListFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookDetailFragmentBuilder = "EXTRA_MalfunctionToDoBookDetailFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookQueryFragmentBuilder = "EXTRA_MalfunctionToDoBookQueryFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookRecordListFragmentBuilder="EXTRA_MalfunctionToDoBookRecordListFragmentBuilder";
        public static final String EXTRA_MalfunctionToDoBookMultiListFragmentBuilder="EXTRA_MalfunctionToDoBookMultiListFragmentBuilder";
        public static final String EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder="EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder";

        String mPageTag;
        private Context mContext;
        private boolean mFlagActivityNewTask;
        private MalfunctionToDoBookStateListFragment.Builder mMalfunctionToDoBookListFragmentBuilder;
        private MalfunctionToDoBookMultiListFragment.Builder mMalfunctionToDoBookMultiListFragmentBuilder;
        private MalfunctionToDoBookDetailFragment.Builder mMalfunctionToDoBookDetailFragmentBuilder;
        private MalfunctionToDoBookQueryFragment.Builder mMalfunctionToDoBookQueryFragmentBuilder;
        private MalfunctionUserToDoBookRecordListFragment.Builder mMalfunctionToDoBookRecordListFragmentBuilder;
        private MalfunctionUserToDoBookRecordListFragment.Builder mGetMalfunctionToDoBookRecordListFragmentBuilder;


        /**
         * The context serves two purposes: it is the source of the explicit intent and the object
         * that calls startActivity, so its type also decides whether FLAG_ACTIVITY_NEW_TASK is
         * needed.
         */
        public ABuilder(Context pContext, String pPageTag) {
            this.mContext = pContext;
            this.mPageTag = pPageTag;
        }

        /**
         * Forces the new-task flag even when the context is an Activity, which on its own would
         * not get the flag.
         */
        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        /**
         * Fire-and-forget launch: no result comes back to the caller, unlike the helpers that pass
         * getIntent to RxActivityResult.
         */
        public void displayActivity() {
            Intent iIntent = getIntent();
            mContext.startActivity(iIntent);
        }

        private Intent getIntent() {
            Intent iIntent = new Intent(mContext, MalfunctionToDoBookActivity.class);
            // A context that is not an Activity, such as an application context, cannot start an
            // activity without FLAG_ACTIVITY_NEW_TASK. setFlags replaces any flags rather than
            // adding to them.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // The tag is the only thing showFragmentUi uses to decide which of the builder extras
            // below it reads.
            iIntent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            iIntent.putExtra(EXTRA_MalfunctionToDoBookListFragmentBuilder, mMalfunctionToDoBookListFragmentBuilder);
            iIntent.putExtra(EXTRA_MalfunctionToDoBookDetailFragmentBuilder, mMalfunctionToDoBookDetailFragmentBuilder);
            
            iIntent.putExtra(EXTRA_MalfunctionToDoBookQueryFragmentBuilder, mMalfunctionToDoBookQueryFragmentBuilder);
            iIntent.putExtra(EXTRA_MalfunctionToDoBookRecordListFragmentBuilder,mMalfunctionToDoBookRecordListFragmentBuilder);
            iIntent.putExtra(EXTRA_MalfunctionToDoBookMultiListFragmentBuilder,mMalfunctionToDoBookMultiListFragmentBuilder);
            iIntent.putExtra(EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder,mGetMalfunctionToDoBookRecordListFragmentBuilder);
            return iIntent;
        }

        public ABuilder setMalfunctionToDoBookListFragmentBuilder(MalfunctionToDoBookStateListFragment.Builder pBuilder) {
            mMalfunctionToDoBookListFragmentBuilder = pBuilder;
            return this;
        }
        public ABuilder setMalfunctionToDoBookMaltiListFragmentBuilder(MalfunctionToDoBookMultiListFragment.Builder pBuilder) {
            mMalfunctionToDoBookMultiListFragmentBuilder = pBuilder;
            return this;
        }

        public ABuilder setMalfunctionToDoBookQueryFragmentBuilder(MalfunctionToDoBookQueryFragment.Builder pBuilder) {
            mMalfunctionToDoBookQueryFragmentBuilder = pBuilder;
            return this;
        }
        public ABuilder setMalfunctionToDoBookRecordListFragmentBuilder(MalfunctionUserToDoBookRecordListFragment.Builder pBuilder) {
            mMalfunctionToDoBookRecordListFragmentBuilder = pBuilder;
            return this;
        }
        public ABuilder setMalfunctionToDoBookDetailFragmentBuilder(MalfunctionToDoBookDetailFragment.Builder pBuilder) {
            mMalfunctionToDoBookDetailFragmentBuilder = pBuilder;
            return this;
        }

        public ABuilder setGetMalfunctionToDoBookRecordListFragmentBuilder(MalfunctionUserToDoBookRecordListFragment.Builder pBuilder) {
            mGetMalfunctionToDoBookRecordListFragmentBuilder = pBuilder;
            return this;
        }
    }




    /**
     * Launches the state list page and returns an observable that emits the Result delivered back
     * to pT when the launched activity finishes. The three URL strings go into the fragment
     * builder unchanged.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookStateListPage(Context pContext, T pT, String partsUrl,
            String userNumberUrl,String pageRangeUrl) {
        Intent iIntent = new MalfunctionToDoBookActivity.ABuilder(pContext, MalfunctionToDoBookStateListFragment.PAGE_TAG)
                .setMalfunctionToDoBookListFragmentBuilder(new MalfunctionToDoBookStateListFragment.Builder(pContext, partsUrl,
                        userNumberUrl,pageRangeUrl)).getIntent();
        return RxActivityResult.on(pT).startIntent(iIntent);
    }


    /**
     * Opens the query page without waiting for a result; it starts a new task when pContext is not
     * an Activity.
     */
    public static void startMalfunctionToDoBookQueryPage(Context pContext) {
        new MalfunctionToDoBookActivity.ABuilder(pContext, MalfunctionToDoBookQueryFragment.PAGE_TAG)
                .setMalfunctionToDoBookQueryFragmentBuilder(new MalfunctionToDoBookQueryFragment.Builder(pContext)).displayActivity();

    }


    /**
     * Uses the user record-list tag and the GET extra, which matches the last branch in
     * showFragmentUi.
     */
    public static void startGetMalfunctionToDoBookRecordListPage(Context pContext) {
        new MalfunctionToDoBookActivity.ABuilder(pContext, MalfunctionUserToDoBookRecordListFragment.PAGE_TAG)
                .setGetMalfunctionToDoBookRecordListFragmentBuilder(new MalfunctionUserToDoBookRecordListFragment.Builder(pContext)).displayActivity();

    }

    /**
     * Pairs the record-list tag with a user record-list builder placed under the record-list
     * extra, which is the extra read by the fifth branch in showFragmentUi.
     */
    public static void startMalfunctionToDoBookRecordListPage(Context pContext) {
        new MalfunctionToDoBookActivity.ABuilder(pContext, MalfunctionToDoBookRecordListFragment.PAGE_TAG)
                .setMalfunctionToDoBookRecordListFragmentBuilder(new MalfunctionUserToDoBookRecordListFragment.Builder(pContext)).displayActivity();

    }

    /**
     * The notification ID reaches the detail fragment only through its builder. The returned
     * observable emits the result the detail page sets before it closes.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookDetailPage(Context pContext, T pT,String pMsgNotificationID) {
        Intent iIntent = new MalfunctionToDoBookActivity.ABuilder(pContext, MalfunctionToDoBookDetailFragment.PAGE_TAG)
                .setMalfunctionToDoBookDetailFragmentBuilder(new MalfunctionToDoBookDetailFragment.Builder(pContext, pMsgNotificationID)).getIntent();
        return RxActivityResult.on(pT).startIntent(iIntent);
    }

    /**
     * Result-returning overload of the record-list launcher with the same tag and extra pairing,
     * routed through pT.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionToDoBookRecordListPage(Context pContext, T pT) {
        Intent iIntent = new MalfunctionToDoBookActivity.ABuilder(pContext, MalfunctionToDoBookRecordListFragment.PAGE_TAG)
                .setMalfunctionToDoBookRecordListFragmentBuilder(new MalfunctionUserToDoBookRecordListFragment.Builder(pContext)).getIntent();
        return RxActivityResult.on(pT).startIntent(iIntent);
    }

    /**
     * Back-stack threshold at which back finishes the activity instead of popping a fragment. It
     * is public and mutable, so changing it affects every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public ViewAnimator mViewAnimator;
    private MalfunctionToDoBookFragmentBuilder mMalfunctionToDoBookFragmentBuilder;
    private String mPageTag;
    public Toolbar mToolbar;

    private MalfunctionToDoBookTitleBarManager mToolBarManager;

    /**
     * Held weakly so the activity does not keep a removed fragment alive. It stays null until a
     * fragment registers, and both callers check for that.
     */
    private WeakReference<MalfunctionToDoBookBaseFragment> mCurrentFragmentWeakRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A launcher start on top of an existing task just closes this instance
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                // Any other start that is not the task root is only logged, and creation carries
                // on normally.
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
            }
        }
        // The order matters: initData must set mPageTag before showFragmentUi reads it, and
        // initView must find mToolbar before AfterViews hands it to the title bar manager.
        setContentView(R.layout.malfunction_to_do_book_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_malfunction_to_do_book_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_malfunction_to_do_book_activity_main);
    }

    void AfterViews() {
        mToolBarManager = new MalfunctionToDoBookTitleBarManager(this, mToolbar);
        // The title starts blank; pages reach the manager through
        // getMalfunctionToDoBookToolBarView to change it.
        mToolBarManager.init().setTitle("");
        // The toolbar's navigation icon takes the same route as the hardware back key, so the
        // current fragment can still intercept it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the animator to its child at index 1 before any fragment is displayed.
        mViewAnimator.setDisplayedChild(1);
        // The checks are separate ifs rather than else-ifs. Each tag that matches overwrites the
        // builder, so when two PAGE_TAG constants are equal the later extra wins.
        if (MalfunctionToDoBookStateListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = (MalfunctionToDoBookFragmentBuilder) getIntent().getParcelableExtra(
                    ABuilder.EXTRA_MalfunctionToDoBookListFragmentBuilder);
        }
        if (MalfunctionToDoBookDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = (MalfunctionToDoBookFragmentBuilder) getIntent().getParcelableExtra(
                    ABuilder.EXTRA_MalfunctionToDoBookDetailFragmentBuilder);
        }


        if (MalfunctionToDoBookQueryFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = (MalfunctionToDoBookFragmentBuilder) getIntent().getParcelableExtra(
                    ABuilder.EXTRA_MalfunctionToDoBookQueryFragmentBuilder);
        }

        if (MalfunctionToDoBookMultiListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = (MalfunctionToDoBookFragmentBuilder) getIntent().getParcelableExtra(
                    ABuilder.EXTRA_MalfunctionToDoBookMultiListFragmentBuilder);
        }



        if (MalfunctionToDoBookRecordListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = (MalfunctionToDoBookFragmentBuilder) getIntent().getParcelableExtra(
                    ABuilder.EXTRA_MalfunctionToDoBookRecordListFragmentBuilder);
        }

        if (MalfunctionUserToDoBookRecordListFragment.PAGE_TAG.equals(mPageTag)) {
            mMalfunctionToDoBookFragmentBuilder = (MalfunctionToDoBookFragmentBuilder) getIntent().getParcelableExtra(
                    ABuilder.EXTRA_GETMalfunctionToDoBookRecordListFragmentBuilder);
        }
        // Needs mPageTag to match at least one check above, and that check's extra to be present.
        // Otherwise mMalfunctionToDoBookFragmentBuilder is still null when this call runs. The
        // builder is bound to this activity first, then the fragment stack is cleared, then it
        // displays.
        mMalfunctionToDoBookFragmentBuilder.setContext(this).clearFragmentStack().display();
    }


    @Override
    public void onBackPressed() {
        // The registered fragment gets first claim on back, and returning true stops any page pop
        // or finish.
        if (callOnBackPressed()) {
            return;
        }

        closeCurrentPage();
    }

    /**
     * Worked example with BACK_STACK_ENTRY_COUNT at 1: one stack entry finishes the activity,
     * while two entries pop back to the earlier fragment through the default back handling.
     */
    public void closeCurrentPage() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The superclass runs first so normal framework dispatch still happens. The registered
        // fragment is then called directly as well.
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(MalfunctionToDoBookBaseFragment pFragment) {
        // Each call replaces the previous reference, so only the most recently registered fragment
        // receives back and result callbacks.
        mCurrentFragmentWeakRef = new WeakReference<MalfunctionToDoBookBaseFragment>(pFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any fragment has registered are dropped here after the
        // superclass has handled them.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        MalfunctionToDoBookBaseFragment iFragment = mCurrentFragmentWeakRef.get();
        if (iFragment != null) {
            iFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when no fragment is registered, when the fragment has been collected, or when
     * it declines the event. In any of those cases the caller falls back to closeCurrentPage.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            MalfunctionToDoBookBaseFragment iFragment = mCurrentFragmentWeakRef.get();
            if (iFragment != null && iFragment.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public MalfunctionToDoBookTitleBarView getMalfunctionToDoBookToolBarView() {
        // Returns the manager created in AfterViews; before that method has run, this returns
        // null.
        return mToolBarManager;
    }

    @Override
    public void exitOtModule() {
		// Starts the main screen, but this activity is not finished here.
		MainActivity.start(this);
    }

    @Override
    public void goBackPage(int count) {
        // Delegates to the application object, passing the count through unchanged.
        AppApplication.goBackPage(count);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>>  showMalfunctionToDoBookStateListPage(Context pContext, T pT, String partsUrl,
                                                                                           String userNumberUrl,String pageRangeUrl) {
        // Forwards to the static launcher using the caller's context and fragment, not this
        // activity, so the result returns to pT.
        return startMalfunctionToDoBookStateListPage(pContext, pT, partsUrl,userNumberUrl, pageRangeUrl);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMsgNotificationListPage(Context pContext, T pT, String partsUrl, String userNumberUrl, String pageRangeUrl) {
        // Launches nothing and returns an observable that completes without emitting, so
        // subscribers never receive a Result.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookDetailPage(Context pContext, T pT,String pMsgNotificationID) {
        // Same forwarding pattern as the state list, with the notification ID passed straight into
        // the detail builder.
        return startMalfunctionToDoBookDetailPage(pContext, pT,pMsgNotificationID);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showMalfunctionToDoBookRecordListPage(Context pContext, T pT) {
        // Forwards to the result-returning record-list launcher, not the fire-and-forget overload
        // with the same name.
        return startMalfunctionToDoBookRecordListPage( pContext,  pT);
    }
}
