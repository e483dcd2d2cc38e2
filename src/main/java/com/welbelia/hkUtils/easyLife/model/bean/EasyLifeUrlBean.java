package com.welbelia.hkUtils.easyLife.model.bean;

/**
 * Where the easy-life (e-living) web page of the estate is. The field name is the server's key.
 */
public class EasyLifeUrlBean {

    /**
     * GetEasyLifeUrlPresenter treats null or empty as no page.
     */
    private String WebUrl;

    public String getWebUrl() {
        return WebUrl;
    }
}
