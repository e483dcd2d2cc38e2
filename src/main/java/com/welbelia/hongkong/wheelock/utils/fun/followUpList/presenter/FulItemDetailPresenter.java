/*
 * Shows one item of a cached matter as either text or a picture. The constructor looks the matter
 * up in FulDataManager.sCache and takes the item at itemIndex. updateUI then picks the text or
 * picture screen and calls afterItemDetailUpdated, a hook that subclasses override.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.RemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulItemDetailView;
import com.welbelia.utils.mvp.BasePresenter;

public class FulItemDetailPresenter<V extends FulItemDetailView> extends BasePresenter<V> {


    protected FulMatter mFulMatter;
    protected FulItem mFulItem;

    public FulItemDetailPresenter(String matterID, int itemIndex) {
        mFulMatter = FulDataManager.sCache.getMatter8id(matterID);
        // Any exception here, such as a missing matter, an index out of range or a failed cast,
        // falls back to a new local picture item with an empty url.
        try {
            mFulItem = (FulItem) mFulMatter.getMatterList().get(itemIndex);
        } catch (Exception e) {
            mFulItem = FulItem.newLocalPictureInstance("");
        }
    }

    public void updateUI() {
        if (!isViewAttached())
            return;

        if (mFulItem == null) {
            getView().closePage();
            return;
        }

        if (!mFulItem.isPictureItemType()) {
            getView().showTextItemUi(mFulItem.getContentStr());
        } else {
            getView().showPictureItemUi(mFulItem);
        }
        afterItemDetailUpdated();
    }

    protected void afterItemDetailUpdated() {

    }

    public FulItem getFulItem() {
        return mFulItem;
    }

    /**
     * The base version has no remarks: the size is 0 and every position gives null.
     */
    public RemarkBean getRemarkBean8Position(int i) {
        return null;
    }

    public int getRemarkListSize() {
        return 0;
    }
}
