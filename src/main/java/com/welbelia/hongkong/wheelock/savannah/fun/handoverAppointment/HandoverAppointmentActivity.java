package com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment;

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
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.base.HoaToolBarManager;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaResultRecordFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaSelectionFragment;
import com.welbelia.hongkong.wheelock.savannah.fun.handoverAppointment.view.page.HoaTipFragment;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentRecord;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HandoverAppointmentTips;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.presenter.HoaResultPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.base.HoaFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaContainerView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaResultView;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaTitleBarView;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx_activity_result.Result;
import rx_activity_result.RxActivityResult;

/**
 * 预约交楼 pages container Activity: the selection of a handover slot, the booked record and its
 * result, the evaluation and the tips all show in its fragment container.
 */
public class HandoverAppointmentActivity extends AppBaseActivity implements HoaContainerView, HoaResultView {

    /**
     * Back-stack depth at or below which closing a page finishes the activity instead of popping a
     * fragment.
     */
    public static int BACK_STACK_ENTRY_COUNT = 1;

    public Toolbar mToolbar;
    public FrameLayout mContainerFl;

    private HoaToolBarManager mToolBarManager;

    /**
     * Held weakly so a replaced fragment is not kept alive by the activity.
     */
    private WeakReference<HoaBaseFragment> mCurrentFragmentWeakRef;

    private String mPageTag;

    /**
     * Opens the handover module's home: the owner's booked record, or the slot selection when
     * nothing is booked.
     */
    public static void startHoaSelection(Context context) {
        // The home entry carries both builders because the presenter decides later whether the
        // record or the selection is shown.
        new ABuilder(context, ABuilder.PAGE_TAG_HOME)
                .setHoaSelectionFragmentBuilder(new HoaSelectionFragment.Builder(context))
                .setHoaResultRecordFragmentBuilder(new HoaResultRecordFragment.Builder(context))
                .displayActivity();
    }

    /**
     * Opens the result page of the owner's handover booking; activity is the page it is started
     * from.
     */
    public static void startHoaResultRecord(Context context, Activity activity) {
        Intent intent = new ABuilder(context, HoaResultRecordFragment.PAGE_TAG)
                .setHoaResultRecordFragmentBuilder(new HoaResultRecordFragment.Builder(context))
                .getIntent();
        activity.startActivity(intent);
    }

