/*
 * Snapshot of one malfunction record: the reporter, the type, category and classify values,
 * booking, costs, remarks, the service, director and clerk users with their times, media lists,
 * score and work records. Values are fixed through one long positional constructor and read back
 * through getters, except BuildingName and ContactName, which are package-private and so writable
 * by other classes in this package. Each person or lookup value is held in three language forms,
 * and the get...Name(Context) methods choose one by asking MalfunctionModule.getLanguageId4Local()
 * for the current language id. Times stay as strings and are not parsed here.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so Java serialization writes every field including WorkingList, whose
 * WorkRecordData elements must also be serializable for that to succeed.
 */
public class MalFunctionDetailData implements Serializable {
    /**
     * Type is filled from the constructor's seventh argument; the constructor's parameter order
     * differs from the order of the field declarations, so match arguments by name, not by field
     * position.
     */
    private long Type;
    private long MalfunctionId;
    private long UserId;
    private boolean IsManager;
    private String UserChiName;
    private String UserSimChiName;
    private String UserEngName;
    private String MalfunctionNo;
    private String RoomNo;
    private String Contact;

    private long MType;
    private String MTypeChiName;
    private String MTypeSimChiName;
    private String MTypeEngName;


    private long MCategory;
    private String MCategoryChiName;
    private String MCategorySimChiName;
    private String MCategoryEngName;


    private String BookTime;
    private String URemark;
    private String SpecialNeeds;
    private long MClassify;
    private String MClassifyChiName;
    private String MClassifySimChiName;
    private String MClassifyEngName;


    /**
     * Money values are float here, so amounts such as 0.1 are held as binary approximations;
     * MalfunctionBean keeps the same three values as BigDecimal.
     */
    private float Price;
    private float LaborCost;
    private float MaterialCost;
    private String SRemark;
    private String DRemark;
    private long ServiceUserId;
    private String ServiceUserChiName;
    private String ServiceUserSimChiName;
    private String ServiceUserEngName;


    private String ServiceToTime;
    private long DirectorUserId;
    private String DirectorUserChiName;

    private String DirectorUserSimChiName;
    private String DirectorUserEngName;
    private String DirectorToTime;
    private long ClerkUserId;
    private String ClerkUserChiName;
    private String ClerkUserSimChiName;
    private String ClerkUserEngName;
    private String ClerkDoneTime;
    private String AddTime;

    private String ImageList;
    private String AudioList;
    private String ClerkImageList;
    private boolean IsSystemScore;
    private long Score;
    /**
     * Kept as the raw string handed to the constructor; MalfunctionBean uses its own copy of this
     * value as its paging start tag.
     */
    private String CurrentServerTime;


    /**
     * The constructor stores the list reference it is given, so changes made by the caller or
     * through getWorkingList show up in this object.
     */
    private ArrayList<WorkRecordData> WorkingList;

