/*
 * Hosts a two-step malfunction report form inside one container: onCreate installs the first form
 * fragment, and the static helpers build the launching intent with a post type and a patrol point
 * id. The fragment manager and the current fragment are kept in static fields so that fragments
 * can call switchFragment to hide one page and add or show another. When the first form's next
 * button fires, its values are passed to the second form through static setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.userPart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseActivity;

import java.util.ArrayList;

import rx.Observable;

import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

public class MalfunctionEditorActivity extends MalfunctionBaseActivity implements PostForm1Fragment.OnNextBtClickListener {
    private static final String TAG = "PostActivity";
    public static final String POST_FORM_ONE_FRAGMENT = "postFormOneFragment";
    public static final String POST_FORM_TWO_FRAGMENT = "postFormTwoFragment";

    public static FragmentManager sFragmentManager;

    public static Fragment sFragment;

    public static int POST_TYPE_0_REPORT_REPAIR = 0;

    public static final String POST_OR_COMPLAINT = "post_complaint";

    public static final String EXTRA_patrolPointId = "EXTRA_patrolPointId";

    public static void startReportRepair(Context context) {
        start(context, POST_TYPE_0_REPORT_REPAIR);
    }

    /**
     * Launches through RxActivityResult bound to the given fragment, so the returned Observable
     * delivers this editor's result to that fragment; the post type is always report-repair.
     */
    public static <T extends Fragment> Observable<Result<T>> startMalfunctionSubmit(Context context, T fragment, String patrolPointId) {
        Intent intent = getIntent(context, POST_TYPE_0_REPORT_REPAIR, patrolPointId);
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    public static void start(Context context, int postType) {
        // Plain starts pass "0" as the patrol point id.
        context.startActivity(getIntent(context, postType, "0"));
    }

    private static Intent getIntent(Context context, int postType, String patrolPointId) {
        Intent intent = new Intent(context, MalfunctionEditorActivity.class);
        // Starting an activity from a non-Activity context such as the application context needs
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(POST_OR_COMPLAINT, postType);
        intent.putExtra(EXTRA_patrolPointId, patrolPointId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_container);

        // These statics are overwritten on every onCreate, so they refer to the most recently
        // created instance.
        sFragmentManager = getSupportFragmentManager();
        sFragment = PostForm1Fragment.newInstance();
        switchToFragment(savedInstanceState, sFragment, POST_FORM_ONE_FRAGMENT);
    }

    private void switchToFragment(Bundle savedInstanceState, Fragment fromToFragment, String newFragmentTag) {
        // On re-creation the fragment manager restores earlier fragments itself, and replacing
        // here would put a second first-form page in the container.
        if (savedInstanceState == null) {
            FragmentTransaction ft = sFragmentManager.beginTransaction();
            ft.replace(R.id.container, fromToFragment, newFragmentTag);
            ft.commit();
        }
    }

    public static void switchFragment(FragmentManager fragmentManager, Fragment fromFragment, Fragment toFragment, String newFragmentTag) {
        // Switching to the page that is already current does nothing; sFragment is updated before
        // the null check, so it changes even when no transaction is committed.
        if (sFragment != toFragment) {
            sFragment = toFragment;
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (fromFragment == null || toFragment == null)
                return;
            // Hiding instead of removing keeps the previous page's view and entered data alive,
            // and a target that is already added is only shown again.
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment).
                        add(R.id.container, toFragment, newFragmentTag).commit();
            } else {
                transaction.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the whole editor instead of moving back between form pages.
        finish();
    }

    @Override
    public void onNextBtClick(String post_satellite, String selectedPostTypeStr, String postTitle, ArrayList<String> post_imgPath_fromCamera, String post_content) {
        PostForm2Fragment.setDataFromPostForm1(post_satellite, selectedPostTypeStr, postTitle, post_imgPath_fromCamera, post_content);
        PostForm2Fragment.sIsNewCreated = false;
    }
}
