/*
 * Serializable record of one entry under a NecessityItem: its own id, the parent NecessityId,
 * names in ChiName, SimChiName and EngName forms, a price string, an IsBigBus flag and the
 * NecessityInfo entries it holds.
 */
package com.welbelia.InboxModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class NecessityList implements Serializable{
	private long NecessityListId;
	private long NecessityId;
	private String ChiName;
	private String SimChiName;
	private String EngName;
	private String Price;
	/**
	 * Boxed Boolean, so it can be null, and unboxing it without a check would throw.
	 */
	private Boolean IsBigBus;
	private String LastUpdateTime;
	private ArrayList<NecessityInfo> NecessityInfo;
	
	public long getNecessityListId() {
		return NecessityListId;
	}

	public long getNecessityId() {
		return NecessityId;
	}

	public String getChiName() {
		return ChiName;
	}

	public String getSimChiName() {
		return SimChiName;
	}

	public String getEngName() {
		return EngName;
	}

	public String getPrice() {
		return Price;
	}

	public Boolean getIsBigBus() {
		return IsBigBus;
	}

	public String getLastUpdateTime() {
		return LastUpdateTime;
	}
	
	public ArrayList<NecessityInfo> getNecessityInfo() {
		return NecessityInfo;
	}
	
	/**
	 * Hands all three name forms and the locale to SysRes.getObjByLocale, whose pick is returned
	 * unchanged.
	 */
	public String getName(Locale currentLanguageMode){
		return SysRes.getObjByLocale(currentLanguageMode,
				this.getChiName(), this.getSimChiName(),
				this.getEngName());
	}

}
