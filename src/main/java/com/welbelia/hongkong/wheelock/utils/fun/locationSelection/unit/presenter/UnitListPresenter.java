package com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.presenter;

import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.model.bean.UnitBean;
import com.welbelia.hongkong.wheelock.utils.fun.locationSelection.unit.view.inter.UnitListView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents the unit list handed in by the floor presenter and keeps the selected unit; the first
 * unit is selected whenever a new list arrives.
 */
public class UnitListPresenter extends BasePresenter<UnitListView> {

    private List<UnitBean> mUnitBeanList;
    private UnitBean mSelectedUnitBean;

    public void updateUnitList(ArrayList<UnitBean> unitList) {
        // With no view the list is not stored either, so the old list and selection stay.
        if (!isViewAttached()) {
            return;
        }
        // The list is kept by reference, not copied.
        mUnitBeanList = unitList;
        if (unitList == null || unitList.isEmpty()) {
            mSelectedUnitBean = null;
            getView().showEmptyUnitListUi();
            return;
        }
        getView().showUnitListUi();
        // Runs after showUnitListUi so the list is on screen before the selection is shown.
        selectUnit(0);
    }

    /**
     * An empty list before the first update.
     */
    public List<UnitBean> getUnitBeanList() {
        if (mUnitBeanList == null) {
            // A new empty list on each call; adding to it changes nothing here.
            return new ArrayList<>();
        }
        return mUnitBeanList;
    }

    /**
     * Null for a position outside the list.
     */
    public UnitBean getUnitBean8Position(int position) {
        if (mUnitBeanList == null || position < 0 || position >= mUnitBeanList.size()) {
            return null;
        }
        return mUnitBeanList.get(position);
    }

    public void selectUnit(int position) {
        // The selection is stored even without a view, and a position outside the list clears it
        // to null.
        mSelectedUnitBean = getUnitBean8Position(position);
        if (!isViewAttached()) {
            return;
        }
        // The view can receive null here.
        getView().showSelectedUnitUiAction(mSelectedUnitBean);
    }

    public UnitBean getSelectedUnitBean() {
        return mSelectedUnitBean;
    }

    public int getUnitListSize() {
        return mUnitBeanList == null ? 0 : mUnitBeanList.size();
    }
}