    /**
     * Assigns each of the 56 arguments to its field with no checks, null handling or copying.
     * Arguments are positional and many neighbours share a type, so a swapped pair such as
     * userChiName and userSimChiName compiles without complaint; a new field needs a parameter
     * here, an assignment in the body and an update at every call site.
     */
    public MalFunctionDetailData(long malfunctionId, long userId, boolean isManager, String userChiName, String userSimChiName, String userEngName, long type, String malfunctionNo, String buildingName, String roomNo, String contactName, String contact, long MType, String MTypeChiName, String MTypeSimChiName, String MTypeEngName, long MCategory, String MCategoryChiName, String MCategorySimChiName, String MCategoryEngName, boolean ShowBookTime, String BookTime, String URemark, String SpecialNeeds, long MClassify, String MClassifyChiName, String MClassifySimChiName, String MClassifyEngName, float Price, float LaborCost, float MaterialCost, String SRemark, String DRemark, long ServiceUserId, String ServiceUserChiName, String ServiceUserSimChiName, String ServiceUserEngName, String ServiceToTime, long DirectorUserId, String DirectorUserChiName, String DirectorUserSimChiName, String DirectorUserEngName, String DirectorToTime, long ClerkUserId, String ClerkUserChiName, String ClerkUserSimChiName, String ClerkUserEngName, String ClerkDoneTime, String AddTime, String ImageList, String AudioList, String ClerkImageList, boolean IsSystemScore, long Score, String CurrentServerTime, ArrayList<WorkRecordData> WorkingList) {
        this.MalfunctionId = malfunctionId;
        this.UserId = userId;
        this.IsManager = isManager;
        this.UserChiName = userChiName;
        this.UserSimChiName = userSimChiName;
        this.UserEngName = userEngName;
        this.Type = type;
        this.MalfunctionNo = malfunctionNo;
        // No this. prefix is needed because the parameters are spelled buildingName and
        // contactName; both fields are declared near the end of the class.
        BuildingName = buildingName;
        this.RoomNo = roomNo;
        ContactName = contactName;
        this.Contact = contact;
        this.MType = MType;
        this.MTypeChiName = MTypeChiName;
        this.MTypeSimChiName = MTypeSimChiName;
        this.MTypeEngName = MTypeEngName;
        this.MCategory = MCategory;
        this.MCategoryChiName = MCategoryChiName;
        this.MCategorySimChiName = MCategorySimChiName;
        this.MCategoryEngName = MCategoryEngName;
        // ShowBookTime, declared at the end of the class, comes from the twenty-first argument and
        // is read through isShowBookTime.
        this.ShowBookTime = ShowBookTime;
        this.BookTime = BookTime;
        this.URemark = URemark;
        this.SpecialNeeds = SpecialNeeds;
        this.MClassify = MClassify;
        this.MClassifyChiName = MClassifyChiName;
        this.MClassifySimChiName = MClassifySimChiName;
        this.MClassifyEngName = MClassifyEngName;
        this.Price = Price;
        this.LaborCost = LaborCost;
        this.MaterialCost = MaterialCost;
        this.SRemark = SRemark;
        this.DRemark = DRemark;
        this.ServiceUserId = ServiceUserId;
        this.ServiceUserChiName = ServiceUserChiName;
        this.ServiceUserSimChiName = ServiceUserSimChiName;
        this.ServiceUserEngName = ServiceUserEngName;
        this.ServiceToTime = ServiceToTime;
        this.DirectorUserId = DirectorUserId;
        this.DirectorUserChiName = DirectorUserChiName;
        this.DirectorUserSimChiName = DirectorUserSimChiName;
        this.DirectorUserEngName = DirectorUserEngName;
        this.DirectorToTime = DirectorToTime;
        this.ClerkUserId = ClerkUserId;
        this.ClerkUserChiName = ClerkUserChiName;
        this.ClerkUserSimChiName = ClerkUserSimChiName;
        this.ClerkUserEngName = ClerkUserEngName;
        this.ClerkDoneTime = ClerkDoneTime;
        this.AddTime = AddTime;
        this.ImageList = ImageList;
        this.AudioList = AudioList;
        this.ClerkImageList = ClerkImageList;
        this.IsSystemScore = IsSystemScore;
        this.Score = Score;
        this.CurrentServerTime = CurrentServerTime;
        this.WorkingList = WorkingList;
    }

    public ArrayList<WorkRecordData> getWorkingList() {
        return WorkingList;
    }

    public long getMalfunctionId() {
        return MalfunctionId;
    }

    public long getUserId() {
        return UserId;
    }

    public boolean isManager() {
        return IsManager;
    }

    public String getUserChiName() {
        return UserChiName;
    }

    public String getUserSimChiName() {
        return UserSimChiName;
    }

    public String getUserEngName() {
        return UserEngName;
    }

    /**
     * Picks the reporter's name by the module's current language id: 0 returns UserSimChiName, 1
     * returns UserChiName, 2 returns UserEngName. For example id 2 yields UserEngName; an id
     * outside 0 to 2 falls through the switch to the empty string, and a field that was passed as
     * null comes back as null.
     */
    public String getUserName(Context context) {
        int languageId = MalfunctionModule.getLanguageId4Local();
        switch (languageId) {
            case 0:
                return getUserSimChiName();
            case 1:
                return getUserChiName();
            case 2:
                return getUserEngName();
        }
        return "";
    }


    public long getType() {
        return Type;
    }

