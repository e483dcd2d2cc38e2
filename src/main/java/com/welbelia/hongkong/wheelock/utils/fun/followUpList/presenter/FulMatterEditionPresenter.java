/*
 * Drives the screen for editing a follow-up matter before it is submitted. It wraps a
 * FulMatterDetailPresenter built from the matter id and registers itself as that presenter's view,
 * so detail callbacks pass through here to the edition view. The matter being edited always comes
 * from that inner presenter, while FulDataManager.sCache holds a local draft copy that is cleared,
 * saved or replaced at set points. attachView must run first; updateAddMatterUI then loads data,
 * and the place list fetched by updatePlace backs the place picker. submitMatter validates the
 * draft, resolves the login, saves the draft, uploads images on Schedulers.io, submits, and on
 * result type 1 stores the phone and place as defaults and clears the draft.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.presenter;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.FulDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulSubmitResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterDetailView;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter.FulMatterEditionView;
import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.utils.ModelSourceExceptionUtils;
import com.welbelia.utils.serverrequest.RequestStatus;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Plays two roles: presenter for a FulMatterEditionView, and FulMatterDetailView for the wrapped
 * detail presenter, whose callbacks it forwards to its own view.
 */
public class FulMatterEditionPresenter extends AppBasePresenter<FulMatterEditionView> implements FulMatterDetailView {
    /**
     * Owns the matter being edited; getFulMatter, getMatterListCount and getFulMatterItem8position
     * all delegate to it.
     */
    private FulMatterDetailPresenter<FulMatterDetailView> mFulMatterDetailPresenter;
    /**
     * Set only by submitMatter; while it is non-null and still subscribed, a submit is in flight
     * and further submit calls return at once.
     */
    private Subscription mSubscription;
    /**
     * Written by the first step of the submit chain and read by the later upload and submit steps
     * of that same chain.
     */
    private UserInterface mUserInterface;
    /**
     * Stays null until updatePlace delivers a list; position indexes from the view refer to this
     * list.
     */
    private ArrayList<FulPlace> mPositionStrList;

    public FulMatterEditionPresenter(String matterId) {
        mFulMatterDetailPresenter = new FulMatterDetailPresenter<>(matterId, "");
    }

