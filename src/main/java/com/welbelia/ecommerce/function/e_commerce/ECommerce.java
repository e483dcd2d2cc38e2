/*
 * Entry point of the shop pages. The host calls init once, which stores the configuration that
 * every request reads, and then setEcommerceContainerApp, without which the display methods do
 * nothing. Each display method, including the app-page router openGoShopModule, ends in
 * displayUserPage. It asks the container app for the logged-in user, then opens
 * EcServerPageActivity with a title, a server method name, the user's id and token, and any extra
 * JSON fields. The CodChequeConfig and EcConfiguration nested types hold the module's settings.
 */
package com.welbelia.ecommerce.function.e_commerce;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;

import com.welbelia.Module.bean.EstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.ecommerce.function.e_commerce.view.EcServerPageActivity;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.fun.goShop.ecPersonalCenter.EcPersonalCenter;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.JsonObject;

import java.util.Locale;

import rx.functions.Action1;

/**
 * The e-commerce (go-shop) module. Its pages are plain pages that list what the server holds for
 * the logged-in user; each display method asks the host app for the user first.
 */
public class ECommerce {
    /**
     * Created lazily by the synchronized getInstance, so each caller shares one instance.
     */
    private static ECommerce sInstance;
    /**
     * Static so that request code can read it through getConfiguration without the instance; it
     * stays null until init runs, so init must come before any request is built.
     */
    private static EcConfiguration sConfiguration;

    private Context mContext;
    private EcPersonalCenter mEcPersonalCenter;
    private EcommerceContainerApp mEcommerceContainerApp;

    public static synchronized ECommerce getInstance() {
        if (sInstance == null) {
            sInstance = new ECommerce();
        }
        return sInstance;
    }

    public static EcConfiguration getConfiguration() {
        return sConfiguration;
    }

    /**
     * Keeps the application context rather than the passed one, so the long-lived singleton does
     * not hold on to an activity. Returns this so setEcommerceContainerApp can be chained after
     * it.
     */
    public ECommerce init(Context context, EcConfiguration configuration, EcPersonalCenter ecPersonalCenter) {
        mContext = context.getApplicationContext();
        sConfiguration = configuration;
        mEcPersonalCenter = ecPersonalCenter;
        return this;
    }

    /**
     * Until this is set, displayUserPage returns at once and no page opens.
     */
    public ECommerce setEcommerceContainerApp(EcommerceContainerApp ecommerceContainerApp) {
        mEcommerceContainerApp = ecommerceContainerApp;
        return this;
    }

    public void displayPointMallInActivity(Activity activity) {
        displayUserPage(activity, R.string.ec_point_mall, "GetPointsMallList", null);
    }

    /**
     * The action source travels to the server as the "ActionSource" field of the request's extra
     * JSON.
     */
    public void displayOrderCenterInActivity(Activity activity, String actionSource) {
        displayUserPage(activity, R.string.ec_order_center, "GetOrderList", source(actionSource));
    }

    public void dispalyMyVoucherInActivity(Activity activity, String actionSource) {
        displayUserPage(activity, R.string.ec_my_voucher, "GetMyVoucherList", source(actionSource));
    }

    /**
     * The user's take-out orders (the left menu's shopping cart).
     */
    public void displayTakeoutOrders(Context context) {
        // Takes any Context, not just an activity; when the context is no activity, the page
        // starts in a new task.
        displayUserPage(context, R.string.menu_entry_shopping_cart, "GetTakeoutOrderList", null);
    }

    /**
     * A go-shop app page: the last path segment names the page ("orderCenter", "myVoucher",
     * "pointsMall"); any other page opens the shop's goods list.
     */
    public void openGoShopModule(Activity activity, Uri uri) {
        // A null uri gives a null page, which matches none of the names and opens the goods list.
        // Matching ignores case, so a last segment "ORDERCENTER" also opens the order center, with
        // a null action source.
        String page = uri == null ? null : uri.getLastPathSegment();
        if ("orderCenter".equalsIgnoreCase(page)) {
            displayOrderCenterInActivity(activity, null);
        } else if ("myVoucher".equalsIgnoreCase(page)) {
            dispalyMyVoucherInActivity(activity, null);
        } else if ("pointsMall".equalsIgnoreCase(page)) {
            displayPointMallInActivity(activity);
        } else {
            displayUserPage(activity, R.string.ec_go_shop, "GetGoodsList", null);
        }
    }

