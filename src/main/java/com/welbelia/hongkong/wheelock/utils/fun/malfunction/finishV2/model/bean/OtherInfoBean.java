/*
 * Carries one article id plus the same content in three language variants; fields have only
 * getters, and the presenter picks one variant by the app's language setting.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.model.bean;

/**
 * Simple POJO, pretending as a data object.
 */
public class OtherInfoBean {
    private String ChiContent;
    private String SimChiContent;
    private String EngContent;
    private long ArticleId;

    public String getChiContent() {
        return ChiContent;
    }

    public String getSimChiContent() {
        return SimChiContent;
    }

    public String getEngContent() {
        return EngContent;
    }

    public long getArticleId(){
        return ArticleId;
    }
}
