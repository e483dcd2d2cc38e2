package com.welbelia.AnnounceModule.gui;

import com.welbelia.AnnounceModule.bean.AnnounceDetail;
import com.welbelia.utils.serverrequest.HttpRequestable;

/**
 * Pairs a request builder for the content of one notice with the parser for its response.
 */
public interface AnnounceDetailCallBack {

	/**
	 * The response of this request is the text the paired parser is meant to receive.
	 */
	HttpRequestable getGetNoticeContentRequester(long noticeId);

	/**
	 * @return the parsed detail, or null when the result holds none
	 */
	AnnounceDetail parseResult2AnnounceDetail(String result);
}
