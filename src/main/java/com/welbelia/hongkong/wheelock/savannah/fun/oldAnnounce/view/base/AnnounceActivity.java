/*
 * Hosts the announcement pages as fragments inside one container. The static start helpers pack
 * the target page tag, class name and ids into the Intent. onCreate reads them back in initArgs
 * and, when the container is still empty, shows the matching list fragment. Each fragment
 * registers itself through setCurrentFragment, and the activity holds it weakly so back presses
 * and activity results reach it first. A back press finishes the activity at the root page and
 * otherwise pops the fragment back stack.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.inter.AnnounceContainerView;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.inter.AnnounceTitleBarView;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceClassListFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceDetailActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.oldAnnounce.view.page.AnnounceItemListFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;

import java.lang.ref.WeakReference;

/**
 * 系统通知模組功能主頁
 *
 */
public class AnnounceActivity extends AppBaseActivity implements AnnounceContainerView {
    /**
     * 目標頁面的 intent key
     */
    public static final String GOTO = "go_to";
    /**
     * 頁面來自推播通知的 標記
     */
    public static final String KEY_PUSH_FLAG = "pushFlag";
    /**
     * 頁面用來取資料的 msgId 參數
     */
    public static final String KEY_MSG_ID = "msgId";
    public static final String ANNOUNCE_ID = "ANNOUNCE_ID";
    /**
     * fragment activity 用來塞fragment view 的layout id
     */
    public static int mContainerResID = R.id.container_fl_announce_activity_main;
    /**
     * Back stack depth at or below which a back press finishes the activity instead of popping a
     * page.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;
    Toolbar mToolbar;
    private long mNoticeId;
    private long mNoticeClassId;
    private String mNoticeClassName;
    /**
     * Weak so the activity does not keep a fragment alive after it is gone. It stays null until
     * the first fragment calls setCurrentFragment.
     */
    private WeakReference<AnnounceBaseFragment> mCurrentFragmentWeakRef;
    private PubToolBarManager mToolBarManager;
    private String mGo_to;

    /**
     * Class name is null and both ids are 0 here, since goToFragment builds the class list page
     * from the context alone.
     */
    public static void startClassList(Context context){
        start(context,AnnounceClassListFragment.PAGE_TAG,null,0,0);
    }
    public static void startDetail(Context context,String go_to,long annouceId){
        AnnounceDetailActivity.start(context,go_to,annouceId);
    }
    public static void start(Context context, String go_to,String noticeClassName,long noticeClassId, long noticeId) {
        Intent intent = new Intent(context, AnnounceActivity.class).putExtra(GOTO, go_to).putExtra("notice_class_name",noticeClassName).putExtra(ANNOUNCE_ID, noticeId).putExtra("announce_class_id",noticeClassId);
        // Starting an activity from a non-Activity context, such as an application context,
        // requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public PubToolBarManager getToolBarManager() {
        return mToolBarManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.announce_activity_main);
        ButterKnife.bind(this);
        initArgs();
        initUi();
    }

    private void initArgs() {
        Intent intent = getIntent();
        mGo_to = intent.getStringExtra(GOTO);
        mNoticeClassName=intent.getStringExtra("notice_class_name");
        // Missing ids fall back to 0, the same value startClassList passes.
        mNoticeClassId = intent.getLongExtra("announce_class_id",0);
        mNoticeId=intent.getLongExtra(ANNOUNCE_ID, 0);
    }

    private void initUi() {
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();

        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so only an empty container gets a new one. Adding it again would stack a duplicate.
        if (getSupportFragmentManager().findFragmentById(mContainerResID) == null) {
            goToFragment();
        }
    }

    private void goToFragment() {
        // This calls equals on mGo_to, so the GOTO extra must be set. A tag that matches neither
        // page leaves the container empty.
        if (mGo_to.equals(AnnounceClassListFragment.PAGE_TAG)){
            new AnnounceClassListFragment.Builder(this).display();
        }else if (mGo_to.equals(AnnounceItemListFragment.PAGE_TAG)) {
            new AnnounceItemListFragment.Builder(this,mNoticeClassName,mNoticeClassId).display();
        }
    }


    @Override
    public void onBackPressed() {
        // The current fragment gets first say. The page closes only if the fragment does not
        // consume the press.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    public void closeCurrentPage() {
        // With one entry the count is 1, which is ≤ 1, so the activity finishes. With two entries,
        // super.onBackPressed pops the top entry and shows the page below.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callOnActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void setCurrentFragment(AnnounceBaseFragment fragment) {
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }
    /**
     * Only the most recently registered fragment gets the result. Nothing happens if no fragment
     * has registered or the registered one has been collected.
     */
    private void callOnActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        AnnounceBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef != null) {
            AnnounceBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed())
                return true;
        }
        return false;
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public AnnounceTitleBarView getAnnounceToolBarView() {
        return mToolBarManager;
    }
}
