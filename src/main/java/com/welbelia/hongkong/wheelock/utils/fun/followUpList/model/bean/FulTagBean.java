/*
 * An immutable tag of an id and a name, shaped like FulPlace, with both fields set only by the
 * constructors. When it is built from a name alone, its id becomes "N/A".
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import java.io.Serializable;

public class FulTagBean implements Serializable {
	public static final String STRING_EMPTY_MATTER_PLACE_ID = "N/A";

	private final String MalfunctionClassId;
	private final String Name;

	public FulTagBean(String MalfunctionClassId, String Name) {
		this.MalfunctionClassId = MalfunctionClassId;
		this.Name = Name;
	}

	public FulTagBean(String Name) {
		this.Name = Name;
		this.MalfunctionClassId = STRING_EMPTY_MATTER_PLACE_ID;
	}

	public String getName() {
		return Name;
	}

	public String getMalfunctionClassId() {
		return MalfunctionClassId;
	}
}