    /**
     * Opens the slot selection to change the given booking; the Observable brings the page's
     * result back to fragment.
     */
    public static <T extends Fragment> Observable<Result<T>> startHoaSelection4Reserve(
            Context context, T fragment, HandoverAppointmentRecord record) {
        Intent intent = new ABuilder(context, HoaSelectionFragment.PAGE_TAG)
                .setHoaSelectionFragmentBuilder(new HoaSelectionFragment.Builder(record))
                .getIntent();
        // The Observable emits once the started activity finishes, delivering its result to
        // fragment.
        return RxActivityResult.on(fragment).startIntent(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hoa_activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Null when the extra is absent; no branch below then matches, so the activity finishes.
        mPageTag = getIntent().getStringExtra(ABuilder.EXTRA_PAGE_TAG);

        mToolbar = (Toolbar) findViewById(R.id.hoa_toolbar);
        mContainerFl = (FrameLayout) findViewById(R.id.container_fl_hoa_activity_main);
        mToolBarManager = new HoaToolBarManager(this, mToolbar);
        mToolBarManager.init().setTitle(R.string.hkUtils_home_title_handover_appointment);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // A recreated activity gets its fragments back from the fragment manager.
        if (savedInstanceState == null) {
            showFragmentUi();
        }
    }

    /**
     * The page tag picks the extra holding the builder of the first page.
     */
    private void showFragmentUi() {
        HoaFragmentBuilder builder = null;
        // Only the selection entry builds its first page straight from the intent; the home and
        // record entries go through the presenter.
        if (HoaSelectionFragment.PAGE_TAG.equals(mPageTag)) {
            builder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaSelectionFragmentBuilder);
        }
        if (ABuilder.PAGE_TAG_HOME.equals(mPageTag) || HoaResultRecordFragment.PAGE_TAG.equals(mPageTag)) {
            // The selection offers its dates, and the record page reads its state, only once the
            // owner's booking setting is cached: HoaResultPresenter loads it, then shows the record
            // (booked) or the selection. Only the home entry is a fresh start of a booking.
            HoaResultPresenter hoaResultPresenter = new HoaResultPresenter(ABuilder.PAGE_TAG_HOME.equals(mPageTag));
            hoaResultPresenter.attachView(this);
            hoaResultPresenter.updateHoaResult();
            return;
        }
        // Reached for an unknown tag, or for a selection tag without a builder; an empty container
        // is never left open.
        if (builder == null) {
            finish();
            return;
        }
        builder.setContext(this).display();
    }

    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance to consume back, for example to close its own
        // dialog or sub-state.
        if (callOnBackPressed()) {
            return;
        }
        closeCurrentPage();
    }

    /**
     * With one page or fewer left the activity closes, otherwise the previous page comes back.
     */
    protected void closeCurrentPage() {
        // With the default of 1, back on the only page finishes the activity instead of popping to
        // an empty container. The field is static and mutable, so changing it affects every
        // instance.
        if (getSupportFragmentManager().getBackStackEntryCount() <= BACK_STACK_ENTRY_COUNT) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until a fragment registers through setCurrentFragment; results that arrive before
        // that are dropped.
        if (mCurrentFragmentWeakRef == null) {
            return;
        }
        HoaBaseFragment fragment = mCurrentFragmentWeakRef.get();
        if (fragment != null) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    private boolean callOnBackPressed() {
        if (mCurrentFragmentWeakRef == null) {
            return false;
        }
        HoaBaseFragment fragment = mCurrentFragmentWeakRef.get();
        return fragment != null && fragment.onBackPressed();
    }

    @Override
    public HoaTitleBarView getHoaToolBarView() {
        return mToolBarManager;
    }

    @Override
    public void setCurrentFragment(HoaBaseFragment fragment) {
        // Each registration replaces the previous one, so only the latest page gets back presses
        // and results.
        mCurrentFragmentWeakRef = new WeakReference<>(fragment);
    }

    @Override
    public void showTipUi(HandoverAppointmentTips tips) {
        new HoaTipFragment.Builder(this, tips.getTitle(), tips.getRemark()).display();
    }

    @Override
    public void showHoaSelection(Context context, Fragment targetFragment) {
        // Opens the home page in a new instance of this activity rather than swapping fragments
        // here.
        startHoaSelection(context);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showHoaSelection4Reserve(Context context, T targetFragment,
                                                                              HandoverAppointmentRecord record) {
        return startHoaSelection4Reserve(context, targetFragment, record);
    }

    @Override
    public void exitHoaModule() {
        finish();
    }

    @Override
    public void showHoaResultRecordUi() {
        // Both presenter entries (home and record) put this builder into the intent before
        // starting.
        HoaResultRecordFragment.Builder builder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaResultRecordFragmentBuilder);
        builder.setContext(this).display();
    }

    @Override
    public void showHoaSelectionUi() {
        // The record entry carries no selection builder, so a fresh one bound to this activity is
        // used.
        HoaSelectionFragment.Builder builder = getIntent().getParcelableExtra(ABuilder.EXTRA_HoaSelectionFragmentBuilder);
        (builder == null ? new HoaSelectionFragment.Builder(this) : builder.setContext(this)).display();
    }

    @Override
    public void showHoaEvaluateSuccUi() {
    }

    @Override
    public void showEmptyUI() {
    }

    /**
     * Collects the page tag and the builder of the first page, and turns them into the intent
     * that opens this Activity.
     */
    public static class ABuilder {
        public static final String EXTRA_PAGE_TAG = "EXTRA_PAGE_TAG";
        /** The module's home: the record or the selection, as the owner's booking setting says. */
        public static final String PAGE_TAG_HOME = "HoaHome";
        public static final String EXTRA_HoaSelectionFragmentBuilder = "EXTRA_HoaSelectionFragmentBuilder";
        public static final String EXTRA_HoaResultRecordFragmentBuilder = "EXTRA_HoaResultRecordFragmentBuilder";

        private final Context mContext;
        private final String mPageTag;
        private HoaSelectionFragment.Builder mHoaSelectionFragmentBuilder;
        private HoaResultRecordFragment.Builder mHoaResultRecordFragmentBuilder;

        public ABuilder(Context context, String pageTag) {
            mContext = context;
            mPageTag = pageTag;
        }

        public ABuilder setHoaSelectionFragmentBuilder(HoaSelectionFragment.Builder builder) {
            mHoaSelectionFragmentBuilder = builder;
            return this;
        }

        public ABuilder setHoaResultRecordFragmentBuilder(HoaResultRecordFragment.Builder builder) {
            mHoaResultRecordFragmentBuilder = builder;
            return this;
        }

        public void displayActivity() {
            // The builder's own context starts the activity; getIntent adds FLAG_ACTIVITY_NEW_TASK
            // when that context is not an Activity.
            mContext.startActivity(getIntent());
        }

        /**
         * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start one.
         */
        private Intent getIntent() {
            Intent intent = new Intent(mContext, HandoverAppointmentActivity.class);
            if (!(mContext instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_PAGE_TAG, mPageTag);
            // Builders left unset go in as null extras, and the matching getParcelableExtra calls
            // then return null.
            intent.putExtra(EXTRA_HoaSelectionFragmentBuilder, mHoaSelectionFragmentBuilder);
            intent.putExtra(EXTRA_HoaResultRecordFragmentBuilder, mHoaResultRecordFragmentBuilder);
            return intent;
        }
    }
}
