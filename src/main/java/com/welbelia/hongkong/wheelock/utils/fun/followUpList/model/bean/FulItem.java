package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import android.text.TextUtils;

import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model.bean.WorkIssueBean;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workTray.model.bean.WorkTrayBean;

import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * One entry of a follow-up matter: a picture with a description or a text only, with the place,
 * work tray and work issues it was filed under. Local entries keep the picture path until the
 * upload gives them a server image URL.
 */
public class FulItem implements java.io.Serializable {

    /**
     * Values of ItemType. isPictureItemType tests for 1, and isEmpty treats every other value as
     * text.
     */
    public static final int ITEM_TYPE_PICTURE = 1;
    public static final int ITEM_TYPE_TEXT = 2;

    /**
     * Status of an item on the server; anything but STATUS_Completed counts as processing.
     */
    public static final int STATUS_Processing = 1;
    public static final int STATUS_Completed = 2;

    /**
     * Long lead item status of an item; 2 means the item did not pass.
     */
    public static final int LONG_LEAD_ITEM_STATUS_UnPass = 2;

    private String MatterId;
    private int ItemType;
    private String Content;
    private String ImageUrl;
    private String LocalImageUrl;
    private String AddTime;
    private int Status;
    private int LongLeadItemStatus;
    private boolean StatusChecked;

    private String MatterPlaceId;
    private String MatterPlaceName;

    private String WorkTrayMalfunctionClassId;
    private String WorkTrayMalfunctionClassName;
    private String IssueMalfunctionClassIdList;
    private String IssueMalfunctionClassNameList;

    /**
     * The tray and issues picked in the editor. They are not serialized; the ids and names above
     * carry the choice when the item is saved or passed between pages.
     */
    private transient WorkTrayBean mSelectedWorkTrayBean;
    private transient ArrayList<WorkIssueBean> mSelectedMultiWorkIssueBeen;

    public FulItem() {
    }

    private FulItem(int itemType, String localImageUrl, String content) {
        this.ItemType = itemType;
        this.LocalImageUrl = localImageUrl;
        this.Content = content;
        // Stored as Joda's ISO text, which getAddTime parses back.
        this.AddTime = DateTime.now().toString();
        // A new local item starts as processing.
        this.Status = STATUS_Processing;
    }

    /**
     * A new picture entry for the local matter, holding the path of the copied picture file.
     */
    public static FulItem newLocalPictureInstance(String localImageUrl) {
        // Content is "", so isEmpty turns on the picture path alone until a text is typed.
        return new FulItem(ITEM_TYPE_PICTURE, localImageUrl, "");
    }

    /**
     * A new, empty text entry for the local matter.
     */
    public static FulItem newLocalTextInstance() {
        return new FulItem(ITEM_TYPE_TEXT, null, "");
    }

    /**
     * A text entry numbered i, for building sample matters.
     */
    public static FulItem newTestInstance(int i) {
        // For i = 3 the item has content "3" and MatterId "3".
        FulItem item = new FulItem(ITEM_TYPE_TEXT, null, String.valueOf(i));
        item.MatterId = String.valueOf(i);
        return item;
    }

    public String getMatterId() {
        return MatterId;
    }

    public int getItemType() {
        return ItemType;
    }

    public boolean isPictureItemType() {
        return ItemType == ITEM_TYPE_PICTURE;
    }

    public String getContentStr() {
        return Content;
    }

    public void setContentStr(String content) {
        Content = content;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getLocalImageUrl() {
        return LocalImageUrl;
    }

    public void setLocalImageUrl(String localImageUrl) {
        LocalImageUrl = localImageUrl;
    }

    /**
     * Joda parses the stored time; a null time gives the current time.
     */
    public DateTime getAddTime() {
        // Text Joda cannot parse throws IllegalArgumentException. Each call builds a new DateTime.
        return new DateTime(AddTime);
    }

    public int getStatus() {
        return Status;
    }

    public boolean isProcessing() {
        // An unset status is 0, so it also counts as processing.
        return Status != STATUS_Completed;
    }

    public int getLongLeadItemStatus() {
        return LongLeadItemStatus;
    }

    public boolean isStatusChecked() {
        return StatusChecked;
    }

    /**
     * A picture entry is empty when it has neither a picture nor a text; a text entry when it has
     * no text.
     */
    public boolean isEmpty() {
        // Text of spaces only counts as none.
        boolean noContent = TextUtils.isEmpty(Content) || TextUtils.isEmpty(Content.trim());
        if (isPictureItemType()) {
            // Either the local path or the server URL is enough to keep a picture item non-empty.
            return noContent && TextUtils.isEmpty(LocalImageUrl) && TextUtils.isEmpty(ImageUrl);
        }
        return noContent;
    }

    public String getMatterPlaceId() {
        return MatterPlaceId;
    }

    public void setMatterPlaceId(String matterPlaceId) {
        MatterPlaceId = matterPlaceId;
    }

    public String getMatterPlaceName() {
        return MatterPlaceName;
    }

    public void setMatterPlaceName(String matterPlaceName) {
        MatterPlaceName = matterPlaceName;
    }

    public String getWorkTrayMalfunctionClassId() {
        return WorkTrayMalfunctionClassId;
    }

    public String getWorkTrayMalfunctionClassName() {
        return WorkTrayMalfunctionClassName;
    }

    public String getIssueMalfunctionClassIdList() {
        return IssueMalfunctionClassIdList;
    }

    public String getIssueMalfunctionClassNameList() {
        return IssueMalfunctionClassNameList;
    }

    public WorkTrayBean getSelectedWorkTrayBean() {
        return mSelectedWorkTrayBean;
    }

    /**
     * Also records the tray's id and name, so the choice survives saving.
     */
    public void setSelectedWorkTrayBean(WorkTrayBean selectedWorkTrayBean) {
        mSelectedWorkTrayBean = selectedWorkTrayBean;
        // Null clears only the bean; the stored id and name keep the last choice.
        if (selectedWorkTrayBean != null) {
            WorkTrayMalfunctionClassId = selectedWorkTrayBean.getWorkTrayId();
            WorkTrayMalfunctionClassName = selectedWorkTrayBean.getName();
        }
    }

    public ArrayList<WorkIssueBean> getSelectedMultiWorkIssueBeen() {
        return mSelectedMultiWorkIssueBeen;
    }

    /**
     * Also records the issues' ids and names as comma separated lists, so the choice survives
     * saving.
     */
    public void setSelectedMultiWorkIssueBeen(ArrayList<WorkIssueBean> selectedMultiWorkIssueBeen) {
        mSelectedMultiWorkIssueBeen = selectedMultiWorkIssueBeen;
        // Null likewise leaves the stored id and name lists unchanged.
        if (selectedMultiWorkIssueBeen != null) {
            // Ids come from WorkIssueBean's helper. Names are joined here with "," and no spaces,
            // so Door and Wall give "Door,Wall", and an empty list gives "".
            IssueMalfunctionClassIdList = WorkIssueBean.getWorkIssueIdListString(selectedMultiWorkIssueBeen);
            StringBuilder sb = new StringBuilder();
            for (WorkIssueBean workIssueBean : selectedMultiWorkIssueBeen) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(workIssueBean.getName());
            }
            IssueMalfunctionClassNameList = sb.toString();
        }
    }
}
