/*
 * Holds one follow-up matter: its id, submit time, owner phone, place, detail type, state, item
 * list and text detail, all Serializable. Instances come from newLocalEmptyInstance for a local
 * draft, newTestInstance for generated data, or from one of two server parse shapes: ParseObj,
 * which has no item list, and DetailParseObj, which has one. Three getters (image url, item count,
 * processing count) recompute values from MatterList and write them back into the stored fields,
 * so what they return depends on whether the list is present. Choices that depend on state go
 * through FulState.chooseObj8State.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import android.text.TextUtils;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class FulMatter implements java.io.Serializable {

    /**
     * Detail type codes; NON is what a new local instance starts with and what clearRecordType
     * resets to.
     */
    public static final int INT_MATTER_TYPE_NON = 0;
    public static final int INT_MATTER_TYPE_PICTURE = 1;
    public static final int INT_MATTER_TYPE_TEXT = 2;
    /**
     * Upper bound for getSurplusItemNum: with 7 items it reports 3 left, and with 12 it reports 0
     * rather than -2.
     */
    public static final int INT_MAX_ITEM_COUNT = 10;
    /**
     * Id given to every instance from newLocalEmptyInstance, so equals treats any two such drafts
     * as equal.
     */
    public static final String ID_LOCAL_RECORD = "id_local_Record";

    /**
     * Set only in the constructor; equals compares matters by this id.
     */
    private final String MatterId;
    private String SubmitTime;
    private String OwnerPhone;
    private FulPlace MatterPlace;
    private int MatterDetailType;
    private int MatterState;
    /**
     * Null for matters built from ParseObj; addFulMatter creates it on first use, and several
     * getters check for null before reading it.
     */
    private ArrayList<FulItem> MatterList;
    /**
     * Only its title is read or written here; when it is null, getTextDetail returns null.
     */
    private TextDetail TextDetail;
    private String MatterImageUrl;

    /**
     * DetailParseObj carries one as parsed; the other factories always build it with state
     * INT_STATE_UNSUBMIT.
     */
    public static class TextDetail implements java.io.Serializable{
        public TextDetail(String textDetailTitle, int textDetailState) {
            TextDetailTitle = textDetailTitle;
            TextDetailState = textDetailState;
        }

        String TextDetailTitle;
        int TextDetailState;
    }

    /**
     * Boxed so they can be null: the local and generated factories pass null, while the server
     * factories pass parsed counts. getItemListCount and getMatterPrecessingAmount overwrite them
     * when a list is present.
     */
    private Integer MatterAmount;
    private Integer MatterPrecessingAmount;
    /**
     * Status, Name and MalfunctionClassId are not set by the constructor or by any setter; when
     * Name and MalfunctionClassId are non-empty, they take priority over MatterPlace in
     * getMatterPlaceName and getMatterPlaceId.
     */
    private int Status;
    private String Name;

    private String MalfunctionClassId;

    /**
     * Stores each argument as given, with no validation; the list is kept by reference, so items
     * later added through addFulMatter show up in the caller's list too.
     */
    public FulMatter(
            String MatterId,
            String SubmitTime,
            String OwnerPhone,
            int MatterDetailType,
            int MatterState,
            FulPlace MatterPlace,
            ArrayList<FulItem> MatterList,
            TextDetail TextDetail,
            String MatterImageUrl
            , Integer MatterAmount
            , Integer MatterPrecessingAmount
    ) {
        this.MatterId = MatterId;
        this.SubmitTime = SubmitTime;
        this.OwnerPhone = OwnerPhone;
        this.MatterPlace = MatterPlace;
        this.MatterDetailType = MatterDetailType;
        this.MatterState = MatterState;
        this.MatterList = MatterList;
        this.TextDetail = TextDetail;
        this.MatterImageUrl = MatterImageUrl;
        this.MatterAmount = MatterAmount;
        this.MatterPrecessingAmount = MatterPrecessingAmount;
    }

    /**
     * Returns one of four caller values by this matter's state; any state other than UNSUBMIT,
     * SUBMITTING and COMPLETED yields objProcessing.
     */
    public static <T> T chooseObj8MatterState(
            FulMatter fulMatter
            , T objUnSubmit
            , T objSubmitting
            , T objProcessing
            , T objCompleted) {
        return FulState.chooseObj8State(fulMatter.getMatterState()
                , objUnSubmit
                , objSubmitting
                , objProcessing
                , objCompleted);
    }

    public int getMatterDetailType() {
        return MatterDetailType;
    }

    /**
     * The exception from a null TextDetail is caught, so a missing detail gives null instead of
     * failing.
     */
    public String getTextDetail() {
        try {
            return TextDetail.TextDetailTitle;
        } catch (Exception e) {
            return null;
        }
    }

    public String getSubmitTime() {
        return this.SubmitTime;
    }

    /**
     * Uses the stored Name first; only when it is null or empty does it fall back to MatterPlace,
     * and it returns null if there is no place.
     */
    public String getMatterPlaceName() {
        // get detail
        if (!TextUtils.isEmpty(Name)) {
            return Name;
        }
        if (MatterPlace == null) {
            return null;
        }
        return MatterPlace.getMatterPlaceName();
    }

    public int getStatus() {
        return Status;
    }

    /**
     * Same priority as getMatterPlaceName, but with no place it returns an empty string instead of
     * null; a place built from a name alone gives "N/A".
     */
    public String getMatterPlaceId() {
        if (!TextUtils.isEmpty(MalfunctionClassId)) {
            return MalfunctionClassId;
        }
        if (MatterPlace == null) {
            return "";
        }
        return MatterPlace.getMatterPlaceId();
    }

    public String getMatterId() {
        return this.MatterId;
    }

    public ArrayList<FulItem> getMatterList() {
        return MatterList;
    }

    public String getOwnerPhone() {
        return OwnerPhone;
    }

    public FulPlace getMatterPlace() {
        return MatterPlace;
    }

    public void setOwnerPhone(String ownerPhone) {
        OwnerPhone = ownerPhone;
    }

    public void setMatterDetailType(int t) {
        this.MatterDetailType = t;
    }

    public void setTextDetail(String textDetail) {
        this.TextDetail.TextDetailTitle = textDetail;
    }

    public int getMatterState() {
        return this.MatterState;
    }

    public void setMatterPlace(FulPlace matterPlace) {
        this.MatterPlace = matterPlace;
    }

    /**
     * When no url is stored, caches the first item's url and then returns the first picture item's
     * url without caching that one. For items [text A, picture B] it stores A's url and returns
     * B's. With no picture item it carries on below. An empty or null list throws, and that is
     * caught as null.
     */
    public String getMatterImageUrl() {
        if (TextUtils.isEmpty(this.MatterImageUrl)) {
            try {
                this.MatterImageUrl = MatterList.get(0).getImageUrl();
                for (FulItem fulItem : MatterList) {
                    if (fulItem.isPictureItemType()) {
                        return fulItem.getImageUrl();
                    }
                }
            } catch (Exception _e) {
                return null;
            }
        }
        // For UNSUBMIT and SUBMITTING states, the stored url is replaced with the first item's
        // local image url before it is returned.
        if (this.isUnSubmitted()) {
            // 未提交狀態
            try {
                this.MatterImageUrl = MatterList.get(0).getLocalImageUrl();
            } catch (Exception e) {
                return null;
            }
        }
        return this.MatterImageUrl;
    }

    /**
     * Treats the first item's add time as the latest, which matches addFulMatter inserting new
     * items at index 0; an empty list gives null through the caught exception.
     */
    public DateTime getLastUpdateTime() {
        if (MatterList != null) {
            try {
                return MatterList.get(0).getAddTime();
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * When a list is present, refreshes MatterAmount from its size and returns it; otherwise
     * returns the count supplied at construction.
     */
    public int getItemListCount() {
        if (MatterList != null) {
            try {
                this.MatterAmount = MatterList.size();
            } catch (Exception _e) {
                return 0;
            }
        }
        return this.MatterAmount;
    }

    /**
     * Counts the items whose isProcessing is true and stores the count; for example, 3 processing
     * items out of 5 gives 3. Without a list, in a state other than UNSUBMIT or SUBMITTING, the
     * supplied value is returned unchanged.
     */
    public Integer getMatterPrecessingAmount() {
        //update MatterPrecessingAmount
        if (MatterList != null || this.isUnSubmitted()) {
            Integer count = 0;
            for (FulItem item : MatterList) {
                if (item.isProcessing()) {
                    count++;
                }
            }
            this.MatterPrecessingAmount = count;
        }
        return this.MatterPrecessingAmount;
    }

    /**
     * Inserts at the front, so the newest item is at index 0, creating the list on first use; it
     * always returns 0.
     */
    public int addFulMatter(FulItem fulItem) {
        if (MatterList == null) {
            MatterList = new ArrayList<>();
        }
        MatterList.add(0, fulItem);
        return 0;
    }

    /**
     * True for UNSUBMIT and SUBMITTING, and false for every other state value.
     */
    public boolean isUnSubmitted() {
        return FulState.chooseObj8State(MatterState, true, true, false, false);
    }


    public void clearRecordType() {
        this.MatterDetailType = INT_MATTER_TYPE_NON;
    }

    // region Obj Interface
    @Override
    public boolean equals(Object obj) {
        // Equal when the other matter's id is non-empty and matches this one; otherwise falls back
        // to Object identity.
        if (obj instanceof FulMatter) {
            String objMatterId = ((FulMatter) obj).getMatterId();
            if (!TextUtils.isEmpty(objMatterId) && objMatterId.equals(this.MatterId)) {
                return true;
            }
        }
        return super.equals(obj);
    }

    /**
     * An unsubmitted draft with the shared local id, the current time as submit time, an empty
     * item list and an empty title; the image url and both counts start as null.
     */
    public static FulMatter newLocalEmptyInstance(String phone, FulPlace tenementCode) {
        ArrayList<FulItem> list = new ArrayList<>();

        TextDetail textDetail = new TextDetail("", FulState.INT_STATE_UNSUBMIT);

        return new FulMatter(ID_LOCAL_RECORD,
                new DateTime().toString(),
                phone,
                FulMatter.INT_MATTER_TYPE_NON,
                FulState.INT_STATE_UNSUBMIT,
                tenementCode,
                list,
                textDetail,
                null, null, null);
    }

    public static FulMatter newTestInstance(int id) {

        // test instance
        boolean isEven = id % 2 == 0;
        // Even ids get the TEXT type and other ids PICTURE; multiples of 3 are COMPLETED and
        // others PROCESSING. The matter gets id items: id 6 gives TEXT, COMPLETED with 6 items,
        // and id 5 gives PICTURE, PROCESSING with 5.
        boolean isThird = id % 3 == 0;
        int type = isEven ? FulMatter.INT_MATTER_TYPE_TEXT : FulMatter.INT_MATTER_TYPE_PICTURE;
        int state = isThird ? FulState.INT_STATE_COMPLETED : FulState.INT_STATE_PROCESSING;
        ArrayList<FulItem> itemList = new ArrayList<>();
        for (int i = 0; i < id; i++) {
            itemList.add(FulItem.newTestInstance(i));
        }
        TextDetail textDetail = new TextDetail("content " + id, FulState.INT_STATE_UNSUBMIT);

        return new FulMatter(String.valueOf(id),
                new DateTime().toString(),
                "0553 00000" + id,
                type, state,
                new FulPlace("position " + id),
                itemList,
                textDetail,
                null, null, null);
    }

    /**
     * Summary entry; newServerInstance reads its id, time, type, state, place name, image url,
     * text and the two amounts, and leaves the other fields unused.
     */
    public static class ParseObj {
        String MatterId;
        String SubmitTime;
        int MatterDetailType;
        int MatterState;
        public String MatterPlaceName;

        public int MalfunctionClassId;
        public String MalfunctionClassName;

        String MatterImageUrl;
        public String TextDetail;
        int MatterAmount;
        int MatterPrecessingAmount;

        String CurrentSeverTime;
        int MatterCompletedAmount;
    }

    /**
     * No item list and an empty owner phone; the place is built from a name alone, so its id is
     * "N/A".
     */
    private static FulMatter newServerInstance(ParseObj serverMatter) {

        TextDetail textDetail = new TextDetail(serverMatter.TextDetail, FulState.INT_STATE_UNSUBMIT);

        return new FulMatter(
                serverMatter.MatterId,
                serverMatter.SubmitTime,
                "",
                serverMatter.MatterDetailType,
                serverMatter.MatterState,
                new FulPlace(serverMatter.MatterPlaceName),
                null,
                textDetail,
                serverMatter.MatterImageUrl,
                serverMatter.MatterAmount,
                serverMatter.MatterPrecessingAmount);
    }

    /**
     * A null input gives an empty list, never null; the output keeps the input's order one-to-one.
     */
    public static ArrayList<FulMatter> newServerInstanceList(
            ArrayList<ParseObj> parseObjList
    ) {
        ArrayList<FulMatter> arrayList = new ArrayList<>();
        if (parseObjList == null) {
            return arrayList;
        }
        for (ParseObj serverMatter : parseObjList) {
            arrayList.add(newServerInstance(serverMatter));
        }
        return arrayList;
    }

    /**
     * Detail entry; unlike ParseObj it carries the item list as PictureDetail, a ready TextDetail
     * and a place id.
     */
    public static class DetailParseObj implements java.io.Serializable {
        private String MatterId;
        private String SubmitTime;
        private String OwnerPhone;
        private int MatterDetailType;
        private int MatterState;

        private Object MatterPlaceName;

        private String MalfunctionClassId;
        private String MalfunctionClassName;

        private String MatterImageUrl;
        private int MatterAmount;
        private int MatterPrecessingAmount;
        private TextDetail TextDetail;
        private ArrayList<FulItem> PictureDetail;

        private String CurrentSeverTime;
        private int MatterCompletedAmount;
        private String Remark;
    }

    /**
     * The place is built from MalfunctionClassId and MalfunctionClassName, and PictureDetail
     * becomes the item list by reference.
     */
    public static FulMatter newServerInstance(DetailParseObj serverMatter) {
        return new FulMatter(
                serverMatter.MatterId,
                serverMatter.SubmitTime,
                serverMatter.OwnerPhone,
                serverMatter.MatterDetailType,
                serverMatter.MatterState,
                new FulPlace(serverMatter.MalfunctionClassId, serverMatter.MalfunctionClassName),
                serverMatter.PictureDetail,
                serverMatter.TextDetail,
                serverMatter.MatterImageUrl,
                serverMatter.MatterAmount,
                serverMatter.MatterPrecessingAmount);
    }

    /**
     * True as soon as any picture item has empty content text; text items are never checked.
     */
    public boolean isPictureDescriptionEmpty() {
        for (FulItem fulItem : MatterList) {
            if (fulItem.isPictureItemType() && TextUtils.isEmpty(fulItem.getContentStr())) {
                return true;
            }
        }
        return false;
    }

    public int getSurplusItemNum() {
        // getItemListCount refreshes the count first, so a present list is measured directly.
        int i = INT_MAX_ITEM_COUNT - this.getItemListCount();
        return i < 0 ? 0 : i;
    }

    public void clearFulMatterList() {
        // Replaces the list rather than clearing it, so a list passed to the constructor keeps its
        // items.
        MatterList = new ArrayList<>();
    }

    public boolean isItemListAllIncludePicture() {
        // False for a null list but true for an empty one, since no item then fails the picture
        // check.
        if(MatterList == null){
            return false;
        }
        for (FulItem fulItem : MatterList) {
            if (!fulItem.isPictureItemType()){
                return false;
            }
        }
        return true;
    }

    // endregion Obj Interface
}
