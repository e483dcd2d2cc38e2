package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean;

/**
 * One flat of the logged-in owner, as the owner's house list returns it: the house id and the
 * flat number shown to him.
 */
public class UserHouseIdData {
    /**
     * With no setter or constructor, these stay null unless a parser fills them by field name.
     */
    private String HouseId;
    private String HouseNum;

    public String getHouseId() {
        return HouseId;
    }

    public String getHouseNum() {
        return HouseNum;
    }
}
