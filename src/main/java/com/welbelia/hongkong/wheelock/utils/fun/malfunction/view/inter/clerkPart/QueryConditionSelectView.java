/*
 * Declares the view contract for choosing malfunction-list query conditions: a query-type picker
 * built from tab titles that emits an Integer, display of the chosen condition, and opening of the
 * filter or order screens. The two nested Throwable subclasses carry fixed messages, one for a
 * picker the user left without choosing and one for no condition chosen.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.inter.clerkPart;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionListQueryCondition;
import com.welbelia.utils.mvp.BaseView;

import rx.Observable;

public interface QueryConditionSelectView extends BaseView{

    Observable<Integer>     showQueryTypeUiAction(String[] tabTitle);

    void                    showSelectedQueryConditionUiAction(MalfunctionListQueryCondition mQueryCondition);

    void                    showQueryConditionFilterUi();

    void                    showQueryConditionOrderUi();

    class                   QueryTypeNotSelectException extends Throwable{
        public QueryTypeNotSelectException() {
            super("用户未选择弹框");
        }
    }

    class                   QueryConditionNotSelectException extends Throwable{
        public QueryConditionNotSelectException() {
            super("用户没有选择任何筛选条件");
        }
    }
}
