/*
 * Shows one malfunction order's details to a clerk and offers actions on it: view the original
 * post, start work, add a working log, and print. MalfunctionDetailPresenter is built in
 * createPresenter from three arguments that Builder.create packs into a Bundle. It drives the
 * show*Ui callbacks, which fill parts of the layout, and the ViewAnimator switches between detail
 * (child 0) and loading (child 1). onViewCreated attaches MalfunctionOperationPresenter, which
 * handles start work and calls closePageAndRefreshList when done, and then attaches
 * PrintPresenter, which produces a print string for startPrintV2. The print presenter is detached
 * in onDestroyView and the operation presenter in onDestroy.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.page.clerkPart;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionDetailPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.MalfunctionOperationPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.presenter.PrintPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.MalfunctionDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseMvpFragment;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.MalfunctionOperationView;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.PrintView;
import com.welbelia.utils.fragment.FragmentBuilder;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.resource.Toast;
import com.google.gson.Gson;
import com.jakewharton.rxbinding.view.RxView;
import com.lvrenyang.cardapp.bt_printer.ChooseBtDeviceActivity;

import java.util.concurrent.TimeUnit;

import rx.functions.Action1;

import rx_activity_result.Result;

public class MalfunctionDetailFragment extends MalfunctionBaseMvpFragment<MalfunctionDetailView, MalfunctionDetailPresenter>
                                        implements MalfunctionDetailView, PrintView,MalfunctionOperationView
{

    public static final  String PAGE_TAG      = MalfunctionDetailFragment.class.getSimpleName();
    /**
     * Argument keys that Builder.create writes and that createPresenter and createPrintPresenter
     * read back. They must match on both sides.
     */
    public static final  String ARG_POSITION_TYPE         = "arg_PositionType";
    public static final  String ARG_MALFUNCTION_ID        = "ARG_MalfunctionId";
    public static final  String ARG_PROCESSING_STATUS     = "ARG_ProcessingStatus";
    private ViewAnimator mViewAnimator;
    private TextView  mBackTitle;
    private MalfunctionOperationPresenter mMalfunctionOperationPresenter;

    private PrintPresenter mPrintPresenter;

    public MalfunctionDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.malfunction_fragment_malfunction_detail, container, false);
        return view;
    }

    @Override
    public MalfunctionDetailPresenter createPresenter() {
        // getArguments is non-null only when the fragment was made through Builder.create or was
        // given arguments some other way. A missing int key reads as 0 and a missing id as null.
        int positionType = getArguments().getInt(ARG_POSITION_TYPE);
        int processingStatus = getArguments().getInt(ARG_PROCESSING_STATUS);
        String malfunctionId = getArguments().getString(ARG_MALFUNCTION_ID);
        MalfunctionDetailPresenter presenter = new MalfunctionDetailPresenter(processingStatus, positionType,
                malfunctionId);
        return presenter;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        dataAction();
    }

    void dataAction() {
        initArgs();
        reqDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The operation presenter is attached before uiAction, so it is ready before any button
        // that can reach it, such as the start-work confirmation, is wired up.
        mMalfunctionOperationPresenter = new MalfunctionOperationPresenter();
        mMalfunctionOperationPresenter.attachView(this);
        uiAction();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        mMalfunctionOperationPresenter.detachView(false);
    }

    /**
     * Called from onViewCreated, so getView already returns the inflated layout. The views are
     * looked up before the detail load starts, because the show*Ui callbacks the load triggers
     * write into them.
     */
    void uiAction() {
        final View rootView = getView();
        findViews(rootView);
        initUI();
        // Load Data
        presenter.doGetMalfunctionDetail();

        mPrintPresenter = createPrintPresenter();
        mPrintPresenter.attachView(this);
    }


    public PrintPresenter createPrintPresenter() {
        int positionType = getArguments().getInt(ARG_POSITION_TYPE);
        int ProcessingStatus = getArguments().getInt(ARG_PROCESSING_STATUS);
        String malfunctionId = getArguments().getString(ARG_MALFUNCTION_ID);
        // PrintPresenter needs only the position type and the malfunction id.
        PrintPresenter presenter = new PrintPresenter(positionType, malfunctionId);
        return presenter;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mPrintPresenter.detachView(false);
    }

    private void findViews(View rootView) {
        mViewAnimator = (ViewAnimator) rootView.findViewById(
                R.id.ViewAnimator_oe_fragment_malfunction_detail);
        mBackTitle = (TextView) rootView.findViewById(R.id.back_title);
    }

    private void initUI() {
        initViews();
        setOnInteractListener();
    }

    private void setOnInteractListener() {
        mBackTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
    }

    private void reqDatas() {

    }

    private void initArgs() {

    }

    private void initViews() {

    }


    /// impl MalfunctionDetailView.

    @Override
    public void showMalfunctionDetailUi() {
        // The ViewAnimator children are indexed 0 for the detail content and 1 for the loading
        // view. Each show method picks one of them.
        mViewAnimator.setDisplayedChild(0);
    }

    @Override
    public void showEmptyMalfunctionDetailUi() {

    }

    @Override
    public void showLoadingMalfunctionDetailUi() {
        mViewAnimator.setDisplayedChild(1);
    }

    @Override
    public void showImageListUi(String[] imgList) {

    }

    @Override
    public void showContactInfoUi(boolean visible_BookTime,
                                  String bookTimeHint, String propertyTenantName, String propertyTenantAddr,
                                  String phoneContent, String bookTime, String postOwnerCommentContent,
                                  String postOwnerCommentHint) {
        View rootView = getView();
        // The presenter may call this while the fragment has no view, for example after
        // onDestroyView. In that case it returns without touching the views, and the same check
        // guards every show*Ui method that reads the layout.
        if(rootView == null) {
            return;
        }

        LinearLayout bookTimeArea = (LinearLayout)rootView.findViewById(R.id.book_time_ly);
        TextView  addr = (TextView)rootView.findViewById(R.id.room_no);
        TextView bookTimeText = (TextView)rootView.findViewById(R.id.book_time);
        TextView phone = (TextView)rootView.findViewById(R.id.phone_contact);
        TextView postOwner = (TextView)rootView.findViewById(R.id.post_owner);
        TextView postOwnerComment = (TextView)rootView.findViewById(R.id.post_owner_comment);

        // The visibility flag hides or shows only the book-time row. The other fields are always
        // written, even when their values are empty.
        SysRes.setVisibleOrGone( bookTimeArea, visible_BookTime);
        postOwner.setText(propertyTenantName);
        addr.setText(propertyTenantAddr);
        phone.setText(phoneContent);
        bookTimeText.setText(bookTime);
        postOwnerComment.setText(postOwnerCommentContent);

    }

    @Override
    public void showServiceDirectorInfoUi(boolean visible_ServiceDirectorInfoUi,
                                          String servicePeopleWhoProcessed, String serviceComment,
                                          String servicePeopleWhoChecked, String officeComment) {
        View rootView = getView();
        if( rootView == null )
            return;

        LinearLayout servicerCommentArea = (LinearLayout) rootView.findViewById(R.id.servicer_comment_area);
        TextView serverPeopleName = (TextView)rootView.findViewById(R.id.servicer_name);
        TextView officePeopleName = (TextView)rootView.findViewById(R.id.manager_name);
        TextView serviceComment_Tv = (TextView)rootView.findViewById(R.id.servicer_comment);
        TextView officeComment_Tv = (TextView)rootView.findViewById(R.id.manager_comment);

        // The flag hides or shows only the comment area. The four texts are set either way.
        SysRes.setVisibleOrGone( servicerCommentArea, visible_ServiceDirectorInfoUi );
        serverPeopleName.setText(servicePeopleWhoProcessed);
        serviceComment_Tv.setText(serviceComment);
        officePeopleName.setText(servicePeopleWhoChecked);
        officeComment_Tv.setText(officeComment);
    }

    @Override
    public void showFeeInfoUi(boolean visible_FeeUi, String laborCost,
                              String price, String materialCost) {
        View rootView = getView();
        if(rootView == null) {
            return;
        }
        View splitLine = rootView.findViewById(R.id.separate_line);
        LinearLayout priceArea = (LinearLayout)rootView.findViewById(R.id.price_area);
        // The price is received but never shown.
        TextView materialPriceTv = (TextView)rootView.findViewById(R.id.repair_material_price);
        TextView laborPriceTv = (TextView)rootView.findViewById(R.id.repair_people_price);

        // The separator line and the price area are shown or hidden together by the same flag, so
        // they never disagree.
        SysRes.setVisibleOrGone( splitLine, visible_FeeUi);
        SysRes.setVisibleOrGone( priceArea, visible_FeeUi);
        materialPriceTv.setText(materialCost);
        laborPriceTv.setText(laborCost);
    }

    @Override
    public void showOrderInfoUi(String order,String submitTime,
                                String orderClassify,String finishTime) {
        View rootView = getView();
        if(rootView == null) {
            return;
        }

        TextView orderTv = (TextView)rootView.findViewById(R.id.malfunction_no);
        TextView orderClassifyTv = (TextView)rootView.findViewById(R.id.order_classify);

        orderTv.setText(order);
        orderClassifyTv.setText(orderClassify);
    }
    @Override
    public void showScoreInfoUi(boolean score_ui_visibility, boolean canRate, int ratingScore) {
        View rootView = getView();
        if( rootView == null )
            return;

        LinearLayout scoreArea = (LinearLayout) rootView.findViewById(R.id.rateArea);
        RatingBar ratingBar = (RatingBar) rootView.findViewById(R.id.ratingBar);

        SysRes.setVisibleOrGone( scoreArea, score_ui_visibility );
        // The int score is passed to RatingBar as a float, for example 4 becomes 4.0 stars. The
        // bar is disabled, so it only displays the score and does not take input.
        ratingBar.setRating( ratingScore );
        ratingBar.setEnabled(false);
    }

    /// 专员操作区
    @Override
    public void showOperationBtnUi(boolean visibility_WorkingLog,boolean visibility_StartWorking,
                                   boolean visibility_PrintPost) {
        View rootView = getView();
        if( rootView == null )
            return;

        // The original-post button has no visibility flag and always gets its listener. It opens
        // OriginalPostActivity with the malfunction id under the key "malFunctionId".
        Button originalPostBtn = (Button) rootView.findViewById(R.id.check_original);
        originalPostBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),OriginalPostActivity.class);
                intent.putExtra("malFunctionId",presenter.getMalfunctionBean().getMalfunctionId());
                startActivity(intent);
            }
        });

        Button startWorkingBtn = (Button) rootView.findViewById(R.id.start_working);
        SysRes.setVisibleOrGone(startWorkingBtn,visibility_StartWorking);
        // A click listener is installed only when the button is visible. A hidden button keeps
        // whatever listener an earlier call gave it.
        if(visibility_StartWorking){
            startWorkingBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.startWork();
                }
            });
        }

        Button workingLogBtn = (Button) rootView.findViewById(R.id.working_log);
        SysRes.setVisibleOrGone(workingLogBtn,visibility_WorkingLog);
        if(visibility_WorkingLog)
            workingLogBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.addFeedBack();
            }
        });

        Button printPostBtn = (Button) rootView.findViewById(R.id.print_post_content);
        SysRes.setVisibleOrGone(printPostBtn,visibility_PrintPost);
        if(visibility_PrintPost)
            RxView.clicks(printPostBtn)
                    .throttleFirst(400, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                                   @Override
                                   public void call(Void aVoid) {
                                       mPrintPresenter.print();

                                   }
                               },new Action1<Throwable>(){
                                   @Override
                                   public void call(Throwable throwable) {
                                       throwable.printStackTrace();
                                   }
                               }
                    );

    }

    @Override
    public void showFeedBackUi(MalfunctionBean malfunctionBean, int extra) {

        // The working list goes to WorkingActivity as a JSON string made by Gson. The extra value
        // is lowered by one before it is passed, so 3 becomes 2.
        String jsonForWorkingList = new Gson().toJson(malfunctionBean.getWorkingList());
        WorkingActivity.start(getContext(),malfunctionBean.getMalfunctionId(),
                jsonForWorkingList,extra-1);
    }


    @Override
    public void showStartWorkUi(MalfunctionBean malfunctionBean, int workerId) {
        // Asks for confirmation first. Only the positive button sends the order's id to the
        // operation presenter's clerkUserDo. A null negative listener just closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setTitle(R.string.malfunction_worker_start)
                .setMessage(R.string.malfunction_commit_start_time)
                .setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String malfunctionId = malfunctionBean.getMalfunctionId();

                        mMalfunctionOperationPresenter.clerkUserDo(malfunctionId);

                    }
                })
                .setNegativeButton(R.string.util_text_cancel, null)
                .show();
    }

    @Override
    public void showTitleUi(String title) {
        View rootView = getView();
        // mBackTitle is set in findViews, so it is only safe to use once a view exists. Checking
        // getView guards that.
        if( rootView == null )
            return;
        mBackTitle.setText( title );
    }

    /// impl MalfunctionOperationView.

    // 关闭当前页(相关item订单)
    @Override
    public void closePageAndRefreshList() {
        // RESULT_OK tells the screen that opened this one that the order changed, so it can
        // refresh its list. Finishing the activity then closes this page.
        Activity rootActivity = getActivity();
        rootActivity.setResult( Activity.RESULT_OK );
        rootActivity.finish();
    }

    @Override
    public void startPrintV2(String printString) {
        // Opens the Bluetooth device chooser with the text to print. A toast appears only when the
        // chooser returns RESULT_OK, and it is shown on the fragment instance the result library
        // hands back in targetUI.
        ChooseBtDeviceActivity.start(getActivity(),this,printString)
                .subscribe(new Action1<Result<MalfunctionDetailFragment>>() {
                    @Override
                    public void call(Result<MalfunctionDetailFragment> result) {
                        if( result.resultCode() == Activity.RESULT_OK )
                            Toast.Short(result.targetUI().getActivity(), result.targetUI().getString(R.string.print_finish ) );
                    }
                });
    }

    /**
     * Holds the three values for a new detail page and writes them into its arguments under the
     * ARG_ keys that createPresenter reads.
     */
    public static class Builder extends FragmentBuilder<MalfunctionDetailFragment> {

        private final int mProcessingStatus;
        private final int mPositionType;
        private final String mMalfunctionId;

        public Builder(Context context, int processingStatus, int positionType, String malfunctionId) {
            super(context);

            mProcessingStatus = processingStatus;
            mPositionType = positionType;
            mMalfunctionId = malfunctionId;

        }

        @Override
        public MalfunctionDetailFragment create() {
            final MalfunctionDetailFragment newFragment = new MalfunctionDetailFragment();

            Bundle argBundle = new Bundle();
            argBundle.putInt(ARG_POSITION_TYPE, mPositionType);
            argBundle.putString(ARG_MALFUNCTION_ID, mMalfunctionId);
            argBundle.putInt(ARG_PROCESSING_STATUS, mProcessingStatus);
            newFragment.setArguments(argBundle);
            return newFragment;
        }

        @Override
        protected int getContainerResID() {
            return R.id.container;
        }

        @Override
        public String getPageTag() {
            return PAGE_TAG;
        }
    }
}
