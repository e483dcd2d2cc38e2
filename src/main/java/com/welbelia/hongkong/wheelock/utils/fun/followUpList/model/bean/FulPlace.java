/*
 * An immutable place made of an id and a name. The constructor that takes only a name sets the id
 * to "N/A", which FulMatter.getMatterPlaceId returns unless the matter has its own id.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

public class FulPlace implements Serializable {
    public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";

    private final String MalfunctionClassId;
    private final String Name;

    public FulPlace(String MalfunctionClassId, String Name) {
        this.MalfunctionClassId = MalfunctionClassId;
        this.Name = Name;
    }

    public FulPlace(String Name) {
        this.Name = Name;
        this.MalfunctionClassId = STRING_EMPTY_MATTER_PLACE_ID;
    }

    public String getMatterPlaceId() {
        return MalfunctionClassId;
    }

    public String getMatterPlaceName() {
        return Name;
    }
}
