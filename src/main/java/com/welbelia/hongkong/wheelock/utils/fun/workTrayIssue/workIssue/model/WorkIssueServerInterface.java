/*
 * Builds the HTTP requests for work issues: single-page list, paged list, detail, upload, edit and
 * delete. Each request class turns its arg object into a JSON body with a Gson serializer chosen
 * by isOwnerSide(), and returns that body as the JsonData request argument. Every body starts with
 * a version string and then the shared fields from setBaseArguments. Those fields are the secret,
 * estate, device info and language, read from the WorkTrayIssueModule singleton at the moment
 * getHttpRequestArgs runs. The module must therefore be set up before any request is serialized;
 * the arg classes hold only the issue id and, for editing, the user.
 */
package com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.workIssue.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MultiPageRequesterV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

public class WorkIssueServerInterface {
	/**
	 * Maps a locale to one of three fixed language ids through SysRes, which decides which id goes
	 * with which locale. The no-arg overload and DeleteWorkIssue.newInstance both go through here.
	 */
	private static Integer getLanguageId(Locale locale) {
		return SysRes.chooseContentAccordingToLanguageMode(locale, 3, 2, 1);
	}

	/**
	 * Selects between the two serializer branches in every getHttpRequestArgs. It is read on each
	 * call, so a change in the module's side takes effect on the next serialization.
	 */
	private static boolean isOwnerSide() {
		return WorkTrayIssueModule.getInstance().isOwnerSide();
	}

	private static String getMasterSecret() {
		return WorkTrayIssueModule.getInstance().getBgServerOption().getMasterSecret();
	}

	/**
	 * Uses the module's language mode, not any locale passed to a factory method, so every body's
	 * Language field follows the module.
	 */
	private static Integer getLanguageId() {
		return getLanguageId(WorkTrayIssueModule.getInstance().getLanguageMode());
	}

	private static String getDeviceInfoStr() {
		return SysRes.getDeviceInfo(WorkTrayIssueModule.getInstance().getContext());
	}

	private static String getAppEstateId() {
		return WorkTrayIssueModule.getInstance().getEstate().getAppEstateId();
	}

	/**
	 * Writes the five fields every body shares. Each serializer calls it right after adding
	 * Version, and Gson keeps JsonObject insertion order, so a body begins
	 * {"Version":"1.0.0","MasterSecret":...,"AppEstateId":...,"DeviceInfo":...,"ClientType":2,"Language":...}.
	 * A null secret or estate id is still written as JSON null, because every Gson built below
	 * calls serializeNulls.
	 */
	private static void setBaseArguments(JsonObject jsonObject) {
		jsonObject.addProperty("MasterSecret", getMasterSecret());
		jsonObject.addProperty("AppEstateId", getAppEstateId());
		jsonObject.addProperty("DeviceInfo", getDeviceInfoStr());
		jsonObject.addProperty("ClientType", 2);
		jsonObject.addProperty("Language", getLanguageId());
	}

	/**
	 * Single-page list request. Its body takes no field from the arg, only Version and the base
	 * fields.
	 */
	public static class GetWorkIssueList implements HttpRequestableV2 {
		/**
		 * The locale is ignored here; the language is taken from the module when the body is
		 * built.
		 */
		public static HttpRequestable newInstance(final Locale locale,
				final GetWorkIssueListArg arg) {
			return new GetWorkIssueList(arg);
		}

		private GetWorkIssueListArg mArg;

		public GetWorkIssueList(GetWorkIssueListArg arg) {
			mArg = arg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// Both branches emit the same keys in the same order.
			JsonSerializer<GetWorkIssueListArg> argsJsonSerializer;
			if (isOwnerSide()) {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.GetWorkIssueListArg>() {

					@Override
					public JsonElement serialize(GetWorkIssueListArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						return jsonObject;
					}
				};
			} else {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.GetWorkIssueListArg>() {

					@Override
					public JsonElement serialize(GetWorkIssueListArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						return jsonObject;
					}
				};
			}
			String postJsonArgs = new GsonBuilder().registerTypeAdapter(GetWorkIssueListArg.class,
					argsJsonSerializer).serializeNulls().disableHtmlEscaping().create().toJson(mArg);
			// The whole request is one form argument named JsonData that holds the JSON text.
			RequestArg[] requestArgArr = new RequestArg[1];
			requestArgArr[0] = new RequestArg("JsonData", postJsonArgs);
			return requestArgArr;
		}

		@Override
		public String getTypeTag() {
			// No type tag is given, so getMethodName alone identifies the server method.
			return null;
		}

		@Override
		public String getMethodName() {
			// Shares this method name with GetMultiWorkIssueList; the paged variant differs by its
			// CurrentServerTime and page fields and its extra plain arguments.
			return "GetWorkIssueList";
		}

