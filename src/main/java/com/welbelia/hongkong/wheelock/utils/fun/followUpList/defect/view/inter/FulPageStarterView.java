package com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.view.inter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.DefectBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;

import rx.Observable;

import rx_activity_result.Result;

/**
 * 路由器
 * <p>
 * 控制页面的跳转与回退
 */

public interface FulPageStarterView {

    /**
     * show defect detail page
     * route
     */
    <T extends Fragment> Observable<Result<T>> showDefectDetail(Context context
            , T targetFragment, String matterId, String defectId);

    /**
     * show defect editor1 page
     * route
     */
    <T extends Fragment> Observable<Result<T>> showDefectEditor(Context context
            , T targetFragment, String matterId, boolean whetherSkipToSubmitPage);

    /**
     * 显示 fragment to select matter
     * <p>
     * route
     */
    void showFoaSelection(Context context, String targetFragment);

    /**
     * 显示 fragment to select matter
     * <p>
     * route
     */
    <T extends Fragment> Observable<Result<T>> showFoaSelection(Context context
            , T targetFragment, String mainFoaId, DefectBean defectBean);

    /**
     * 显示 fragment to select matter
     * <p>
     * route
     */
    <T extends Fragment> Observable<Result<T>> showFoaSelection4Reserve(Context context
            , T targetFragment, String mainFoaId);

    /**
     * show ful operation guidance page
     */
    void showFulGuidancePage(Context context);

    /**
     * 显示维修待办任务记录剪表页
     */
    void showMalfunctionToDoBookRecordListPage(Context context);


    /**
     * 显示 defect 父项为 fulItem 的 detail 界面
     * <p>
     * route
     */
    <T extends Fragment> Observable<Result<T>> showFulItemDetailV2(Context context
            , T targetFragment, FulItem fulItem);

    /**
     * 显示 defect 父项为 fulItem 的 detail 界面
     * <p>
     * route
     */
    <T extends Fragment> Observable<Result<T>> showFulDetailPage(Context context
            , T targetFragment, String fulId);

    /**
     * 显示 fulDetail 的 ful matterGroup 列表
     * <p>
     * route
     */
    <T extends Fragment> Observable<Result<T>> showFulDetailListPage(Context context
            , T targetFragment, String fulId);

    /**
     * 显示 fulDetail 的 defectSubmitWay detail 页面
     * <p>
     * route
     */
    void showDefectSubmitWayDetail(Context context);


    /**
     * 返回到 指定的 指定的页面
     *
     * @param goBackPageNum 活动页面的数
     */
    void goBackPage(int goBackPageNum);

    /**
     * 返回上一页面
     */
    void pageBack();

    /**
     * 返回到上一页面 之前    掉用选择页面的地方重新加载Foa
     */
    void backAndStartFoaSelection(FragmentActivity context, String foaStrId);

    /**
     * 退出当前的 ful module
     */
    void exitFulModule();
}
