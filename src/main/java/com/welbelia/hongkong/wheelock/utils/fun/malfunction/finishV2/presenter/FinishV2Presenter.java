/*
 * Loads an OtherInfoBean once the view attaches and caches it, then turns a button press into
 * either opening a PDF page or a toast. attachView starts the load, showPdf reads the cached bean,
 * and detachView cancels the pending subscription. The cache stays null until the observable
 * emits, so showPdf only restarts the load before that point. Which URL is used depends on the
 * module's local language id, read through getContent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.FinishV2DataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.bean.OtherInfoBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf.FinishV2View;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.hannesdorfmann.mosby.mvp.MvpBasePresenter;

import rx.Subscription;
import rx.functions.Action1;

public class FinishV2Presenter extends MvpBasePresenter<FinishV2View> {

    /**
     * Null until the observable delivers a value, and stays null if it only reports an error.
     */
    private OtherInfoBean mOtherInfoBean;
    private Subscription mSubscription;

    @Override
    public void attachView(FinishV2View view) {
        super.attachView(view);

        init();
    }

    private void init(){
        // Errors are only printed, so a failed load leaves mOtherInfoBean null until showPdf
        // retries.
        mSubscription = FinishV2DataManager.GetMaterialFeePdfUrlObservable()
                .subscribe(new Action1<OtherInfoBean>() {
                    @Override
                    public void call(OtherInfoBean otherInfoBean) {
                        mOtherInfoBean = otherInfoBean;
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // Cancels a load still in flight so no result arrives after the view is gone.
        if (mSubscription != null && !mSubscription.isUnsubscribed()){
            mSubscription.unsubscribe();
        }
    }

    public void showPdf(){
        if (!isViewAttached()) return;

        // With no data yet, the load is restarted and nothing is shown; the user has to press
        // again once it has arrived.
        if (mOtherInfoBean == null){
            init();
            return;
        }

        String url = getContent(getView().getContext(),mOtherInfoBean.getSimChiContent(),
                mOtherInfoBean.getChiContent(),mOtherInfoBean.getEngContent());

        // Opens the page only for a non-empty, valid URL ending in ".pdf"; otherwise the view
        // shows the charge title joined directly to a not-available message.
        if (!TextUtils.isEmpty(url) && MalfunctionUtilsClass.isValidUrl(url) && url.endsWith(".pdf")){
            getView().go2PdfPage(url);
        }else {
           String title = getView().getResString(R.string.malfunction_Fitting_Supply_Installation_Charges);
           String msg = getView().getResString(R.string.malfunction_material_pdf_not_available);
           getView().toast(title + msg);
        }
    }

    /**
     * Language id 1 returns ChiContent, 2 returns EngContent, and any other id, such as 0 or 3,
     * falls back to SimChiContent.
     */
    public String getContent(Context context,String SimChiContent,String ChiContent,String EngContent){
        switch (MalfunctionModule.getLanguageId4Local()){
            case 1:
                return ChiContent;
            case 2:
                return EngContent;
            default:
                return SimChiContent;
        }
    }
}
