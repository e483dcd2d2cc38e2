/*
 * Stores one favourite shop from the "Shopping" category as a LitePal row, with the shop fields
 * copied from a ShopItemBean plus the classify string and language it was saved under.
 * InboxUtils.addToMerchant creates the row through the three-argument constructor after deleting
 * any existing row for that ShopId and LanguageType. getShoppingList reads the rows for one
 * language, ordered by id descending.
 */
package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.model.bean.ShopItemBean;

import org.litepal.crud.DataSupport;

public class InboxShoppingSql extends DataSupport {
    private String Classify;
    private long ShopId;
    private String Name;
    private boolean OnlineCall;
    private String ShopIconPath;
    /**
     * This column is the language key used when filtering and deleting rows, alongside ShopId.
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

    public InboxShoppingSql() {
    }

    public InboxShoppingSql(int languageType, String classify, ShopItemBean itemBean) {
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
