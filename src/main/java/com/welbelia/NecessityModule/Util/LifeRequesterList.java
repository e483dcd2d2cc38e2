/*
 * Describes two server calls as HttpRequestable objects. Each one gives the server method name, a
 * type tag equal to its simple class name, and a single named argument taken from its constructor.
 */
package com.welbelia.NecessityModule.Util;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

public class LifeRequesterList {
	static public class GetNecessityClassList implements HttpRequestable {
		private final static String REQUEST_TAG = GetNecessityClassList.class.getSimpleName();

		private String mEstate;

		public GetNecessityClassList(String estate) {
			mEstate = estate;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// Sends the estate string under the key "Estate", exactly as it was passed to the
			// constructor.
			return new RequestArg[] { new RequestArg("Estate", mEstate) };
		}

		@Override
		public String getTypeTag() {
			return REQUEST_TAG;
		}

		@Override
		public String getMethodName() {
			return "GetNecessityClassList";
		}

	}
	
	
	static public class GetNecessity implements HttpRequestable {
		private final static String REQUEST_TAG = GetNecessity.class.getSimpleName();

		private String mNecessityClassId;

		public GetNecessity(String necessityClassId) {
			mNecessityClassId = necessityClassId;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// The key here is "necessityClassId" in lower camel case, unlike the capitalised
			// "Estate" key above.
			return new RequestArg[] { new RequestArg("necessityClassId", mNecessityClassId) };
		}

		@Override
		public String getTypeTag() {
			return REQUEST_TAG;
		}

		@Override
		public String getMethodName() {
			return "GetNecessity";
		}

	}

}
