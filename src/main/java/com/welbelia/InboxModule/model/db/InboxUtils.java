package com.welbelia.InboxModule.model.db;

import com.welbelia.InboxModule.bean.NecessityItem;
import com.welbelia.InboxModule.model.bean.NoticeListBean;
import com.welbelia.InboxModule.model.bean.ShopItemBean;
import com.welbelia.MerchantModule.bean.MerchantDetail;
import com.welbelia.MerchantModule.bean.MerchantItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;

public class InboxUtils {
    /**
     * These are the keys isInFavourite accepts; they select a table class through the switch and
     * are never passed to the database themselves.
     */
    public static final String ESTATE_DB = "EstateInfoSql";
    public static final String LIVING_DB = "EasyLiningSql";
    public static final String FOOD_DB = "FoodDrinkSql";
    public static final String SHOPPING_DB = "ShoppingSql";
    public static final String OTHER_DB = "OtherSql";

    /**
     * Loads every row of the chosen table and scans for a matching id, ignoring language and
     * estate type, so an entry saved under any language counts. An unrecognised key falls through
     * to false. A null key throws NullPointerException, because switching on a null String does.
     */
    public static boolean isInFavourite(String infoDb, long id) {
        switch (infoDb) {
            case ESTATE_DB:
                List<InboxNoticeSql> inboxNoticeSqlList = DataSupport.findAll(InboxNoticeSql.class);
                if (inboxNoticeSqlList != null && inboxNoticeSqlList.size() > 0) {
                    for (InboxNoticeSql temp : inboxNoticeSqlList) {
                        if (temp.getNoticeId() == id) {
                            return true;
                        }
                    }
                }
                return false;
            case LIVING_DB:
                List<InboxEasyLivingSql> inboxEasyLivingSqlList = DataSupport.findAll(InboxEasyLivingSql.class);
                if (inboxEasyLivingSqlList != null && inboxEasyLivingSqlList.size() > 0) {
                    for (InboxEasyLivingSql temp : inboxEasyLivingSqlList) {
                        // Easy-living rows are matched on their class id, not on NecessityId.
                        if (temp.getNecessityClassId() == id) {
                            return true;
                        }
                    }
                }
                return false;
            case FOOD_DB:
                List<InboxFoodDrinkSql> inboxFoodDrinkSqlList = DataSupport.findAll(InboxFoodDrinkSql.class);
                if (inboxFoodDrinkSqlList != null && inboxFoodDrinkSqlList.size() > 0) {
                    for (InboxFoodDrinkSql temp : inboxFoodDrinkSqlList) {
                        if (temp.getShopId() == id) {
                            return true;
                        }
                    }
                }
                return false;
            case SHOPPING_DB:
                List<InboxShoppingSql> inboxShoppingSqlList = DataSupport.findAll(InboxShoppingSql.class);
                if (inboxShoppingSqlList != null && inboxShoppingSqlList.size() > 0) {
                    for (InboxShoppingSql temp : inboxShoppingSqlList) {
                        if (temp.getShopId() == id) {
                            return true;
                        }
                    }
                }
                return false;
            case OTHER_DB:
                List<InboxOtherSql> inboxOtherSqlList = DataSupport.findAll(InboxOtherSql.class);
                if (inboxOtherSqlList != null && inboxOtherSqlList.size() > 0) {
                    for (InboxOtherSql temp : inboxOtherSqlList) {
                        if (temp.getShopId() == id) {
                            return true;
                        }
                    }
                }
                return false;
        }
        return false;
    }

    public static void addToFavorEstate(NoticeListBean noticeListBean, String estateinfoType, int languageType) {
        InboxNoticeSql inboxNoticeSql = new InboxNoticeSql(estateinfoType, languageType, noticeListBean);
        inboxNoticeSql.save();
    }

    /**
     * Saves unconditionally without deleting an earlier row, so calling it twice for the same
     * necessity leaves two rows.
     */
    public static void addToFavorNecessity(NecessityItem necessityItem) {
        InboxEasyLivingSql inboxEasyLivingSql = new InboxEasyLivingSql();
        inboxEasyLivingSql.setNecessityClassChiName(necessityItem.getNecessityChiName());
        inboxEasyLivingSql.setNecessityClassEngName(necessityItem.getNecessityEngName());
        inboxEasyLivingSql.setNecessityClassId(necessityItem.getNecessityClassId());
        inboxEasyLivingSql.setNecessityClassImage(necessityItem.getNecessityImage());
        inboxEasyLivingSql.setNecessitySimChiName(necessityItem.getNecessityChiName());
        inboxEasyLivingSql.setNecessityId(necessityItem.getNecessityId());
        inboxEasyLivingSql.save();
    }