    @Override
    public void attachView(FulMatterEditionView view) {
        // Empty items are dropped from the local draft before the inner presenter is attached with
        // this presenter as its view.
        super.attachView(view);
        FulDataManager.sCache.clearEmptyItem4LocalFulMatter();
        mFulMatterDetailPresenter.attachView(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        // The inner presenter is detached first, and a matter with no items is then cleared from
        // the local cache so no empty draft is kept. A null matter clears nothing.
        mFulMatterDetailPresenter.detachView(retainInstance);
        FulMatter fulMatter = mFulMatterDetailPresenter.getFulMatter();
        if (fulMatter != null) {
            if (fulMatter.getItemListCount() < 1) {
                FulDataManager.sCache.clearLocalFulMatter();
            }
        }
        super.detachView(retainInstance);
    }

    public void updateAddMatterUI() {
        mFulMatterDetailPresenter.updateMatterUI();
    }

    @Override
    public void updateMatterInfoUi(String distributionDate, String pickerName, String staffCode) {
        // Each forwarded callback is dropped when no view is attached, so late async results do
        // not reach a detached view.
        if (isViewAttached()) {
            getView().updateMatterInfoUi(distributionDate, pickerName, staffCode);
        }
    }

    @Override
    public void showEmptyMatterDetailUI() {
        if (isViewAttached()) {
            getView().showEmptyMatterDetailUI();
        }
    }

    @Override
    public void showLoadingMatterItemListUi() {
        if (isViewAttached()) {
            getView().showLoadingMatterItemListUi();
        }
    }

    @Override
    public void updateMatterItemListUi(FulMatter fulMatter) {
        // The passed matter is not used; the three steps re-read the current matter through
        // getFulMatter.
        updatePlace();
        updateMatterEditionUi();
        updateMatterItemList();
    }

    @Override
    public void showLoadingMatterDetailUi() {
        if (isViewAttached()) {
            getView().showLoadingMatterDetailUi();
        }
    }

    @Override
    public void showFailMatterDetailUi() {
        if (isViewAttached()) {
            getView().showFailMatterDetailUi();
        }
    }

    private void updatePlace() {
        // Resolves the user through the view's login flow, then fetches the place list. The list
        // is stored before the attach check, so it is kept even if the view has gone. The selected
        // index is computed after storing, because getFulPlaceIndex searches this field. On error
        // the empty-detail UI is shown.
        getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<ArrayList<FulPlace>>>() {
            @Override
            public Observable<ArrayList<FulPlace>> call(UserInterface userInterface) {
                return FulDataManager.getMatterPlaceListObservable(userInterface);
            }
        }).subscribe(new Action1<ArrayList<FulPlace>>() {
            @Override
            public void call(ArrayList<FulPlace> fulPlaceList) {
                mPositionStrList = fulPlaceList;
                if (!isViewAttached()) { return; }
                getView().showPositionUI(fulPlaceList,getFulPlaceIndex());
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) { return; }
                getView().showEmptyMatterDetailUI();
            }
        });
    }

    private void updateMatterEditionUi() {
        FulMatter fulMatter = getFulMatter();
        // at most 10 items per matter
        boolean canAddMatter = fulMatter.getItemListCount() < 10;
        getView().showMatterEditionUi(canAddMatter);
    }

    /**
     * Empty phone fails; for detail type 2 the text must also be non-empty, and other types pass.
     * Place and item checks are left to submitMatter.
     */
    public boolean isDataValid(String ownerPhone) {
        FulMatter fulMatter;
        if (TextUtils.isEmpty(ownerPhone)) {
            return false;
        }
        fulMatter = getFulMatter();
        if (fulMatter.getMatterDetailType() == 2) {
            if (TextUtils.isEmpty(fulMatter.getTextDetail())) {
                return false;
            }
        }

        return true;
    }

    /**
     * upload
     */
    public void submitMatter(String userPhone) {
        // Stops a second tap from starting a parallel submit.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            return;
        }
        final FulMatter lFulMatter = getFulMatter();
        // The phone is set before validation, so it stays on the matter even if a check below
        // fails.
        lFulMatter.setOwnerPhone(userPhone);
        // Checks run in order and the first failure shows its message and returns: no place,
        // detail type 0, empty text for type 2, then no items.
        if (lFulMatter.getMatterPlace() == null) {
            String Please_select_place = getView().getResourceString(R.string.ful_Please_select_place);
            getView().showInfo(Please_select_place);
            return;
        }
        if (lFulMatter.getMatterDetailType() == 0) {
            String Please_add_content = getView().getResourceString(R.string.ful_Please_add_content);
            getView().showInfo(Please_add_content);
            return;
        }
        if (lFulMatter.getMatterDetailType() == 2) {
            if (TextUtils.isEmpty(lFulMatter.getTextDetail())) {
                String Please_add_content = getView().getResourceString(R.string.ful_Please_add_content);
                getView().showInfo(Please_add_content);
                return;
            }
        }
        if (lFulMatter.getItemListCount() == 0) {
            String Please_add_content = getView().getResourceString(R.string.ful_Please_add_content);
            getView().showInfo(Please_add_content);
            return;
        }
        // Every item needs a selected work tray and a non-empty issue list; one failing item
        // blocks the whole submit.
        for (FulItem item : lFulMatter.getMatterList()) {
            if (item.getSelectedWorkTrayBean() == null || item.getSelectedMultiWorkIssueBeen() == null || item.getSelectedMultiWorkIssueBeen().size() <= 0) {
                showInfo(R.string.batch2_Please_select_work_tray_for_all_items);
                return;
            }
        }
        // Both subscriber handlers dismiss this dialog, but only when the view is still attached.
        showLoadingDialog();
        // upload
        mSubscription = getView().showUserLoginUiAction().flatMap(new Func1<UserInterface, Observable<FulMatter>>
                () {
            @Override
            public Observable<FulMatter> call(UserInterface userInterface) {
                mUserInterface = userInterface;
                return Observable.just(lFulMatter);
            }
        }).doOnNext(new Action1<FulMatter>() {
            @Override
            public void call(FulMatter fulMatter) {
                // The draft is saved locally before the network steps, so it survives a failed
                // upload or submit.
                FulDataManager.sCache.saveLocalFulMatter();
            }
        }).observeOn(Schedulers.io()).flatMap(new Func1<FulMatter, Observable<FulMatter>>() {
            @Override
            public Observable<FulMatter> call(FulMatter fulMatter) {
                // Reads the matter again from the inner presenter rather than the emitted value;
                // the matter emitted by the upload is what gets submitted.
                return FulDataManager.uploadMatterImageObservable(mUserInterface, getFulMatter());
            }
        }).flatMap(new Func1<FulMatter, Observable<FulSubmitResultType>>() {
            @Override
            public Observable<FulSubmitResultType> call(FulMatter fulMatter) {
                return FulDataManager.submitMatterObservable(mUserInterface, fulMatter);
            }
        }).subscribe(new Action1<FulSubmitResultType>() {
            @Override
            public void call(FulSubmitResultType fulSubmitResultType) {
                if (!isViewAttached()) { return; }
                dismissLoadingDialog();
                // Result type 1 counts as success: defaults are saved from the matter, then the
                // draft is cleared and the success UI opens with the returned id. Any other type
                // shows a failure message.
                if (fulSubmitResultType.getResultType() == 1) {
                    saveDefaultPhoneAndPlace();
                    dealAfterSubmitSucc(fulSubmitResultType.getMalfunctionId());
                } else {
                    getView().showInfo(getView().getResourceString(R.string.ful_Submit_Failed));
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                if (!isViewAttached()) { return; }
                dismissLoadingDialog();
                // Exceptions the shared utility recognises are handled there.
                // NoSuchElementException is ignored silently, an ErrorCodeException shows a
                // generic failure message, and anything else is only printed.
                if (ModelSourceExceptionUtils.dealCommonException(throwable, getView())) {
                    return;
                } else if (throwable instanceof NoSuchElementException) {
                    return;
                } else if (throwable instanceof ErrorCodeException) {
                    RequestStatus requestStatus = ((ErrorCodeException) throwable).getRequestStatus();
                    int errorCode = requestStatus.getStateCode();
                    String stateMsg = requestStatus.getStateMsg();
                    getView().showInfo(getView().getResourceString(R.string.util_toast_failed_get_data));
                } else {
                    throwable.printStackTrace();
                }
            }
        });
    }

    private void dealAfterSubmitSucc(String matterId) {
        // The draft is cleared before the success UI opens.
        FulDataManager.sCache.clearLocalFulMatter();
        getView().showSubmitMatterSuccUi(matterId);
    }

    private void saveDefaultPhoneAndPlace() {
        // The place and phone of the submitted matter become the stored defaults.
        FulMatter fulMatter = getFulMatter();
        FulDataManager.saveDefaultMatterPlace(fulMatter.getMatterPlace());
        FulDataManager.saveDefaultMobilePhone(fulMatter.getOwnerPhone());
    }

    /************* AddPicture & editPicture Pages ***************/

    public void addMatter() {
        // Both choices set detail type 1. A text item is appended, and the editor opens at the
        // position returned by addFulMatter.
        AddMatterOperationListener addMatterOperationListener = new AddMatterOperationListener() {
            @Override
            public void selectAddPicture() {
                getFulMatter().setMatterDetailType(1);
                addPictureItem();
            }

            @Override
            public void selectAddText() {
                getFulMatter().setMatterDetailType(1);
                int addPosition = getFulMatter().addFulMatter(FulItem.newLocalTextInstance());
                if (isViewAttached()) {
                    getView().showItemEditionUi(getFulMatter(), addPosition);
                }
            }

            @Override
            public void selectCancel() {

            }
        };
        // Three localized labels are passed to the view with the listener, which decides what to
        // do when one is chosen.
        String photoText = getView().getResourceString(R.string.ful_Add_picture);
        String describeText = getView().getResourceString(R.string.ful_Add_Text);
        String cancelText = getView().getResourceString(R.string.ful_Cancel);
        getView().showAddMatterOperationUi(photoText, describeText, cancelText, addMatterOperationListener);
    }

    public void addPictureItem() {
        int index = getFulMatter().getItemListCount();
        // The picker is capped at the number of item slots the matter still has free.
        int leftCount = getFulMatter().getSurplusItemNum();
        AddPictureListener addPictureListener = new AddPictureListener() {
            @Override
            public void onImgPathReturn(ArrayList<String> photos) {
                // The loading state is shown before any items are created from the picked paths.
                if (isViewAttached()) {
                    getView().showLoadingMatterItemListUi();
                }
                editPictureMatter4NewMulti(photos);
            }
        };
        getView().showPickMultiPictureUi(leftCount, addPictureListener);
    }

    /**
     * multi image choose be selected
     */
    private void editPictureMatter4NewMulti(ArrayList<String> imgPaths) {
        // Null or empty selections do nothing. One path opens the single-item editor; several
        // paths are all appended, and the list is refreshed without opening an editor.
        if (imgPaths != null && imgPaths.size() > 0) {
            if (imgPaths.size() == 1) {
                editPictureMatter4NewOne(imgPaths.get(0));
            } else {
                for (String imgPath : imgPaths) {
                    FulDataManager.createPicture2Matter(getFulMatter(), imgPath);
                }
                updateMatterItemList();
            }

        }
    }

    /**
     * Refreshes the item list, then recomputes whether more items may be added.
     */
    private void updateMatterItemList() {
        if (isViewAttached()) {
            getView().updateMatterItemListUi(getFulMatter());
        }
        updateMatterEditionUi();
    }

    public void editPictureMatter4NewOne(String imgPath) {
        FulMatter fulMatter = getFulMatter();
        // The matter is placed in the local cache before the picture item is created, and the
        // editor then opens at the item's returned position.
        FulDataManager.sCache.setLocalFulMatter(fulMatter);
        int position = FulDataManager.createPicture2Matter(fulMatter, imgPath);
        if (!isViewAttached()) { return; }
        getView().showItemEditionUi(fulMatter, position);
    }

    public void editPictureItem8position(int position) {
        getView().showItemEditionUi(getFulMatter(), position);
    }

    public void selectFulPosition(final int position) {
        // If the place list is null or empty the place resolves to null and the matter's place is
        // set to null. An index outside a non-empty list throws from ArrayList.get.
        FulPlace ffulPlace = getFulPlace8position(position);
        FulMatter mFulMatter = getFulMatter();
        if (mFulMatter==null) {
            return;
        }
        mFulMatter.setMatterPlace(ffulPlace);
    }

    private FulPlace getFulPlace8position(int position) {
        if (mPositionStrList == null) {
            return null;
        }
        if (mPositionStrList.size() < 1) {
            return null;
        }
        return mPositionStrList.get(position);
    }

    public void deleteItem8Position(final int position) {
        showDialogWithCancel(getResourceString(R.string.ful_detail_confirm_delete), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                deleteItem8Position1(position);
            }
        });
    }

    public void deleteItem8Position1(int position) {
        FulMatter mFulMatter = getFulMatter();
        // After removal, an empty matter gets its record type reset through clearRecordType, and
        // the list and add button are refreshed.
        FulDataManager.removePicture4Matter(mFulMatter, position);

        // auto reset the record Type
        if (mFulMatterDetailPresenter.getFulMatter().getItemListCount() == 0) {
            mFulMatter.clearRecordType();
        }
        updateMatterItemList();
    }

    /**
     * Matches the matter's place name against the loaded list: for places [A, B] and name B it
     * returns 1. It returns null when there is no name, no match, or any exception, for example
     * when the list has not loaded yet.
     */
    public Integer getFulPlaceIndex() {
        try {
            String matterPlaceName = getFulMatter().getMatterPlaceName();
            if (matterPlaceName == null) {
                return null;
            }
            for (int i = 0; i < mPositionStrList.size(); i++) {
                if (matterPlaceName.equals(mPositionStrList.get(i).getMatterPlaceName())) {
                    return i;
                }
            }
        } catch (Exception e) {

        }
        return null;
    }

    public void saveTextContent(String text) {
        FulMatter fulMatter = getFulMatter();
        if(fulMatter==null){
            return;
        }
        // Text is stored only for detail type 2; for other types the call is ignored.
        if (fulMatter.getMatterDetailType() == 2) {
            getFulMatter().setTextDetail(text);
        }
    }

    /**********************picture item edition page********************************/

    public String getPicturePieceContent(FulItem fulItem) {
        // An item with empty content shows the localized description prompt instead.
        String content = fulItem.getContentStr();
        if (TextUtils.isEmpty(content)) {
            return getView().getResourceString(R.string.ful_Please_enter_a_description);
        }
        return content;
    }

    public void editPicture8position(int position) {
        // The picture editor is opened with the current matter's id and the item position.
        mFulMatterDetailPresenter.getFulMatterItem8position(position);
        String matterId = mFulMatterDetailPresenter.getFulMatter().getMatterId();
        getView().showPictureEditUi(matterId, position);
    }

    public void onBackPressed() {
        // Persists the local draft when the user leaves with back.
        FulDataManager.sCache.saveLocalFulMatter();
    }

    /******************************just for presenter get******************/

    public void setMatterTel(String mobile) {
        // A null matter is ignored; otherwise the phone is set without validation.
        FulMatter fulMatter = getFulMatter();
        if (fulMatter==null) {
            return;
        }
        fulMatter.setOwnerPhone(mobile);
    }

    public FulItem getFulMatterItem8position(int position) {
        return mFulMatterDetailPresenter.getFulMatterItem8position(position);
    }

    public int getMatterListCount() {
        return mFulMatterDetailPresenter.getMatterListCount();
    }

    public FulMatter getFulMatter() {
        return mFulMatterDetailPresenter.getFulMatter();
    }

    /********************************Presenter listener*****************************/
    public interface AddMatterOperationListener {
        void selectAddPicture();

        void selectAddText();

        void selectCancel();
    }

    /**
     * return File getPath List
     */
    public interface AddPictureListener {
        void onImgPathReturn(ArrayList<String> imgPath);
    }
}
