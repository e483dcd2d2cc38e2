/*
 * Page-able list item for one malfunction record with no constructor logic: every value starts at
 * its Java default and getters expose it. Unlike MalFunctionDetailData, ids and codes are Strings,
 * money is BigDecimal, an int ResultType is carried, and each localized name is resolved by
 * passing a Locale plus the SimChi, Chi and Eng variants, in that order, to
 * SysRes.chooseContentAccordingToLanguageMode. The PageBuzObj methods map paging onto the record:
 * its id is MalfunctionId, its start tag is CurrentServerTime, and pagination and row number sit
 * in two extra int fields behind their setters.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.utils.resource.SysRes;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Locale;

public class MalfunctionBean implements PageBuzObj {
    public static final String ID_LOCAL_ADDITION = "LOCAL_ADDITION_ID_Malfunction";


    /*CustomerServices = 1,
    Manager = 2,Worker = 3*/
    /*岗位类型 1客服主管  2楼盘管理员  3工作人员*/
    private int PositionType;

    private String MalfunctionId;
    private String UserId;
    private boolean IsManager;
    private String UserChiName;
    private String UserSimChiName;
    private String UserEngName;

    private String Type;
    private String MalfunctionNo;
    private String BuildingName;
    private String RoomNo;
    private String ContactName;
    private String Contact;

    private String MType;
    private String MTypeChiName;
    private String MTypeSimChiName;
    private String MTypeEngName;

    private String MCategory;
    private String MCategoryChiName;
    private String MCategorySimChiName;
    private String MCategoryEngName;
    private boolean ShowBookTime;
    private String BookTime;
    private String URemark;
    private String SpecialNeeds;
    private String MClassify;
    private String MClassifyChiName;
    private String MClassifySimChiName;
    private String MClassifyEngName;
    /**
     * BigDecimal keeps the amounts as exact decimals; the getters return the stored instances, and
     * each field stays null until a value is assigned.
     */
    private BigDecimal Price;
    private BigDecimal LaborCost;
    private BigDecimal MaterialCost;
    private String SRemark;
    private String DRemark;
    private String ServiceUserId;
    private String ServiceUserChiName;
    private String ServiceUserSimChiName;
    private String ServiceUserEngName;
    private String ServiceToTime;
    private String DirectorUserId;
    private String DirectorUserChiName;
    private String DirectorUserSimChiName;
    private String DirectorUserEngName;
    private String DirectorToTime;
    private String ClerkUserId;
    private String ClerkUserChiName;
    private String ClerkUserSimChiName;
    private String ClerkUserEngName;
    private String ClerkDoneTime;
    private String AddTime;
    private String ImageList;
    private String AudioList;
    private String ClerkImageList;
    private boolean IsSystemScore;
    private int Score;
    private String CurrentServerTime;
    private ArrayList<WorkingRecordBean> WorkingList;

    /**
     * An int outcome code; this class defines no constants for its values.
     */
    private int ResultType;

    public int getResultType() {
        return ResultType;
    }

    public String getMalfunctionId() {
        return MalfunctionId;
    }

    public String getUserId() {
        return UserId;
    }

    public boolean isManager() {
        return IsManager;
    }

    public int getPositionType() {
        return PositionType;
    }

    /**
     * SysRes receives the variants in SimChi, Chi, Eng order, and every ...8LanguageMode method in
     * this class follows that same order, so a new one must too.
     */
    public String getUserName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, UserSimChiName, UserChiName, UserEngName);
    }

    /**
     * @return 房间号
     */
    public String getRoomNo() {
        return RoomNo;
    }

    public String getContact() {
        return Contact;
    }

    public String getMalfunctionNo() {
        return MalfunctionNo;
    }

    public String getContactName() {
        return ContactName;
    }

    public String getMTypeName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, MTypeSimChiName, MTypeChiName, MTypeEngName);
    }

    public String getMCategoryName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, MCategorySimChiName, MCategoryChiName, MCategoryEngName);
    }

    public boolean isShowBookTime() {
        return ShowBookTime;
    }

    public String getURemark() {
        return URemark;
    }

    public String getMClassify() {
        return MClassify;
    }

    public BigDecimal getPrice() {
        return Price;
    }

    public BigDecimal getLaborCost() {
        return LaborCost;
    }

    public BigDecimal getMaterialCost() {
        return MaterialCost;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getMClassifyName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, MClassifySimChiName, MClassifyChiName, MClassifyEngName);
    }

    public String getDRemark() {
        return DRemark;
    }

    public String getSRemark() {
        return SRemark;
    }

    public String getServiceUserName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, ServiceUserSimChiName, ServiceUserChiName, ServiceUserEngName);
    }

    public String getServiceToTime() {
        return ServiceToTime;
    }

    public String getDirectorUserName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, DirectorUserSimChiName, DirectorUserChiName, DirectorUserEngName);
    }

    public String getClerkUserName8LanguageMode(Locale locale) {
        return SysRes.chooseContentAccordingToLanguageMode(locale, ClerkUserSimChiName, ClerkUserChiName, ClerkUserEngName);
    }

    public boolean isSystemScore() {
        return IsSystemScore;
    }

    public String getAddTime() {
        return AddTime;
    }

    public String getImageList() {
        return ImageList;
    }

    public String getAudioList() {
        return AudioList;
    }

    public String getClerkImageList() {
        return ClerkImageList;
    }

    public int getScore() {
        return Score;
    }

    public ArrayList<WorkingRecordBean> getWorkingList() {
        return WorkingList;
    }


    /**
     * Page number kept only in mPagination; it is 0 until setPagination is called.
     */
    @Override
    public int getPagination() {
        return mPagination;
    }


    @Override
    public void setPagination(int pagination) {
        mPagination = pagination;
    }

    private int mPagination;
    private int mRowNumber;

    /**
     * Row number is stored like pagination, in mRowNumber, defaulting to 0.
     */
    @Override
    public int getRowNumber() {
        return mRowNumber;
    }


    @Override
    public void setRowNumber(int rowNumber) {
        mRowNumber = rowNumber;
    }

    /**
     * The paging start tag is this record's CurrentServerTime string, so it is null on a bean
     * whose server time was never filled, such as one from newAdditionInstance.
     */
    @Override
    public String getStartTag() {
        return CurrentServerTime;
    }


    /**
     * The paging identity is MalfunctionId as a String; it is null on a fresh instance.
     */
    @Override
    public String getIdStr() {
        return MalfunctionId;
    }

    /**
     * Non-static inner class, so each instance holds a reference to an enclosing MalfunctionBean
     * and cannot be created without one.
     */
    public class WorkingRecordBean {

        private String WorkRemark;

        private String WorkingNo;

        private String WorkStartTime;

        private String WorkEndTime;

        private boolean IsOver;
    }


    /*临时add用的*/
    public static MalfunctionBean newAdditionInstance() {
        // Returns a bean with every field at its default: null Strings, lists and BigDecimals,
        // false flags and zero ints, the paging counters included.
        MalfunctionBean m = new MalfunctionBean();
        return m;
    }

}
