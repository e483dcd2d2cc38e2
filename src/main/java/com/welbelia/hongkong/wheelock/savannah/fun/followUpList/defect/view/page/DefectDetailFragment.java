/*
 * Shows one follow-up defect record and drives its submission. The record is shown either as a
 * list of matters or as a PDF, chosen by the defect's type. Builder puts the defect id into the
 * arguments, and createPresenter turns it into a DefectDetailPresenter plus four helper presenters
 * for submitting, deleting, adding matters and loading the PDF. After onViewCreated asks for the
 * detail, the overridden view callbacks switch mViewAnimator between content, loading, empty and
 * failure, and showRepairDetailUi fills the info rows and the list or PDF. Submission asks the
 * user through Observable-returning dialog methods, and the key appointment page's result comes
 * back through commitFuaAction. The result reported to the activity is tracked by mIsResultOk and
 * a static flag, and onBackPressed chooses between RESULT_OK and RESULT_CANCELED from these two.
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
import android.support.annotation.Nullable;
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

/**
 * @Description 故障跟进单 详情
 */
public class DefectDetailFragment extends RepairBaseFragment<RepairDetailView, DefectDetailPresenter> implements RepairDetailView, DefectCompleteSubmitOperatorView, DefectDeleteOperatorView, FulNewMatterView, PdfViewerView {
    /**
     * Returned by Builder.getPageTag, and also used as the log tag for the PDF metadata that
     * showPdfUi writes.
     */
    public static final String PAGE_TAG = DefectDetailFragment.class.getSimpleName();
    /**
     * Builder.create stores the defect id under this key. createPresenter, the toolbar detail-list
     * button and the submit-key row click all read it back from getArguments().
     */
    public static final String ARG_DefectId = "ARG_DefectId";
    /**
     * Unlike ARG_DefectId, this key and the next one are read from the result Intent of the key
     * appointment page in commitFuaAction. There a missing extra defaults to true for this key and
     * to false for the next one.
     */
    public static final String ARG_isShowSubmitUiNext = "ARG_isShowSubmitUiNext";
    public static final String ARG_isUploadEditedDefectByKeyAppointment = "ARG_isUploadEditedDefectByKeyAppointment";
    /**
     * These view references are each assigned in findViews from getView(). They belong to one view
     * hierarchy, so they are looked up again every time onViewCreated runs for a recreated view.
     */
    ViewAnimator mDefectTypeViewAnimator;
    TextView mEmptyTv;
    TextView mFailTv;
    NestedScrollView mScrollView;
    Button mAddNewMattersBtn;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    ViewAnimator mViewAnimator;
    ViewAnimator mPdfViewAnimator;
    LinearLayout mNormalLl;
    LinearLayout mPdfLl;
    PDFView mPDFView;
    TextView mPdfEmptyTv;
    TextView mPdfFailTv;
    LinearLayout mUnSavedMatterLy;
    ImageView mUnSavedMatterImg;
    TextView mUnSavedMatterTitleTv;
    TextView mUnSavedMatterContentTv;
    ImageView mUnSavedMatterDeleteImg;

    /**
     * Kept as a field so that the button callbacks built in showChooseSubmitKeyUiObservable can
     * dismiss their own dialog. It is assigned before show(), so it is already set when any button
     * is pressed.
     */
    private ChooseSubmitKeyDialog mChooseSubmitKeyDialog;
    /**
     * Reused by showRecordOperationSelectUi. A dialog that is still on screen is shown again
     * rather than stacking a second one over it.
     */
    private BottomSelectorPopDialog mBottomSelectorPopDialog;

    private LayoutInflater mLayoutInflater;
    private LinearLayoutManager mLinearLayoutManager;
    private DefectListAdapter mDefectListAdapter;
    private KeyAppointmentTipDialog mKeyAppointmentTipDialog;
    private PdfViewerPresenter mPdfViewerPresenter;
    private DefectCompleteSubmitOperatorPresenter mDefectCompleteSubmitOperatorPresenter;
    private DefectDeleteOperatorPresenter mDefectDeleteOperatorPresenter;
    private FulNewMatterPresenter mFulNewMatterPresenter;
    /**
     * Read by showCompleteSubmitSuccUi after a successful submit. True closes the page, and false
     * reloads the detail instead. commitFuaAction sets it to true before it reloads.
     */
    private boolean mIsClosePageAfterCommit = true;
    /**
     * Set each time this page reports RESULT_OK to its activity, so that onBackPressed does not
     * overwrite that result with RESULT_CANCELED.
     */
    private boolean mIsResultOk = false;
    /**
     * The last PDF page shown. The page-change listener updates it and showPdfUi passes it as
     * defaultPage, so a later load, after a retry or a refreshed detail, reopens on that page
     * instead of page 0.
     */
    private int mDefaultPage = 0;

    public DefectDetailFragment() {
        // Required empty public constructor
    }

    /**
     * Static, so every instance of this fragment shares one value and it outlives the instance
     * that set it. setUpdateOnceOnResume writes it, and onBackPressed reads it and clears it.
     */
    private static boolean sUpdateOnceOnResume = false;

