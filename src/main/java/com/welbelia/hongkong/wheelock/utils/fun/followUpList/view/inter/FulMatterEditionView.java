/*
 * Adds editing to the matter detail screen and the shared tip dialog. The presenter opens the edit
 * form, asks which kind of record to add, opens text or picture editors for the entry at a given
 * position, and reports the matter id once a new or edited matter is submitted. Picker and
 * add-choice results come back through listener types nested in FulMatterEditionPresenter.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter.FulMatterEditionPresenter;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter.HoaAndFulTipDialogView;

import java.util.ArrayList;

public interface FulMatterEditionView extends FulMatterDetailView, HoaAndFulTipDialogView {
    /**
     * 显示事项编辑的UI
     *
     * @param isEdit true:表示编辑操作，直接退出页面即为放弃编辑；false:表示添加新的事项，需要对用户的操作进行确认
     */
    void showMatterEditionUi(boolean isEdit);

    void showAddRecordTypeUI();

    void showRecordEditionUI4TextType();

    /**
     * 选择图片操作
     *
     * @param maxSelectNumber 图片选择最大数
     */
    void showPickMultiPictureUi(int maxSelectNumber, FulMatterEditionPresenter.AddPictureListener addPictureListener);

    /**
     * 显示事项修改文字的UI
     */
    void showTextItemEditionUi(FulMatter matter, int position);

    /**
     * 显示事项修改图片的UI
     */
    void showItemEditionUi(FulMatter matter, int position);

    /**
     * 展示图片编辑UI并处理图片相关逻辑
     */
    void showPictureEditUi(String title, int position);

    /**
     * 在添加事项时候才操作
     */
    void showAddMatterOperationUi(String addPictureTips, String addTextTips, String cancelText, FulMatterEditionPresenter.AddMatterOperationListener addMatterOperationListener);

    void showUiAction4TelEmpty();

    /**
     * 展示显示无数据列表时的页面UI
     */
    @Override
    void showEmptyMatterDetailUI();

    /**
     * 当事项提交（包含新建事项和编辑事项）成功之后的回调
     */
    void showSubmitMatterSuccUi(String matterID);

    /**
     * 字段更新时
     */
    void showPositionUI(ArrayList<FulPlace> fulPlaceList, Integer position);
}