    /**
     * Builds the one-field extra object that the order and voucher pages send with their request.
     */
    private static JsonObject source(String actionSource) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("ActionSource", actionSource);
        return jsonObject;
    }

    /**
     * Resolves the title from titleRes only once the user arrives, then hands every argument to
     * EcServerPageActivity.start. A null user, meaning no login, opens nothing. Errors from the
     * login step are only printed.
     */
    public void displayUserPage(final Context context, final int titleRes, final String methodName, final JsonObject extraArgs) {
        if (mEcommerceContainerApp == null) {
            return;
        }
        // The container's login action takes a CaBaseActivity; any other context, such as an
        // application context, passes null.
        CaBaseActivity baseActivity = context instanceof CaBaseActivity ? (CaBaseActivity) context : null;
        mEcommerceContainerApp.showUserLoginUiAction(baseActivity)
                .subscribe(new Action1<UserInterface>() {
                    @Override
                    public void call(UserInterface user) {
                        if (user == null) {
                            return;
                        }
                        EcServerPageActivity.start(context, context.getString(titleRes), methodName,
                                user.getUserId(), user.getUserToken(), extraArgs);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    public EcommerceContainerApp getEcommerceContainerApp() {
        return mEcommerceContainerApp;
    }

    /**
     * Cash on delivery and cheque payment switches.
     */
    public static class CodChequeConfig {
        /**
         * Both switches are fixed at construction, so changing them means calling
         * setCodChequeConfig with a new object.
         */
        private final boolean mIsCodEnable;
        private final boolean mIsChequeEnable;

        public CodChequeConfig(boolean isCodEnable, boolean isChequeEnable) {
            mIsCodEnable = isCodEnable;
            mIsChequeEnable = isChequeEnable;
        }

        public boolean isCodEnable() {
            return mIsCodEnable;
        }

        public boolean isChequeEnable() {
            return mIsChequeEnable;
        }
    }

    /**
     * Can be built only through newWanxiaInstance, because the constructor is private. The estate
     * and the payment switches can change after creation; the other fields are final.
     */
    public static class EcConfiguration {
        private EstateInterface mEstate;
        private final String mAppKey;
        private final String mMerchantServerUrl;
        private final String mMerchantServerInterface;
        private final ServerOption mServerOption;
        private final Locale mLanguageMode;
        private final boolean mIsRelease;
        private final String mPaypalClientId;
        private final boolean mIsPaypalEnable;
        private boolean mIsAlipayGlobalEnable;
        /**
         * Defaults to both switches off when setCodChequeConfig is never called.
         */
        private CodChequeConfig mCodChequeConfig = new CodChequeConfig(false, false);
        private boolean mIsSicPayEnable;

        private EcConfiguration(EstateInterface estate, String appKey, String merchantServerUrl, String merchantServerInterface,
                                ServerOption serverOption, Locale languageMode, boolean isRelease,
                                String paypalClientId, boolean isPaypalEnable) {
            mEstate = estate;
            mAppKey = appKey;
            mMerchantServerUrl = merchantServerUrl;
            mMerchantServerInterface = merchantServerInterface;
            mServerOption = serverOption;
            mLanguageMode = languageMode;
            mIsRelease = isRelease;
            mPaypalClientId = paypalClientId;
            mIsPaypalEnable = isPaypalEnable;
        }

        public static EcConfiguration newWanxiaInstance(EstateInterface estate, String appKey, String merchantServerUrl,
                                                        String merchantServerInterface, ServerOption serverOption,
                                                        Locale languageMode, boolean isRelease, String paypalClientId,
                                                        boolean isPaypalEnable) {
            return new EcConfiguration(estate, appKey, merchantServerUrl, merchantServerInterface, serverOption,
                    languageMode, isRelease, paypalClientId, isPaypalEnable);
        }

        public EstateInterface getEstate() {
            return mEstate;
        }

        public void setEstate(EstateInterface estate) {
            mEstate = estate;
        }

        /**
         * Gives an empty string when no estate is set, so requests still carry an AppEstateId
         * field.
         */
        public String getAppEstateId() {
            return mEstate == null ? "" : mEstate.getAppEstateId();
        }

        public String getAppKey() {
            return mAppKey;
        }

        public ServerOption getServerOption() {
            return mServerOption;
        }

        public Locale getLanguageMode() {
            return mLanguageMode;
        }

        public void setAlipayGlobalEnable(boolean alipayGlobalEnable) {
            mIsAlipayGlobalEnable = alipayGlobalEnable;
        }

        public void setCodChequeConfig(CodChequeConfig codChequeConfig) {
            mCodChequeConfig = codChequeConfig;
        }

        public void setSicPayEnable(boolean sicPayEnable) {
            mIsSicPayEnable = sicPayEnable;
        }
    }
}
