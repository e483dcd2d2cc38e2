package com.welbelia.AnnounceModule.gui;

import com.welbelia.AnnounceModule.bean.AnnounceClass;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

/**
 * Pairs a request builder for the notice classes with the parser for its response.
 */
public interface AnnounceClassListCallBack {

	/**
	 * create a http requester that gets the list of notice classes
	 */
	HttpRequestable getGetNoticeClassesRequester();

	/**
	 * parse the requesting result to ArrayList<AnnounceClass>
	 */
	ArrayList<AnnounceClass> parseResult2AnnounceClassList(String result);
}
