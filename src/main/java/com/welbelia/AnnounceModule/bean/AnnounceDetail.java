package com.welbelia.AnnounceModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * Content of one notice: its title and mobile content (the PDF address) in three languages, and
 * the integral sent with the visit record. Field names match the JSON keys.
 */
public class AnnounceDetail implements Serializable {

	/**
	 * Private fields with no setters. Renaming one breaks its match with the JSON key.
	 */
	private long NoticeId;
	private long NoticeClassId;
	private long Integral;
	private String ChiTitle;
	private String SimChiTitle;
	private String EngTitle;
	private String ChiMobileContent;
	private String SimChiMobileContent;
	private String EngMobileContent;

	public long getNoticeId() {
		return NoticeId;
	}

	public long getNoticeClassId() {
		return NoticeClassId;
	}

	public long getIntegral() {
		return Integral;
	}

	public String getTitle(Locale locale) {
		return SysRes.getObjByLocale(locale, ChiTitle, SimChiTitle, EngTitle);
	}

	/**
	 * Same Chi, SimChi, Eng order as getTitle. The value is the PDF address for that language.
	 */
	public String getMobileContent(Locale locale) {
		return SysRes.getObjByLocale(locale, ChiMobileContent, SimChiMobileContent, EngMobileContent);
	}
}
