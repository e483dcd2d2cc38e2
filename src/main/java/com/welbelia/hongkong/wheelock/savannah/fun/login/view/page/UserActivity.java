/*
 * Hosts the user-module pages in one portrait activity. Callers pick a page tag and a fragment
 * builder through ABuilder or the static start methods, which pack both into the launch intent. On
 * create, the activity reads the tag, sets up the toolbar through UserTitleBarManager, pulls the
 * matching builder back out of the intent and lets it display its fragment. Each shown fragment
 * registers itself via setCurrentFragment, held weakly, and the activity offers it back presses
 * and activity results before acting itself. Closing pops the fragment back stack until one entry
 * is left, then finishes the activity.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.login.view.page;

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

import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserContainerView;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.inter.UserTitleBarView;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

import java.lang.ref.WeakReference;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class UserActivity extends AppBaseActivity  implements UserContainerView {

    public Toolbar mToolbar;
    private UserTitleBarManager mToolBarManager;
    /**
     * Held weakly so the activity does not keep a destroyed fragment alive; once the reference is
     * cleared, back and result forwarding are skipped.
     */
    private WeakReference<UserBaseFragment> mCurrentFragmentWeakRef; //currently displayed fragment

    public ViewAnimator mViewAnimator;
    private String mPageTag;
    private UserFragmentBuilder mUserFragmentBuilder;
    /**
     * Back-stack size at or below which closing finishes the activity instead of popping a
     * fragment; it is static, so one value is shared by every instance.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    /**
     * Collects the page tag, the new-task flag and the fragment builders for one launch of
     * UserActivity and turns them into an intent.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_UserHoaFulPropertyListFragmentBuilder = "EXTRA_UserHoaFulPropertyListFragmentBuilder";
        public static final String EXTRA_UserDetailFragmentBuilder = "EXTRA_UserDetailFragmentBuilder";
        public static final String EXTRA_UserLocalAccountListFragmentBuilder = "EXTRA_UserLocalAccountListFragmentBuilder";
        public static final String EXTRA_BookingServiceFragmentBuilder = "EXTRA_BookingServiceFragmentBuilder";
        String mPageTag;
        private boolean mFlagActivityNewTask;
        private Context mContext;

        private UserPersonalCenterDetailFragment.Builder mUserDetailFragmentBuilder;
        private UserLocalAccountListFragment.Builder mUserLocalAccountListFragmentBuilder;

        public ABuilder(final Context context, final String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            final Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        private Intent getIntent() {
            final Intent intent = new Intent(mContext, UserActivity.class);
            // Android needs FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context such
            // as an application or service, so the flag is added then even if
            // setFlagActivityNewTask was not called.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);

            // Both builders are always put; one that was never set goes in as null and is ignored,
            // because showFragmentUi reads only the extra that matches the page tag.
            intent.putExtra(EXTRA_UserDetailFragmentBuilder, mUserDetailFragmentBuilder);
            intent.putExtra(EXTRA_UserLocalAccountListFragmentBuilder, mUserLocalAccountListFragmentBuilder);

            return intent;
        }

        public ABuilder setUserDetailFragmentBuilder(UserPersonalCenterDetailFragment.Builder userDetailFragmentBuilder) {
            mUserDetailFragmentBuilder = userDetailFragmentBuilder;
            return this;
        }

        public ABuilder setUserLocalAccountListFragmentBuilder(UserLocalAccountListFragment.Builder userLocalAccountListFragmentBuilder) {
            mUserLocalAccountListFragmentBuilder = userLocalAccountListFragmentBuilder;
            return this;
        }
    }

    /**
     * 显示用户详情页
     * @param context
     * @param userId
     */
    public static void startUserDetailPage(Context context,
                                           String userId) {
        new ABuilder(context, UserPersonalCenterDetailFragment.PAGE_TAG)
                .setUserDetailFragmentBuilder(
                        new UserPersonalCenterDetailFragment.Builder(context,
                                userId))
                .displayActivity();
    }

    /**
     * 显示用户详情页
     *
     * @param context
     * @param userId
     */
    public static <T extends Fragment> Observable<Result<T>> startUserDetailPage(
            Context context, T sourceFragment, String userId) {

        // Builds the same intent as the void overload but hands it to RxActivityResult, so the
        // result comes back to sourceFragment as an Observable instead of through
        // onActivityResult.
        final Intent intent = new ABuilder(context,
                UserPersonalCenterDetailFragment.PAGE_TAG)
                .setUserDetailFragmentBuilder(
                        new UserPersonalCenterDetailFragment.Builder(context,
                                userId)).getIntent();

        return RxActivityResult.on(sourceFragment).startIntent(
                intent);

    }

    /**
     * 显示在本地的账号列表
     * @param context
     */
    public static void startUserLocalAccountList(final Context context) {
        new ABuilder(context,
                UserLocalAccountListFragment.PAGE_TAG)
                .setUserLocalAccountListFragmentBuilder(
                        new UserLocalAccountListFragment.Builder(context))
                .displayActivity();

    }

    /**
     * 显示在本地的账号列表
     *
     * @param context
     * @param sourceFragment
     */
    public static <T extends Fragment> Observable<Result<T>> startUserLocalAccountList(
            final Context context, T sourceFragment) {

        final Intent intent = new ABuilder(context,
                UserLocalAccountListFragment.PAGE_TAG)
                .setUserLocalAccountListFragmentBuilder(
                        new UserLocalAccountListFragment.Builder(context)).getIntent();
        return RxActivityResult.on(sourceFragment).startIntent(
                intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a launcher MAIN intent reaches an instance that is not the root of its task, it
        // finishes at once and returns before any view is set up; other non-root launches only log
        // and continue.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                    && Intent.ACTION_MAIN.equals(intent.getAction())) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            }
            Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intent.getAction());
        }
        setContentView(R.layout.user_activity_main);
        setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: initData sets mPageTag, which showFragmentUi reads, and initView finds
        // mToolbar and mViewAnimator, which AfterViews uses.
        initData();
        initView();
        AfterViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        mPageTag =
                getIntent()
                        .getStringExtra(ABuilder.EXTRA_PAGE_TAG);

    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_user_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_user_activity_main);
    }

    void AfterViews() {
        mToolBarManager = new UserTitleBarManager(this, mToolbar);
        mToolBarManager.init().setTitle("");
        // The toolbar's navigation icon runs the same path as the system back key, so the current
        // fragment still gets the first chance to handle it.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });
        showFragmentUi();
    }

    public void showFragmentUi() {
        // Switches the ViewAnimator to its child at index 1 before any fragment is added.
        mViewAnimator.setDisplayedChild(1);
        // The page tag picks which intent extra to read; with an unknown tag, mUserFragmentBuilder
        // keeps its previous value, null on first run, and no fragment is shown.
        if (UserPersonalCenterDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mUserFragmentBuilder = getIntent()
                    .getParcelableExtra(
                            ABuilder.EXTRA_UserDetailFragmentBuilder);
        }

        if (UserLocalAccountListFragment.PAGE_TAG.equals(mPageTag)) {
            mUserFragmentBuilder = getIntent().getParcelableExtra(
                    ABuilder.EXTRA_UserLocalAccountListFragmentBuilder);
        }

        if (mUserFragmentBuilder != null) {
            // The builder restored from the intent is given this activity as its context before
            // its fragment is displayed.
            mUserFragmentBuilder.setContext(this).clearFragmentStack().display();
        }
    }

    @Override
    public void onBackPressed() {
        // A current fragment that returns true from onBackPressed has handled the key, and nothing
        // else happens.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with 2 entries, super.onBackPressed pops back to the first fragment; with 1 or
        // 0 entries, the activity finishes, so the last page is never popped into an empty
        // container.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that reach the activity are forwarded only to the current fragment, not to every
        // attached fragment.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(UserBaseFragment userContentFragment) {
        // Called by each UserBaseFragment from onViewCreated, so the fragment that most recently
        // created its view becomes the target of back and result forwarding.
        mCurrentFragmentWeakRef = new WeakReference<>(userContentFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode,
                                      Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }

        final UserBaseFragment fragment = mCurrentFragmentWeakRef.get();

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when no fragment has registered or it has been collected, so the activity
     * falls back to closeCurrentPage.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            final UserBaseFragment fragment = mCurrentFragmentWeakRef.get();

            return fragment != null && fragment.onBackPressed();
        }

        return false;

    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    /**
     * 返回本身持有的bar
     *
     * @return
     */
    @Override
    public UserTitleBarView getUserToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void exitOtModule() {
        MainActivity.start(this);
    }

    @Override
    public void goBackPage(final int step) {
        // Passes the step count to AppApplication; how many pages close is decided there.
        AppApplication.goBackPage(step);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserListPage(
            Context c, T sourceFragment) {
        // Completes at once without emitting, so a subscriber gets no Result.
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserRegisterPage(
            Context c, T sourceFragment) {
        return Observable.empty();
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showUserDetailPage(
            Context context, T sourceFragment, String userId) {
        // Delegates to the static Rx variant, so fragments can open a user detail page through
        // their container without naming this activity.
        return startUserDetailPage(context, sourceFragment, userId);
    }
}
