/*
 * Opens inbox pages in one activity. The static start methods put a parcelled fragment builder
 * into the intent, and onCreate displays it, or the list if there is none, but only on a fresh
 * start. The fragment builders read the container id from a static field that onCreate sets
 * beforehand. The current fragment registers through setCurrentFragment and is held weakly; it
 * gets the first chance at back presses and receives forwarded activity results. The toolbar
 * manager is handed to pages as their title bar.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgBaseFragment;
import com.welbelia.fun.inboxMsg.view.base.InboxMsgFragmentBuilder;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgContainerView;
import com.welbelia.fun.inboxMsg.view.inter.InboxMsgTitleBarView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page.InboxMsgDetailFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.inboxMsg.view.page.InboxMsgMultiListFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

import java.lang.ref.WeakReference;

/**
 * Hosts the inbox message pages: the message list, or the detail of one message. The first page
 * comes as a parcelled fragment builder in the intent.
 */
public class InboxMsgActivity extends AppBaseActivity implements InboxMsgContainerView {

    public static final String EXTRA_FragmentBuilder = "EXTRA_FragmentBuilder";
    /**
     * onCreate copies this into InboxMsgFragmentBuilder.mContainerResID, so every builder puts its
     * page into this layout's container.
     */
    public static int mContainerResID = R.id.container_fl_inbox_msg_activity_main;
    /**
     * If only this many back stack entries remain, back closes the activity instead of popping the
     * first page.
     */
    public static int BACKSTACKENTRYCOUNT = 1;

    Toolbar mToolbar;
    private InboxMsgToolBarManager mToolBarManager;
    private WeakReference<InboxMsgBaseFragment> mCurrentFragmentWeakRef;

    public static void startList(Context context) {
        // The list builder carries no context; onCreate supplies one through setContext before
        // display.
        start(context, new InboxMsgMultiListFragment.Builder());
    }

    public static void startDetail(Context context, InboxMsgBean inboxMsgBean) {
        start(context, new InboxMsgDetailFragment.Builder(context, inboxMsgBean));
    }

    private static void start(Context context, InboxMsgFragmentBuilder builder) {
        Intent intent = new Intent(context, InboxMsgActivity.class);
        // A context that is not an Activity has no task to join.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // The builder travels as a Parcelable extra and onCreate reads it back with
        // getParcelableExtra.
        intent.putExtra(EXTRA_FragmentBuilder, builder);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.inbox_msg_activity_main);
        mToolbar = (Toolbar) findViewById(R.id.toolbar_inbox_msg_activity_main);
        mToolBarManager = new InboxMsgToolBarManager(this, mToolbar);
        // Starts from the base title bar: back icon shown, edition and finish buttons hidden.
        mToolBarManager.renew();
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Set before any builder displays, as builders read this static value.
        InboxMsgFragmentBuilder.mContainerResID = mContainerResID;
        // After a re-creation the fragment manager restores the pages itself.
        if (savedInstanceState == null) {
            InboxMsgFragmentBuilder builder = getIntent().getParcelableExtra(EXTRA_FragmentBuilder);
            if (builder == null) {
                builder = new InboxMsgMultiListFragment.Builder();
            }
            // The builder gets this activity as its context before it shows the page.
            builder.setContext(this).clearFragmentStack().display();
        }
    }

    @Override
    public void onBackPressed() {
        // The current fragment may consume the back press.
        if (mCurrentFragmentWeakRef != null) {
            InboxMsgBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null && fragment.onBackPressed()) {
                return;
            }
        }
        pageBack();
    }

    @Override
    public void pageBack() {
        // With the limit at 1, a single entry finishes the activity, while two entries pop back to
        // the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACKSTACKENTRYCOUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach only the current fragment, and only while it is still alive.
        if (mCurrentFragmentWeakRef != null) {
            InboxMsgBaseFragment fragment = mCurrentFragmentWeakRef.get();
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public InboxMsgTitleBarView getInboxMsgToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(InboxMsgBaseFragment fragment) {
        // Held weakly so a removed fragment is not kept alive.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    /**
     * Title bar of the activity: the title and the edition / finish buttons of the list.
     */
    public static class InboxMsgToolBarManager implements InboxMsgTitleBarView<InboxMsgToolBarManager> {
        private final Context mContext;
        private final Toolbar mToolbar;
        private final TextView mTitleTv;
        private final TextView mEditionTv;
        private final TextView mFinishTv;

        public InboxMsgToolBarManager(Context context, Toolbar toolbar) {
            mContext = context;
            mToolbar = toolbar;
            // Looked up from the activity's whole view, so the buttons may sit inside the toolbar
            // or beside it.
            View root = toolbar.getRootView();
            mTitleTv = (TextView) root.findViewById(R.id.titleTv_inbox_msg_activity_main);
            mEditionTv = (TextView) root.findViewById(R.id.editionTv_inbox_msg_activity_main);
            mFinishTv = (TextView) root.findViewById(R.id.finishTv_inbox_msg_activity_main);
        }

        @Override
        public void renew() {
            // Each call resets the bar so a page turns on only the buttons it needs.
            mToolbar.setNavigationIcon(R.drawable.pub_ic_back);
            showEdition(false);
            showFinish(false);
        }

        @Override
        public InboxMsgToolBarManager setTitle(int resId) {
            return setTitle(mContext.getString(resId));
        }

        @Override
        public InboxMsgToolBarManager setTitle(String title) {
            // A null title shows as empty text.
            mTitleTv.setText(title == null ? "" : title);
            return this;
        }

        @Override
        public InboxMsgToolBarManager showEdition(boolean show) {
            // GONE rather than INVISIBLE, so a hidden button takes no space in the bar.
            mEditionTv.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        public InboxMsgToolBarManager clickEdition(View.OnClickListener listener) {
            mEditionTv.setOnClickListener(listener);
            return this;
        }

        @Override
        public InboxMsgToolBarManager showFinish(boolean show) {
            mFinishTv.setVisibility(show ? View.VISIBLE : View.GONE);
            return this;
        }

        @Override
        public InboxMsgToolBarManager clickFinish(View.OnClickListener listener) {
            mFinishTv.setOnClickListener(listener);
            return this;
        }
    }
}
