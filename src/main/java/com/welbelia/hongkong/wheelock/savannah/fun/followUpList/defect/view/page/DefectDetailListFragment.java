/*
 * Shows one defect record: a header of fields whose visibility follows the record's status, a list
 * of its matters, a card for an unsaved local matter kept in a shared cache, and an embedded PDF.
 * DefectDetailPresenter loads the record and calls back into the show...Ui methods, which switch a
 * ViewAnimator between list, loading, empty and failure children. Separate presenters handle
 * submit, delete, new-matter and PDF work and report back through the view interfaces this
 * fragment implements. The submit steps are dialogs wrapped as RxJava Observables that emit true,
 * false or null to whoever subscribes. Screens opened from here report back through
 * rx_activity_result, and on RESULT_OK the page reloads and sets its own activity result so the
 * caller can refresh.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.view.page;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import butterknife.ButterKnife;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.dialog.BottomSelectorPopDialog;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget.ChooseSubmitKeyDialog;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget.KeyAppointmentTipDialog;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.view.widget.KeyBoxDisclaimerDialog;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.DefectBeanHelper;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.RepairServerInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectCompleteSubmitOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDeleteOperatorPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.presenter.DefectDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairBaseFragment;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.base.RepairFragmentBuilder;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectCompleteSubmitOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.DefectDeleteOperatorView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.RepairDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulNewMatterPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulNewMatterView;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.pdfViewer.presenter.PdfViewerPresenter;
import com.welbelia.utils.pdfViewer.view.inter.PdfViewerView;
import com.welbelia.utils.resource.SysRes;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

import rx_activity_result.Result;

public class DefectDetailListFragment
        extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter>
        implements RepairDetailView, DefectCompleteSubmitOperatorView,
        DefectDeleteOperatorView, FulNewMatterView, PdfViewerView {

    /**
     * Static, so one flag is shared by every instance of this page. The public setter raises it,
     * and onBackPressed reads it and clears it, so it has effect at most once per raise.
     */
    private static boolean sUpdateOnceOnResume = false;

    public static void setUpdateOnceOnResume(boolean update) {
        sUpdateOnceOnResume = update;
    }

    /**
     * The simple class name. It serves as the log tag in the PDF callbacks and as the page tag the
     * Builder returns.
     */
    public final static String PAGE_TAG = DefectDetailListFragment.class.getSimpleName();

    /**
     * Fragment-argument key for the defect id, written by Builder.create and read in
     * createPresenter and in the submit-key row's click handler.
     */
    public final static String ARG_DefectId = "ARG_DefectId";
    /**
     * Intent-extra key read from the result of the key-appointment screen in commitFuaAction. It
     * is not a fragment argument.
     */
    public final static String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";
    /**
     * Intent-extra key read in commitFuaAction. When true, the other screen has already uploaded,
     * and this page only refreshes and marks its result.
     */
    public final static String ARG_isUploadEditedDefectByKeyAppointment = "ARG_isUploadEditedDefectByKeyAppointment";
        /*
         *-----------------------ui-----------------------------------
         */

    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    /**
     * Views of the unsaved local-matter card. updateLocalMatterItemUi fills them and decides
     * whether the card is shown.
     */
    LinearLayout mUnSavedMatterLy;
    ImageView mUnSavedMatterImg;
    TextView mUnSavedMatterTitleTv;
    TextView mUnSavedMatterContentTv;
    ImageView mUnSavedMatterDeleteImg;

    /**
     * Views of the PDF section. mPdfViewAnimator shows child 1 while loading, child 0 once a
     * document is loading into mPDFView, and child 3 on failure.
     */
    LinearLayout mPdfLl;
    ViewAnimator mPdfViewAnimator;
    TextView mPdfEmptyTv;
    TextView mPdfFailTv;
    PDFView mPDFView;

    LinearLayout mNormalLl;

    NestedScrollView mScrollView;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    Button mAddNewMattersBtn;



    TextView mEmptyTv;
    TextView mFailTv;

    /**
     * Child 0 is the matter list, 1 loading, 2 empty and 3 failure, as set by showRepairDetailUi
     * and the showLoading/Empty/Fail methods.
     */
    ViewAnimator mViewAnimator; //记录相关

    /**
     * showRepairDetailUi switches this to child 1 each time a record is shown.
     */
    ViewAnimator mDefectTypeViewAnimator;

    private LayoutInflater mLayoutInflater;

    /**
     * Created once by initDefectList and reused on later refreshes, as long as the RecyclerView
     * still holds an adapter.
     */
    private DefectListAdapter mDefectListAdapter;

    private LinearLayoutManager mLinearLayoutManager;
        /*
         *-----------------------mvp-----------------------------------
         */
    private DefectCompleteSubmitOperatorPresenter mDefectCompleteSubmitOperatorPresenter;
    private DefectDeleteOperatorPresenter mDefectDeleteOperatorPresenter;
    private FulNewMatterPresenter mFulNewMatterPresenter;

    private PdfViewerPresenter mPdfViewerPresenter;


        /*
         *-----------------------变量-----------------------------------
         */
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;

    /**
     * When true, a successful complete-submit closes the page. When false,
     * showCompleteSubmitSuccUi reloads the detail instead. commitFuaAction sets it to true before
     * its reload.
     */
    private boolean mIsClosePageAfterCommit = true;

        /*
         *-----------------------life-----------------------------------
         */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.ful_defect_fragment_detail_ui, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Runs before the view exists, so it only builds presenters. The PDF presenter is attached
     * here, while the other three operator presenters are attached in onViewCreated once views are
     * found. getArguments() must be non-null, as Builder.create ensures, or reading the defect id
     * throws.
     */
    @Override
    public DefectDetailPresenter createPresenter() {
            /*
         *-----------------------mvp; 1-----------------------------------
         */
        mDefectCompleteSubmitOperatorPresenter = new DefectCompleteSubmitOperatorPresenter();
        mDefectDeleteOperatorPresenter = new DefectDeleteOperatorPresenter();
        mFulNewMatterPresenter = new FulNewMatterPresenter();
        mPdfViewerPresenter=new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);

            /*
         *-----------------------变量参数-----------------------------------
         */
        Bundle bundle = getArguments();
        String defectId = bundle.getString(ARG_DefectId);
        String defectTypeTag = "";
        return new DefectDetailPresenter(defectId, defectTypeTag);
    }

    @Override
    public void onAttach(Activity activity) {
        // The base class's onAttach runs first. dataAction then runs the argument setup before any
        // view is created.
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // uiAction must run before updateRepairDetail, because the presenter's callbacks write
        // straight into the views that findViews assigns.
        super.onViewCreated(view, savedInstanceState);
        uiAction();
        presenter.updateRepairDetail();

            /*
         *-----------------------mvp; 2-----------------------------------
         */
        mDefectCompleteSubmitOperatorPresenter.attachView(this);
        mDefectDeleteOperatorPresenter.attachView(this);
        mFulNewMatterPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound and every extra presenter is detached with false, so none of them
        // calls back into a view that no longer exists. The main presenter is left to the base
        // class.
        ButterKnife.unbind(this);

            /*
         *-----------------------mvp; 3-----------------------------------
         */
        mDefectDeleteOperatorPresenter.detachView(false);
        mDefectCompleteSubmitOperatorPresenter.detachView(false);
        mFulNewMatterPresenter.detachView(false);
        mPdfViewerPresenter.detachView(false);
    }

    /*
     *-----------------------ui-----------------------------------
     */
    void uiAction() {
        // getView() is already set by the time onViewCreated runs, because the fragment stores the
        // view returned from onCreateView first.
        View v = getView();
        findViews(v);
        initUI();
    }

    private void findViews(View view) {
        mUnSavedMatterLy = (LinearLayout) view.findViewById(R.id.unSaved_matter_defect_detail_ui_ly);
        mUnSavedMatterImg = (ImageView) view.findViewById(R.id.Iv_unsaved_matter_defect_detail_ui);
        mUnSavedMatterTitleTv = (TextView) view.findViewById(R.id.contentTv_unsaved_matter_defect_detail_ui);
        mUnSavedMatterContentTv = (TextView) view.findViewById(R.id.MatterSumTv_unsaved_matter_defect_detail_ui);
        mUnSavedMatterDeleteImg = (ImageView) view.findViewById(R.id.deleteIv_unsaved_matter_defect_detail_ui);
        mPdfLl=(LinearLayout) view.findViewById(R.id.PdfLl_defect_fragment_detail_ui);
        mNormalLl=(LinearLayout) view.findViewById(R.id.NormalLl_defect_fragment_detail_ui);
        mScrollView = (NestedScrollView) view.findViewById(R.id.Sv_defect_fragment_detail_ui);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.list_rv_defect_fragment_detail_ui);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.SwipeRefreshLayout_defect_fragment_detail_ui);
        mAddNewMattersBtn = (Button) view.findViewById(R.id.Add_New_matters_btn_defect_fragment_detail_ui);
        mEmptyTv = (TextView) view.findViewById(R.id.emptyTv_defect_fragment_detail_ui);
        mFailTv = (TextView) view.findViewById(R.id.failTv_defect_fragment_detail_ui);

        mViewAnimator = (ViewAnimator) view.findViewById(R.id.viewAnimator_defect_fragment_detail_ui);
        mDefectTypeViewAnimator = (ViewAnimator) view.findViewById(R.id.DefectTypeViewAnimator_defect_fragment_detail_ui);

        mPDFView=(PDFView) view.findViewById(R.id.PDFView_ful_defect_layout_detail_ui_info);
        mPdfEmptyTv=(TextView) view.findViewById(R.id.pdfEmptyTv_defect_fragment_detail_ui);
        mPdfFailTv=(TextView) view.findViewById(R.id.pdfFailTv_defect_fragment_detail_ui);
        mPdfViewAnimator=(ViewAnimator) view.findViewById(R.id.pdfViewAnimator_defect_fragment_detail_ui);


    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void initViews() {
        // Sets the toolbar title and hides its right image. The complete-submit button is shown or
        // hidden later, in showRepairDetailUi.
        getToolBarManager().setTitle(R.string.home_follow_up_list).showRightImg(false);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh starts disabled. The listener set in setOnInteractListener runs only if
        // the layout is enabled again.
        mSwipeRefreshLayout.setEnabled(false);

        mLayoutInflater = LayoutInflater.from(getActivity());

        disableAutoScrollToBottom();
    }

    /**
     * FOCUS_BEFORE_DESCENDANTS lets the scroll view take focus before its children. This stops a
     * child such as the RecyclerView from grabbing focus on layout and scrolling the page to
     * itself. A touch moves focus back to the scroll view, and returning false lets the touch
     * still scroll normally.
     */
    private void disableAutoScrollToBottom() {
        mScrollView.setDescendantFocusability(NestedScrollView.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });

    }

    private void setOnInteractListener() {

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once. Progress is then shown by the presenter's
                // loading, empty and failure callbacks on mViewAnimator.
                mSwipeRefreshLayout.setRefreshing(false);
                presenter.updateRepairDetail();
            }
        });

        mAddNewMattersBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFulNewMatterPresenter.addNewRecord();
            }
        });

        // Tapping the failure text retries the PDF load for the defect's current PDF URL.
        mPdfFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePdfUi();
            }
        });
    }

    /**
     * Opens the key-choice dialog with no listener and false as its third argument, so no choice
     * flows back. showChooseSubmitKeyUiObservable passes a listener and true instead.
     */
    private void showSubmitKeyInfoDialog() {
        ChooseSubmitKeyDialog dialog = new ChooseSubmitKeyDialog(getActivity(), null, false);
        dialog.show();

    }

    /*
     *-----------------------ui-----------------------------------
     */

    @Override
    public void showRepairDetailUi() {
        // One status check, with only the first of the eight flags set, controls both the
        // toolbar's complete-submit button and the add-matters button. updateLocalMatterItemUi and
        // the adapter's delete icon use the same flag pattern, so these controls appear together.
        boolean m;

        DefectBean defectBean = presenter.getDefectBean();
        {
            int status = defectBean.getStatus();
            m = DefectBeanHelper.getObj8State(status, true, false, false, false, false, false, false, false);
        }
        getToolBarManager().showCompleteDefectSubmit(m).clickCompleteDefectSubmit(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is read again at click time rather than captured, so a reload between
                // render and click is respected. A record with at least one malfunction class is
                // uploaded. With none, a one-button alert asks the user to add an item first.
                DefectBean defectBean = presenter.getDefectBean();
                {
                    ArrayList<FulMatter> matterList = defectBean.getMalfunctionClass();
                    if (matterList != null && matterList.size() > 0) {
                        {
                            mDefectCompleteSubmitOperatorPresenter.uploadEditedDefect(defectBean);
                        }
                        return;
                    }
                }
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.ful_add_item_toast);
                    builder.setPositiveButton(R.string.util_text_confirm,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builder.create();
                    showDialog(builder);
                }
            }
        });

        SysRes.setVisibleOrGone(mAddNewMattersBtn, m);

                /*
         *-----------------------ui, 1-----------------------------------
         */
        {
            // A new holder is bound over the same layout on every render. It finds the header
            // views again and refills them from the current bean.
            DefectInfoVh vh = new DefectInfoVh(mNormalLl);
            vh.initInfo(defectBean);
        }
                /*
         *-----------------------ui, 2-----------------------------------
         */
        initDefectList();
                /*
         *-----------------------ui, 3-----------------------------------
         */
        updateLocalMatterItemUi();

                /*
         *-----------------------ui, 4-----------------------------------
         */
        mDefectTypeViewAnimator.setDisplayedChild(1);


                /*
         *-----------------------ui, 5; view状态-----------------------------------
         */
        if (this.presenter.getFulMatterList() != null
                && this.presenter.getDefectBeanListSize() > 0) {
            mViewAnimator.setDisplayedChild(0);
        } else {
            mViewAnimator.setDisplayedChild(2);
        }
    }


    /*
         *-----------------------ui, 3, impl, 1;-----------------------------------
         */
    private void updateLocalMatterItemUi() {
        // Any exception is caught and printed, so the card keeps whatever visibility was set
        // before the failing step.
        try {
            boolean matterFlag;
            FulMatter fuaMatter;

            {
                DefectBean defectBean = presenter.getDefectBean();
                {
                    int status = defectBean.getStatus();
                    matterFlag = DefectBeanHelper.getObj8State(status, true, false, false, false, false, false, false, false);
                }

                fuaMatter = FulDataManager.sCache.getLocalFulMatter();
                // The card needs three things: the same status rule as the toolbar button, a
                // status equal to DEFECT_STATE_toBeSubmit, and a local matter in FulDataManager's
                // shared cache. If any of these fails, the card is hidden.
                matterFlag = matterFlag && (defectBean.getStatus() == DefectBean.DEFECT_STATE_toBeSubmit) && fuaMatter != null;
            }
            SysRes.setVisibleOrGone(mUnSavedMatterLy, matterFlag);

            if (matterFlag) {
                ArrayList<FulItem> matterList = fuaMatter.getMatterList();
                // A cached matter with a null or empty item list hides the card again and stops,
                // so the image and text below are never filled from an empty list.
                if (matterList == null || matterList.size() <= 0) {
                    SysRes.setVisibleOrGone(mUnSavedMatterLy, false);
                    return;
                }
                    /*
         *-----------------------ui, 3, impl, 2;-----------------------------------
         */
                {
                    mUnSavedMatterLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the card reopens the editor for the local record. When it
                            // returns RESULT_OK, the detail is reloaded.
                            showAddNewRecordUi();
                        }
                    });

                    mUnSavedMatterDeleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(R.string.ful_detail_confirm_delete);
                            {
                                builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The cache is cleared before the reload, so the next
                                        // updateLocalMatterItemUi finds no local matter and hides
                                        // the card.
                                        FulDataManager.sCache.clearLocalFulMatter();
                                        presenter.updateRepairDetail();
                                    }
                                });
                            }
                            {
                                builder.setNegativeButton(R.string.util_text_cancel, null);
                            }
                            showDialog(builder);
                        }
                    });
                }

                    /*
         *-----------------------ui, 3, impl, 3;-----------------------------------
         */
                {
                    // The thumbnail is the first item's local image. The early return above
                    // guarantees index 0 exists.
                    String matterImageUrl = matterList.get(0).getLocalImageUrl();
                    ImageBuilder holder = new ImageBuilder();
                    holder.display(mUnSavedMatterImg, matterImageUrl);
                }

                    /*
         *-----------------------ui, 3, impl, 4;-----------------------------------
         */
                String text;
                {
                    text = fuaMatter.getMatterPlaceName();
                    mUnSavedMatterTitleTv.setText(text);
                }
                {
                    // The count comes from getItemListCount on the matter, not from the item
                    // list's size, and goes into the ful_Total_N format. A count of 3, for
                    // example, fills that string's placeholder with 3.
                    int size = fuaMatter.getItemListCount();
                    String sumHint = String.format(getString(R.string.ful_Total_N), size);
                    text = sumHint;
                    mUnSavedMatterContentTv.setText(text);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
         *-----------------------ui, 4, PDF-----------------------------------
         */
    private void updatePdfUi() {
        // Passes the current bean's PDF URL to the PDF presenter, which answers through
        // showLoadingPdfUi, showPdfUi or showFailPdfUi.
        mPdfViewerPresenter.updatePdfUi(presenter.getDefectBean().getPDFUrl());
    }

            /*
         *-----------------------ui, 2, impl, 1;-----------------------------------
         */
    private void initDefectList() {
        // The adapter is reused only if both the field and the RecyclerView still hold one.
        // Otherwise a fresh adapter is set. Either way the list reads its rows live from the
        // presenter.
        if (mDefectListAdapter != null && mRecyclerView.getAdapter() != null) {
            mDefectListAdapter.notifyDataSetChanged();
        } else {
            mDefectListAdapter = new DefectListAdapter();
            mRecyclerView.setAdapter(mDefectListAdapter);
        }
    }

    @Override
    public void showLoadingRepairDetailUi() {

            mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showEmptyRepairDetailUi() {

            mViewAnimator.setDisplayedChild(2);
        }

    @Override
    public void showFailRepairDetailUi() {

            mViewAnimator.setDisplayedChild(3);
        }

    @Override
    public void showSelectedDefectUiAction(FulMatter fulMatter) {
        String id = presenter.getDefectBean().getMalfunctionId();
        String matterPlaceId = fulMatter.getMatterPlaceId();
        // The result handler works through result.targetUI(), the page instance handed back by
        // rx_activity_result, not the captured this. On RESULT_OK that page reloads its detail.
        // Errors are only printed.
        getContainerView().showDefectDetail(getActivity(), this, id, matterPlaceId).subscribe(new Action1<Result<DefectDetailListFragment>>() {
            @Override
            public void call(Result<DefectDetailListFragment> result) {
                if (result.resultCode() == Activity.RESULT_OK) {
                    DefectDetailListFragment thisPage = result.targetUI();
                    ((DefectDetailPresenter) thisPage.presenter).updateRepairDetail();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }


    /*
     *-----------------------ui, 1-----------------------------------
     */
    @Override
    public void closePage() {
        getContainerView().pageBack();
    }

    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(RepairServerInterface.UploadRepairArg arg) {
        // The Observable is cold. Each subscription shows a new key-choice dialog and ends with
        // one value and completion. The appointment path emits null after opening the appointment
        // screen, the key-box path emits true, and dismissal emits null.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                ChooseSubmitKeyDialog.ViewLister lister = new ChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public boolean onKeyAppointmentBtnClick() {
                        // Code 1 is passed for the appointment choice. The action runs only after
                        // the choice matches the user's stored one, or after the mismatch dialog
                        // is confirmed.
                        return checkWhetherCurrentSubmitKeyTheSame(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showKeyAppointmentUi();
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                            }
                        }, 1);
                    }

                    @Override
                    public boolean onKeyBoxBtnClick() {
                        // Code 2 is passed for the key-box choice. Once it passes the same check,
                        // true is emitted so the subscriber can go on to the key-box step.
                        return checkWhetherCurrentSubmitKeyTheSame(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                            }
                        }, 2);
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };

                ChooseSubmitKeyDialog dialog = new ChooseSubmitKeyDialog(getActivity(), lister, true);
                dialog.show();
            }
        });
    }

    /**
     * Compares the chosen way with the one stored on the logged-in user. On a match, it runs the
     * listener at once with a null dialog and returns true. On a mismatch, it shows a
     * confirm-or-cancel dialog naming both ways and returns false. For example, stored 2 and
     * chosen 1 builds the message from the key-appointment and key-box strings. If no user is
     * logged in, it returns false and runs nothing, so the Observable emits nothing on that path.
     */
    private boolean checkWhetherCurrentSubmitKeyTheSame(DialogInterface.OnClickListener clickListener, int submitKeyType) {
        try {
            int userSettingSubmitKeyType = ((FulUserInterface) getUser_2()).getCurrentSubmitKey();
            {
                if (userSettingSubmitKeyType != submitKeyType) {
                    String selectedSubmitKeyTypeStr = getSubmitKeyString(submitKeyType);
                    String currentSubmitKeyTypeStr = getSubmitKeyString(userSettingSubmitKeyType);

                    String msg = String.format("注意: 閣下現在選擇的跟進方式為“%1$s”, 與早前的選擇不同 “%2$s”。請確認繼續。", selectedSubmitKeyTypeStr, currentSubmitKeyTypeStr
                    );
                    mFulNewMatterPresenter.showDialogWithCancel(msg, clickListener);
                    return false;
                }
            }

            {
                // The listeners passed in here never use their dialog argument, which is why
                // calling them directly with null and 0 works.
                clickListener.onClick(null, 0);
            }
            return true;
        } catch (UserNotLoginException e) {
            return false;
        }
    }

    // 1: key appointment, 2: key box
    private String getSubmitKeyString(int submitKeyType) {
        String str;

        // Used for both the mismatch message and the header's submit-key rows. Any other code
        // yields an empty label.
        if (submitKeyType == 1) {
            str = getString(R.string.ful_defect_detail_key_appointment);
        } else if (submitKeyType == 2) {
            str = getString(R.string.ful_defect_detail_key_box);
        } else {
            str = "";
        }

        return str;
    }

    private void showKeyAppointmentUi() {
        /*
         *-----------------------初始化参数-----------------------------------
         */
        String malfunctionId;

        DefectBean defectBean = presenter.getDefectBean();
        {
            malfunctionId = defectBean.getMalfunctionId();
        }
        // Opens the key-appointment selection with this page as the result target. On RESULT_OK,
        // the returned Intent goes to commitFuaAction on the instance rx_activity_result hands
        // back.
        getContainerView().showFoaSelection(getActivity(), this, malfunctionId, defectBean).subscribe(new Action1<Result<DefectDetailListFragment>>() {
            @Override
            public void call(Result<DefectDetailListFragment> result) {
                if (result.resultCode() == Activity.RESULT_OK) {
                    DefectDetailListFragment targetUI = result.targetUI();
                    Intent data = result.data();

                    targetUI.commitFuaAction(data);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Both extras are read with defaults: upload false and show-next true. Missing extras
     * therefore take the first branch and start an appointment upload. With upload true, the page
     * only refreshes and marks its result, and also raises DefectMultiListFragment's refresh flag.
     * When show-next is false and upload is false, nothing happens.
     */
    private void commitFuaAction(Intent data) {
        /*
         *-----------------------init param; 1-----------------------------------
         */
        boolean isUploadEditedDefectByKeyAppointment = data.getBooleanExtra(ARG_isUploadEditedDefectByKeyAppointment, false);
        boolean isShowSubmitUiNext = data.getBooleanExtra(ARG_isShowSubmitUiNext, true);
        //！action; 1
        {
            if (isShowSubmitUiNext == true &&
                    isUploadEditedDefectByKeyAppointment == false) {
                mDefectCompleteSubmitOperatorPresenter.uploadEditedDefect4KeyAppointmentDialog(
                        presenter.getDefectBean());
            }
        }
        //！action; 2
        {
            if (isUploadEditedDefectByKeyAppointment) {
                mIsClosePageAfterCommit = true;
                presenter.updateRepairDetail();
                // RESULT_OK is set on this activity so that whoever opened it can refresh once the
                // user leaves.
                getActivity().setResult(Activity.RESULT_OK);
                DefectMultiListFragment.setUpdateOnceOnResume(true);
            }
        }
    }


    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(RepairServerInterface.UploadRepairArg arg) {
        // Emits false on disagree, true on agree and null on dismiss. Each path completes, so a
        // subscriber always gets exactly one value per dialog.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyBoxDisclaimerDialog.ViewLister dialogListener = new KeyBoxDisclaimerDialog.ViewLister() {

                    @Override
                    public void onDisagreeBtnClick() {
                        subscriber.onNext(false);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };

                KeyBoxDisclaimerDialog dialog = new KeyBoxDisclaimerDialog(getActivity(), dialogListener);
                dialog.show();
            }
        });
    }


    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(RepairServerInterface.UploadRepairArg arg) {
        // The listener has only an agree callback, so the Observable emits true and completes only
        // when agree is tapped. The dialog is kept in a field so the page holds a reference to it.
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyAppointmentTipDialog.ViewLister dialogListener = new KeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                };

                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), dialogListener);
                mKeyAppointmentTipDialog.show();
            }
        });
    }


    /*
     *-----------------------RepairDetailView-----------------------------------
     */
    @Override
    public void showMatterListUi8Position() {

    }

    @Override
    public void showCompleteSubmitSuccUi() {
        // The result is set before the branch, so the caller sees RESULT_OK whether the page
        // closes or stays and reloads.
        getActivity().setResult(Activity.RESULT_OK);
        if (mIsClosePageAfterCommit) {
            closePage();
        } else {
            presenter.updateRepairDetail();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always returns false. This method only chooses the activity result. Refresh is
        // requested once if the flag was set; otherwise the result set earlier is kept.
        if (sUpdateOnceOnResume) {
            getActivity().setResult(Activity.RESULT_OK);
            setUpdateOnceOnResume(false);
        }
        return false;
    }

    @Override
    public void showDeleteMattersSuccUi() {
        // After a matter is deleted, the full detail is reloaded, which rebuilds the list, the
        // header and the local card.
        presenter.updateRepairDetail();
    }

    @Override
    public void showAddNewRecordUi() {
        // Opens the editor for the local record, identified by the fixed id string and the true
        // flag. On RESULT_OK, the returned page marks its activity result and reloads.
        getContainerView().showDefectEditor(getActivity(), this, "id_local_Record", true).subscribe(new Action1<Result<DefectDetailListFragment>>() {
            @Override
            public void call(Result<DefectDetailListFragment> result) {
                if (result.resultCode() == Activity.RESULT_OK) {
                    DefectDetailListFragment thisPage = result.targetUI();
                    thisPage.getActivity().setResult(Activity.RESULT_OK);
                    ((DefectDetailPresenter) thisPage.presenter).updateRepairDetail();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }

    @Override
    public void showDeleteNewRecordUi() {

    }

    @Override
    public void showRecordOperationSelectUi(String matterPlaceName, String editTip, String deleteTip, String cancel, final FulNewMatterPresenter.RecordOperationSelectListener selectListener) {
        // A dialog that is still showing is left as it is. In every other case a new one is
        // built. Its titles and listener then come from the current call.
        if (mBottomSelectorPopDialog != null && mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        } else {
            String[] itemTitles = new String[2];
            {
                itemTitles[0] = editTip;
                itemTitles[1] = deleteTip;
            }
        {
                mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(),
                        itemTitles,
                        getResources().getColor(R.color.colorAccent));
            }
            mBottomSelectorPopDialog.setTopTitle(matterPlaceName);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int index) {
                    // Index 0 is the edit title, and any other index is treated as delete. After a
                    // delete, the local card is refreshed at once rather than waiting for a
                    // reload.
                    if (index == 0) {
                        selectListener.selectEdit();
                    } else  {
                        selectListener.selectDelete();
                        updateLocalMatterItemUi(); //删除,立刻updateUi
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    selectListener.selectCancel();
                }
            }).show();
        }

    }


    /*
         *-----------------------ui, 5; DefectDetailPresenter, inner, impl, 1, impl;-----------------------------------
         */

    public static class DefectVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        View mSeparator;
        TextView mContentTv;
        TextView mLastUpdateTimeTv;
        TextView mMatterSumTv;
        ImageView mDeleteIv;


        /**
         * Inflates without attaching to the parent, as RecyclerView requires, because it attaches
         * item views itself.
         */
        private static DefectVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            View v = layoutInflater.inflate(R.layout.ful_item_detail_matter, parent, false);
            return new DefectVh(v);
        }


        public DefectVh(View v) {
            super(v);
            mIv = (ImageView) v.findViewById(R.id.Iv_ful_item_detail_matter);
            mSeparator = v.findViewById(R.id.IvSeparator_ful_item_detail_matter);
            mContentTv = (TextView) v.findViewById(R.id.contentTv_ful_item_detail_matter);
            mLastUpdateTimeTv = (TextView) v.findViewById(R.id.TimeTv_ful_item_detail_matter);
            mMatterSumTv = (TextView) v.findViewById(R.id.MatterSumTv_ful_item_detail_matter);
            mDeleteIv = (ImageView) v.findViewById(R.id.deleteIv_ful_item_detail_matter);
        }
    }


    /*
     *-----------------------inner class,  1,-----------------------------------
     */

    class DefectInfoVh {

        LinearLayout mRefNoLl;
        LinearLayout mRefStateLl;
        LinearLayout mLastUpdateTimeLl;
        LinearLayout mRefSubmitTimeLl;
        LinearLayout mSubmitKeyLl;

        LinearLayout mSubmitKeyLl1;

        LinearLayout mRefSumLl;
        LinearLayout mRemainingSubmitDaysLl;
        LinearLayout mEstimatedCompletionTimeLl;
        LinearLayout mRefFinishTimeLl;
        LinearLayout mRemarkLl;


        TextView mRefNoTv;
        TextView mRefStateTv;
        TextView mLastUpdateTimeTv;

        TextView mSubmitKeyTv;

        TextView mSubmitKeyTv1;


        TextView mRefSubmitTimeTv;
        TextView mRefSumTv;
        TextView mRemainingSubmitDaysTv;

        TextView mEstimatedCompletionTimeTv;
        TextView mRefFinishTimeTv;
        TextView mRemarkTv;


        /**
         * An inner, non-static class, so it can reach getString, getContext, getArguments and the
         * fragment's presenter. Every field is then assigned by findViewById on the given layout.
         */
        public DefectInfoVh(LinearLayout v) {
            ButterKnife.bind(this, v);
            {
                mRefNoLl = (LinearLayout) v.findViewById(R.id.RefNoLl_defect_fragment_detail);
                mRefStateLl = (LinearLayout) v.findViewById(R.id.RefStateLl_defect_fragment_detail);
                mLastUpdateTimeLl = (LinearLayout) v.findViewById(R.id.LastUpdateTimeLl_defect_fragment_detail);
                mRefSubmitTimeLl = (LinearLayout) v.findViewById(R.id.RefSubmitTimeLl_defect_fragment_detail);
                mSubmitKeyLl = (LinearLayout) v.findViewById(R.id.SubmitKeyLl_defect_fragment_detail);
                mSubmitKeyLl1 = (LinearLayout) v.findViewById(R.id.SubmitKeyLl1_defect_fragment_detail);
                mRefSumLl = (LinearLayout) v.findViewById(R.id.RefSumLl_defect_fragment_detail);
                mRemainingSubmitDaysLl = (LinearLayout) v.findViewById(R.id.RemainingSubmitDaysLl_defect_fragment_detail);
                mEstimatedCompletionTimeLl = (LinearLayout) v.findViewById(R.id.EstimatedCompletionTimeLl_defect_fragment_detail);
                mRefFinishTimeLl = (LinearLayout) v.findViewById(R.id.RefFinishTimeLl_defect_fragment_detail);
                mRemarkLl = (LinearLayout) v.findViewById(R.id.RemarkLl_defect_fragment_detail);
            }
            {
                mRefNoTv = (TextView) v.findViewById(R.id.RefNoTv_defect_fragment_detail);
                mRefStateTv = (TextView) v.findViewById(R.id.RefStateTv_defect_fragment_detail);
                mLastUpdateTimeTv = (TextView) v.findViewById(R.id.LastUpdateTimeTv_defect_fragment_detail);
                mRefSubmitTimeTv = (TextView) v.findViewById(R.id.RefSubmitTimeTv_defect_fragment_detail);
                mSubmitKeyTv = (TextView) v.findViewById(R.id.SubmitKeyTv_defect_fragment_detail);
                mSubmitKeyTv1 = (TextView) v.findViewById(R.id.SubmitKeyTv1_defect_fragment_detail);
                mRefSumTv = (TextView) v.findViewById(R.id.RefSumTv_defect_fragment_detail);
                mRemainingSubmitDaysTv = (TextView) v.findViewById(R.id.RemainingSubmitDaysTv_defect_fragment_detail);
                mEstimatedCompletionTimeTv = (TextView) v.findViewById(R.id.EstimatedCompletionTimeTv_defect_fragment_detail);
                mRefFinishTimeTv = (TextView) v.findViewById(R.id.RefFinishTimeTv_defect_fragment_detail);
                mRemarkTv = (TextView) v.findViewById(R.id.RemarkTv_defect_fragment_detail);
            }
        }


        private void initInfo(DefectBean defectBean) {
            /*
         *-----------------------reference no-----------------------------------
         */
            {
                boolean m;
                {
                    // The owner-facing state label comes from a string resource chosen by the
                    // helper for this bean.
                    int ownerStateStrId = DefectBeanHelper.getOwnerStateName(defectBean);
                    String ownerState = getString(ownerStateStrId);
                    mRefStateTv.setText(ownerState);
                }
                {
                    String text = defectBean.getMalfunctionNo();
                    mRefNoTv.setText(text);
                }

                int status = defectBean.getStatus();
                // This and every getObj8State call below pair the status with eight flags. The
                // helper's result sets each row's visibility. Here only the last four flags are
                // set.
                m = DefectBeanHelper.getObj8State(status, false, false, false, false, true, true, true, true);
                SysRes.setVisibleOrGone(mRefNoLl, m);
            }
            /*
         *-----------------------last update time-----------------------------------
         */
            {
                boolean m;
                String text;
                {
                    // Formats as four-digit year, month and day with slashes, then 24-hour hours
                    // and minutes. The same pattern is used for every date on this page.
                    text = defectBean.getLastUpdateTime().toString("yyyy/MM/dd HH:mm");
                    mLastUpdateTimeTv.setText(text);
                }

                m = DefectBeanHelper.getObj8State(defectBean.getStatus(), true, false, false, false, false, false, false, false);
                SysRes.setVisibleOrGone(mLastUpdateTimeLl, m);
            }
            /*
         *-----------------------submit time-----------------------------------
         */
            {
                boolean m;
                String text;
                {
                    text = defectBean.getAddTime().toString("yyyy/MM/dd HH:mm");
                    mRefSubmitTimeTv.setText(text);
                }

                // Every flag except the first is set, so this row's visibility pattern is the
                // inverse of the last-update row's.
                m = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, true, true, true, true, true, true, true);

                SysRes.setVisibleOrGone(mRefSubmitTimeLl, m);
            }
            /*
         *-----------------------submit key-----------------------------------
         */
            {
                boolean m;
                int submitKeyType = defectBean.getSubmitKey();
                String submitKeyStr = getSubmitKeyString(submitKeyType);
                mSubmitKeyTv.setText(submitKeyStr);
                // Both submit-key rows show the same label. Only the row picked by its flags is
                // visible: flags two and three for the first row, flags four to eight for the
                // second.
                mSubmitKeyTv1.setText(submitKeyStr);

                m = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, true, true, false, false, false, false, false);
                SysRes.setVisibleOrGone(mSubmitKeyLl, m);
            }

            {
                boolean m;
                m = DefectBeanHelper.getObj8State(defectBean.getStatus(), false, false, false, true, true, true, true, true);
                SysRes.setVisibleOrGone(mSubmitKeyLl1, m);
            }
            /*
         *-----------------------ref sum-----------------------------------
         */
            {
                String text;
                {
                    text = DefectBeanHelper.getMatterSumStr(getContext(), defectBean);
                    mRefSumTv.setText(text);
                }
            }
            /*
         *-----------------------剩余的提交天数-----------------------------------
         */
            {
                boolean m;
                {
                    int remainingSubmitDays = defectBean.getRemainingSubmitDays();
                    {
                        String text;
                        {
                            // Zero or fewer days shows the expired string. Otherwise the count
                            // fills the remaining-days format, so 5 formats as that string with 5.
                            if (remainingSubmitDays <= 0) {
                                text = getString(R.string.ful_defect_Expired);
                            } else {
                                String submitDaysHint = getString(R.string.ful_defect_RemainingSubmitDays2);
                                text = String.format(submitDaysHint, remainingSubmitDays);
                            }
                        }
                        mRemainingSubmitDaysTv.setText(text);
                    }

                    boolean estateAgent = false;
                    {
                        int malfunctionPhase = defectBean.getMalfunctionPhase();
                        // A phase of 1 sets the local estateAgent flag, which is then passed as
                        // the first flag. For any other phase, all eight flags are false.
                        if (malfunctionPhase == 1) {
                            estateAgent = true;
                        }
                    }

                    int status = defectBean.getStatus();
                    {
                        m = DefectBeanHelper.getObj8State(status, estateAgent, false, false, false, false, false, false, false);
                    }
                    SysRes.setVisibleOrGone(mRemainingSubmitDaysLl, m);
                }
            }
            /*
         *-----------------------Estimated Completion Time-----------------------------------
         */
            {
                boolean m;
                {
                    String text;

                    {
                        text = DefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), defectBean);
                    }
                    mEstimatedCompletionTimeTv.setText(text);


                    {
                        int status = defectBean.getStatus();
                        // Only flags five to seven are set. Flag eight gets the actual completion
                        // time row below instead.
                        m = DefectBeanHelper.getObj8State(status, false, false, false, false, true, true, true, false);
                    }
                    SysRes.setVisibleOrGone(mEstimatedCompletionTimeLl, m);
                }

            }
            /*
         *-----------------------actual completion time-----------------------------------
         */
            {
                boolean m;
                {
                    String text;

                    {
                        text = defectBean.getActualCompletionTime().toString("yyyy/MM/dd HH:mm");
                    }
                    mRefFinishTimeTv.setText(text);


                    {
                        int status = defectBean.getStatus();
                        m = DefectBeanHelper.getObj8State(status, false, false, false, false, false, false, false, true);
                    }
                    SysRes.setVisibleOrGone(mRefFinishTimeLl, m);
                }
            }
            /*
         *-----------------------remark-----------------------------------
         */
            {

                String text;

                {
                    text = defectBean.getRemark();
                    mRemarkTv.setText(text);

                    // The text is set first, then replaced with N/A when it is null or empty, so
                    // the remark row never shows blank.
                    if (TextUtils.isEmpty(text)) {
                        text = "N/A";
                        mRemarkTv.setText(text);
                    }
                }
                {
                    boolean m;
                    int status = defectBean.getStatus();
                    {
                        m = DefectBeanHelper.getObj8State(status, false, false, false, false, false, false, false, true);
                    }
                    SysRes.setVisibleOrGone(mRemarkLl, m);

                }
            }
            /*
         *-----------------------click; submit key-----------------------------------
         */
            {
                // Only the first submit-key row is clickable. It reads the submit key from the
                // presenter's current bean at click time. Any value other than 1 opens the
                // submit-way detail. A value of 1 opens the appointment selection for the id in
                // the fragment arguments, using an overload with no result handling.
                mSubmitKeyLl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter.getDefectBean().getSubmitKey() != 1) {
                            getContainerView().showDefectSubmitWayDetail(getActivity());
                        } else {
                            /*
         *-----------------------init param; 1-----------------------------------
         */
                            String malfunctionId = getArguments().getString(ARG_DefectId);
                            getContainerView().showFoaSelection(getActivity(), malfunctionId);
                        }
                    }
                });

            }

        }
    }


    /**
     * Rows are read straight from the presenter on each bind, so notifyDataSetChanged is enough to
     * show a reloaded list.
     */
    public class DefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return DefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final DefectVh vh = ((DefectVh) holder);


            FulMatter fulMatter = presenter.getDefectBean8Position(position);

            /*
         *-----------------------content tv-----------------------------------
         *
         * matter
         */
            {
                String text;
                {
                    text = fulMatter.getMatterPlaceName();
                    vh.mContentTv.setText(text);
                }

            }
            /*
         *-----------------------matter sum tv-----------------------------------
         */
            {
                String text;
                {
                    int matterSum;
                    matterSum = fulMatter.getItemListCount();
                    // Shows the matter's item count through the same ful_Total_N format as the
                    // local card.
                    text = String.format(getString(R.string.ful_Total_N), matterSum);
                    vh.mMatterSumTv.setText(text);
                }

            }
            /*
         *-----------------------last update time-----------------------------------
         */
            {
                String text;

                DateTime lastUpdateTime = fulMatter.getLastUpdateTime();
                if (lastUpdateTime != null) {
                    text = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
                    vh.mLastUpdateTimeTv.setText(text);
                }

                // The time view is always made visible, and its text is set only when the matter
                // has a last-update time.
                SysRes.setVisibleOrGone(vh.mLastUpdateTimeTv, true);

            }


            /*
         *-----------------------iv-----------------------------------
         */
            {
                String matterImageUrl = fulMatter.getMatterImageUrl();
                // The thumbnail loads from the matter's image URL, while the local card uses an
                // item's local image URL.
                new ImageBuilder().display(vh.mIv, matterImageUrl);
            }

            /*
         *-----------------------vh 2-----------------------------------
         */

            {
                vh.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read again at click time with getAdapterPosition, so the
                        // matter deleted is the one now in that row, not the one bound earlier.
                        FulMatter fulMatter = presenter.getDefectBean8Position(holder.getAdapterPosition());
                        {
                            mDefectDeleteOperatorPresenter.deleteMatters(fulMatter);
                        }
                    }
                });
            }

            {
                boolean m;
                {
                    // The same first-flag-only rule as the toolbar button decides whether rows can
                    // be deleted.
                    m = DefectBeanHelper.getObj8State(presenter.getDefectBean().getStatus(), true, false, false, false, false, false, false, false);
                }
                SysRes.setVisibleOrGone(vh.mDeleteIv, m);
            }
            /*
         *-----------------------vh 2-----------------------------------
         */

            {
                vh.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current adapter position is passed to the presenter, which selects
                        // the matter at that index.
                        presenter.selectDefect(vh.getAdapterPosition());
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The count comes from the presenter, so it always matches getDefectBean8Position.
            return presenter.getDefectBeanListSize();
        }
    }


    @Override
    public void showLoadingPdfUi() {
        mPdfViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showPdfUi(Uri uri) {
        mPDFView.fitToWidth();
        // Opens the document at mDefaultPage, which the page-change listener keeps updated. A
        // reload within the same fragment instance therefore returns to the last page viewed.
        mPDFView.fromUri(uri)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;

                    }
                }).enableAnnotationRendering(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int nbPages) {
                        PdfDocument.Meta meta = mPDFView.getDocumentMeta();
                        Log.e(PAGE_TAG, "title = " + meta.getTitle());
                        Log.e(PAGE_TAG, "author = " + meta.getAuthor());
                        Log.e(PAGE_TAG, "subject = " + meta.getSubject());
                        Log.e(PAGE_TAG, "keywords = " + meta.getKeywords());
                        Log.e(PAGE_TAG, "creator = " + meta.getCreator());
                        Log.e(PAGE_TAG, "producer = " + meta.getProducer());
                        Log.e(PAGE_TAG, "creationDate = " + meta.getCreationDate());
                        Log.e(PAGE_TAG, "modDate = " + meta.getModDate());

                        // Walks the bookmark tree depth-first, adding one dash per level. A
                        // top-level entry logs with "-" and its child with "--", followed by the
                        // title and page index.
                        printBookmarksTree(mPDFView.getTableOfContents(), "-");

                    }

                    public void printBookmarksTree(List<PdfDocument.Bookmark> tree, String sep) {
                        for (PdfDocument.Bookmark b : tree) {

                            Log.e(PAGE_TAG, String.format("%s %s, p %d", sep, b.getTitle(), b.getPageIdx()));

                            if (b.hasChildren()) {
                                printBookmarksTree(b.getChildren(), sep + "-");
                            }
                        }
                    }
                })
                .scrollHandle(new DefaultScrollHandle(getActivity()))
                .load();
        // The PDF child is shown right after load() is called, without waiting for loadComplete.
        mPdfViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showFailPdfUi() {
        mPdfViewAnimator.setDisplayedChild(3);
    }



    /**
     * Starts at page 0 and is updated only by showPdfUi's page-change listener.
     */
    private int mDefaultPage = 0;





    /*
     *-----------------------初始参数方法-----------------------------------
     */

    private void initArgs() {

    }


    /*
     *-----------------------life-----------------------------------
     */

    @Override
    public void onResume() {
        super.onResume();
        // The page name passed to onPageStart must match the one in onPause's onPageEnd, so the
        // analytics library pairs the two.
        MobclickAgent.onPageStart("记录详情");
        MobclickAgent.onResume(getActivity());

        /*
         *-----------------------ui-----------------------------------
         */
        updateLocalMatterItemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录详情");
        MobclickAgent.onPause(getActivity());
    }

    /*
     *-----------------------builder, 基本架构-----------------------------------
     */
    public static class Builder extends RepairFragmentBuilder<DefectDetailListFragment> implements Parcelable {

        @Override
        public DefectDetailListFragment create() {
            // Only the defect id goes into the arguments, and createPresenter needs it before
            // anything else runs.
            DefectDetailListFragment f = new DefectDetailListFragment();

            Bundle bundle = new Bundle();
            {
                bundle.putString(ARG_DefectId, mDefectId);
            }
            f.setArguments(bundle);

            return f;
        }

        /*
         *-----------------------snippet args impl-----------------------------------
         */
        private String mDefectId;


        /*
         *-----------------------inner builder 2-----------------------------------
         */
        public Builder(Context context, String defectId) {
            super(context);

            /*
         *-----------------------snippet args init-----------------------------------
         */
            mDefectId = defectId;

        }


        /*
         *-----------------------fragment page tag-----------------------------------
         */
        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Only mDefectId is written, matching the single read in the Parcel constructor. Any
            // field added later must be written and read in the same order.
            dest.writeString(mDefectId);
        }

        protected Builder(Parcel in) {
            mDefectId = in.readString();
        }

        public static final Parcelable.Creator<Builder> CREATOR = new Parcelable.Creator<Builder>() {
            @Override
            public Builder createFromParcel(Parcel source) {
                return new Builder(source);
            }

            @Override
            public Builder[] newArray(int size) {
                return new Builder[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }


}
