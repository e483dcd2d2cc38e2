/*
 * Stores one favourite shop from the "Others" category as a LitePal row. Its layout matches the
 * food and shopping tables: a classify string, a language type, and the shop fields copied from a
 * ShopItemBean. InboxUtils.addToMerchant deletes any row with the same ShopId and LanguageType
 * before saving a new one. getOtherList returns the rows for one language, with the newest id
 * first.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.ShopItemBean;

import org.litepal.crud.DataSupport;

public class InboxOtherSql extends DataSupport {
    private String Classify;
    private long ShopId;
    private String Name;
    private boolean OnlineCall;
    private String ShopIconPath;
    /**
     * Rows are filtered and deleted by this column; the same ShopId may appear once per language.
     */
    private int LanguageType;

    public String getClassify() {
        return Classify;
    }

    public long getShopId() {
        return ShopId;
    }

    public String getName() {
        return Name;
    }

    public boolean isOnlineCall() {
        return OnlineCall;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public void setClassify(String classify) {
        Classify = classify;
    }

    public void setShopId(long shopId) {
        ShopId = shopId;
    }

    public void setName(String name) {
        Name = name;
    }

    public void setOnlineCall(boolean onlineCall) {
        OnlineCall = onlineCall;
    }

    public void setShopIconPath(String shopIconPath) {
        ShopIconPath = shopIconPath;
    }

    public InboxOtherSql() {
    }

    public InboxOtherSql(int languageType, String classify, ShopItemBean itemBean) {
        LanguageType = languageType;
        Classify = classify;
        ShopId = itemBean.getShopId();
        Name = itemBean.getName();
        OnlineCall = itemBean.isOnlineCall();
        ShopIconPath = itemBean.getShopIconPath();
    }


    public int getLanguageType() {
        return LanguageType;
    }

    public void setLanguageType(int languageType) {
        LanguageType = languageType;
    }
}