    public static void setUpdateOnceOnResume(boolean newBoolean) {
        sUpdateOnceOnResume = newBoolean;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.ful_defect_fragment_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Only the PDF presenter is attached here. The other three helpers wait for onViewCreated,
     * when their views exist. The defect id comes from the bundle filled by Builder.create, and
     * the detail presenter gets an empty string as its second argument.
     */
    @Override
    public DefectDetailPresenter createPresenter() {
        mDefectCompleteSubmitOperatorPresenter = new DefectCompleteSubmitOperatorPresenter();
        mDefectDeleteOperatorPresenter = new DefectDeleteOperatorPresenter();
        mFulNewMatterPresenter = new FulNewMatterPresenter();
        mPdfViewerPresenter = new PdfViewerPresenter();
        mPdfViewerPresenter.attachView(this);

        String defectId = getArguments().getString(ARG_DefectId);
        return new DefectDetailPresenter(defectId, "");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        dataAction();
    }

    void dataAction() {
        initArgs();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are looked up and their listeners installed before the detail load starts,
        // because showLoadingRepairDetailUi, showRepairDetailUi and the other callbacks of this
        // class touch those views. The three helper presenters are attached after that, and
        // onDestroyView detaches them again.
        uiAction();
        presenter.updateRepairDetail();
        mDefectCompleteSubmitOperatorPresenter.attachView(this);
        mDefectDeleteOperatorPresenter.attachView(this);
        mFulNewMatterPresenter.attachView(this);
    }

    @Override
    public void onDestroyView() {
        // Each of the four presenters created next to the main one in createPresenter is detached
        // here, together with the unbinding of the views they would update.
        super.onDestroyView();
        ButterKnife.unbind(this);
        mDefectDeleteOperatorPresenter.detachView(false);
        mDefectCompleteSubmitOperatorPresenter.detachView(false);
        mFulNewMatterPresenter.detachView(false);
        mPdfViewerPresenter.detachView(false);
    }

    void uiAction() {
        findViews(getView());
        initUI();
    }

    /**
     * Each id must exist in ful_defect_fragment_detail, the layout inflated in onCreateView.
     * Otherwise the matching field stays null and fails the first time it is used, starting in
     * initViews.
     */
    private void findViews(View view) {
        mUnSavedMatterLy = view.findViewById(R.id.unSaved_matter_defect_detail_ly);
        mUnSavedMatterImg = view.findViewById(R.id.Iv_unsaved_matter_defect_detail);
        mUnSavedMatterTitleTv = view.findViewById(R.id.contentTv_unsaved_matter_defect_detail);
        mUnSavedMatterContentTv = view.findViewById(R.id.MatterSumTv_unsaved_matter_defect_detail);
        mUnSavedMatterDeleteImg = view.findViewById(R.id.deleteIv_unsaved_matter_defect_detail);
        mPdfLl = view.findViewById(R.id.PdfLl_defect_fragment_detail);
        mNormalLl = view.findViewById(R.id.NormalLl_defect_fragment_detail);
        mScrollView = view.findViewById(R.id.Sv_defect_fragment_detail);
        mRecyclerView = view.findViewById(R.id.list_rv_defect_fragment_detail);
        mSwipeRefreshLayout = view.findViewById(R.id.SwipeRefreshLayout_defect_fragment_detail);
        mAddNewMattersBtn = view.findViewById(R.id.Add_New_matters_btn_defect_fragment_detail);
        mEmptyTv = view.findViewById(R.id.emptyTv_defect_fragment_detail);
        mFailTv = view.findViewById(R.id.failTv_defect_fragment_detail);
        mViewAnimator = view.findViewById(R.id.viewAnimator_defect_fragment_detail);
        mDefectTypeViewAnimator = view.findViewById(R.id.DefectTypeViewAnimator_defect_fragment_detail);
        mPDFView = view.findViewById(R.id.PDFView_ful_defect_layout_detail_info);
        mPdfEmptyTv = view.findViewById(R.id.pdfEmptyTv_defect_fragment_detail);
        mPdfFailTv = view.findViewById(R.id.pdfFailTv_defect_fragment_detail);
        mPdfViewAnimator = view.findViewById(R.id.pdfViewAnimator_defect_fragment_detail);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    /**
     * Swipe refresh is disabled right after its colours are set, so the listener installed in
     * setOnInteractListener only fires if the layout is enabled later. The inflater kept here is
     * the one the list adapter uses to create its rows.
     */
    private void initViews() {
        getToolBarManager().setTitle(R.string.home_follow_up_list);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorAccent);
        mSwipeRefreshLayout.setEnabled(false);

        mLayoutInflater = LayoutInflater.from(getActivity());

        disableAutoScrollToBottom();
    }

    /**
     * 防止自动滚到底部
     */
    private void disableAutoScrollToBottom() {
        // FOCUS_BEFORE_DESCENDANTS on a focusable scroll view lets the scroll view take focus
        // ahead of its children. A child such as the RecyclerView then does not take focus on
        // layout and scroll the page down to itself. The touch listener returns false after
        // requesting focus, so the touch still reaches the normal scroll handling.
        mScrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        mScrollView.setFocusable(true);
        mScrollView.setFocusableInTouchMode(true);
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                v.requestFocusFromTouch();
                return false;
            }
        });
    }

    private void setOnInteractListener() {
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, and the reload goes through the presenter in the
                // same way as on first display.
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

        // Tapping the PDF failure text tries the PDF load again with the URL of the current bean.
        mPdfFailTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePdfUi();
            }
        });
    }

    private void showSubmitKeyInfoDialog() {
        ChooseSubmitKeyDialog chooseSubmitKeyDialog = new ChooseSubmitKeyDialog(getActivity(), null, false);
        chooseSubmitKeyDialog.show();
    }

    @Override
    public void showRepairDetailUi() {
        // The bean is read once here for the visibility checks and the info rows. The click
        // handler below reads it again.
        final DefectBean defectBean = presenter.getDefectBean();

        // Of the eight flags passed to DefectBeanHelper.getObj8State with the status, only the
        // first is true. The same pattern gates the complete-submit button, the add-matters
        // button, the unsaved-matter row and the delete icon on each row, so they appear and
        // disappear together.
        boolean isCanSubmit = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                true, false, false, false,
                false, false, false, false);
        getToolBarManager().showCompleteDefectSubmit(isCanSubmit).clickCompleteDefectSubmit(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bean is fetched again at click time instead of using the one captured above,
                // so the latest loaded version is the one submitted. A submit needs at least one
                // malfunction class entry. A null or empty list only shows a dialog asking the
                // user to add an item.
                DefectBean defectBean = presenter.getDefectBean();
                ArrayList<FulMatter> malfunctionClass = defectBean.getMalfunctionClass();
                if ((malfunctionClass != null) && malfunctionClass.size() > 0) {
                    mDefectCompleteSubmitOperatorPresenter.uploadEditedDefect(defectBean);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.ful_add_item_toast);
                    builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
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
        SysRes.setVisibleOrGone(mAddNewMattersBtn, isCanSubmit);

        // Both calls pass DefectBeanHelper.getObj8FromType a pair of alternatives for the same
        // bean, in opposite order. The pair (1, 0) gives the child index of
        // mDefectTypeViewAnimator, and the pair (false, true) decides the PDF branch. The info
        // holder is bound to the container of the chosen branch, and both containers carry the
        // same row ids.
        Integer defectType = DefectBeanHelper.getObj8FromType(presenter.getDefectBean(), 1, 0);
        boolean isPdf = DefectBeanHelper.getObj8FromType(presenter.getDefectBean(), false, true);
        if (isPdf) {
            new DefectInfoVh(mPdfLl).initInfo(defectBean);
            updatePdfUi();
            // In PDF mode the matters are not listed on this page. The toolbar image opens a
            // separate list page for the same defect id.
            getToolBarManager().showRightImg(true).setRightImage(R.mipmap.follow_up_list_item_detail).clickGetMalfunctionToDoBook(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getContainerView().showFulDetailListPage(getActivity(), DefectDetailFragment.this, getArguments().getString(ARG_DefectId));
                }
            });
        } else {
            new DefectInfoVh(mNormalLl).initInfo(defectBean);
            initDefectList();
        }
        mDefectTypeViewAnimator.setDisplayedChild(defectType);
        // Child 0 of mViewAnimator is the content. Children 1, 2 and 3 are set by the loading,
        // empty and failure callbacks below.
        mViewAnimator.setDisplayedChild(0);

        // The unsaved-matter row depends on the status just loaded, so it is refreshed after every
        // detail display as well as in onResume.
        updateLocalMatterItemUi();
    }

    /**
     * Shows a matter that is held in the shared static FulDataManager.sCache but not yet saved.
     * The row is visible only when submitting is allowed, the status equals
     * DEFECT_STATE_toBeSubmit and a cached matter exists. A cached matter whose item list is null
     * or empty hides the row again. Any exception is printed and swallowed, and the row stays as
     * it was.
     */
    private void updateLocalMatterItemUi() {
        try {
            DefectBean defectBean = presenter.getDefectBean();
            boolean isCanSubmit = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                    true, false, false, false,
                    false, false, false, false);
            FulMatter localFulMatter = FulDataManager.sCache.getLocalFulMatter();
            boolean isVisibleLocalMatterItem = isCanSubmit && defectBean.getStatus() == DefectBean.DEFECT_STATE_toBeSubmit
                    && localFulMatter != null;
            SysRes.setVisibleOrGone(mUnSavedMatterLy, isVisibleLocalMatterItem);
            if (isVisibleLocalMatterItem) {
                ArrayList<FulItem> matterList = localFulMatter.getMatterList();
                if (matterList != null && matterList.size() > 0) {
                    // Tapping the row opens the editor for the local record through the same path
                    // as adding a new record.
                    mUnSavedMatterLy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddNewRecordUi();
                        }
                    });
                    mUnSavedMatterDeleteImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setMessage(R.string.ful_detail_confirm_delete);
                            builder.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cache is cleared before the reload, so the next detail
                                    // display runs this method again against the cleared cache.
                                    FulDataManager.sCache.clearLocalFulMatter();
                                    presenter.updateRepairDetail();
                                }
                            });
                            builder.setNegativeButton(R.string.util_text_cancel, null);
                            showDialog(builder);
                        }
                    });

                    // The thumbnail is the local image of the first item. The total text uses
                    // getItemListCount rather than the size of matterList.
                    String url = matterList.get(0).getLocalImageUrl();
                    new ImageBuilder().display(mUnSavedMatterImg,url);
                    mUnSavedMatterTitleTv.setText(localFulMatter.getMatterPlaceName());
                    String totalStr = String.format(getString(R.string.ful_Total_N), localFulMatter.getItemListCount());
                    mUnSavedMatterContentTv.setText(totalStr);

                } else {
                    SysRes.setVisibleOrGone(mUnSavedMatterLy, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception thrown while passing the URL to the PDF presenter is printed and dropped, and
     * the PDF animator keeps showing whichever child it showed before.
     */
    private void updatePdfUi(){
        String pdfUrl = presenter.getDefectBean().getPDFUrl();
        try {
            mPdfViewerPresenter.updatePdfUi(pdfUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is made when the field is null or the RecyclerView has none. The second case
     * happens after the view is recreated while this fragment and its adapter field survive.
     * Otherwise the existing adapter rebinds every row from the presenter's current list.
     */
    private void initDefectList() {
        if (mDefectListAdapter == null || mRecyclerView.getAdapter() == null) {
            mDefectListAdapter = new DefectListAdapter();
            mRecyclerView.setAdapter(mDefectListAdapter);
        } else {
            mDefectListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showLoadingRepairDetailUi() {
        // Child 1 is the loading state of the detail.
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
    public void showMatterListUi8Position() {

    }

    /**
     * Opens another detail page for the same defect, focused on the chosen matter. The callback
     * works on result.targetUI(), the fragment instance the result library hands back, rather than
     * this captured instance. It reloads that instance only when the page returned RESULT_OK, and
     * errors are only printed.
     */
    @Override
    public void showSelectedDefectUiAction(FulMatter matterBean) {
        String defectId = presenter.getDefectBean().getMalfunctionId();
        String matterId = matterBean.getMatterPlaceId();
        getContainerView().showDefectDetail(getActivity(), this, defectId, matterId)
                .subscribe(new Action1<Result<DefectDetailFragment>>() {
                    @Override
                    public void call(Result<DefectDetailFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            DefectDetailPresenter detailPresenter = result.targetUI().presenter;
                            detailPresenter.updateRepairDetail();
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
    public void closePage() {
        getContainerView().pageBack();
    }

    /**
     * Nothing happens until subscription, and each subscription builds and shows a new key-choice
     * dialog. Choosing the key box emits true. Choosing key appointment opens the key appointment
     * page and then emits null. Dismissing emits null. Each emission is followed by completion. If
     * the choice conflicts with the user's current key, it emits only after the warning dialog is
     * confirmed.
     */
    @Override
    public Observable<Boolean> showChooseSubmitKeyUiObservable(RepairServerInterface.UploadRepairArg arg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                ChooseSubmitKeyDialog.ViewLister viewLister = new ChooseSubmitKeyDialog.ViewLister() {
                    @Override
                    public boolean onKeyAppointmentBtnClick() {
                        return checkWhetherCurrentSubmitKeyTheSame(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showKeyAppointmentUi();
                                subscriber.onNext(null);
                                subscriber.onCompleted();
                                mChooseSubmitKeyDialog.dismiss();
                            }
                        }, 1);
                    }

                    @Override
                    public boolean onKeyBoxBtnClick() {
                        return checkWhetherCurrentSubmitKeyTheSame(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                subscriber.onNext(true);
                                subscriber.onCompleted();
                                mChooseSubmitKeyDialog.dismiss();
                            }
                        }, 2);
                    }

                    @Override
                    public void onDismissBtnClick() {
                        subscriber.onNext(null);
                        subscriber.onCompleted();
                    }
                };

                mChooseSubmitKeyDialog = new ChooseSubmitKeyDialog(getActivity(), viewLister, true);
                mChooseSubmitKeyDialog.show();
            }
        });

    }

    /**
     * Compares the chosen key (1 is key appointment, 2 is key box) with the logged-in user's
     * current key. A match or a current key of 0 runs the listener at once with a null dialog and
     * returns true. Otherwise a warning naming both keys is shown in a cancellable dialog that
     * holds the listener, and the method returns false. With no logged-in user it returns false
     * and the listener never runs.
     */
    private boolean checkWhetherCurrentSubmitKeyTheSame(final DialogInterface.OnClickListener listener, int youAre) {
        boolean checkAccess = false;
        try {
            int current = ((FulUserInterface) getUser_2()).getCurrentSubmitKey();
            if (current == youAre || current == 0) {
                listener.onClick(null, 0);
                checkAccess = true;
            } else {
                // With current key 2 and chosen key 1, the format gets the key appointment text
                // first and the key box text second.
                String you = String.format(getResourceString(R.string.ful_Attention_You_have_selected)
                        , getSubmitKeyString(youAre), getSubmitKeyString(current));
                mFulNewMatterPresenter.showDialogWithCancel(you, listener);
                checkAccess = false;
            }

        } catch (UserNotLoginException e) {
            checkAccess = false;
        }

        return checkAccess;
    }

    /**
     * Maps a submit key number to its label. Any value other than 1 or 2, 0 included, gives an
     * empty string, so the info rows show blank text for an unset key.
     */
    private String getSubmitKeyString(int SubmitKey) {
        if (SubmitKey == 1) {
            return getString(R.string.ful_defect_detail_key_appointment);
        } else if (SubmitKey == 2) {
            return getString(R.string.ful_defect_detail_key_box);
        } else {
            return "";
        }
    }

    /**
     * Opens the FOA selection page for this defect. On RESULT_OK the returned Intent goes to
     * commitFuaAction on result.targetUI(). Other result codes are ignored and errors are only
     * printed.
     */
    private void showKeyAppointmentUi() {
        DefectBean defectBean = presenter.getDefectBean();
        getContainerView()
                .showFoaSelection(getActivity(), this, defectBean.getMalfunctionId(), defectBean)
                .subscribe(new Action1<Result<DefectDetailFragment>>() {
                    @Override
                    public void call(Result<DefectDetailFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            Intent result1 = result.data();
                            DefectDetailFragment targetUI = result.targetUI();
                            targetUI.commitFuaAction(result1);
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
     * Missing extras give show true and upload false, so only the first branch runs. Upload true
     * skips the first branch whatever show is, and runs only the second. Show false with upload
     * false does nothing. The second branch reloads, reports RESULT_OK, records it in mIsResultOk
     * and sets the static flag of DefectMultiListFragment.
     */
    private void commitFuaAction(Intent result) {

        boolean isUploadEditedDefectByKeyAppointment = result.getBooleanExtra(DefectDetailFragment.ARG_isUploadEditedDefectByKeyAppointment, false);
        boolean isShowSubmitUi = result.getBooleanExtra(DefectDetailFragment.ARG_isShowSubmitUiNext, true);
        if (isShowSubmitUi && !isUploadEditedDefectByKeyAppointment) {
            mDefectCompleteSubmitOperatorPresenter.uploadEditedDefect4KeyAppointmentDialog(presenter.getDefectBean());
        }

        if (isUploadEditedDefectByKeyAppointment) {
            mIsClosePageAfterCommit = true;
            presenter.updateRepairDetail();

            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);
            mIsResultOk = true;
            DefectMultiListFragment.setUpdateOnceOnResume(true);
        }
    }

    /**
     * Agree emits true, disagree emits false and dismiss emits null, each followed by completion.
     * A subscriber can therefore tell a refusal apart from a closed dialog. Every subscription
     * shows a new dialog.
     */
    @Override
    public Observable<Boolean> showKeyBoxDisclaimerUiObservable(RepairServerInterface.UploadRepairArg arg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyBoxDisclaimerDialog.ViewLister viewLister = new KeyBoxDisclaimerDialog.ViewLister() {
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
                KeyBoxDisclaimerDialog keyBoxDisclaimerDialog = new KeyBoxDisclaimerDialog(getActivity(), viewLister);
                keyBoxDisclaimerDialog.show();
            }
        });
    }

    /**
     * The listener defines only the agree callback, so agreeing is the only way this Observable
     * emits, giving true followed by completion.
     */
    @Override
    public Observable<Boolean> showKeyAppointmentTipUiObservable(RepairServerInterface.UploadRepairArg arg) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(final Subscriber<? super Boolean> subscriber) {
                KeyAppointmentTipDialog.ViewLister viewLister = new KeyAppointmentTipDialog.ViewLister() {
                    @Override
                    public void onAgreeBtnClick() {
                        subscriber.onNext(true);
                        subscriber.onCompleted();
                    }
                };
                mKeyAppointmentTipDialog = new KeyAppointmentTipDialog(getActivity(), viewLister);
                mKeyAppointmentTipDialog.show();
            }
        });
    }

    @Override
    public void showCompleteSubmitSuccUi() {
        // RESULT_OK is set before the page closes so the caller receives it. mIsResultOk stops the
        // back handling from replacing it.
        Activity activity = getActivity();
        activity.setResult(Activity.RESULT_OK);
        mIsResultOk = true;
        if (mIsClosePageAfterCommit) {
            closePage();
        } else {
            presenter.updateRepairDetail();
        }
    }

    @Override
    public boolean onBackPressed() {
        // The static flag is consumed here. The first back press after it was set reports
        // RESULT_OK and clears it; later presses report RESULT_CANCELED unless this page already
        // set RESULT_OK. Returning false lets the normal back handling proceed.
        if (sUpdateOnceOnResume) {
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_OK);

            setUpdateOnceOnResume(false);

        } else if (!mIsResultOk) {
            Activity activity = getActivity();
            activity.setResult(Activity.RESULT_CANCELED);
        }
        return false;
    }

    @Override
    public void showDeleteMattersSuccUi() {
        // A deleted matter shows up by reloading the whole detail, not by removing a single row.
        presenter.updateRepairDetail();
    }

    @Override
    public void showAddNewRecordUi() {
        // Opens the editor for the local record. On RESULT_OK the target instance reports
        // RESULT_OK, records it in mIsResultOk and reloads its detail.
        getContainerView().showDefectEditor(getActivity(), this, "id_local_Record", true)
                .subscribe(new Action1<Result<DefectDetailFragment>>() {
                    @Override
                    public void call(Result<DefectDetailFragment> result) {
                        if (result.resultCode() == Activity.RESULT_OK) {
                            Activity activity = result.targetUI().getActivity();
                            activity.setResult(Activity.RESULT_OK);
                            result.targetUI().mIsResultOk = true;

                            DefectDetailPresenter detailPresenter = result.targetUI().presenter;
                            detailPresenter.updateRepairDetail();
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
    public void showRecordOperationSelectUi(String title, String editText, String deleteText, String cancelText, final FulNewMatterPresenter.RecordOperationSelectListener listener) {
        // A dialog that is still showing is left as it is. In every other case a new one is
        // built and replaces the field.
        if (mBottomSelectorPopDialog != null && mBottomSelectorPopDialog.isShowing()) {
            mBottomSelectorPopDialog.show();
        } else {
            // Only the edit and delete labels are shown. cancelText is never displayed.
            String[] item = new String[]{editText, deleteText};
            mBottomSelectorPopDialog = new BottomSelectorPopDialog(getActivity(), item, getResources().getColor(R.color.colorAccent));
            mBottomSelectorPopDialog.setTopTitle(title);
            mBottomSelectorPopDialog.setListener(new BottomSelectorPopDialog.Listener() {
                @Override
                public void onBtnItemClick(int position) {
                    // Position 0 is the edit label and any other position the delete label,
                    // matching the order of the item array. After a delete, the unsaved-matter row
                    // is refreshed at once rather than waiting for a reload.
                    if (position == 0) {
                        listener.selectEdit();
                    } else {
                        listener.selectDelete();
                        updateLocalMatterItemUi();
                    }
                }

                @Override
                public void onCancelBtnClick() {
                    listener.selectCancel();
                }
            }).show();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The analytics page start and session resume are paired with the calls in onPause under
        // the same page name. The unsaved-matter row is read again from the shared static cache
        // each time the page returns.
        MobclickAgent.onPageStart("记录详情");
        MobclickAgent.onResume(getActivity());
        updateLocalMatterItemUi();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("记录详情");
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void showLoadingPdfUi() {
        // Child 1 of the PDF animator is loading and child 3 is the failure text whose tap
        // retries. Child 0 holds the viewer.
        mPdfViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showPdfUi(Uri url) {
        // A fresh configuration is built and loaded on each call, starting at mDefaultPage. Child
        // 0 is shown right after load() starts, so the viewer is visible while the document is
        // still loading. The load listener only writes metadata and the bookmark tree to the log.
        mPDFView.fitToWidth();
        mPDFView.fromUri(url)
                .defaultPage(mDefaultPage)
                .onPageChange(new OnPageChangeListener() {
                    @Override
                    public void onPageChanged(int page, int pageCount) {
                        mDefaultPage = page;
                    }
                })
                .enableAnnotationRendering(true)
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

                        printBookmarksTree(mPDFView.getTableOfContents(), "-");

                    }

                    // Walks the bookmark tree recursively, adding one dash to the prefix for each
                    // level. A top bookmark "Intro" on page index 0 with a child "Scope" on index
                    // 2 logs "- Intro, p 0" and then "-- Scope, p 2".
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
        mPdfViewAnimator.setDisplayedChild(0);

    }

    @Override
    public void showFailPdfUi() {
        mPdfViewAnimator.setDisplayedChild(3);
    }

    private void initArgs() {
    }

    /**
     * An inner class, so it can use the fragment's presenter, resources and container view. It
     * binds to whichever container showRepairDetailUi passes, and both containers must hold the
     * same ids. A new holder is made on every detail display, so the row listener is installed
     * again each time.
     */
    class DefectInfoVh {
        TextView mRefNoTv;
        LinearLayout mRefNoLl;
        TextView mRefStateTv;
        LinearLayout mRefStateLl;
        TextView mLastUpdateTimeTv;
        LinearLayout mLastUpdateTimeLl;
        TextView mRefSubmitTimeTv;
        LinearLayout mRefSubmitTimeLl;
        TextView mSubmitKeyTv;
        TextView mSubmitKeyTv1;
        TextView mCurrentSubmitKeyTv1;
        LinearLayout mSubmitKeyLl;
        LinearLayout mSubmitKeyLl1;
        LinearLayout mCurrentSubmitKeyLl1;
        TextView mRefSumTv;
        LinearLayout mRefSumLl;
        TextView mRemainingSubmitDaysTv;
        LinearLayout mRemainingSubmitDaysLl;
        TextView mEstimatedCompletionTimeTv;
        LinearLayout mEstimatedCompletionTimeLl;
        TextView mRefFinishTimeTv;
        LinearLayout mRefFinishTimeLl;
        TextView mRemarkTv;
        LinearLayout mRemarkLl;

        public DefectInfoVh(LinearLayout linearLayout) {
            ButterKnife.bind(this, linearLayout);
            mRefNoLl = linearLayout.findViewById(R.id.RefNoLl_defect_fragment_detail);
            mRefStateLl = linearLayout.findViewById(R.id.RefStateLl_defect_fragment_detail);
            mLastUpdateTimeLl = linearLayout.findViewById(R.id.LastUpdateTimeLl_defect_fragment_detail);
            mRefSubmitTimeLl = linearLayout.findViewById(R.id.RefSubmitTimeLl_defect_fragment_detail);
            mSubmitKeyLl = linearLayout.findViewById(R.id.SubmitKeyLl_defect_fragment_detail);
            mSubmitKeyLl1 = linearLayout.findViewById(R.id.SubmitKeyLl1_defect_fragment_detail);
            mCurrentSubmitKeyLl1 = linearLayout.findViewById(R.id.CurrentSubmitKeyLl1_defect_fragment_detail);
            mRefSumLl = linearLayout.findViewById(R.id.RefSumLl_defect_fragment_detail);
            mRemainingSubmitDaysLl = linearLayout.findViewById(R.id.RemainingSubmitDaysLl_defect_fragment_detail);
            mEstimatedCompletionTimeLl = linearLayout.findViewById(R.id.EstimatedCompletionTimeLl_defect_fragment_detail);
            mRefFinishTimeLl = linearLayout.findViewById(R.id.RefFinishTimeLl_defect_fragment_detail);
            mRemarkLl = linearLayout.findViewById(R.id.RemarkLl_defect_fragment_detail);

            mRefNoTv = linearLayout.findViewById(R.id.RefNoTv_defect_fragment_detail);
            mRefStateTv = linearLayout.findViewById(R.id.RefStateTv_defect_fragment_detail);
            mLastUpdateTimeTv = linearLayout.findViewById(R.id.LastUpdateTimeTv_defect_fragment_detail);
            mSubmitKeyTv = linearLayout.findViewById(R.id.SubmitKeyTv_defect_fragment_detail);
            mSubmitKeyTv1 = linearLayout.findViewById(R.id.SubmitKeyTv1_defect_fragment_detail);
            mCurrentSubmitKeyTv1 = linearLayout.findViewById(R.id.CurrentSubmitKeyTv1_defect_fragment_detail);
            mRefSubmitTimeTv = linearLayout.findViewById(R.id.RefSubmitTimeTv_defect_fragment_detail);
            mRefSumTv = linearLayout.findViewById(R.id.RefSumTv_defect_fragment_detail);
            mRemainingSubmitDaysTv = linearLayout.findViewById(R.id.RemainingSubmitDaysTv_defect_fragment_detail);
            mEstimatedCompletionTimeTv = linearLayout.findViewById(R.id.EstimatedCompletionTimeTv_defect_fragment_detail);
            mRefFinishTimeTv = linearLayout.findViewById(R.id.RefFinishTimeTv_defect_fragment_detail);
            mRemarkTv = linearLayout.findViewById(R.id.RemarkTv_defect_fragment_detail);
        }

        /**
         * Each row gets its text first and then its visibility from an eight-flag pattern for the
         * status. The current-key row is shown whenever either submit-key row is shown. For
         * remaining days, a value of 5 is formatted into the days text, while 0 or less shows the
         * expired text. The first flag of that row is true only in malfunction phase 1. A null or
         * empty remark shows "N/A".
         */
        private void initInfo(final DefectBean defectBean) {
            {
                int resId = DefectBeanHelper.getOwnerStateName(defectBean);
                String refStateStr = getString(resId);
                mRefStateTv.setText(refStateStr);

                String refNo = defectBean.getMalfunctionNo();
                mRefNoTv.setText(refNo);
                boolean isVisibleRefNoLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, false, false, false, true, true, true, true);
                SysRes.setVisibleOrGone(mRefNoLl, isVisibleRefNoLl);

                DateTime lastUpdateTime = defectBean.getLastUpdateTime();
                // The Joda pattern yyyy/MM/dd HH:mm gives a four-digit year and a 24-hour clock.
                // The same pattern is used for the add time, the finish time and the list rows.
                String lastUpdateTimeStr = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
                mLastUpdateTimeTv.setText(lastUpdateTimeStr);
                boolean isVisibleLastUpdateTimeLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        true, false, false, false, false, false, false, false);
                SysRes.setVisibleOrGone(mLastUpdateTimeLl, isVisibleLastUpdateTimeLl);

                DateTime addTime = defectBean.getAddTime();
                String addTimeStr = addTime.toString("yyyy/MM/dd HH:mm");
                mRefSubmitTimeTv.setText(addTimeStr);
                boolean isVisibleAddTimeLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, true, true, true, true, true, true, true);
                SysRes.setVisibleOrGone(mRefSubmitTimeLl, isVisibleAddTimeLl);

                int submitKey = defectBean.getSubmitKey();
                String submitKeyStr = getSubmitKeyString(submitKey);
                mSubmitKeyTv.setText(submitKeyStr);
                mSubmitKeyTv1.setText(submitKeyStr);
                boolean isVisibleSubmitKeyLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, true, true, false, false, false, false, false);
                SysRes.setVisibleOrGone(mSubmitKeyLl, isVisibleSubmitKeyLl);
                boolean isVisibleSubmitKeyLl1 = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, false, false, true, true, true, true, true);
                SysRes.setVisibleOrGone(mSubmitKeyLl1, isVisibleSubmitKeyLl1);

                int currentSubmitKey = defectBean.getCurrentSubmitKey();
                String currentSubmitKeyStr = getSubmitKeyString(currentSubmitKey);
                mCurrentSubmitKeyTv1.setText(currentSubmitKeyStr);
                SysRes.setVisibleOrGone(mCurrentSubmitKeyLl1, isVisibleSubmitKeyLl || isVisibleSubmitKeyLl1);

                String matterSumStr = DefectBeanHelper.getMatterSumStr(getContext(), defectBean);
                mRefSumTv.setText(matterSumStr);

                int remainingSubmitDays = defectBean.getRemainingSubmitDays();
                String remainingSubmitDaysStr = remainingSubmitDays > 0 ?
                        String.format(getString(R.string.ful_defect_RemainingSubmitDays2), remainingSubmitDays) :
                        getString(R.string.ful_defect_Expired);
                mRemainingSubmitDaysTv.setText(remainingSubmitDaysStr);
                {
                    boolean isVisibleRemainingSubmitDaysLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                            defectBean.getMalfunctionPhase() == 1, false, false, false, false, false, false, false);
                    SysRes.setVisibleOrGone(mRemainingSubmitDaysLl, isVisibleRemainingSubmitDaysLl);
                }

                String estimatedCompletionTimeStr = DefectBeanHelper.getEstimatedCompletionTimeTextForOwner(getContext(), defectBean);
                mEstimatedCompletionTimeTv.setText(estimatedCompletionTimeStr);
                boolean isVisibleEstimatedCompletionTimeLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, false, false, false, true, true, true, false);
                SysRes.setVisibleOrGone(mEstimatedCompletionTimeLl, isVisibleEstimatedCompletionTimeLl);

                DateTime actualCompletionTime = defectBean.getActualCompletionTime();
                String actualCompletionTimeStr = actualCompletionTime.toString("yyyy/MM/dd HH:mm");
                mRefFinishTimeTv.setText(actualCompletionTimeStr);
                boolean isVisibleRefFinishTimeLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, false, false, false, false, false, false, true);
                SysRes.setVisibleOrGone(mRefFinishTimeLl, isVisibleRefFinishTimeLl);

                String remark = defectBean.getRemark();
                mRemarkTv.setText(remark);
                if (TextUtils.isEmpty(remark)) {
                    mRemarkTv.setText("N/A");
                }
                boolean isVisibleRemarkLl = DefectBeanHelper.getObj8State(defectBean.getStatus(),
                        false, false, false, false, false, false, false, true);
                SysRes.setVisibleOrGone(mRemarkLl, isVisibleRemarkLl);

            }

            // The bean is read again on click. Key 1 opens FOA selection for the defect id in the
            // arguments. Any other value, 0 included, opens the submit-way description page.
            mSubmitKeyLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DefectBean defectBean = presenter.getDefectBean();
                    if (defectBean.getSubmitKey() != 1) {
                        getContainerView().showDefectSubmitWayDetail(getActivity());
                    } else {
                        String defectId = getArguments().getString(ARG_DefectId);
                        getContainerView().showFoaSelection(getActivity(), defectId);
                    }

                }
            });
        }
    }

    /**
     * Static, so it keeps no reference to the fragment. It only looks up the row's views.
     */
    public static class DefectVh extends RecyclerView.ViewHolder {
        ImageView mIv;
        View mSeparator;
        TextView mContentTv;
        TextView mLastUpdateTimeTv;
        TextView mMatterSumTv;
        ImageView mDeleteIv;

        private static DefectVh newHolder(LayoutInflater layoutInflater, ViewGroup parent) {
            // The parent is passed so the row's layout params resolve against the RecyclerView,
            // and attachToRoot is false because the RecyclerView adds the row itself.
            View itemView = layoutInflater.inflate(R.layout.ful_item_detail_matter, parent, false);
            return new DefectVh(itemView);
        }

        public DefectVh(View itemView) {
            super(itemView);
            mIv = itemView.findViewById(R.id.Iv_ful_item_detail_matter);
            mSeparator = itemView.findViewById(R.id.IvSeparator_ful_item_detail_matter);
            mContentTv = itemView.findViewById(R.id.contentTv_ful_item_detail_matter);
            mLastUpdateTimeTv = itemView.findViewById(R.id.TimeTv_ful_item_detail_matter);
            mMatterSumTv = itemView.findViewById(R.id.MatterSumTv_ful_item_detail_matter);
            mDeleteIv = itemView.findViewById(R.id.deleteIv_ful_item_detail_matter);
        }

    }

    /**
     * Holds no data of its own. The count and the rows are read from the presenter on every call,
     * so notifyDataSetChanged after a reload is enough to show the new list.
     */
    public class DefectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return DefectVh.newHolder(mLayoutInflater, parent);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            final DefectVh lHolder = (DefectVh) holder;
            final FulMatter fulMatter = presenter.getDefectBean8Position(position);
            String content = fulMatter.getMatterPlaceName();
            lHolder.mContentTv.setText(content);

            String matterSumStr = String.format(getString(R.string.ful_Total_N), fulMatter.getItemListCount());
            lHolder.mMatterSumTv.setText(matterSumStr);
            DateTime lastUpdateTime = fulMatter.getLastUpdateTime();
            if (lastUpdateTime != null) {
                String lastUpdateTimeStr = lastUpdateTime.toString("yyyy/MM/dd HH:mm");
                lHolder.mLastUpdateTimeTv.setText(lastUpdateTimeStr);
            }
            SysRes.setVisibleOrGone(lHolder.mLastUpdateTimeTv, true);

            new ImageBuilder().display(lHolder.mIv, fulMatter.getMatterImageUrl());

            // The matter is looked up with holder.getAdapterPosition() at click time, not the
            // position captured at bind time, so the delete acts on the row's current place after
            // the list has changed.
            lHolder.mDeleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FulMatter fulMatter = presenter.getDefectBean8Position(holder.getAdapterPosition());
                    mDefectDeleteOperatorPresenter.deleteMatters(fulMatter);
                }
            });
            // Uses the same first-flag-only pattern as the complete-submit button.
            boolean isVisibleDeleteIv = DefectBeanHelper.getObj8State(presenter.getDefectBean().getStatus(),
                    true, false, false, false, false, false, false, false);
            SysRes.setVisibleOrGone(lHolder.mDeleteIv, isVisibleDeleteIv);

            lHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the row's current adapter position, as the delete listener does, to
                    // presenter.selectDefect.
                    presenter.selectDefect(lHolder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return presenter.getDefectBeanListSize();
        }
    }

    /**
     * Parcelable, and carries only the defect id. create() stores that id in the new fragment's
     * arguments under ARG_DefectId, where createPresenter reads it.
     */
    public static class Builder extends RepairFragmentBuilder<DefectDetailFragment> implements Parcelable {
        private String mDefectId;

        public Builder(Context context, String defectId) {
            super(context);
            mDefectId = defectId;
        }

        @Override
        public DefectDetailFragment create() {
            DefectDetailFragment fragment = new DefectDetailFragment();
            Bundle args = new Bundle();
            args.putString(ARG_DefectId, mDefectId);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }

        @Override
        public int describeContents() {
            // 0 because no file descriptors are written to the parcel.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeToParcel and the Parcel constructor must stay in step: one string, the defect
            // id, written and read in the same order. A new field has to be added to both.
            dest.writeString(this.mDefectId);
        }

        protected Builder(Parcel in) {
            this.mDefectId = in.readString();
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
    }
}
