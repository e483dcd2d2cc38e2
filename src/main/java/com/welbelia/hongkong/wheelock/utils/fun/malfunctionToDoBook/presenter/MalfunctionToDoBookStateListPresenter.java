package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookStateBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.view.inter.MalfunctionToDoBookStateListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The states a to-do book list is split into; they are fixed on the client (booked first, then
 * cancelled), one tab each.
 */
public class MalfunctionToDoBookStateListPresenter extends BasePresenter<MalfunctionToDoBookStateListView> {

    /**
     * Null until updateMalfunctionToDoBookStateList runs with a view attached.
     */
    private List<MalfunctionToDoBookStateBean> mMalfunctionToDoBookStateBeanList;

    public void updateMalfunctionToDoBookStateList() {
        // Without a view the list is not built, so the size stays zero.
        if (!isViewAttached()) {
            return;
        }
        // The insertion order is the tab order: booked is position 0, cancelled is position 1.
        List<MalfunctionToDoBookStateBean> list = new ArrayList<>();
        list.add(MalfunctionToDoBookStateBean.BOOK_SUCCESSFULLY);
        list.add(MalfunctionToDoBookStateBean.CANCEL_THE_RESERVATION);
        mMalfunctionToDoBookStateBeanList = list;
        getView().showMalfunctionToDoBookStateListUi();
    }

    /**
     * Zero before the list is loaded.
     */
    public int getMalfunctionToDoBookStateListSize() {
        return mMalfunctionToDoBookStateBeanList == null ? 0 : mMalfunctionToDoBookStateBeanList.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public MalfunctionToDoBookStateBean getMalfunctionToDoBookStateBean8Position(int position) {
        // Also throws NullPointerException while the list has not been loaded.
        return mMalfunctionToDoBookStateBeanList.get(position);
    }

    public void selectMalfunctionToDoBookState(int position) {
        if (!isViewAttached()) {
            return;
        }
        // The position must lie within getMalfunctionToDoBookStateListSize.
        getView().showSelectedMalfunctionToDoBookStateUiAction(getMalfunctionToDoBookStateBean8Position(position));
    }
}
