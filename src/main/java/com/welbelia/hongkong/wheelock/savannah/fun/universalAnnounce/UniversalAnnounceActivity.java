/*
 * Runs every announcement screen inside one activity. The static start methods fill an ABuilder,
 * which packs a page tag and a parcelable fragment builder into an Intent. On creation the
 * activity reads the tag back, unpacks the matching builder and lets it display the fragment. The
 * activity keeps a weak reference to whichever fragment last registered through
 * setCurrentFragment, and passes back presses and activity results to that fragment before its own
 * handling. Its own back handling finishes the activity when the fragment back stack is at or
 * below BACKSTACKENTRYCOUNT and pops the stack otherwise.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.universalAnnounce;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;

import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.bean.AnnounceBean;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceBaseFragment;
import com.welbelia.fun.universalAnnounce.view.base.AnnounceFragmentBuilder;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.fun.universalAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceClassListFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceDetailFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceHorizontalPagerFragment;
import com.welbelia.fun.universalAnnounce.view.page.AnnounceVerticalListFragment;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;

import java.lang.ref.WeakReference;

public class UniversalAnnounceActivity extends AppBaseActivity implements AnnounceContainerView {
    public static int mContainerResID = R.id.container_fl_announce_activity_main;
    public Toolbar mToolbar;

    /**
     * Threshold used by closeCurrentPage: with the value 1, a back press while a single entry is
     * on the stack finishes the activity instead of popping that entry.
     */
    public static int BACKSTACKENTRYCOUNT = 1;
    private PubToolBarManager mToolBarManager;
    private String mPageTag;
    /**
     * Stays null until setCurrentFragment runs and may be cleared once the fragment is collected;
     * callOnActivityResult and callOnBackPressed treat both cases as "no fragment".
     */
    private WeakReference<AnnounceBaseFragment> mCurrentFragmentWeakRef;
    private AnnounceFragmentBuilder mAnnounceFragmentBuilder;

    /**
     * Collects launch options for the activity. All four builder fields are written into the
     * Intent, including those never set, which go in as null; the activity reads only the one that
     * matches the page tag.
     */
    public static class ABuilder {
        /**
         * These keys are shared by displayActivity, which writes the extras, and initData and
         * showFragmentUi, which read them, so a key must stay identical in both places.
         */
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        public static final String EXTRA_AnnounceVerticalListFragmentBuilder = "EXTRA_AnnounceVerticalListFragmentBuilder";
        public static final String EXTRA_AnnounceDetailFragmentBuilder = "EXTRA_AnnounceDetailFragmentBuilder";
        public static final String EXTRA_AnnounceClassListFragmentBuilder = "EXTRA_AnnounceClassListFragmentBuilder";
        public static final String EXTRA_AnnounceHorizontalPagerFragmentBuilder = "EXTRA_AnnounceHorizontalPagerFragmentBuilder";


        private Context mContext;
        private boolean mFlagActivityNewTask;
        String mPageTag;

        private AnnounceVerticalListFragment.Builder mAnnounceVerticalListFragmentBuilder;
        private AnnounceDetailFragment.Builder mAnnounceDetailFragmentBuilder;
        private AnnounceClassListFragment.Builder mAnnounceClassListFragmentBuilder;
        private AnnounceHorizontalPagerFragment.Builder mAnnounceHorizontalPagerFragmentBuilder;


        /**
         * The page tag is what showFragmentUi later compares against each fragment's PAGE_TAG to
         * choose which extra to unpack.
         */
        public ABuilder(Context context, String mPageTag) {
            mContext = context;
            this.mPageTag = mPageTag;
        }

        public ABuilder setFlagActivityNewTask() {
            mFlagActivityNewTask = true;
            return this;
        }

        public void displayActivity() {
            Intent intent = new Intent(mContext, UniversalAnnounceActivity.class);
            // Starting an activity from a context that is not an Activity, such as the application
            // context, needs FLAG_ACTIVITY_NEW_TASK. The flag is also forced when
            // setFlagActivityNewTask was called. setFlags replaces any flags already on the
            // Intent.
            if (mFlagActivityNewTask || !(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            intent.putExtra(EXTRA_AnnounceVerticalListFragmentBuilder, mAnnounceVerticalListFragmentBuilder);
            intent.putExtra(EXTRA_AnnounceDetailFragmentBuilder, mAnnounceDetailFragmentBuilder);
            intent.putExtra(EXTRA_AnnounceClassListFragmentBuilder, mAnnounceClassListFragmentBuilder);
            intent.putExtra(EXTRA_AnnounceHorizontalPagerFragmentBuilder, mAnnounceHorizontalPagerFragmentBuilder);
            mContext.startActivity(intent);
        }

        public ABuilder setAnnounceVerticalListFragmentBuilder(AnnounceVerticalListFragment.Builder mAnnounceVerticalListFragmentBuilder) {
            this.mAnnounceVerticalListFragmentBuilder = mAnnounceVerticalListFragmentBuilder;
            return this;
        }

        public ABuilder setAnnounceDetailFragmentBuilder(AnnounceDetailFragment.Builder mAnnounceDetailFragmentBuilder) {
            this.mAnnounceDetailFragmentBuilder = mAnnounceDetailFragmentBuilder;
            return this;
        }


        public ABuilder setAnnounceClassListFragmentBuilder(AnnounceClassListFragment.Builder mAnnounceClassListFragmentBuilder) {
            this.mAnnounceClassListFragmentBuilder = mAnnounceClassListFragmentBuilder;
            return this;
        }


        public ABuilder setAnnounceHorizontalPagerFragmentBuilder(AnnounceHorizontalPagerFragment.Builder mAnnounceHorizontalPagerFragmentBuilder) {
            this.mAnnounceHorizontalPagerFragmentBuilder = mAnnounceHorizontalPagerFragmentBuilder;
            return this;
        }
    }


    /**
     * The module config picks the layout: true opens the vertical list and false opens the
     * horizontal pager. Parameters arrive as id then name.
     */
    public static void startList(Context context, String LocationId, String LocationName) {
        if(UniversalAnnounceModule.getInstance().getAnnounceConfig().isShowVerticalListOrHorizontalPager_ItemList()) {
            startVerticalList(context, LocationId, LocationName);
        } else {
            startHorizontalPager(context, LocationId, LocationName);
        }
    }

    public static void startVerticalList(Context context, String LocationId, String LocationName ) {
        // The fragment builder takes the name before the id, the reverse of this method's
        // parameter order.
        new ABuilder(context, AnnounceVerticalListFragment.PAGE_TAG)
                .setAnnounceVerticalListFragmentBuilder(new AnnounceVerticalListFragment.Builder(context, LocationName, LocationId))
                .displayActivity();
    }



    public static void startHorizontalPager(Context context, String LocationId, String LocationName ) {
        // As in startVerticalList, the builder receives the name first and the id second.
        new ABuilder(context, AnnounceHorizontalPagerFragment.PAGE_TAG)
                .setAnnounceHorizontalPagerFragmentBuilder(new AnnounceHorizontalPagerFragment.Builder(context, LocationName, LocationId))
                .displayActivity();

    }

    public static void startClassList(Context context ) {
        // When this config flag is true, the class list is skipped and the item list opens
        // directly for the fixed location id "69", titled with a string resource.
        if(UniversalAnnounceModule.getInstance().getAnnounceConfig().isTwoStageOrThree()) {
            startList(context, "69",  context.getString(R.string.AnnounceModule_estate_info));
        } else {
            new ABuilder(context, AnnounceClassListFragment.PAGE_TAG)
                    .setAnnounceClassListFragmentBuilder(new AnnounceClassListFragment.Builder(context))
                    .displayActivity();
        }
    }

    public static void startDetail(Context context, String AnnouncementId) {
        // The third builder argument is passed as an empty string.
        new ABuilder(context, AnnounceDetailFragment.PAGE_TAG)
                .setAnnounceDetailFragmentBuilder(new AnnounceDetailFragment.Builder(context, AnnouncementId,""))
                .displayActivity();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A MAIN/LAUNCHER intent that arrives while this activity is not the root of its task
        // makes it finish at once, so it does not stack on top of an existing task. Other non-root
        // launches are only logged and carry on.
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

        // Order matters: initData sets mPageTag and initView finds the toolbar before AfterViews
        // builds the toolbar manager and showFragmentUi reads the tag.
        setContentView(R.layout.announce_activity_main);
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
        mToolbar = (Toolbar) this.findViewById(R.id.toolbar_pub_title_bar);
    }


    void AfterViews() {
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        // The title starts empty; fragments can reach the manager through getAnnounceToolBarView
        // to set their own.
        mToolBarManager.init().setTitle("");
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending the navigation icon through onBackPressed gives the current fragment the
                // first chance to consume it, just like the hardware back key.
                onBackPressed();
            }
        });

        showFragmentUi();
    }


    /**
     * The tags are compared one after another, and the last match wins. If the tag matches none of
     * them, or the matching extra is missing, mAnnounceFragmentBuilder stays null and the call on
     * the final line throws a NullPointerException.
     */
    public void showFragmentUi() {
        if (AnnounceVerticalListFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceVerticalListFragmentBuilder);
        }

        if (AnnounceDetailFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceDetailFragmentBuilder);
        }

        if (AnnounceClassListFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceClassListFragmentBuilder);
        }


        if (AnnounceHorizontalPagerFragment.PAGE_TAG.equals(mPageTag)) {
            mAnnounceFragmentBuilder = getIntent().getParcelableExtra(ABuilder.EXTRA_AnnounceHorizontalPagerFragmentBuilder);
        }

        // The builder read from the Intent is given this activity as its context, the fragment
        // stack is cleared, and then the fragment is shown.
        mAnnounceFragmentBuilder.setContext(this).clearFragmentStack().display();
    }


    @Override
    public void onBackPressed() {
        // A fragment returning true has handled the press itself, so the page is not closed.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // Example: with a count of 1 the activity finishes; with a count of 2, super.onBackPressed
        // pops back to the previous fragment.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super so the framework's own result routing happens first, and the registered
        // fragment then gets the result as well.
        callOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setCurrentFragment(AnnounceBaseFragment baseFragment) {
        // Each call replaces the previous reference, so only the fragment that registered last
        // receives back presses and results.
        mCurrentFragmentWeakRef = new WeakReference<>(baseFragment);
    }

    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        AnnounceBaseFragment baseFragment = mCurrentFragmentWeakRef.get();
        if (baseFragment != null) {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns false when no fragment is registered or it has been collected, which lets
     * onBackPressed go on to closeCurrentPage.
     */
    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            AnnounceBaseFragment baseFragment = mCurrentFragmentWeakRef.get();
            if (baseFragment != null) {
                return baseFragment.onBackPressed();
            }
        }
        return false;
    }


    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void addToFavorEstate(AnnounceBean announceBean) {

    }

    @Override
    public boolean isInFavourite(long announceId) {
        return false;
    }

    @Override
    public void removeFavouriteItem(long announceId) {

    }

    @Override
    public AnnounceTitleBarView getAnnounceToolBarView() {
        // This is the manager created in AfterViews; it is null if requested before onCreate
        // reaches that step.
        return mToolBarManager;
    }

    @Override
    public void exitAnnounceModule() {
        finish();
    }

    /**
     * Opens the detail in a new activity instance through startDetail rather than adding a
     * fragment to this activity's stack.
     */
    @Override
    public void showAnnounceDetailPage(Context context , String announceId) {
        startDetail(context,announceId);
    }

    @Override
    public void showAnnounceVerticalListPage(Context context ,String LocationId, String LocationName) {
        startVerticalList(context,LocationId, LocationName);
    }

    @Override
    public void showAnnounceHorizontalPagerPage(Context context ,String LocationId, String LocationName) {
        startHorizontalPager(context,LocationId, LocationName);
    }


}
