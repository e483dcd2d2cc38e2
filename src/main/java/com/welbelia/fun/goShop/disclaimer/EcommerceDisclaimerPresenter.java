/*
 * Decides whether to show a disclaimer before opening one of three destinations: type 1 (server),
 * type 2 (e-commerce home) or type 3 (flash sale). A "don't show again" record is kept per estate
 * in shared preferences, as a JSON map whose keys join the estate id and the type number. Each
 * enter method either opens its destination at once or asks the view to show the disclaimer. It
 * passes a listener that saves the checkbox choice on confirm before navigating.
 */
package com.welbelia.fun.goShop.disclaimer;

import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.BasePresenter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class EcommerceDisclaimerPresenter extends BasePresenter<EcommerceDisclaimerView> {

    /**
     * Preference key under which the whole JSON map is stored.
     */
    public static final String KEY_IsDismissNextTime = "KEY_IsDismissNextTime";

    public EcommerceDisclaimerPresenter() {
    }

    public void enterEcommerceHomeWithDisclaimer() {
        // disclaimer type 2: e-commerce home
        if (isDismissNextTime(2)) {
            getView().showEcommerceHomeUiAction();
            return ;
        }
        // The listener is bound to type 2, so confirming saves the flag for this destination only.
        EcommerceDisclaimerView.ViewLister viewLister = new EcommerceDisclaimerView.ViewLister() {
            @Override
            public void onConfirmBtnClick(boolean isDismissNextTime) {
                setDismissNextTime(isDismissNextTime, 2);
                getView().showEcommerceHomeUiAction();
            }

            @Override
            public void onMoreDetailBtnClick() {
                getView().showFullDisclaimerUiAction();
            }
        };
        int type = 2;
        // The view gets the type together with the listener that handles the buttons.
        getView().showEcommerceDisclaimerUi(viewLister, type);
    }

    public boolean isDismissNextTime(int type) {
        String estateId = ECommerce.getConfiguration().getAppEstateId();
        HashMap<String, Boolean> list = getList();
        // Only the key's presence counts; the stored Boolean is ignored. For estate "E7" and type
        // 2, the key is "E72".
        boolean containsKey = list.containsKey(estateId.concat(String.valueOf(type)));
        return containsKey;
    }

    public void setDismissNextTime(boolean isDismissNextTime, int type) {
        // An unchecked box writes nothing, so once a key is stored no path here removes it.
        if (isDismissNextTime) {
            HashMap<String, Boolean> list = getList();
            String estateId = ECommerce.getConfiguration().getAppEstateId();
            list.put(estateId.concat(String.valueOf(type)), isDismissNextTime);

            // The full map is serialised and overwrites the previous preference value.
            String json = new Gson().toJson(list);
            Helper_SpV2.put(getContext(), KEY_IsDismissNextTime, json);
        }
    }

    private HashMap<String, Boolean> getList() {
        // Empty string by default; Gson turns that into null, which is replaced by an empty map
        // below.
        String json = (String) Helper_SpV2.get(getContext(), KEY_IsDismissNextTime, "");

        HashMap<String, Boolean> map = new Gson().fromJson(json, new TypeToken<HashMap<String, Boolean>>(){}.getType());
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    public void enterFlashSaleWithDisclaimer() {
        // disclaimer type 3: flash sale
        if (isDismissNextTime(3)) {
            getView().showFlashSaleUiAction();
            return ;
        }
        EcommerceDisclaimerView.ViewLister viewLister = new EcommerceDisclaimerView.ViewLister() {
            @Override
            public void onConfirmBtnClick(boolean isDismissNextTime) {
                setDismissNextTime(isDismissNextTime, 3);
                getView().showFlashSaleUiAction();
            }

            @Override
            public void onMoreDetailBtnClick() {
                getView().showFullDisclaimerUiAction();
            }
        };
        int type = 3;
        getView().showEcommerceDisclaimerUi(viewLister, type);
    }

    public void enterServerWithDisclaimer() {
        // disclaimer type 1: server
        if (isDismissNextTime(1)) {
            getView().showServerUiAction();
            return ;
        }
        EcommerceDisclaimerView.ViewLister viewLister = new EcommerceDisclaimerView.ViewLister() {
            @Override
            public void onConfirmBtnClick(boolean isDismissNextTime) {
                setDismissNextTime(isDismissNextTime, 1);
                getView().showServerUiAction();
            }

            @Override
            public void onMoreDetailBtnClick() {
                getView().showFullDisclaimerUiAction();
            }
        };
        int type = 1;
        getView().showEcommerceDisclaimerUi(viewLister, type);
    }
}
