/*
 * Adds editing to the item detail presenter. After the detail UI is shown, it opens the text or
 * picture editor and keeps a pending image url. On confirm, it writes all edits onto the item.
 * Picture changes stay in mImageUrl until confirmMatter copies them across, so leaving without
 * confirming keeps the item's old url.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemEditionView;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;

import java.util.ArrayList;

public class FulItemEditionPresenter extends FulItemDetailPresenter<FulItemEditionView> {


    /**
     * 图片url
     */
    private String mImageUrl;
    private PictureEditUiListener mPictureEditUiListener;

    public FulItemEditionPresenter(String matterID, int itemIndex) {
        super(matterID, itemIndex);
    }


    @Override
    protected void afterItemDetailUpdated() {
        super.afterItemDetailUpdated();
        updateEditionUI();
    }

    private void updateEditionUI() {
        if (!isViewAttached())
            return;

        if (!checkArgs()) {
            getView().closePage();
            return;
        }

        if(mFulItem == null){
            getView().showEmptyUI();
            return;
        }

        int itemType = mFulItem.getItemType();
        // Seeds the pending url with the item's current url, so confirming without editing the
        // picture keeps it.
        mImageUrl = mFulItem.getLocalImageUrl();
        // item type 1 is a picture item
        if (itemType != 1) {
            getView().updateTextEditionUi(mFulItem);
        } else {
            getView().updatePictureEditionUi(mFulItem);
        }

    }

    private boolean checkArgs(){
        return mFulMatter != null && mFulItem != null;
    }

    public void confirmMatter(String content, WorkTrayBean trayBean, ArrayList<WorkIssueBean> workIssueBeanArrayList) {
        // The item is changed in place. When it came from the cached matter's list, the edits are
        // visible through FulDataManager.sCache with no separate save.
        mFulItem.setLocalImageUrl(mImageUrl);
        mFulItem.setContentStr(content);
        mFulItem.setSelectedWorkTrayBean(trayBean);
        mFulItem.setSelectedMultiWorkIssueBeen(workIssueBeanArrayList);
        getView().closePage();
    }


    public void editPicture() {
        // A new listener is created on each call. The url it receives only updates the pending url
        // until confirmMatter runs.
        mPictureEditUiListener = new PictureEditUiListener() {
            @Override
            public void commitPictureUrl(String url) {
                mImageUrl = url;
            }
        };

        getView().showPictureEditUi(mFulItem.getLocalImageUrl(), mPictureEditUiListener);
    }


    public interface PictureEditUiListener {
        void commitPictureUrl(String url);
    }
}
