/*
 * Builds ServerOption objects, each holding a service URL, a remote interface name and a secret,
 * for several merchant backends, choosing the URL by build type. Build types are the four int
 * constants, and getObj8BuildType maps one of them to one of the values it is given. Many URL
 * lookups first read the build type stored through MMKVHelper and fall back to a parameter or to
 * the release URL only when that read throws. sGlobalBuildType is static state set by
 * setGlobalBuildType and read by the getGlobalServerOptionHttpsInstance methods.
 * HkMerchantBackground picks its URL from a boolean alone.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;

public class ServerOptionConstants {

    public static final int BUILD_TYPE_Release = 0;
    public static final int BUILD_TYPE_UAT = 1;
    public static final int BUILD_TYPE_Debug = 2;
    public static final int BUILD_TYPE_PRE = 3;

    /**
     * Defaults to release. setGlobalBuildType does no range check, so an unknown value later
     * resolves to the release URL through the default branch of getObj8BuildType.
     */
    private static int sGlobalBuildType = BUILD_TYPE_Release;

    public static class HardwareBackground {

        public static final String REMOTE_INTERFACE_IoT = "IMerchantService";

        public static final String WEBSERVICE_URL_IoT_HTTPS = "https://config.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_IoT_DEBUG = "http://config-test.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_IoT_UAT = "https://uat.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_IoT_PRE = "https://config-pre.service-one.example/MerchantService.svc";
        /**
         * Converts the boolean with getBuildType8releaseBoolean, then delegates to the deprecated
         * int overload, so the stored MMKVHelper value still overrides it.
         */
        public static ServerOption newServerOptionHttpsInstance(boolean isRelease) {
            return newServerOptionHttpsInstance(ServerOptionConstants.getBuildType8releaseBoolean(isRelease));
        }
        @Deprecated
        public static ServerOption newServerOptionHttpsInstance(int buildType) {
            String reqUrl;
            try {
                buildType = MMKVHelper.getBuildType();
            } catch (Exception e) {
                e.printStackTrace();
            }
            reqUrl = getObj8BuildType(buildType,WEBSERVICE_URL_IoT_HTTPS,WEBSERVICE_URL_IoT_UAT,WEBSERVICE_URL_IoT_DEBUG,WEBSERVICE_URL_IoT_PRE);
            return new ServerOption(reqUrl, REMOTE_INTERFACE_IoT, "MASTER_SECRET_PLACEHOLDER");
        }
        /**
         * Uses the given build type directly without consulting MMKVHelper, so the caller's value
         * always decides the URL.
         */
        public static ServerOption newServerOptionHttpsInstance8BuildType(int buildType) {
            String reqUrl;
            reqUrl = getObj8BuildType(buildType,WEBSERVICE_URL_IoT_HTTPS,WEBSERVICE_URL_IoT_UAT,WEBSERVICE_URL_IoT_DEBUG,WEBSERVICE_URL_IoT_PRE);
            return new ServerOption(reqUrl, REMOTE_INTERFACE_IoT, "MASTER_SECRET_PLACEHOLDER");
        }
        /**
         * Starts from the release URL, so a failure reading the stored build type still returns a
         * release option.
         */
        public static ServerOption newServerOptionHttpsInstance(){
            String reqUrl = WEBSERVICE_URL_IoT_HTTPS;
            try{
                reqUrl = getObj8BuildType(MMKVHelper.getBuildType(),WEBSERVICE_URL_IoT_HTTPS,WEBSERVICE_URL_IoT_UAT,WEBSERVICE_URL_IoT_DEBUG,WEBSERVICE_URL_IoT_PRE);
            }catch (Exception e) {
                e.printStackTrace();
            }
            return new ServerOption(reqUrl, REMOTE_INTERFACE_IoT, "MASTER_SECRET_PLACEHOLDER");
        }
    }

    public static class IotBackground{
        public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

        public static final String WEBSERVICE_URL_GO_SHOP_DEBUG = "http://config-test.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP_HTTPS = "https://config.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP_UAT = "https://uat.service-one.example/MerchantService.svc";
        public static final String MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";

        @Deprecated
        public static ServerOption newServerOptionInstance(boolean isDebug) {
            return new ServerOption(getWebserviceUrl(), REMOTE_INTERFACE_GO_SHOP, MASTER_SECRET);
        }

        public static ServerOption newServerOptionHttpsInstance(boolean isRelease) {
            return newServerOptionHttpsInstance(ServerOptionConstants.getBuildType8releaseBoolean(isRelease));
        }

        /**
         * false always selects BUILD_TYPE_Debug (2), and true passes the shared sGlobalBuildType.
         * Both paths end in getWebserviceUrl(int), where the MMKVHelper value takes precedence, so
         * the chosen type decides the URL only if that read throws.
         */
        public static ServerOption getGlobalServerOptionHttpsInstance(boolean isPackageOfficialGoogle){
            if(isPackageOfficialGoogle){
                return newServerOptionHttpsInstance(sGlobalBuildType);
            }else{
                return newServerOptionHttpsInstance(BUILD_TYPE_Debug);
            }
        }
        public static ServerOption getGlobalServerOptionHttpsInstance(){
           return newServerOptionHttpsInstance(sGlobalBuildType);
        }

        public static ServerOption newServerOptionHttpsInstance(int buildType) {
            String reqUrl = getWebserviceUrl(buildType);
            return new ServerOption(reqUrl, REMOTE_INTERFACE_GO_SHOP, MASTER_SECRET);
        }
        @Deprecated
        public static String getWebserviceUrl(int buildType) {
            try {
                return getObj8BuildType(MMKVHelper.getBuildType(), WEBSERVICE_URL_GO_SHOP_HTTPS, WEBSERVICE_URL_GO_SHOP_UAT, WEBSERVICE_URL_GO_SHOP_DEBUG);
            } catch (Exception e) {
                e.printStackTrace();
                return getObj8BuildType(buildType, WEBSERVICE_URL_GO_SHOP_HTTPS, WEBSERVICE_URL_GO_SHOP_UAT, WEBSERVICE_URL_GO_SHOP_DEBUG);
            }
        }
        /**
         * With no argument, a failed read of the stored build type falls back to the release URL.
         */
        public static String getWebserviceUrl() {
            try {
                String url = getObj8BuildType(MMKVHelper.getBuildType(), WEBSERVICE_URL_GO_SHOP_HTTPS, WEBSERVICE_URL_GO_SHOP_UAT, WEBSERVICE_URL_GO_SHOP_DEBUG);
                return url;
            } catch (Exception e) {
                e.printStackTrace();
                return WEBSERVICE_URL_GO_SHOP_HTTPS;
            }
        }

        public static String getRemoteInterface(int buildType){
            return REMOTE_INTERFACE_GO_SHOP;
        }
    }

    /**
     * Has the same structure and resolution rules as IotBackground, but its release and debug URLs
     * differ from that class's URLs.
     */
    public static class GoShopBackground {

        public static final String REMOTE_INTERFACE_GO_SHOP = "IMerchantService";

        @Deprecated
        public static final String WEBSERVICE_URL_GO_SHOP = "http://legacy.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP_DEBUG = "http://test.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP_HTTPS = "https://secure.service-one.example/MerchantService.svc";
        public static final String WEBSERVICE_URL_GO_SHOP_UAT = "https://uat.service-one.example/MerchantService.svc";
        public static final String MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";
        @Deprecated
        public static ServerOption newServerOptionInstance(boolean isRelease) {
            return newServerOptionHttpsInstance(ServerOptionConstants.getBuildType8releaseBoolean(isRelease));
        }

        public static ServerOption newServerOptionHttpsInstance(boolean isRelease) {
            return newServerOptionHttpsInstance(ServerOptionConstants.getBuildType8releaseBoolean(isRelease));
        }

        public static ServerOption getGlobalServerOptionHttpsInstance(boolean isPackageOfficialGoogle){
            if(isPackageOfficialGoogle){
                return newServerOptionHttpsInstance(sGlobalBuildType);
            }else{
                return newServerOptionHttpsInstance(BUILD_TYPE_Debug);
            }
        }
        public static ServerOption getGlobalServerOptionHttpsInstance(){
            return newServerOptionHttpsInstance(sGlobalBuildType);
        }

        public static ServerOption newServerOptionHttpsInstance(int buildType) {
            String reqUrl = getWebserviceUrl(buildType);
            return new ServerOption(reqUrl, REMOTE_INTERFACE_GO_SHOP, MASTER_SECRET);
        }
        @Deprecated
        public static String getWebserviceUrl(int buildType) {
            try {
                return getObj8BuildType(MMKVHelper.getBuildType(), WEBSERVICE_URL_GO_SHOP_HTTPS, WEBSERVICE_URL_GO_SHOP_UAT, WEBSERVICE_URL_GO_SHOP_DEBUG);
            } catch (Exception e) {
                e.printStackTrace();
                return getObj8BuildType(buildType, WEBSERVICE_URL_GO_SHOP_HTTPS, WEBSERVICE_URL_GO_SHOP_UAT, WEBSERVICE_URL_GO_SHOP_DEBUG);
            }
        }
        public static String getWebserviceUrl() {
            try {
                String url = getObj8BuildType(MMKVHelper.getBuildType(), WEBSERVICE_URL_GO_SHOP_HTTPS, WEBSERVICE_URL_GO_SHOP_UAT, WEBSERVICE_URL_GO_SHOP_DEBUG);
                return url;
            } catch (Exception e) {
                e.printStackTrace();
                return WEBSERVICE_URL_GO_SHOP_HTTPS;
            }
        }

        public static String getRemoteInterface(int buildType){
            return REMOTE_INTERFACE_GO_SHOP;
        }
    }

    /**
     * Only two of the four types can come out of this: true gives 0 and false gives 2, so UAT and
     * pre can never be chosen from a boolean.
     */
    public static int getBuildType8releaseBoolean(boolean isRelease){
        return  isRelease?BUILD_TYPE_Release:BUILD_TYPE_Debug;
    }
    /**
     * Three-value variant: 0 returns obj, 1 returns uatObj and 2 returns debugObj. 3 and any other
     * value return obj, so callers that supply no pre value get the release one.
     */
    public static <T> T getObj8BuildType(int buildType, T obj, T uatObj, T debugObj){
        switch (buildType){
            case BUILD_TYPE_Release:return obj;
            case BUILD_TYPE_UAT:return uatObj;
            case BUILD_TYPE_Debug:return debugObj;
            default:return obj;
        }
    }

    /**
     * Same mapping with 3 returning preObj added; values outside 0 to 3, such as -1 or 7, return
     * obj.
     */
    public static <T> T getObj8BuildType(int buildType, T obj, T uatObj, T debugObj, T preObj){
        switch (buildType){
            case BUILD_TYPE_Release:return obj;
            case BUILD_TYPE_UAT:return uatObj;
            case BUILD_TYPE_Debug:return debugObj;
            case BUILD_TYPE_PRE:return preObj;
            default:return obj;
        }
    }

    /**
     * Stored in a static field shared by all callers; it affects only later
     * getGlobalServerOptionHttpsInstance calls.
     */
    public static void setGlobalBuildType(int buildType) {
        sGlobalBuildType = buildType;
    }


    public static class HkMerchantBackground {
        public static final String REMOTE_INTERFACE = "IShopOrderSystem_RemoteInterface";
        public static final String WEBSERVICE_URL_RELEASE = "https://orders.service-one.example/ShopOrderSystemService";
        public static final String WEBSERVICE_URL_DEBUG = "http://orders-test.service-one.example/ShopOrderSystemService";
        public static final String MERCHANT_MASTER_SECRET = "MASTER_SECRET_PLACEHOLDER";

        /**
         * Chooses between release and debug from the boolean alone, with no MMKVHelper lookup,
         * unlike the other backgrounds.
         */
        public static ServerOption newServerOptionInstance(boolean isRelease) {
            String reqUrl;
            if (isRelease) {
                reqUrl = WEBSERVICE_URL_RELEASE;
            } else {
                reqUrl = WEBSERVICE_URL_DEBUG;
            }
            return new ServerOption(reqUrl, REMOTE_INTERFACE, MERCHANT_MASTER_SECRET);
        }
    }
}
