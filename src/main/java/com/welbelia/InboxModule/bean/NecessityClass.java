package com.welbelia.InboxModule.bean;

import java.io.Serializable;

/**
 * One class of the inbox list. Field names match the JSON keys.
 */
public class NecessityClass implements Serializable {

	/**
	 * The fields take their names from the JSON keys, so renaming one breaks its mapping.
	 */
	private long NecessityClassId;
	private String NecessityClassChiName;
	private String NecessityClassImage;
	private int NecessityClassType;

	public long getNecessityClassId() {
		return NecessityClassId;
	}

	public String getNecessityClassChiName() {
		return NecessityClassChiName;
	}

	public String getNecessityClassImage() {
		return NecessityClassImage;
	}

	/**
	 * Compared with the CLASS_TYPE codes of NecessityUtil.
	 */
	public int getNecessityClassType() {
		return NecessityClassType;
	}
}
