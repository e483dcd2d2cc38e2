/*
 * Filter and sort settings for fetching the malfunction list: malfunction and room numbers, four
 * optional Joda dates, type and category ids, sort order, page size and the requesting user.
 * Instances come only from newInstance, which fixes the starting state; setters and
 * setFilterCondition then adjust it. The ...Str getters turn an empty number or room and a null
 * date into the fixed text "N/A", so those filters can always be printed.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;

import java.io.Serializable;

import org.joda.time.DateTime;

public class MalfunctionListQueryCondition implements BaseBuzObjDataManager.GetBuzObjMultiListArg, Serializable {
    /**
     * Sort codes 0 to 5 end up in OrderType; the class stores whatever int is set and does not
     * check it against this range.
     */
    public static final int ORDER_TYPE_Default = 0;
    public static final int ORDER_TYPE_Num = 1;
    public static final int ORDER_TYPE_SubmitTimeUp = 2;
    public static final int ORDER_TYPE_SubmitTimeDown = 3;
    public static final int ORDER_TYPE_FinishTimeUp = 4;
    public static final int ORDER_TYPE_FinishTimeDown = 5;

    private String MalfunctionNo;

    public String getMalfunctionNoStr() {
        // TextUtils.isEmpty counts both null and "" as empty, so either yields "N/A"; a string of
        // spaces is returned unchanged.
        if (TextUtils.isEmpty(MalfunctionNo)) {
            return N_A;
        } else {
            return MalfunctionNo;
        }
    }


    private String RoomNo;

    public String getRoomNoStr() {
        if (TextUtils.isEmpty(RoomNo)) {
            return N_A;
        } else {
            return RoomNo;
        }
    }

    /**
     * All four dates start null and no order between them is enforced; a start date later than its
     * end date is kept as given.
     */
    private DateTime SearchDate;
    private DateTime SearchBeforeDate;
    private DateTime SearchStartDate;
    private DateTime SearchEndDate;

    public DateTime getSearchDate() {
        return SearchDate;
    }

    public DateTime getSearchBeforeDate() {
        return SearchBeforeDate;
    }

    public DateTime getSearchStartDate() {
        return SearchStartDate;
    }

    public DateTime getSearchEndDate() {
        return SearchEndDate;
    }

    /*大类别id*/
    private String mType;

    /*小类别id*/
    private String mCategory;

    /**
     * This initializer of 10 lasts only until the constructor body runs and overwrites it, so
     * newInstance yields 1000.
     */
    private int PageSize = 10;

    private static final String N_A = "N/A";


    /**
     * Private, leaving newInstance as the way to create an instance; it assigns every filter field
     * after the field initializers have already run.
     */
    private MalfunctionListQueryCondition(String malfunctionNo, String roomNo, DateTime searchDate,
                                          DateTime searchBeforeDate, DateTime searchStartDate, DateTime searchEndDate,
                                          String type, String category,
                                          int orderType, int pageSize) {
        MalfunctionNo = malfunctionNo;
        RoomNo = roomNo;
        SearchDate = searchDate;
        SearchBeforeDate = searchBeforeDate;
        SearchStartDate = searchStartDate;
        SearchEndDate = searchEndDate;
        mType = type;
        mCategory = category;
        OrderType = orderType;
        PageSize = pageSize;
    }


    /**
     * Returns an unfiltered query: empty number and room, all dates null, type and category "0",
     * default order and page size 1000; mUser stays null until setUser.
     */
    public static MalfunctionListQueryCondition newInstance() {
        return new MalfunctionListQueryCondition("",
                "",
                null,
                null,
                null,
                null,
                "0",
                "0",
                MalfunctionListQueryCondition.ORDER_TYPE_Default,
                1000);
    }


    private UserInterface mUser;

    public void setUser(UserInterface user) {
        mUser = user;
    }

    /**
     * Unlike the other setters it returns this, allowing calls such as
     * newInstance().setPageSize(20).
     */
    public MalfunctionListQueryCondition setPageSize(int pageSize) {
        PageSize = pageSize;
        return this;
    }


    public UserInterface getUser() {
        return mUser;
    }


    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    /**
     * Declared after its accessors; its initializer of 0 is likewise overwritten by the
     * constructor's orderType.
     */
    private int OrderType = 0;


    public String getMalfunctionNo() {
        return MalfunctionNo;
    }

    public void setMalfunctionNo(String malfunctionNo) {
        MalfunctionNo = malfunctionNo;
    }

    public String getRoomNo() {
        return RoomNo;
    }

    public void setRoomNo(String roomNo) {
        RoomNo = roomNo;
    }


    /**
     * A set date prints through Joda's DateTime.toString, which gives ISO 8601 text with
     * milliseconds and the zone offset.
     */
    public String getSearchDateStr() {
        if (SearchDate == null) {
            return N_A;
        } else {
            return SearchDate.toString();
        }
    }

    public void setSearchDate(DateTime searchDate) {
        SearchDate = searchDate;
    }


    public String getSearchBeforeDateStr() {
        if (SearchBeforeDate == null) {
            return N_A;
        } else {
            return SearchBeforeDate.toString();
        }

    }

    public void setSearchBeforeDate(DateTime searchBeforeDate) {
        SearchBeforeDate = searchBeforeDate;
    }


    public String getSearchStartDateStr() {
        if (SearchStartDate == null) {
            return N_A;
        } else {
            return SearchStartDate.toString();
        }
    }

    public void setSearchStartDate(DateTime searchStartDate) {
        SearchStartDate = searchStartDate;
    }


    public String getSearchEndDateStr() {
        if (SearchEndDate == null) {
            return N_A;
        } else {
            return SearchEndDate.toString();
        }
    }

    public void setSearchEndDate(DateTime searchEndDate) {
        SearchEndDate = searchEndDate;
    }

    public String getType() {
        return mType;
    }

    public void setType(String type) {
        mType = type;
    }


    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }


    /**
     * Copies number, room, the four dates, type, category and page size from filterCondition,
     * sharing the DateTime references, which Joda keeps immutable; OrderType and mUser keep their
     * current values. A null argument throws NullPointerException on the first field read.
     */
    public void setFilterCondition(MalfunctionListQueryCondition filterCondition) {
        this.MalfunctionNo = filterCondition.MalfunctionNo;
        this.RoomNo = filterCondition.RoomNo;
        this.SearchDate = filterCondition.SearchDate;
        this.SearchBeforeDate = filterCondition.SearchBeforeDate;
        this.SearchStartDate = filterCondition.SearchStartDate;
        this.SearchEndDate = filterCondition.SearchEndDate;
        this.mType = filterCondition.mType;
        this.mCategory = filterCondition.mCategory;
        this.PageSize = filterCondition.PageSize;

    }
}
