package com.welbelia.hongkong.wheelock.savannah.fun.main.view.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.welbelia.hkUtils.setting.presenter.DisclaimerPresenter;
import com.welbelia.hkUtils.setting.view.inter.DisclaimerView;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.HomeFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.page.MenuLeftFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.settings.view.page.SettingsFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;

/**
 * The home screen: the home page (HomeFragment) with the side menu (MenuLeftFragment) in a drawer
 * that slides in from the start edge. The pages of MainFragmentBuilder go into the home
 * container, whose view the home fragments bind their views from (getHomeRl).
 */
public class MainActivity extends AppBaseActivity implements DisclaimerView {

    /**
     * The container of the home pages.
     */
    public static final int mContainerResID = R.id.homeRl_main_activity_main;
    private static final int LEFT_MENU_CONTAINER_RES_ID = R.id.leftMenuFl_main_activity_main;
    /**
     * The tag under which the menu fragment is added; a restored menu fragment keeps it.
     */
    private static final String TAG_LEFT_MENU = MenuLeftFragment.class.getSimpleName();

    private DrawerLayout mDrawerLayout;
    private RelativeLayout mHomeRl;
    private FrameLayout mLeftMenuFl;

    private DisclaimerPresenter<DisclaimerView> mDisclaimerPresenter;

    /**
     * Opens the home screen; from a context that is not an activity it starts a new task.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must exist before the fragments are added, because the transaction
        // looks up its containers by these ids.
        setContentView(createContentView());

        // Attached here and detached in onDestroy, so the presenter's view lives as long as the
        // activity.
        mDisclaimerPresenter = new DisclaimerPresenter<>();
        mDisclaimerPresenter.attachView(this);

        // After a re-creation the fragment manager restores both fragments itself.
        if (savedInstanceState == null) {
            // Both fragments go in one transaction so that they appear together. replace on an
            // empty container acts as add.
            HomeFragment.Builder homeBuilder = new HomeFragment.Builder(this);
            getSupportFragmentManager().beginTransaction()
                    .replace(mContainerResID, homeBuilder.create(), homeBuilder.getPageTag())
                    .replace(LEFT_MENU_CONTAINER_RES_ID, new MenuLeftFragment(), TAG_LEFT_MENU)
                    .commit();
        }
    }

    /**
     * The drawer holds the home container (the content) and the menu container (the drawer at the
     * start edge, 80% of the screen width).
     */
    private View createContentView() {
        mDrawerLayout = new DrawerLayout(this);
        // The drawer and both containers need ids: the fragment manager finds containers by id,
        // and views without ids do not save their state on re-creation.
        mDrawerLayout.setId(R.id.drawerLayout_main_activity_main);

        mHomeRl = new RelativeLayout(this);
        mHomeRl.setId(mContainerResID);
        mDrawerLayout.addView(mHomeRl, new DrawerLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mLeftMenuFl = new FrameLayout(this);
        mLeftMenuFl.setId(LEFT_MENU_CONTAINER_RES_ID);
        // The menu gets an opaque background so the home page does not show through it. Making it
        // clickable consumes touches on the menu, so they do not reach the home page below.
        mLeftMenuFl.setBackgroundColor(getResources().getColor(android.R.color.white));
        mLeftMenuFl.setClickable(true);
        // The width is 80% of the screen when the view is built. For example, a screen 1080 px
        // wide gives a menu 864 px wide.
        int menuWidth = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        DrawerLayout.LayoutParams menuParams = new DrawerLayout.LayoutParams(
                menuWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        // START is the left edge in left-to-right layouts and the right edge in right-to-left
        // layouts.
        menuParams.gravity = GravityCompat.START;
        mDrawerLayout.addView(mLeftMenuFl, menuParams);
        return mDrawerLayout;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDisclaimerPresenter.detachView(false);
    }

    /**
     * The view the home fragments bind their views from: the home container, which holds the
     * home fragment's layout once that fragment is added.
     */
    public View getHomeRl() {
        return mHomeRl;
    }

    public void closeLeftMenu() {
        mDrawerLayout.closeDrawer(mLeftMenuFl);
    }

    /**
     * Fetches the disclaimer and shows it in a dialog the user can close.
     */
    public void showDisclaimer() {
        mDisclaimerPresenter.setUserHttps(true);
        mDisclaimerPresenter.showDisclaimer();
    }

    @Override
    public void showDisclaimerUi(String disclaimer, String disclaimerDetail) {
        SettingsFragment.showDisclaimerDialog(this, disclaimer, disclaimerDetail, false, null);
    }

    /**
     * Back closes the open menu first.
     */
    @Override
    public void onBackPressed() {
        // While the menu is open, back only closes it. Once it is closed, back goes to the
        // fragments and then the activity as usual.
        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mLeftMenuFl)) {
            closeLeftMenu();
            return;
        }
        super.onBackPressed();
    }
}
