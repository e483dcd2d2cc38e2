/*
 * Read-only record of one info entry: its own id, the NecessityListId of the list it belongs to,
 * an IsOnlyOne flag, two text values each held in Chi, SimChi and Eng forms, and LastUpdateTime
 * kept as a string. It has no setters, is Serializable, and NecessityList holds these in an
 * ArrayList.
 */
package com.welbelia.InboxModule.bean;

import java.io.Serializable;

public class NecessityInfo implements Serializable{

	private long NecessityInfoId;
	private long NecessityListId;
	private boolean IsOnlyOne;
	private String ChiOne;
	private String SimChiOne;
	private String EngOne;
	private String ChiTwo;
	private String SimChiTwo;
	private String EngTwo;
	private String LastUpdateTime;
	
	public long getNecessityInfoId() {
		return NecessityInfoId;
	}

	public long getNecessityListId() {
		return NecessityListId;
	}

	public boolean isOnlyOne() {
		return IsOnlyOne;
	}

	public String getChiOne() {
		return ChiOne;
	}

	public String getSimChiOne() {
		return SimChiOne;
	}

	public String getEngOne() {
		return EngOne;
	}

	public String getChiTwo() {
		return ChiTwo;
	}

	public String getSimChiTwo() {
		return SimChiTwo;
	}

	public String getEngTwo() {
		return EngTwo;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}

	
}
