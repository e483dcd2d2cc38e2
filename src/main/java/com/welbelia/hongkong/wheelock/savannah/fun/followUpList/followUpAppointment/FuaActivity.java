package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.FulBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.base.FoaToolBarManager;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page.FoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page.FoaSelectionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.view.page.FoaTipFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean.FoaTips;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.presenter.FoaResultPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.base.FoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaResultView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter.FoaTitleBarView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 跟进预约 (FOA) pages container Activity: the selection of a repair appointment slot for a defect
 * list, the owner information, the booked record and its result, the evaluation and the tips all
 * show in its fragment container.
 */
public class FuaActivity extends FulBaseActivity implements FoaContainerView, FoaResultView {

    /**
     * Back-stack depth at or below which closing a page finishes the activity instead of popping a
     * fragment.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;
    public FrameLayout mContainerFl;

    private FoaToolBarManager mToolBarManager;

    /**
     * Held weakly so a replaced fragment is not kept alive by the activity.
     */
    private WeakReference<FoaBaseFragment> mCurrentFragmentWeakRef;

    /**
     * Loads the defect list's booking setting (GetMalfunctionBookSetting) before the first page:
     * the selection offers its dates, and the record page reads its state, only once it is cached.
     */
    private FoaResultPresenter mFoaResultPresenter;

    /**
     * Opens the appointment selection of the defect list defectId.
     */
    public static void startFoaSelection(Context context, String defectId) {
        // No result comes back from this entry.
        context.startActivity(newSelectionIntent(context, FuaActivity.class, defectId, null));
    }

    /**
     * Opens the appointment selection of a defect list; the Observable brings the page's result
     * back to fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startFoaSelection(Context context, T fragment,
                                                                              String defectId, DefectBean defectBean) {
        Intent intent = newSelectionIntent(context, FuaActivity.class, defectId, defectBean);
        // Started on the fragment, so the result is delivered to that fragment through the
        // Observable.
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    /**
     * The intent that opens activityClass on the selection page; a context that is not an
     * Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
     */
    protected static Intent newSelectionIntent(Context context, Class<? extends FuaActivity> activityClass,
                                               String defectId, DefectBean defectBean) {
        Intent intent = new Intent(context, activityClass);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // onCreate and showFoaSelectionUi read the builder back from this extra. defectId also
        // goes in on its own for the presenter.
        intent.putExtra(EXTRA_FoaSelectionFragmentBuilder, new FoaSelectionFragment.Builder(context, defectId, defectBean));
        intent.putExtra(EXTRA_DefectId, defectId);
        return intent;
    }

    public static final String EXTRA_FoaSelectionFragmentBuilder = "EXTRA_FoaSelectionFragmentBuilder";
    public static final String EXTRA_DefectId = "EXTRA_DefectId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.foa_activity_main);
        // The appointment pages only show in portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        mToolbar = (Toolbar) findViewById(R.id.hoa_toolbar);
        mContainerFl = (FrameLayout) findViewById(R.id.container_fl_foa_activity_main);
        mToolBarManager = new FoaToolBarManager(this, mToolbar);
        mToolBarManager.init().setTitle(R.string.hkUtils_home_title_follow_up_list);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar's back arrow takes the same path as the back key, so the current
                // page can consume it.
                onBackPressed();
            }
        });

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            // Without the builder there is no page to show.
            FoaSelectionFragment.Builder builder = getIntent().getParcelableExtra(EXTRA_FoaSelectionFragmentBuilder);
            if (builder == null) {
                finish();
                return;
            }
            // booked: the record page; otherwise (or on failure) the selection
            mFoaResultPresenter = new FoaResultPresenter(getIntent().getStringExtra(EXTRA_DefectId), true);
            mFoaResultPresenter.attachView(this);
            mFoaResultPresenter.updateFoaResult();
        }
    }

    @Override
    public void showFoaSelectionUi() {
        // This relies on the extra that onCreate found present.
        FoaSelectionFragment.Builder builder = getIntent().getParcelableExtra(EXTRA_FoaSelectionFragmentBuilder);
        builder.setContext(this).display();
    }

    @Override
    public void showFoaResultRecordUi() {
        new FoaResultRecordFragment.Builder(this).display();
    }

    @Override
    public void showFoaEvaluateSuccUi() {
    }

    @Override
    public void showEmptyUI() {
    }

    @Override
    public void onBackPressed() {
        // The current page sees the back press first; true means it consumed it.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    /**
     * With one page or fewer left the activity closes, otherwise the previous page comes back.
     */
    @Override
    protected void closeCurrentPage() {
        // With the limit at 1, a single entry finishes the activity, and two entries pop back to
        // the first page.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            // super.onBackPressed skips this class's override, so the current page is not asked
            // again.
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is also passed to the current page, if it is still alive.
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        // The weak reference may already be cleared.
        FoaBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }
        FoaBaseFragment fragment = mCurrentFragmentWeakRef.get();
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public FoaTitleBarView getFoaToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(FoaBaseFragment fragment) {
        // Replaces the previous page; the reference is weak, so it does not keep that page alive.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    @Override
    public void showTipUi(FoaTips tip) {
        new FoaTipFragment.Builder(this, tip.getTitle(), tip.getRemark()).display();
    }

    /**
     * The follow-up appointment works with the same owner as the follow-up list.
     */
    @Override
    public Observable<FulUserInterface> getFoaUser() {
        // Uses the same user stream as the follow-up list.
        return getFulUser();
    }
}
