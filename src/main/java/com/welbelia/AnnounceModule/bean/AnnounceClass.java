package com.welbelia.AnnounceModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * One notice class of the class list page. Serializable, because AnnounceItemListFragment_ carries
 * it as a fragment argument. Field names match the JSON keys.
 */
public class AnnounceClass implements Serializable {

	/**
	 * There are no setters. Keep the field names, because they are the JSON keys.
	 */
	private long NoticeClassId;
	private String NoticeClassChiName;
	private String NoticeClassSimChiName;
	private String NoticeClassEngName;
	private long NoticeCounts;

	public long getNoticeClassId() {
		return NoticeClassId;
	}

	public long getNoticeCounts() {
		return NoticeCounts;
	}

	/**
	 * Locale decides which of the three name variants is returned.
	 */
	public String getNoticeClassName(Locale locale) {
		// The three names go in the order Chi, SimChi, Eng, as in every bean of this package.
		return SysRes.getObjByLocale(locale, NoticeClassChiName, NoticeClassSimChiName, NoticeClassEngName);
	}
}
