/*
 * Hosts the estate screens. A launcher builds an Intent through ABuilder carrying a page tag and a
 * parcelled fragment builder, and onCreate reads them back, sets up the toolbar manager and asks
 * that builder to display its fragment in the container. Fragments register themselves through
 * setCurrentFragment when attached, and the activity passes back presses and activity results to
 * that fragment first. A back press the fragment does not consume either pops the fragment back
 * stack or finishes the activity once only the bottom entry is left.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.estate.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.estate.view.page.EstateListSelectorFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Estate页面入口
 */

public class EstateActivity extends AppBaseActivity {

    /**
     * Container view id that EstateFragmentBuilder places fragments into; it is static so builders
     * can read it without an activity instance.
     */
    public static int mContainerResID = R.id.container_fl_estate_activity_main;
    /**
     * Back-stack depth at or below which closeCurrentPage finishes the activity instead of
     * popping.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    public ViewAnimator mViewAnimator;
    public Toolbar mToolbar;
    private EstateTitleBarManager mToolBarManager;

    private EstateFragmentBuilder mEstateFragmentBuilder;
    private String mPageTag;

    /**
     * Starts this activity for a result on the selector page; the result comes back to the
     * caller's onActivityResult with requestCode.
     */
    public static void startSelector(Activity activity, int requestCode) {

        new ABuilder(activity, EstateListSelectorFragment.PAGE_TAG)
                .setEstateListFragmentBuilder(new EstateListSelectorFragment.Builder()).displayActivity(activity, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When a non-root copy is launched with ACTION_MAIN and the launcher category, it finishes
        // before inflating any layout; any other non-root launch is only logged and goes on
        // normally.
        if (!isTaskRoot()) {
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();

            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(intentAction)) {
                Log.w("test", "Main Activity is not the root.  Finishing Main Activity instead of launching.");
                finish();
                return;
            } else {
                Log.w("test", "Main Activity is not the root. " + intent.hasCategory(Intent.CATEGORY_LAUNCHER) + "  " + intentAction);
            }


        }
        setContentView(R.layout.estate_activity_main);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Order matters: the page tag must be read and the toolbar and animator found before
        // AfterViews uses them.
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

        mToolbar = (Toolbar) findViewById(R.id.toolbar_estate_title_bar);
        mViewAnimator = (ViewAnimator) findViewById(R.id.ViewAnimator_estate_activity_main);
    }

    void AfterViews() {
        mToolBarManager = new EstateTitleBarManager(this, mToolbar).init().setTitle("dsgasd");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        showFragmentUi();
    }

    public void showFragmentUi() {
        mViewAnimator.setDisplayedChild(1);
        // Only the selector tag loads a builder from the Intent extras; the builder then gets this
        // activity as context, clears the fragment stack and shows its fragment.
        if (EstateListSelectorFragment.PAGE_TAG.equals(mPageTag)) {
            mEstateFragmentBuilder = (EstateFragmentBuilder) getIntent().getParcelableExtra(ABuilder.EXTRA_EstateListFragmentBuilder);
        }
        mEstateFragmentBuilder
                .setContext(this)
                .clearFragmentStack()
                .display();

    }

    /**
     * WeakReference of current fragment in this page
     */
    private WeakReference<EstateBaseFragment> mCurrentFragmentWeakRef;


    /**
     * @param fragment fragment to register as the current fragment of this page
     */
    public void setCurrentFragment(EstateBaseFragment fragment) {
        // Held weakly so a detached fragment can still be collected; readers must cope with get()
        // returning null.
        this.mCurrentFragmentWeakRef = new WeakReference<EstateBaseFragment>(fragment);
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            EstateBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null) {
                // A fragment returning true has handled the press itself, and nothing more
                // happens.
                if (fragment.onBackPressed()) return;
            }
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        int count = getSupportFragmentManager().getBackStackEntryCount();
        // With one entry, the root fragment, the activity finishes; with three entries the top one
        // is popped and two remain.
        if (count <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public EstateTitleBarManager getToolBarManager() {
        return mToolBarManager;
    }

    /**
     * @param requestCode integer passed in for this fragment as request code
     * @param resultCode  integer passed in for this fragment as result code
     * @param data        intent with fragment result information
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach only the registered fragment, after the superclass has had its turn.
        if (mCurrentFragmentWeakRef == null) return;
        EstateBaseFragment fragment = mCurrentFragmentWeakRef.get();

        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * A builder for Estate Activity
     */
    public static class ABuilder {

        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_EstateListFragmentBuilder = "EXTRA_EstateListFragmentBuilder";
        /**
         * 页面标签
         */
        String mPageTag;
        private Context mContext;
        private boolean mFlagActivityNewTask;
        private EstateListSelectorFragment.Builder mEstateListFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            this.mContext = context;
            this.mPageTag = pageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            this.mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = getIntent();
            mContext.startActivity(intent);
        }

        public void displayActivity(Activity activity, int requestCode) {
            Intent intent = getIntent();
            activity.startActivityForResult(intent, requestCode);
        }

        private Intent getIntent() {
            Intent intent = new Intent(mContext, EstateActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is set when asked for, and always when the context is not an
            // Activity, since starting an activity from such a context needs a new task.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // The builder travels as an extra and is read back with getParcelableExtra in
            // showFragmentUi; it is null when setEstateListFragmentBuilder was never called.
            intent.putExtra(EXTRA_EstateListFragmentBuilder, mEstateListFragmentBuilder);
            return intent;
        }


        public ABuilder setEstateListFragmentBuilder(EstateListSelectorFragment.Builder builder) {
            mEstateListFragmentBuilder = builder;
            return this;
        }

    }
}
