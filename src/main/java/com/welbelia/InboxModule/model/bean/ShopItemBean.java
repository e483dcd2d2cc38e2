/*
 * Turns shop rows of three database types into one serializable item with an id, name, online-call
 * flag and icon path. Each constructor copies the same four getters, so a null row throws
 * NullPointerException.
 */
package com.welbelia.InboxModule.model.bean;

import com.welbelia.InboxModule.model.db.InboxFoodDrinkSql;
import com.welbelia.InboxModule.model.db.InboxOtherSql;
import com.welbelia.InboxModule.model.db.InboxShoppingSql;

import java.io.Serializable;

public class ShopItemBean implements Serializable {
    public ShopItemBean(InboxOtherSql sql) {
        ShopId = sql.getShopId();
        Name = sql.getName();
        IsOnlineCall = sql.isOnlineCall();
        ShopIconPath = sql.getShopIconPath();
    }

    public ShopItemBean(InboxShoppingSql sql) {
        ShopId = sql.getShopId();
        Name = sql.getName();
        IsOnlineCall = sql.isOnlineCall();
        ShopIconPath = sql.getShopIconPath();
    }

    public ShopItemBean(InboxFoodDrinkSql sql) {
        ShopId = sql.getShopId();
        Name = sql.getName();
        IsOnlineCall = sql.isOnlineCall();
        ShopIconPath = sql.getShopIconPath();
    }

    /**
     * The fields are package-private, so classes in this package can write them directly and skip
     * the setters.
     */
    long ShopId;
    String Name;
    boolean IsOnlineCall;
    String ShopIconPath;


    public long getShopId() {
        return ShopId;
    }

    public void setShopId(long shopId) {
        this.ShopId = shopId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public boolean isOnlineCall() {
        return IsOnlineCall;
    }

    public void setOnlineCall(boolean onlineCall) {
        IsOnlineCall = onlineCall;
    }

    public String getShopIconPath() {
        return ShopIconPath;
    }

    public void setShopIconPath(String shopIconPath) {
        this.ShopIconPath = shopIconPath;
    }
}