    public String getMalfunctionNo() {
        return MalfunctionNo;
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

    public long getMType() {
        return MType;
    }

    /**
     * Same id-to-field mapping as getUserName, applied to the three MType names; any other id
     * gives the empty string.
     */
    public String getMTypeName(Context context) {
        int languageId = MalfunctionModule.getLanguageId4Local();
        switch (languageId) {
            case 0:
                return getMTypeSimChiName();
            case 1:
                return getMTypeChiName();
            case 2:
                return getMTypeEngName();
        }
        return "";
    }

    public String getMTypeChiName() {
        return MTypeChiName;
    }

    public String getMTypeSimChiName() {
        return MTypeSimChiName;
    }

    public String getMTypeEngName() {
        return MTypeEngName;
    }

    public long getMCategory() {
        return MCategory;
    }

    public String getMCategoryChiName() {
        return MCategoryChiName;
    }

    public String getMCategorySimChiName() {
        return MCategorySimChiName;
    }

    public String getMCategoryEngName() {
        return MCategoryEngName;
    }

    public String getBookTime() {
        return BookTime;
    }

    public String getURemark() {
        return URemark;
    }

    public String getSpecialNeeds() {
        return SpecialNeeds;
    }

    public long getMClassify() {
        return MClassify;
    }

    public String getMClassifyChiName() {
        return MClassifyChiName;
    }

    public String getMClassifySimChiName() {
        return MClassifySimChiName;
    }

    public String getMClassifyEngName() {
        return MClassifyEngName;
    }

    /**
     * Same 0/1/2 language mapping over the three MClassify names.
     */
    public String getMClassifyName(Context context) {
        int languageId = MalfunctionModule.getLanguageId4Local();
        switch (languageId) {
            case 0:
                return getMClassifySimChiName();
            case 1:
                return getMClassifyChiName();
            case 2:
                return getMClassifyEngName();
        }
        return "";
    }


    public float getPrice() {
        return Price;
    }

    public float getLaborCost() {
        return LaborCost;
    }

    public float getMaterialCost() {
        return MaterialCost;
    }

    public String getSRemark() {
        return SRemark;
    }

    public String getDRemark() {
        return DRemark;
    }

    public long getServiceUserId() {
        return ServiceUserId;
    }

    public String getServiceUserChiName() {
        return ServiceUserChiName;
    }

    public String getServiceUserEngName() {
        return ServiceUserEngName;
    }

    public String getServiceUserSimChiName() {
        return ServiceUserSimChiName;
    }

    /**
     * Same mapping over the service user's names; with id 1, for instance, it returns
     * ServiceUserChiName.
     */
    public String getServiceUserName(Context context) {
        int languageId = MalfunctionModule.getLanguageId4Local();
        switch (languageId) {
            case 0:
                return getServiceUserSimChiName();
            case 1:
                return getServiceUserChiName();
            case 2:
                return getServiceUserEngName();
        }
        return "";
    }

    public String getServiceToTime() {
        return ServiceToTime;
    }

    public long getDirectorUserId() {
        return DirectorUserId;
    }

    public String getDirectorUserChiName() {
        return DirectorUserChiName;
    }

    public String getDirectorUserSimChiName() {
        return DirectorUserSimChiName;
    }

    public String getDirectorUserEngName() {
        return DirectorUserEngName;
    }

    /**
     * Same mapping over the three DirectorUser name fields.
     */
    public String getDirectorName(Context context) {
        int languageId = MalfunctionModule.getLanguageId4Local();
        switch (languageId) {
            case 0:
                return getDirectorUserSimChiName();
            case 1:
                return getDirectorUserChiName();
            case 2:
                return getDirectorUserEngName();
        }
        return "";
    }

    public String getDirectorToTime() {
        return DirectorToTime;
    }

    public long getClerkUserId() {
        return ClerkUserId;
    }

    public String getClerkUserChiName() {
        return ClerkUserChiName;
    }

    public String getClerkUserSimChiName() {
        return ClerkUserSimChiName;
    }

    public String getClerkUserEngName() {
        return ClerkUserEngName;
    }

    /**
     * Same mapping over the ClerkUser names; every one of these pickers reads the language id
     * again on each call, so a language change takes effect on the next call without rebuilding
     * the object.
     */
    public String getClerkUserName(Context context) {
        int languageId = MalfunctionModule.getLanguageId4Local();
        switch (languageId) {
            case 0:
                return getClerkUserSimChiName();
            case 1:
                return getClerkUserChiName();
            case 2:
                return getClerkUserEngName();
        }
        return "";
    }

    public String getClerkDoneTime() {
        return ClerkDoneTime;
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

    public boolean isSystemScore() {
        return IsSystemScore;
    }

    public long getScore() {
        return Score;
    }

    public String getCurrentServerTime() {
        return CurrentServerTime;
    }

    /**
     * Package-private with no setters, so only the constructor and classes in this package can
     * write them; the getters below expose them.
     */
    String ContactName;
    String BuildingName;

    public String getBuildingName() {
        return BuildingName;
    }

    public String getContactName() {
        return ContactName;
    }

    /**
     * Set by the constructor next to BookTime; the flag and the time string are stored
     * independently and never checked against each other.
     */
    private boolean ShowBookTime;


    public boolean isShowBookTime() {
        return ShowBookTime;
    }
}
