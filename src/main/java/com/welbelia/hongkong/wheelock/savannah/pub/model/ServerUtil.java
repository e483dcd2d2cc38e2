package com.welbelia.hongkong.wheelock.savannah.pub.model;

import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.utils.serverrequest.ServerOption;

/**
 * The servers the app talks to, built once at start-up (initServerRequest) from the constants of
 * ServerOptionConstants, and the app's default estate.
 * <p>
 * One setting can point every server at another base address (for example a local stand-in
 * server): the Java system property {@link #PROPERTY_SERVER_BASE_URL}, such as
 * "http://localhost:8080". Each URL then keeps its path and takes that scheme, host and port.
 * Unset, the URLs of ServerOptionConstants stay as they are.
 */
public class ServerUtil {

    /**
     * System property naming another base address for every server; unset by default.
     */
    public static final String PROPERTY_SERVER_BASE_URL = "savannah.server.baseUrl";

    /**
     * PayPal client id of the shop (a placeholder, like the other keys of this build).
     */
    public static final String PAY_PAL_CLIENT_ID = "YOUR_PAYPAL_CLIENT_ID";

    /**
     * The estate this app is made for. The merchant is the one whose estates the estate page
     * lists; the estate id and the rest are placeholders, like the other keys of this build: the
     * real ids come from the estate list of the background server (GetEstateList).
     */
    public static final String DEFAULT_APP_MERCHANT_ID = "F4D1643CF03BFAA1";
    public static final String DEFAULT_APP_ESTATE_ID = "DEFAULT_APP_ESTATE_ID";
    public static final String DEFAULT_ESTATE_NAME = "Savannah";
    public static final String DEFAULT_APP_CITY_ID = "0";
    public static final String DEFAULT_CITY_NAME = "Hong Kong";
    public static final String DEFAULT_ESTATE_CODE = "Savannah";
    public static final String DEFAULT_LOCATION_AXIS = "";

    private static ServerOption sBgServerOption;
    private static ServerOption sGoShopServerOption;
    private static ServerOption sMerchantServerOption;

    /**
     * Builds the server options for the release build (build type 0 of the app).
     */
    public static synchronized void initServerRequest() {
        ServerOptionConstants.setGlobalBuildType(ServerOptionConstants.BUILD_TYPE_Release);
        String baseUrl = System.getProperty(PROPERTY_SERVER_BASE_URL);
        // This must run before the three options below are built. The redirect is reset on every
        // call, so an unset or empty property replaces an earlier redirect with null. Spaces
        // around the property value are trimmed before it is parsed.
        ServerOption.setUrlRedirect(TextUtils.isEmpty(baseUrl) ? null : new BaseUrlRedirect(Uri.parse(baseUrl.trim())));
        sBgServerOption = ServerOptionConstants.IotBackground.getGlobalServerOptionHttpsInstance();
        sGoShopServerOption = ServerOptionConstants.GoShopBackground.getGlobalServerOptionHttpsInstance();
        sMerchantServerOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(true);
    }

    /**
     * The background server of the app (users, estates, settings, handover and follow-up).
     */
    public static ServerOption getBgServerOption() {
        // A getter used before start-up builds all three options. initServerRequest rebuilds every
        // option, not only the missing one.
        if (sBgServerOption == null) {
            initServerRequest();
        }
        return sBgServerOption;
    }

    /**
     * The shop (e-commerce) server.
     */
    public static ServerOption getGoShopServerOption() {
        if (sGoShopServerOption == null) {
            initServerRequest();
        }
        return sGoShopServerOption;
    }

    /**
     * The merchant, announcement and inbox server of the old services.
     */
    public static ServerOption getMerchantServerOption() {
        if (sMerchantServerOption == null) {
            initServerRequest();
        }
        return sMerchantServerOption;
    }

    /**
     * Each call returns a new bean.
     */
    public static EstateBean getDefaultSelectedEstate() {
        return new EstateBean(DEFAULT_APP_MERCHANT_ID, DEFAULT_APP_ESTATE_ID, DEFAULT_ESTATE_NAME,
                DEFAULT_APP_CITY_ID, DEFAULT_CITY_NAME, DEFAULT_ESTATE_CODE, DEFAULT_LOCATION_AXIS);
    }

    /**
     * Gives a service URL the scheme, host and port of the base address, keeping its own path and
     * query; every server option goes through it once the base address is set.
     */
    private static class BaseUrlRedirect implements ServerOption.UrlRedirect {
        private final Uri mBase;

        BaseUrlRedirect(Uri base) {
            mBase = base;
        }

        @Override
        public String redirect(String reqUrl) {
            Uri url = Uri.parse(reqUrl);
            // A trailing slash on the base path is dropped so the two paths join with one slash.
            // For example, base path "/api/" and request path "/v1/login" give "/api/v1/login",
            // not "/api//v1/login".
            String basePath = mBase.getPath() == null ? "" : mBase.getPath();
            if (basePath.endsWith("/")) {
                basePath = basePath.substring(0, basePath.length() - 1);
            }
            // A URL without a path keeps just the base path.
            String path = url.getPath() == null ? "" : url.getPath();
            // buildUpon keeps the query and fragment of the request. Only the scheme, the
            // authority (host and port) and the path are replaced.
            return url.buildUpon()
                    .scheme(mBase.getScheme())
                    .encodedAuthority(mBase.getEncodedAuthority())
                    .encodedPath(basePath + path)
                    .build()
                    .toString();
        }
    }
}
