package com.welbelia.hkUtils.contact_us.presenter;

import android.content.Context;

import com.welbelia.hkUtils.contact_us.modle.bean.ContactUsInfo;
import com.welbelia.hkUtils.contact_us.view.inter.ContactUsBaseView;
import com.welbelia.utils.mvp.BasePresenter;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

/**
 * Loads the contact classes and lays them out as one list for the page: each class is a title row
 * (type 0) followed by its content rows (type 1). The page asks for rows by adapter position.
 */
public class ContactUsPresenter extends BasePresenter<ContactUsBaseView> {

    /**
     * Example: classes A (two items) and B (one item) give five rows. These are A title, A item, A
     * item (class end), B title, B item (class end).
     */
    public static final int LIST_ITEM_TYPE_CLASS_TITLE = 0;
    public static final int LIST_ITEM_TYPE_ITEM_CONTENT = 1;

    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }

    /**
     * One row: the class title (item null) or one item of that class.
     */
    private static class ListItemObj {
        final ContactUsInfo mClass;
        final ContactUsInfo.ContactItem mItem;
        /**
         * Only the last item row of a class sets this. Title rows never do, even for a class
         * without items.
         */
        final boolean mIsClassEnd;

        ListItemObj(ContactUsInfo contactClass, ContactUsInfo.ContactItem item, boolean isClassEnd) {
            mClass = contactClass;
            mItem = item;
            mIsClassEnd = isClassEnd;
        }
    }

    private Observable<ArrayList<ContactUsInfo>> mContactUsInfoObservable;
    /**
     * Cleared and refilled on each successful load. The page must read size and rows again after
     * showContactUsListUi.
     */
    private final ArrayList<ListItemObj> mListItemObjList = new ArrayList<>();
    private Subscription mSubscription;

    public void setContactUsInfoObservable(Observable<ArrayList<ContactUsInfo>> observable) {
        mContactUsInfoObservable = observable;
    }

    /**
     * Loads the list (from the observable set before) and shows it; the listener hears whether it
     * worked.
     */
    public void showContactUs(Context context, final HandleStateListener listener) {
        // With nothing to load, the listener hears a failure at once.
        if (mContactUsInfoObservable == null) {
            if (listener != null) {
                listener.HandleFail();
            }
            return;
        }
        // A load still running is dropped, so an older answer cannot overwrite the rows of a newer
        // one.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = mContactUsInfoObservable.subscribe(new Action1<ArrayList<ContactUsInfo>>() {
            @Override
            public void call(ArrayList<ContactUsInfo> contactUsInfos) {
                // Rows are rebuilt before the view is told, and even when no view is attached. The
                // adapter then reads the new layout.
                buildListItems(contactUsInfos);
                if (isViewAttached()) {
                    getView().showContactUsListUi(contactUsInfos);
                }
                // The listener hears success whether or not a view is attached.
                if (listener != null) {
                    listener.HandleSucc();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Failures reach only the listener. The view is not told.
                throwable.printStackTrace();
                if (listener != null) {
                    listener.HandleFail();
                }
            }
        });
    }

    private void buildListItems(ArrayList<ContactUsInfo> contactUsInfos) {
        mListItemObjList.clear();
        if (contactUsInfos == null) {
            return;
        }
        for (ContactUsInfo contactClass : contactUsInfos) {
            // A null class adds no rows at all, not even a title.
            if (contactClass == null) {
                continue;
            }
            mListItemObjList.add(new ListItemObj(contactClass, null, false));
            ArrayList<ContactUsInfo.ContactItem> items = contactClass.getContactItemList();
            for (int i = 0; i < items.size(); i++) {
                mListItemObjList.add(new ListItemObj(contactClass, items.get(i), i == items.size() - 1));
            }
        }
    }

    public int getListItemObjListSize() {
        return mListItemObjList.size();
    }

    /**
     * The position must be within 0 and size - 1. Other positions throw IndexOutOfBoundsException.
     */
    public int getListItemType8Position(int position) {
        return mListItemObjList.get(position).mItem == null ? LIST_ITEM_TYPE_CLASS_TITLE : LIST_ITEM_TYPE_ITEM_CONTENT;
    }

    /**
     * The class name for a title row, the item's text for a content row; null for a position
     * outside the list.
     */
    public String getListItemContentStr8Position(int position) {
        if (position < 0 || position >= mListItemObjList.size()) {
            return null;
        }
        ListItemObj obj = mListItemObjList.get(position);
        return obj.mItem == null ? obj.mClass.getClassName() : obj.mItem.getContent();
    }

    /**
     * True for the last item row of a class.
     */
    public boolean isItemAtClassListEndPlace(int position) {
        // Same bounds rule as getListItemType8Position. A title row gives false.
        return mListItemObjList.get(position).mIsClassEnd;
    }

    /**
     * Picks the value for the kind of the item at the position; null for a title row, a position
     * outside the list, or an unknown kind.
     */
    public <T> T chooseObj8Position8ContactItemType(int position, T phone, T address, T fax, T email,
                                                    T officeHours, T web) {
        if (position < 0 || position >= mListItemObjList.size()) {
            return null;
        }
        ContactUsInfo.ContactItem item = mListItemObjList.get(position).mItem;
        if (item == null) {
            return null;
        }
        switch (item.getContactItemType()) {
            case ContactUsInfo.CONTACT_ITEM_TYPE_PHONE:
                return phone;
            case ContactUsInfo.CONTACT_ITEM_TYPE_ADDRESS:
                return address;
            case ContactUsInfo.CONTACT_ITEM_TYPE_FAX:
                return fax;
            case ContactUsInfo.CONTACT_ITEM_TYPE_EMAIL:
                return email;
            case ContactUsInfo.CONTACT_ITEM_TYPE_OFFICE_HOURS:
                return officeHours;
            case ContactUsInfo.CONTACT_ITEM_TYPE_WEB:
                return web;
            default:
                return null;
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // Stops a running load so its rows and callbacks do not arrive after the view has gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        mSubscription = null;
    }
}
