/*
 * Describes three announcement web-service calls as request objects. Each stores its user and
 * client parameters at construction and returns them as named RequestArg pairs, along with a fixed
 * method name and a type tag taken from its class's simple name. The notice-list call extends
 * MutiPageRequester, so it also carries a page and a start tag and sends the inherited page and
 * dtNow values.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.networks;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;

public class HttpReqSer_Announce
{
	public static class GetNoticeListByClassId extends MutiPageRequester
	{
		private final static String REQUEST_TAG = GetNoticeListByClassId.class.getSimpleName();

		/**
		 * Builds the page 1 request with a fixed initial start tag; later pages go through the
		 * public constructor with their own page and start tag.
		 */
		public static GetNoticeListByClassId newFirstInstance(long classId, long userId, String userToken,
																														long clientType, long language)
		{
			//获取第一页数据，起始start_tag为2015-08-01T00:00:00
			return new GetNoticeListByClassId(1L, "2015-08-01T00:00:00", classId, userId, userToken, clientType,
				language);
		}

		public GetNoticeListByClassId(long page, String startTag, long classId, long userId, String userToken,
																	long clientType, long language)
		{
			// Page and start tag go to MutiPageRequester; page and dtNow, read in
			// getHttpRequestArgs, are not declared in this class.
			super(page, startTag);
			noticeClassId = classId;
			mUserId = userId;
			mUsertoken = userToken;
			mClientType = clientType;
			mLanguage = language;
		}

		@Override
		public RequestArg[] getHttpRequestArgs()
		{
			// These names (CurrentServerTime, page, noticeClassId, userId, UserToken, ClientType,
			// Language) are the keys sent to the server, so spelling and case must stay exactly as
			// written; dtNow fills CurrentServerTime.
			return new RequestArg[]{
				new RequestArg("CurrentServerTime", dtNow),
				new RequestArg("page", page),
				new RequestArg("noticeClassId", noticeClassId),
				new RequestArg("userId", mUserId),
				new RequestArg("UserToken", mUsertoken),
				new RequestArg("ClientType", mClientType),
				new RequestArg("Language", mLanguage)
			};
		}

		@Override
		public String getTypeTag()
		{
			return REQUEST_TAG;
		}

		@Override
		public String getMethodName()
		{
			// The server method is a separate literal from the class name, so renaming the class
			// changes the type tag but not this value.
			return "GetNoticeListByClassId";
		}

		private long noticeClassId;
		private long mUserId;
		private String mUsertoken;
		private long mClientType;
		private long mLanguage;
	}

	public static class GetNoticeClassList implements HttpRequestable
	{
		private static final String REQUEST_TAG = GetNoticeClassList.class.getSimpleName();

		public GetNoticeClassList(long userId, String userToken, long clientType, long language)
		{
			mUserId = userId;
			mUsertoken = userToken;
			mClientType = clientType;
			mLanguage = language;
		}

		@Override
		public RequestArg[] getHttpRequestArgs()
		{
			// Sends the same user, token, client and language keys as the list call, without
			// paging or a class id.
			return new RequestArg[]{new RequestArg("userId", mUserId), new RequestArg("UserToken", mUsertoken),
															new RequestArg("ClientType", mClientType), new RequestArg("Language", mLanguage)};
		}

		@Override
		public String getTypeTag() { return REQUEST_TAG; }

		@Override
		public String getMethodName() { return "GetNoticeClassList"; }

		private long mUserId;
		private String mUsertoken;
		private long mClientType;
		private long mLanguage;
	}

	public static class GetNoticeContent implements HttpRequestable
	{
		private static final String REQUEST_TAG = GetNoticeContent.class.getSimpleName();

		/**
		 * Here userId is a String, while the other two requests take a long; it is passed
		 * unchanged as the userId argument.
		 */
		public GetNoticeContent(long noticeId, String userId, String userToken, long clientType, long language)
		{
			mNoticeId = noticeId;
			mUserId = userId;
			mUsertoken = userToken;
			mClientType = clientType;
			mLanguage = language;
		}

		@Override
		public RequestArg[] getHttpRequestArgs()
		{
			return new RequestArg[]{new RequestArg("noticeId", mNoticeId), new RequestArg("userId", mUserId),
															new RequestArg("UserToken", mUsertoken),
															new RequestArg("ClientType", mClientType), new RequestArg("Language", mLanguage)};
		}

		@Override
		public String getTypeTag() { return REQUEST_TAG; }

		@Override
		public String getMethodName() { return "GetNoticeContent"; }

		private long mNoticeId;
		private String mUserId;
		private String mUsertoken;
		private long mClientType;
		private long mLanguage;
	}
}
