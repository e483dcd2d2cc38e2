/*
 * Drives the inbox category screen from locally stored message counts. startReq fills the view
 * with the notice, food, shopping and other counts. Each item click checks its category's count
 * first, showing a no-message notice on zero and otherwise asking the view to open that category's
 * list page.
 */
package com.welbelia.InboxModule.presenter;

import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.view.interf.InboxClassListView;
import com.welbelia.utils.mvp.BasePresenter;

/**
 * InboxClassListPresenter
 */

public class InboxClassListPresenter extends BasePresenter<InboxClassListView>{

    /**
     * Built along with the presenter, and its constructor reads the context and language from
     * InboxMvpModule, so the module must already hold them by then.
     */
    private final InboxFunction mInboxFunction = new InboxFunction();

    public void startReq()
    {
        // Without a logged-in user the notice count is hidden, but all counts are still computed
        // and pushed to the view below.
        if(InboxMvpModule.getInstance().getUserLoginBean() == null)
        {
            getView().setNoticeListCountUiVisibility(false);
        }

        final int lCount = getNoticeListCount8type("DEFAULT_ESTATE_TYPE");
        getView().updateCountUi(lCount,
                mInboxFunction.getFoodListCount(),
                mInboxFunction.getShoppingListCount(),
                mInboxFunction.getOtherListCount());
    }

    public void itemClick4EstateInfo()
    {
        itemClick4EstateInfo("DEFAULT_ESTATE_TYPE");
    }

    public void itemClick4EstateInfo(String type)
    {
        // Counting loads and converts every stored row of this type, so each click costs a full
        // list read.
        int lNoticeListCount8type = getNoticeListCount8type(type);
        if(lNoticeListCount8type == 0)
        {
            getView().showInfo( getView().getResourceString(R.string.no_message_of_inbox));
            return;
        }

        getView().go2EstateInfoListPage();
    }

    public int getNoticeListCount8type(String type)
    {
        return mInboxFunction.getNoticeListCount(type);
    }

    public void itemClick4FoodDrink() {

        int listCount = mInboxFunction.getFoodListCount();
        if(listCount == 0)
        {
            getView().showInfo( getView().getResourceString(R.string.no_message_of_inbox));
            return;
        }

        // The category keys handed to the view match the cases that InboxFunction.getMerchantList
        // switches on.
        getView().go2MerchantListPage("F&B");

    }

    public void itemClick4Shopping() {

        int lMerchantListCount = mInboxFunction.getShoppingListCount();
        if(lMerchantListCount == 0)
        {
            getView().showInfo( getView().getResourceString(R.string.no_message_of_inbox));
            return;
        }

        getView().go2MerchantListPage("Shopping");
    }

    public void itemClick4Other() {

        int lMerchantListCount = mInboxFunction.getOtherListCount();
        if(lMerchantListCount == 0)
        {
            getView().showInfo( getView().getResourceString(R.string.no_message_of_inbox));
            return;
        }

        getView().go2MerchantListPage("Others");
    }
}