		@Override
		public String getMethodDescription() {
			return "WorkIssue\u5355\u9875\u52a0\u8f7d";
		}
	}

	/**
	 * Stateless arg. It exists to satisfy the GetBuzObjListArg type and to select the registered
	 * serializer.
	 */
	public static class GetWorkIssueListArg implements BaseBuzObjDataManager.GetBuzObjListArg {

	}

	/**
	 * Paged list request. Page and start tag come from the MultiPageRequesterV2 base, so each call
	 * to getHttpRequestArgs serializes whatever page the base holds at that moment.
	 */
	public static class GetMultiWorkIssueList extends MultiPageRequesterV2 {
		/**
		 * Starts paging from a fixed start tag with request type 1; the locale argument is not
		 * used.
		 */
		public static MutiPageRequester getInstance(GetWorkIssueMultiListArg arg, Locale locale) {
			return new GetMultiWorkIssueList("2015-08-01T00:00:00", 1, arg);
		}

		/**
		 * Used only as the object passed to toJson; its work issue id is not written into the
		 * body.
		 */
		private GetWorkIssueMultiListArg mArg;

		public GetMultiWorkIssueList(String startTag, int requestType,
				GetWorkIssueMultiListArg arg) {
			// The base constructor takes request type first and start tag second, the reverse of
			// this constructor's parameter order.
			super(requestType, startTag);
			mArg = arg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<GetWorkIssueMultiListArg> argsJsonSerializer;
			if (isOwnerSide()) {
				argsJsonSerializer = new JsonSerializer<GetWorkIssueMultiListArg>() {

					@Override
					public JsonElement serialize(GetWorkIssueMultiListArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						// getStartTag and getPage are the enclosing requester's methods. They are
						// read when Gson runs the serializer, not when the serializer is created.
						jsonObject.addProperty("CurrentServerTime", getStartTag());
						jsonObject.addProperty("page", getPage());
						return jsonObject;
					}
				};
			} else {
				argsJsonSerializer = new JsonSerializer<GetWorkIssueMultiListArg>() {

					@Override
					public JsonElement serialize(GetWorkIssueMultiListArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						jsonObject.addProperty("CurrentServerTime", getStartTag());
						jsonObject.addProperty("page", getPage());
						return jsonObject;
					}
				};
			}
			// The JSON body is sent as JsonData alongside the plain arguments below.
			String postJsonArgs = new GsonBuilder().registerTypeAdapter(
					GetWorkIssueMultiListArg.class, argsJsonSerializer).serializeNulls()
					.disableHtmlEscaping().create().toJson(mArg);
			// The plain arguments accompany the body. The language here comes from
			// the module's mode, not from the locale given to getInstance.
			RequestArg[] requestArgArr = new RequestArg[4];
			requestArgArr[0] = new RequestArg("AppMerchantId", "YOUR_APP_MERCHANT_ID");
			// ClientType and Language repeat values already placed inside JsonData by
			// setBaseArguments, so the server receives them both as plain arguments and in the
			// body.
			requestArgArr[1] = new RequestArg("ClientType", 2);
			requestArgArr[2] = new RequestArg("Language", getLanguageId());
			requestArgArr[3] = new RequestArg("JsonData", postJsonArgs);
			return requestArgArr;
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "GetWorkIssueList";
		}

		@Override
		public String getMethodDescription() {
			return "WorkIssue\u591a\u9875\u52a0\u8f7d";
		}
	}

	public static class GetWorkIssueMultiListArg implements
			BaseBuzObjDataManager.GetBuzObjMultiListArg {
		private final String mWorkIssueId;

		public GetWorkIssueMultiListArg(String workIssueId) {
			this.mWorkIssueId = workIssueId;
		}

		public String getWorkIssueId() {
			return this.mWorkIssueId;
		}
	}

	/**
	 * Requests a single work issue's detail. The body holds the base arguments and the issue id.
	 */
	public static class GetWorkIssueDetail implements HttpRequestableV2 {
		public static HttpRequestable newInstance(final Locale locale,
				final GetWorkIssueDetailArg arg) {
			return new GetWorkIssueDetail(arg);
		}

		private GetWorkIssueDetailArg mArg;