    /**
     * Only the exact strings "F&B", "Shopping" and "Others" are handled; any other classify value
     * saves nothing. The classify string itself is stored in the row's Classify column.
     */
    public static void addToMerchant(ShopItemBean shopItemBean, String classify, int languageType) {
        long shopId = shopItemBean.getShopId();
        switch (classify) {
            case "F&B":
                // Deleting first keeps at most one row per shop and language. The new save then
                // receives a higher id, which moves the shop to the top of the id-descending list.
                removeInboxFoodItem(shopId, languageType);
                InboxFoodDrinkSql inboxFoodDrinkSql = new InboxFoodDrinkSql(languageType, classify, shopItemBean);
                inboxFoodDrinkSql.save();
                break;
            case "Shopping":
                removeInboxShoppingItem(shopId, languageType);
                InboxShoppingSql inboxShoppingSql = new InboxShoppingSql(languageType, classify, shopItemBean);
                inboxShoppingSql.save();
                break;
            case "Others":
                removeInboxOtherItem(shopId, languageType);
                InboxOtherSql inboxOtherSql = new InboxOtherSql(languageType, classify, shopItemBean);
                inboxOtherSql.save();
                break;
        }
    }


    private static MerchantItem getMerchantItem(MerchantDetail detail) {
        MerchantItem item = new MerchantItem();
        item.setShopId(detail.getShopId());
        item.setChiName(detail.getName(Locale.TRADITIONAL_CHINESE));
        item.setEngName(detail.getName(Locale.ENGLISH));
        item.setSimChiName(detail.getName(Locale.SIMPLIFIED_CHINESE));
        item.setUserId(detail.getUserId());
        item.setShopIconPath(detail.getShopIconPath());
        item.setIsOnlineCall(detail.isOnlineCall());
        return item;
    }

    /**
     * Clears every notice row across all languages and estate types.
     */
    public static void removeAllNotice() {
        DataSupport.deleteAll(InboxNoticeSql.class);
    }

    public static void removeAllShopping() {
        DataSupport.deleteAll(InboxShoppingSql.class);
    }

    public static void removeAllOther() {
        DataSupport.deleteAll(InboxOtherSql.class);
    }

    public static void removeAllFood() {
        DataSupport.deleteAll(InboxFoodDrinkSql.class);
    }

    public static void removeInboxNoticeItem(long id, String estateType, int languageType) {
        // LitePal condition arguments are strings, so the numeric id and language are turned into
        // text with + "" before being bound to the placeholders.
        DataSupport.deleteAll(InboxNoticeSql.class, "NoticeId = ? AND LanguageType = ? AND EstateInfoType = ?", id + "", languageType + "", estateType);
    }

    public static void removeInboxFoodItem(long id, int languageType) {
        DataSupport.deleteAll(InboxFoodDrinkSql.class, "ShopId = ? AND LanguageType = ?", id + "", languageType + "");
    }

    public static void removeInboxShoppingItem(long id, int languageType) {
        DataSupport.deleteAll(InboxShoppingSql.class, "ShopId = ? AND LanguageType = ?", id + "", languageType + "");
    }

    public static void removeInboxOtherItem(long id, int languageType) {
        DataSupport.deleteAll(InboxOtherSql.class, "ShopId = ? AND LanguageType = ?", id + "", languageType + "");
    }

    public static List<InboxFoodDrinkSql> getFoodList(int languageType) {
        // Returns the rows for one language only, with the newest id first.
        return DataSupport.where("LanguageType = ?", languageType + "").order("id desc").find(InboxFoodDrinkSql.class);
    }

    public static List<InboxShoppingSql> getShoppingList(int languageType) {
        return DataSupport.where("LanguageType = ?", languageType + "").order("id desc").find(InboxShoppingSql.class);
    }

    public static List<InboxNoticeSql> getNoticeList(int languageType, String estateinfoType) {
        return DataSupport.where("LanguageType = ? AND EstateInfoType = ?", languageType + "", estateinfoType).order("id desc").find(InboxNoticeSql.class);
    }

    public static List<InboxOtherSql> getOtherList(int languageType) {
        return DataSupport.where("LanguageType = ?", languageType + "").order("id desc").find(InboxOtherSql.class);
    }

    /**
     * Reverses the caller's list in place before saving, so the last item is saved first and the
     * first item gets the highest id. For [A, B, C] the saves run C, B, A, and getNoticeList then
     * returns A, B, C, keeping the incoming order. The caller's list stays reversed afterwards.
     */
    public static void add2NoticeList(ArrayList<NoticeListBean> list, String estateinfoType, int languageType) {
        Collections.reverse(list);
        for (NoticeListBean noticeListBean : list) {
            // Removing the old copy with the same id, estate type and language prevents duplicates
            // when a notice is re-added.
            removeInboxNoticeItem(noticeListBean.getNoticeId(), estateinfoType, languageType);
            InboxUtils.addToFavorEstate(noticeListBean, estateinfoType, languageType);
        }
    }

    /**
     * Saves in list order without reversing, so the id-descending readers return the items in the
     * opposite order: [A, B] is read back as B, A.
     */
    public static void add2MerchantList(String classify, ArrayList<ShopItemBean> shopItemBeans, int languageType) {
        for (ShopItemBean merchantItemSql : shopItemBeans) {
            addToMerchant(merchantItemSql, classify, languageType);
        }
    }
}
