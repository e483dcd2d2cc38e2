package com.welbelia.AnnounceModule.bean;

import com.welbelia.utils.resource.SysRes;

import java.io.Serializable;
import java.util.Locale;

/**
 * One notice of the item list page. Field names match the JSON keys.
 */
public class AnnounceItem implements Serializable {

	private long NoticeId;
	private long NoticeClassId;
	private String ChiTitle;
	private String SimChiTitle;
	private String EngTitle;
	/**
	 * Both time fields stay as the server's strings; nothing in this class parses or compares
	 * them.
	 */
	private String PubDate;
	private String CurrentServerTime;

	public long getNoticeId() {
		return NoticeId;
	}

	public long getNoticeClassId() {
		return NoticeClassId;
	}

	/**
	 * Title picked by locale in the Chi, SimChi, Eng order.
	 */
	public String getTitle(Locale locale) {
		return SysRes.getObjByLocale(locale, ChiTitle, SimChiTitle, EngTitle);
	}

	public String getPubDate() {
		return PubDate;
	}

	/**
	 * The server time sent with the page; the list uses it as the time stamp of the page request.
	 */
	public String getCurrentServerTime() {
		return CurrentServerTime;
	}
}