		public GetWorkIssueDetail(GetWorkIssueDetailArg arg) {
			mArg = arg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// Same pattern as the list request, plus WorkIssueId read through the getter. A null
			// id is written as "WorkIssueId":null because of serializeNulls.
			JsonSerializer<GetWorkIssueDetailArg> argsJsonSerializer;
			if (isOwnerSide()) {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.GetWorkIssueDetailArg>() {

					@Override
					public JsonElement serialize(GetWorkIssueDetailArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						jsonObject.addProperty("WorkIssueId", src.getWorkIssueId());
						return jsonObject;
					}
				};
			} else {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.GetWorkIssueDetailArg>() {

					@Override
					public JsonElement serialize(GetWorkIssueDetailArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						jsonObject.addProperty("WorkIssueId", src.getWorkIssueId());
						return jsonObject;
					}
				};
			}
			String postJsonArgs = new GsonBuilder().registerTypeAdapter(
					GetWorkIssueDetailArg.class, argsJsonSerializer).serializeNulls()
					.disableHtmlEscaping().create().toJson(mArg);
			RequestArg[] requestArgArr = new RequestArg[1];
			requestArgArr[0] = new RequestArg("JsonData", postJsonArgs);
			return requestArgArr;
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "GetWorkIssueDetail";
		}

		@Override
		public String getMethodDescription() {
			return "WorkIssue\u5355\u4e2a\u8be6\u60c5";
		}
	}

	/**
	 * Also exposes the id through getIdStr, the GetBuzObjDetailArg hook, which returns the same
	 * value as getWorkIssueId.
	 */
	public static class GetWorkIssueDetailArg implements
			BaseBuzObjDataManager.GetBuzObjDetailArg {
		private final String mWorkIssueId;

		public GetWorkIssueDetailArg(String workIssueId) {
			this.mWorkIssueId = workIssueId;
		}

		public String getWorkIssueId() {
			return this.mWorkIssueId;
		}

		@Override
		public String getIdStr() {
			return mWorkIssueId;
		}
	}

	/**
	 * Options for loading an issue into an editor. It carries no issue id, only the local-addition
	 * flag.
	 */
	public static class GetWorkIssueDetail4EditingArg implements
			BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
		private boolean mIsLocalAdditionBuzObj;
		private boolean mIsSaveLocalInDisk;

		public GetWorkIssueDetail4EditingArg(boolean isLocalAdditionBuzObj) {
			mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
		}

		@Override
		public boolean isLocalAdditionBuzObj() {
			return mIsLocalAdditionBuzObj;
		}

