/*
 * Declares the view contract for the query-condition filter screen: it adds both date-time picker
 * callbacks to the base view and receives a MalfunctionListQueryCondition to render in detail.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart;

import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView;
import com.welbelia.Module.moduleImpl.view.inter.DateTimePickerView1;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.utils.mvp.BaseView;

public interface QueryCondition4FilterView extends BaseView, DateTimePickerView , DateTimePickerView1{

    void showQueryConditionDetailUi(MalfunctionListQueryCondition mQueryCondition);

}
