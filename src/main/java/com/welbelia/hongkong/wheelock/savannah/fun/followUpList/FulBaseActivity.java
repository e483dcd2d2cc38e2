/*
 * Base activity for the follow-up list screens. It implements FulPageStarterView by passing each
 * navigation request to a static starter on the target activity. Subclasses supply only
 * closeCurrentPage, which pageBack calls. Leaving the module opens the main activity, and going
 * back several steps is handed to the application class. Starters that take a target fragment and
 * a request code return an Observable of Result, which the caller subscribes to for the opened
 * page's result; the void starters open pages without one.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.followUpList;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defect.DefectActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.defectCreator.impl.FollowUpListActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.FuaActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.followUpAppointment.FuaActivity4Reserve;
import com.welbelia.hongkong.wheelock.savannah.fun.followUpList.malfunctionToDoBook.MalfunctionToDoBookActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter.FulPageStarterView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;

import rx.Observable;

import rx_activity_result.Result;

/**
 * Ful模块activity
 */

public abstract class FulBaseActivity extends AppBaseActivity implements FulPageStarterView {
    /**
     * Called by pageBack; each subclass decides how its own page is closed.
     */
    protected abstract void closeCurrentPage();

    @Override
    public void exitFulModule() {
        MainActivity.start(this);
    }

    @Override
    public void pageBack() {
        closeCurrentPage();
    }

    @Override
    public void goBackPage(int step) {
        // step is passed on unchanged; AppApplication.goBackPage decides what it means.
        AppApplication.goBackPage(step);
    }

    // ########【以下为，跳转进入，缺陷单相关页面】#########

    // 进入DefectSubmitWay详情页面
    @Override
    public void showDefectSubmitWayDetail(Context context) {
        DefectActivity.startDefectSubmitWayDetail(context);
    }

    // 进入工单相关详情页面（详情信息页，详情列表页）
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailPage(Context context, T targetFragment, String selectedRequestCode) {
        return DefectActivity.startDetail(context, targetFragment, selectedRequestCode);
    }

    @Override
    public <T extends Fragment> Observable<Result<T>> showFulDetailListPage(Context context, T targetFragment, String selectedRequestCode) {
        return DefectActivity.startDetailList(context, targetFragment, selectedRequestCode);
    }

    // 进入FOA（大杂烩）页面
    @Override
    public void showFoaSelection(Context context, String selectedRequestCode) {
        FuaActivity.startFoaSelection(context, selectedRequestCode);
    }

    // 进入FOA（大杂烩）页面，通过startActivityForResult的形式
    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context, T targetFragment,
                                                                       String requestCode, DefectBean defectBean) {
        // getActivity() is passed instead of the context parameter, so the context argument has no
        // effect on this call.
        return FuaActivity.startFoaSelection(getActivity(), targetFragment, requestCode, defectBean);
    }

    // 进入FOA（大杂烩）页面，“跨”页面，直接跳转
    @Override
    public void backAndStartFoaSelection(FragmentActivity fragmentActivity, String selectedRequestCode) {
        if (fragmentActivity instanceof FuaActivity) {
            // 如果从"FOA（大杂烩）"页进来的，返回到上一页，再重新进入一次就好
            fragmentActivity.finish();
        } else {
            // 从其他页进来的，返回到"缺陷单相关入口页"
            AppApplication.back2Page();
        }


        // Runs after either branch has unwound the stack, so the FOA page opens on top of whatever
        // page remains; fragmentActivity is still used as the context, even when it was just
        // finished.
        FuaActivity.startFoaSelection(fragmentActivity, selectedRequestCode);
    }

    // 进入FOA（预约/暂缓）页面，通过startActivityForResult的形式
    @Override
    public <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context context, T targetFragment, String requestCode) {
        // As with showFoaSelection above, getActivity() is passed instead of the context
        // parameter.
        return FuaActivity4Reserve.startFoaSelection(getActivity(), targetFragment, requestCode);
    }

    // 进入缺陷单详情页面
    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectDetail(Context context, T targetFragment, String defectId, final String selectedRequestCode) {
        // defectId picks the defect to show, and selectedRequestCode is forwarded unchanged.
        return FollowUpListActivity.startDefectDetail(context, targetFragment, defectId, selectedRequestCode);
    }

    // 进入工单填写/查看 页面
    @Override
    public <T extends Fragment> Observable<Result<T>> showDefectEditor(Context context, T targetFragment, String defectId, boolean createMode) {
        // createMode is passed straight to the editor starter, together with defectId.
        return FollowUpListActivity.startDefectEditor(context, targetFragment, defectId, createMode);
    }

    // 进入新版FulItem详情页面
    @Override
    public <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context, T targetFragment, FulItem fulItem) {
        return FollowUpListActivity.startFulItemDetailV2(context, targetFragment, fulItem);
    }

    // 进入故障待办记录列表页
    @Override
    public void showMalfunctionToDoBookRecordListPage(Context context) {
        // Opens the page without waiting for a result, so no Observable is returned.
        MalfunctionToDoBookActivity.startGetMalfunctionToDoBookRecordListPage(context);
    }

    //进入报修引导页
    @Override
    public void showFulGuidancePage(Context context) {
        FulGuidancePageActivity.start(context);
    }

}