		/**
		 * Resets the field and returns false on every call, whatever value it held before, so
		 * saving to disk is never reported as on.
		 */
		@Override
		public boolean isSaveLocalInDisk() {
			mIsSaveLocalInDisk = false;
			return mIsSaveLocalInDisk;
		}
	}

	/**
	 * Sends a new work issue. The body is version plus the base arguments and the issue id.
	 */
	public static class UploadWorkIssue implements HttpRequestableV2 {
		/**
		 * Builds an upload request for an issue id; as in the other list and detail factories, the
		 * locale is ignored.
		 */
		public static HttpRequestable newAdditionInstance(Locale locale, UploadWorkIssueArg arg) {
			return new UploadWorkIssue(arg);
		}

		private final UploadWorkIssueArg mArg;

		public UploadWorkIssue(UploadWorkIssueArg arg) {
			this.mArg = arg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<UploadWorkIssueArg> argsJsonSerializer;
			if (isOwnerSide()) {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.UploadWorkIssueArg>() {

					@Override
					public JsonElement serialize(UploadWorkIssueArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						// Reads the nested arg's private field directly, which Java allows within
						// the enclosing class.
						jsonObject.addProperty("WorkIssueId", src.mWorkIssueId);
						return jsonObject;
					}
				};
			} else {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.UploadWorkIssueArg>() {

					@Override
					public JsonElement serialize(UploadWorkIssueArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						jsonObject.addProperty("WorkIssueId", src.mWorkIssueId);
						return jsonObject;
					}
				};
			}
			String postJsonArgs = new GsonBuilder().registerTypeAdapter(UploadWorkIssueArg.class,
					argsJsonSerializer).serializeNulls().disableHtmlEscaping().create()
					.toJson(mArg);
			RequestArg[] requestArgArr = new RequestArg[1];
			requestArgArr[0] = new RequestArg("JsonData", postJsonArgs);
			return requestArgArr;
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "UploadWorkIssue";
		}

		@Override
		public String getMethodDescription() {
			return "WorkIssue\u65b0\u589e\u6216\u7f16\u8f91";
		}
	}

	public static class UploadWorkIssueArg implements BaseBuzObjDataManager.UploadBuzObjArg {
		private UserInterface mUser;
		private final String mWorkIssueId;

		public UploadWorkIssueArg(String workIssueId) {
			this.mWorkIssueId = workIssueId;
		}

		public UserInterface getUser() {
			return mUser;
		}
	}

	/**
	 * Edits a work issue. Besides the base arguments, the body adds the issue id and the token and
	 * id of the user set on the arg.
	 */
	public static class EditWorkIssue implements HttpRequestableV2 {
		private EditWorkIssueArg mArg;

		public EditWorkIssue(EditWorkIssueArg arg) {
			mArg = arg;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// Both branches add the same keys but in a different order: the owner side writes
			// UserToken and UserId before WorkIssueId, and the other side writes them after it.
			JsonSerializer<EditWorkIssueArg> argsJsonSerializer;
			if (isOwnerSide()) {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.EditWorkIssueArg>() {

					@Override
					public JsonElement serialize(EditWorkIssueArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						// src.mUser is dereferenced without a check. setUser must therefore be
						// called with a non-null user before getHttpRequestArgs, or serialization
						// throws a NullPointerException.
						jsonObject.addProperty("UserToken", src.mUser.getUserToken());
						jsonObject.addProperty("UserId", src.mUser.getUserId());
						jsonObject.addProperty("WorkIssueId", src.mWorkIssueId);
						return jsonObject;
					}
				};
			} else {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.EditWorkIssueArg>() {

					@Override
					public JsonElement serialize(EditWorkIssueArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						jsonObject.addProperty("WorkIssueId", src.mWorkIssueId);
						jsonObject.addProperty("UserToken", src.mUser.getUserToken());
						jsonObject.addProperty("UserId", src.mUser.getUserId());
						return jsonObject;
					}
				};
			}
			String postJsonArgs = new GsonBuilder().registerTypeAdapter(EditWorkIssueArg.class,
					argsJsonSerializer).serializeNulls().disableHtmlEscaping().create()
					.toJson(mArg);
			RequestArg[] requestArgArr = new RequestArg[1];
			requestArgArr[0] = new RequestArg("JsonData", postJsonArgs);
			return requestArgArr;
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "EditWorkIssue";
		}

		@Override
		public String getMethodDescription() {
			return "WorkIssue\u7de8\u8f2f\u6216\u66f4\u6539";
		}
	}

	/**
	 * mUser starts null. setUser is the only way to fill it and must run before the request is
	 * serialized.
	 */
	public static class EditWorkIssueArg implements BaseBuzObjDataManager.ModifyBuzObjArg {
		private UserInterface mUser;
		private final String mWorkIssueId;

		public EditWorkIssueArg(String workIssueId) {
			this.mWorkIssueId = workIssueId;
		}

		public void setUser(UserInterface user) {
			mUser = user;
		}
	}

	public static class DeleteWorkIssueArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
		private final String mWorkIssueId;

		public DeleteWorkIssueArg(String workIssueId) {
			this.mWorkIssueId = workIssueId;
		}
	}

	/**
	 * Deletes a work issue. The body is version plus the base arguments and the issue id.
	 */
	public static class DeleteWorkIssue implements HttpRequestableV2 {

		/**
		 * Unlike the other factories, this one turns the locale into a language id and stores it
		 * in the request.
		 */
		public static HttpRequestable newInstance(Locale locale, DeleteWorkIssueArg arg) {
			int language = getLanguageId(locale);
			return new DeleteWorkIssue(language, arg);
		}

		private DeleteWorkIssueArg mArg;

		/**
		 * Set from the locale but not read in getHttpRequestArgs; the body's Language comes from
		 * setBaseArguments instead.
		 */
		private int Language;

		private String UserToken;
		private String userId;

		public DeleteWorkIssue(int language, DeleteWorkIssueArg arg) {
			mArg = arg;
			Language = language;
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<DeleteWorkIssueArg> argsJsonSerializer;
			if (isOwnerSide()) {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.DeleteWorkIssueArg>() {

					@Override
					public JsonElement serialize(DeleteWorkIssueArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						// The body is Version, the five base fields and WorkIssueId, taken from
						// the arg passed to the constructor.
						jsonObject.addProperty("WorkIssueId", src.mWorkIssueId);
						return jsonObject;
					}
				};
			} else {
				argsJsonSerializer = new JsonSerializer<WorkIssueServerInterface.DeleteWorkIssueArg>() {

					@Override
					public JsonElement serialize(DeleteWorkIssueArg src, Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject jsonObject = new JsonObject();
						jsonObject.addProperty("Version", "1.0.0");
						setBaseArguments(jsonObject);
						jsonObject.addProperty("WorkIssueId", src.mWorkIssueId);
						return jsonObject;
					}
				};
			}
			String postJsonArgs = new GsonBuilder().registerTypeAdapter(DeleteWorkIssueArg.class,
					argsJsonSerializer).serializeNulls().disableHtmlEscaping().create()
					.toJson(mArg);
			RequestArg[] requestArgArr = new RequestArg[1];
			requestArgArr[0] = new RequestArg("JsonData", postJsonArgs);
			return requestArgArr;
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodName() {
			return "DeleteWorkIssue";
		}

		@Override
		public String getMethodDescription() {
			return "WorkIssue\u5220\u9664";
		}
	}
}
