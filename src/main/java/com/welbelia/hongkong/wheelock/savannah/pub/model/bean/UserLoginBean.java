/*
 * Holds the logged-in user's profile, address and permission flags, and serves as the user object
 * for several modules: user info, handover appointment, repair follow-up, paging and malfunction
 * clerk. It is built from its constructors or from a UserHK through newInstance, and
 * newUserHKInstance turns it back into a UserHK. Its own UserId, UserName and UserToken fields are
 * what its getters return and what isVisitor tests. Names by language come from separate English,
 * simplified Chinese and display name fields. Many interface methods are stubs that store nothing
 * and return null, 0 or false.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.bean;

import android.text.TextUtils;

import com.welbelia.Module.bean.UserInfo;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.PageBuzObj;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.defectState.model.repairRole.HoaFulRole;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaParkingPlaceBean;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean.HoaUserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.mainland.publibs.personalcenter.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.joda.time.DateTime;

public class   UserLoginBean extends UserInfo implements Serializable , UserInterface, User, HoaUserInterface,
        FulUserInterface, HoaFulRole,PageBuzObj, MalfunctionClerk {


    /**
     * These three are passed to the superclass too, but the getters and setters here use only
     * these fields.
     */
    private String UserId;
    private String UserName;
    private String UserToken;
    private String Alias;
    private String TagsList;
    private String Native_User_Id;
    private String NickName;
    private String Avatar;
    private String UserDisplayName;
    private String Email;
    private String Email2;
    private String HomePhone;
    private String MobilePhone;
    private String Gender;
    /**
     * ResultType, the owner and reporting flags and the address fields are carried across by both
     * UserHK conversions.
     */
    private long ResultType;
    private boolean IsOwner;
    private boolean CanReport;
    private boolean CanReportProject;
    private String Building;
    private String Unit;
    private String Floor;

    // 用户简体姓名
    private String UserSimChiDisplayName;
    // 用户英文姓名
    private String UserEngDisplayName;

    /**
     * Used only by the PageBuzObj paging accessors.
     */
    private int mRowNumber;

    // 是否分页
    private int mPagination;

    /**
     * CurrentSubmitKey 当月已递交的次数(审批状态为待审核,已通过,已拒绝)
     */
    private int CurrentSubmitKey;

    /**
     * CanHandoverHouseBook 是否允许申请开房验收，0-不可以，1-可以 <p/>有交楼通知书，且无进行中的开房验收申请，才可以申请 <p/>
     */
    private int CanHandoverHouseBook;

    /**
     * AddMatterStatus 是否可申请：0-否 1-是 不可申请的原因：未填写报事房间信息，前往填写
     */
    private int AddMatterStatus;

    /**
     * MatterStatus 是否有进行中的报事：0-没有 1-有 <p/>正在跟进中的报事：途经已受理、处理中、确认中各状态的单据
     */
    private int MatterStatus;

    /**
     * 房产平面图
     */
    private String FloorPlan;

    /**
     * 车位信息列表
     */
    ArrayList<HoaParkingPlaceBean> CarParkingSpaceInfo;

    /**
     * 交楼开始日期
     */
    private String HanoverHouseStartDate;

    /**
     * ReportProjectStatus : 1 是否有进行中的维修工单：0-否 1-是
     * <p/>
     * 正在跟进中的工单：途经已计划、处理中、验收及评分等状态的工单
     */
    private int ReportProjectStatus;

    /**
     * 网络请求当前系统时间
     */
    private String CurrentServerTime;

    /**
     * 会员卡二维码
     */
    private String CICMemberQRCode;

    /**
     * 条形码二维码有效时长
     */
    private long QRCodeEffectiveDuration;

    /**
     * 会员卡信息详情
     */
    private String CICMemberInfo;


    public DateTime getHanoverHouseStartDate() {
        // Builds a new Joda DateTime from the stored string on each call; Joda takes a null string
        // as the current time and throws IllegalArgumentException for text it cannot parse.
        return new DateTime(this.HanoverHouseStartDate);
    }

    public void setHanoverHouseStartDate(String hanoverHouseStartDate) {
        HanoverHouseStartDate = hanoverHouseStartDate;
    }

    public static UserLoginBean newInstance(UserHK userHK) {
        // ReportProjectStatus is fixed at 0, and Email2, Gender and the English and simplified
        // Chinese names are not copied from the UserHK.
        UserLoginBean userLoginBean = new UserLoginBean(

                userHK.getUserId(), userHK.getUserToken(), userHK.getUserName(),
                userHK.getAlias(), userHK.getTagsList(), userHK.getNative_User_Id(), userHK.getNickName()
                , userHK.getAvatar(), userHK.getUserDisplayName(), userHK.getEmail(), userHK.getHomePhone(),
                userHK.getMobilePhone(), userHK.getResultType(),userHK.isOwner(),
                userHK.isCanReport(), userHK.isCanReportProject(), userHK.getBuilding(),
                userHK.getUnit(), userHK.getFloor(), 0
        );
        return userLoginBean;

    }



    public UserLoginBean(String userId, String userToken, String userName,
                         String alias, String tagsList, String native_User_Id,
                         String nickName, String avatar, String userDisplayName, String email, String homePhone,
                         String mobilePhone, long resultType,
                         boolean owner, boolean canReport, boolean canReportProject, String building, String unit,
                         String floor, int reportProjectStatus) {
        // The superclass receives the id, the token and the user name three times; every argument
        // is also stored in this class's own fields, which the getters read.
        super(userId,userToken,userName,userName,userName);
        UserId = userId;
        UserName = userName;
        UserToken = userToken;
        Alias = alias;
        TagsList = tagsList;
        Native_User_Id = native_User_Id;
        NickName = nickName;
        Avatar = avatar;
        UserDisplayName = userDisplayName;
        Email = email;
         HomePhone = homePhone;
        MobilePhone = mobilePhone;
        ResultType = resultType;
        IsOwner = owner;
        CanReport = canReport;
        CanReportProject = canReportProject;
        Building = building;
        Unit = unit;
        Floor = floor;
        ReportProjectStatus = reportProjectStatus;
    }

    /**
     * All fields stay null, 0 or false, so a bean made this way reports isVisitor() as true until
     * the id, name or token is set.
     */
    public UserLoginBean() {

    }

    /**
     * Both the superclass and this class's own fields get these values, so getUserId() returns
     * the id, and isVisitor() tests UserId, UserName and UserToken.
     */
    public UserLoginBean(String userId, String userToken, String userName, String alias, String tagsList){

        super(userId,userToken,userName,alias,tagsList);
        UserId = userId;
        UserName = userName;
        UserToken = userToken;
        Alias = alias;
        TagsList = tagsList;



    }




    @Override
    public String getUserId() {
        return UserId;
    }

    @Override
    public String getUserName() {
        return UserName;
    }

    @Override
    public String getUserToken() {
        return UserToken;
    }

    public String getAlias() {
        return Alias;
    }

    public String getTagsList() {
        return TagsList;
    }

    public String getNative_User_Id() {
        return Native_User_Id;
    }

    @Override
    public String getNickName() {
        return NickName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public String getUserDisplayName() {
        return UserDisplayName;
    }

    @Override
    public String getEmail() {
        return Email;
    }

    @Override
    public String getEmail2() {
        return Email2;
    }

    public String getHomePhone() {
        return HomePhone;
    }

    @Override
    public String getMobilePhone() {
        return MobilePhone;
    }

    public long getResultType() {
        return ResultType;
    }

    public boolean isOwner() {
        return IsOwner;
    }

    public boolean isCanReport() {
        return CanReport;
    }

    @Override
    public boolean isVisitor(){
        // A visitor has an empty or null id and both a null name and a null token; for example id
        // "" with token "abc" is not a visitor.
        return TextUtils.isEmpty(UserId)&&UserName==null&&UserToken==null;
    }

    public void setEmail(String email) {
        this.Email=email;
    }

    public void setEmail2(String email2) {
        this.Email2=email2;
    }

    @Override
    public void setMobilePhone(String mobilePhone) {
        this.MobilePhone=mobilePhone;
    }

    public boolean isCanReportProject() {
        return CanReportProject;
    }

    @Override
    public String getBuilding() {
        return Building;
    }

    @Override
    public String getUnit() {
        return Unit;
    }

    @Override
    public String getFloor() {
        return Floor;
    }


    @Override
    public void setUserId(String userId) {
        this.UserId=userId;
    }

    public void setUserName(String userName) {

        this.UserName=userName;
    }

    @Override
    public void setUserToken(String userToken) {
        this.UserToken=userToken;
    }

    @Override
    public String getUserName8LanguageMode(Locale languageMode) {

        // Locale.equals compares language, country and variant, so only "en" with no country picks
        // the English name; "en_US" or "zh_TW" falls through to UserDisplayName, and a null locale
        // throws NullPointerException.
        if(languageMode.equals(Locale.ENGLISH)){
            return this.UserEngDisplayName;
        }else if(languageMode.equals(Locale.SIMPLIFIED_CHINESE)){
            return this.UserSimChiDisplayName;
        }else{
            return this.UserDisplayName;
        }
    }

    @Override
    public void setUserName8LanguageMode(Locale languageMode, String userName) {
        // Ignores the locale and writes UserName, which getUserName8LanguageMode never returns.
        this.UserName=userName;
    }

    @Override
    public String getNickName8LanguageMode(Locale languageMode) {



        // Ignores the locale and returns UserDisplayName, the field setNickName8LanguageMode
        // writes, not NickName.
        return this.UserDisplayName;
    }

    @Override
    public void setNickName8LanguageMode(Locale languageMode, String userNickName) {
        this.UserDisplayName=userNickName;

    }


    @Override
    public String getAvator() {
        // getAvator and setAvator share the Avatar field with getAvatar and setAvatar.
        return Avatar;
    }

    @Override
    public void setAvator(String avator) {
        this.Avatar=avator;
    }

    public String getGender() {
        return Gender;
    }

    public void setGender(String gender) {
        this.Gender=gender;
    }

    public String getUserSimChiDisplayName() {
        return UserSimChiDisplayName;
    }

    public void setUserSimChiDisplayName(String userSimChiDisplayName) {
        UserSimChiDisplayName = userSimChiDisplayName;
    }

    public String getUserEngDisplayName() {
        return UserEngDisplayName;
    }

    public void setUserEngDisplayName(String userEngDisplayName) {
        UserEngDisplayName = userEngDisplayName;
    }

    public void setAlias(String alias) {
        Alias = alias;
    }

    public void setTagsList(String tagsList) {
        TagsList = tagsList;
    }

    public void setNative_User_Id(String native_User_Id) {
        Native_User_Id = native_User_Id;
    }

    @Override
    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public void setUserDisplayName(String userDisplayName) {
        UserDisplayName = userDisplayName;
    }


    public void setHomePhone(String homePhone) {
        HomePhone = homePhone;
    }

    public void setResultType(long resultType) {
        ResultType = resultType;
    }

    public void setOwner(boolean owner) {
        IsOwner = owner;
    }

    public void setCanReport(boolean canReport) {
        CanReport = canReport;
    }

    public void setCanReportProject(boolean canReportProject) {
        CanReportProject = canReportProject;
    }

    public void setBuilding(String building) {
        Building = building;
    }

    public void setUnit(String unit) {
        Unit = unit;
    }

    public void setFloor(String floor) {
        Floor = floor;
    }


    public static UserHK newUserHKInstance(UserLoginBean userLoginBean) {
        // Email2, Gender, ReportProjectStatus and the language-specific names are not passed to
        // the UserHK, so a round trip through newInstance loses them.
        UserHK userHK = new UserHK(userLoginBean.getUserId(), userLoginBean.getUserToken(), userLoginBean.getUserName(), userLoginBean.getEmail(),
                userLoginBean.getMobilePhone(), userLoginBean.getAvatar(), userLoginBean.getAlias(), userLoginBean.getTagsList(),
                userLoginBean.getNative_User_Id(), userLoginBean.getNickName(), userLoginBean.getUserDisplayName(), userLoginBean.getHomePhone()
                , userLoginBean.getResultType(), userLoginBean.isOwner(), userLoginBean.isCanReport(),
                userLoginBean.isCanReportProject(), userLoginBean.getBuilding(), userLoginBean.getUnit(), userLoginBean.getFloor());
        return userHK;
    }

    /*********************************** 维修管理 start************************************/
    @Override
    public String[] getHoaFulAppStaffPermission() {
        // In repair management the user holds the single permission "-1", and the user id serves
        // as the role id.
        return new String[]{"-1"};
    }

    @Override
    public String getRoleId() {
        return UserId;
    }

    /*********************************** 维修管理 end************************************/

    /**
     * A resident, not repair staff: no staff position, permission or labour price.
     */
    @Override
    public String[] getAppStaffPermission() {
        return new String[0];
    }

    @Override
    public int getPositionType() {
        return POSITION_TYPE_none;
    }

    @Override
    public java.math.BigDecimal getLaborUnitPrice() {
        return java.math.BigDecimal.ZERO;
    }

    @Override
    public boolean isManager() {
        return false;
    }


    @Override
    public int getReportProjectStatus() {
        // This status and the handover getters below have no setters in this class, so their
        // values are 0 or null unless the fields are filled some other way.
        return ReportProjectStatus;
    }

    @Override
    public int getAddMatterStatus() {
        return AddMatterStatus;
    }

    @Override
    public int getMatterStatus() {
        return MatterStatus;
    }

    @Override
    public int getCanHandoverHouseBook() {
        return CanHandoverHouseBook;
    }

    @Override
    public ArrayList<HoaParkingPlaceBean> getParkingPlaceList() {
        // Returns the stored list itself, or null when none was set, so changes made by a caller
        // show up in this bean.
        return CarParkingSpaceInfo;
    }

    @Override
    public String getFloorPlan() {
        return FloorPlan;
    }

    @Override
    public int getCurrentSubmitKey() {
        return CurrentSubmitKey;
    }

    @Override
    public int getPagination() {
        // Paging row number and pagination are plain fields set by the list layer through these
        // accessors.
        return mPagination;
    }

    @Override
    public void setPagination(int pagination) {
        this.mPagination = pagination;
    }

    @Override
    public int getRowNumber() {
        return mRowNumber;
    }

    @Override
    public void setRowNumber(int rowNumber) {
        this.mRowNumber = rowNumber;
    }

    @Override
    public String getStartTag() {
        // The server time of the last request is the paging start tag, and the user id is the item
        // id.
        return CurrentServerTime;
    }

    @Override
    public String getIdStr() {
        return UserId;
    }


    public String getCICMemberQRCode() {
        return CICMemberQRCode;
    }

    public long getQRCodeEffectiveDuration() {
        // Returned as stored; no unit conversion is done here.
        return QRCodeEffectiveDuration;
    }

    public String getCICMemberInfo() {
        return CICMemberInfo;
    }

    /**
     * Apart from the password (kept in UserInfo, so that a stored account can log in again), the
     * stubs from here down store nothing: setters are no-ops and getters return null, 0 or false.
     */
    @Override
    public String getPayPassword() {
        return null;
    }

    @Override
    public void setPayPassword(String payPassword) {

    }

    @Override
    public void setPassword(String password) {
        // The password is delegated to UserInfo, whereas the pay password is not stored at all.
        super.setPassword(password);
    }

    @Override
    public void setAddress8LanguageMode(Locale languageMode, String address) {

    }

    /**
     * Has no effect; isVisitor is always worked out from UserId, UserName and UserToken.
     */
    @Override
    public void setIsVisitor(boolean isVisitor) {

    }

    @Override
    public String getAddress8LanguageMode(Locale languageMode) {
        return null;
    }

    @Override
    public void setHasPayPwd(boolean hasPayPwd) {

    }

    @Override
    public String getPassword() {
        return super.getPassword();
    }


    @Override
    public boolean isHasPayPwd() {
        return false;
    }


    @Override
    public void setVerifiedEstateIdList(String verifiedEstateIdList) {

    }



    @Override
    public String getVerifiedEstateIdList() {
        return null;
    }




    @Override
    public void setGroupId(long groupId) {

    }

    @Override
    public long getGroupId() {
        // The group id, identity card, Chinese name, user type and last login time are not stored,
        // so reads return 0 or null whatever was set.
        return 0;
    }

    @Override
    public void setIdCard(String idCard) {

    }

    @Override
    public String getAppUserChiName() {
        return null;
    }

    @Override
    public void setAppUserChiName(String appUserChiName) {

    }

    @Override
    public String getIdCard() {
        return null;
    }

    @Override
    public void setUserType(int userType) {

    }

    @Override
    public int getUserType() {
        return 0;
    }

    @Override
    public void setLastLoginTime(String lastLoginTime) {

    }

    @Override
    public String getLastLoginTime() {
        return null;
    }





}
