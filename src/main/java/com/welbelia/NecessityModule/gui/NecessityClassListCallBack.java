package com.welbelia.NecessityModule.gui;

import android.content.Context;

import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.util.ArrayList;

/**
 * Pairs a request builder with its parser, so a class list is fetched for one Estate and then
 * turned from the raw response into NecessityClass objects.
 */
public interface NecessityClassListCallBack {
	
	/**
	 * creat a http requester that could get list of NecessitClass 
	 */
	HttpRequestable createRequester4getNecessityClassList(Estate estate);

	/**
	 * parse requesting result to ArrayList<NecessityClass>
	 */
	ArrayList<NecessityClass> parseResult2NecessityClasses(Context context,
			String result);
	 
}
