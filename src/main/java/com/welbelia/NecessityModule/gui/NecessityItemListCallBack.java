package com.welbelia.NecessityModule.gui;

import android.content.Context;

import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

/**
 * Pairs a request builder for one NecessityClass's items with the parser for its response.
 */
public interface NecessityItemListCallBack {
	
	
	/**
	 * creat a http requester that could get list of NecessityItems in one NecessitClass 
	 */
	HttpRequestable createRequester4GetNecessity(NecessityClass necessityClass);

	/**
	 * parse requesting result to ArrayList<NecessityItems>
	 */
	ArrayList<NecessityItem> parseResult2NecessityItems(Context context,
			String result);
	 
}
