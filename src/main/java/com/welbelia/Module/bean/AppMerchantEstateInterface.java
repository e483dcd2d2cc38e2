package com.welbelia.Module.bean;

/**
 * An estate together with the merchant (the app owner) it belongs to.
 */
public interface AppMerchantEstateInterface extends EstateInterface {

    /**
     * The id of the merchant the estate belongs to.
     */
    String getAppMerchantId();

    void setAppMerchantId(String appMerchantId);

    /**
     * The estate on its own, without the merchant id.
     */
    EstateInterface getEstateInterface();

    /**
     * Takes over the estate fields of the given estate.
     */
    void setEstateInterface(EstateInterface estateInterface);
}
