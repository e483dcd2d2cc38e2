/*
 * Builds the HTTP requests for the malfunction booking server API. Each request class holds an
 * argument bean and names its server method. When getHttpRequestArgs runs, it turns that bean into
 * JSON that travels as a single JsonData form field. The JSON is written by a Gson custom
 * serializer chosen at that moment through isOwnerSide(), so owner and staff clients can send
 * different field sets from the same request object. Every serializer starts with a version tag
 * and the shared base fields from setBaseArguments, read from the module singleton at
 * serialization time. The paged list request also adds the start tag and page number kept by its
 * MutiPageRequester parent.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.buzObj.BaseBuzObjDataManager;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.model.bean.MalfunctionToDoBookBean;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.HttpRequestableV2;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.RequestArg;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * 故障预约Server API:server interface
 * 
 */
public class MalfunctionToDoBookServerInterface {

	/**
	 * Request for the UploadMalfunctionToDoBook server method; the argument it holds is only
	 * turned into JSON when getHttpRequestArgs runs, not when the object is built.
	 */
	public static class UploadMalfunctionToDoBook implements HttpRequestableV2{
		/**
		 * 上传参数:upload object
		 */
		private final UploadMalfunctionToDoBookArg mArg;

		/**
		 * The locale is not read here; the language sent with the request comes from the module's
		 * language mode inside setBaseArguments.
		 */
		public static HttpRequestable newAdditionInstance(Locale locale,
				UploadMalfunctionToDoBookArg arg) {
			return new UploadMalfunctionToDoBook(arg);
		}
		
		public static HttpRequestable newModificationInstance(final UserInterface user,
				Locale locale, ModifyMalfunctionToDoBookArg arg) {
			return new UploadMalfunctionToDoBook(null);
		}

		public UploadMalfunctionToDoBook(UploadMalfunctionToDoBookArg arg) {
			mArg = arg;
		}

		@Override
		public String getMethodName() {
			return "UploadMalfunctionToDoBook";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			// The owner-or-staff choice is made on every call, so one request object follows the
			// module's current side at send time; both branches here write only the version tag
			// and the shared base fields.
			JsonSerializer<UploadMalfunctionToDoBookArg> serializer;
			if (isOwnerSide()) {
				serializer = new JsonSerializer<UploadMalfunctionToDoBookArg>() {
					@Override
					public JsonElement serialize(UploadMalfunctionToDoBookArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						return obj;
					}
				};
			} else {
				serializer = new JsonSerializer<UploadMalfunctionToDoBookArg>() {
					@Override
					public JsonElement serialize(UploadMalfunctionToDoBookArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						return obj;
					}
				};
			}
			Gson gson = new GsonBuilder().registerTypeAdapter(
					UploadMalfunctionToDoBookArg.class, serializer).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonData = gson.toJson(mArg);
			// The whole body travels as one request argument named JsonData whose value is the
			// JSON text.
			RequestArg[] arg = {
					new RequestArg("JsonData", jsonData)
			};
			return arg;
		}

		@Override
		public String getTypeTag() {
			return null;
		}

		@Override
		public String getMethodDescription() {
			// Human-readable description returned through HttpRequestableV2, listing the upload
			// body's field names with their types and default values.
			return " 1、作用： 发送\n"
					+ "     * mArg：\n"
					+ "     * {\n"
					+ "     * \"MalfunctionToDoBookClassId1\": 0, long\n"
					+ "     * \"MalfunctionToDoBookClassId2\": 0, long\n"
					+ "     * \"MalfunctionToDoBookClassId3\": 0, long\n"
					+ "     * \"Title\": null, string 事项\n"
					+ "     * \"ContactName\": null, string联络人\n"
					+ "     * \"ContactNumber\": null, string联络电话\n"
					+ "     * \"Sex\": null, string性别（男、女）\n"
					+ "     * \"ContactEmailAddress\": null, string电邮\n"
					+ "     * \"MalfunctionToDoBookImage\": [\n"
					+ "     * {\n"
					+ "     * \"ImageUrl\": null, string图片\n"
					+ "     * \"Content\": null string描述\n"
					+ "     * }\n"
					+ "     * ]\n" + "     * }";
		}
	}

	/**
	 * Argument bean for an upload; its user and booking bean are only exposed through the two
	 * getters below.
	 */
	public static class UploadMalfunctionToDoBookArg implements BaseBuzObjDataManager.UploadBuzObjArg {

		private UserInterface mUser;//用户信息
		private MalfunctionToDoBookBean mMalfunctionToDoBookBean;//上传的预订信息实体
		
		public UploadMalfunctionToDoBookArg(String c) {
		}

		public UploadMalfunctionToDoBookArg(MalfunctionToDoBookBean b) {
		}

		public UserInterface getUser() {
			return mUser;
		}

		public MalfunctionToDoBookBean getMalfunctionToDoBookBean() {
			return mMalfunctionToDoBookBean;
		}
	}
	
	/**
	 * Request for the GetMalfunctionToDoBookList server method, using the same owner/staff
	 * serializer pattern as the upload plus the booking id.
	 */
	public static class GetMalfunctionToDoBookList implements HttpRequestable {
		/**
		 * 列表参数:get MalfunctionToDoBook list  parameter
		 */
		private GetMalfunctionToDoBookListArg mArg;

		public static HttpRequestable newInstance(Locale locale,
				GetMalfunctionToDoBookListArg arg) {
			return new GetMalfunctionToDoBookList(arg);
		}

		public GetMalfunctionToDoBookList(GetMalfunctionToDoBookListArg arg) {
			mArg = arg;
		}

		@Override
		public String getMethodName() {
			return "GetMalfunctionToDoBookList";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<GetMalfunctionToDoBookListArg> serializer;
			if (isOwnerSide()) {
				serializer = new JsonSerializer<GetMalfunctionToDoBookListArg>() {
					@Override
					public JsonElement serialize(GetMalfunctionToDoBookListArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						// The id is read from the public field set by
						// GetMalfunctionToDoBookListArg's constructor; a null id is still sent, as
						// "MalfunctionToDoBookId":null, because the Gson below serializes nulls.
						obj.addProperty("MalfunctionToDoBookId", src.MalfunctionToDoBookId);
						return obj;
					}
				};
			} else {
				serializer = new JsonSerializer<GetMalfunctionToDoBookListArg>() {
					@Override
					public JsonElement serialize(GetMalfunctionToDoBookListArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						obj.addProperty("MalfunctionToDoBookId", src.MalfunctionToDoBookId);
						return obj;
					}
				};
			}
			Gson gson = new GsonBuilder().registerTypeAdapter(
					GetMalfunctionToDoBookListArg.class, serializer).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonData = gson.toJson(mArg);
			RequestArg[] arg = {
					new RequestArg("JsonData", jsonData)
			};
			return arg;
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}

	public static class GetMalfunctionToDoBookListArg implements BaseBuzObjDataManager.GetBuzObjListArg {
		/**
		 * 预约ID:MalfunctionToDoBook id
		 */
		public String MalfunctionToDoBookId;

		public GetMalfunctionToDoBookListArg(String malfunctionToDoBookId) {
			this.MalfunctionToDoBookId = malfunctionToDoBookId;
		}
	}
	
	/**
	 * Request for the GetMalfunctionToDoBookDetail server method; the booking id is read through
	 * the argument's getter rather than a public field.
	 */
	public static class GetMalfunctionToDoBookDetail implements HttpRequestable {
		/**
		 * 详情参数:get MalfunctionToDoBook detail  parameter
		 */
		private GetMalfunctionToDoBookDetailArg mArg;

		public static HttpRequestable newInstance(Locale locale,
				GetMalfunctionToDoBookDetailArg arg) {
			return new GetMalfunctionToDoBookDetail(arg);
		}

		public GetMalfunctionToDoBookDetail(GetMalfunctionToDoBookDetailArg arg) {
			mArg = arg;
		}

		@Override
		public String getMethodName() {
			return "GetMalfunctionToDoBookDetail";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<GetMalfunctionToDoBookDetailArg> serializer;
			if (isOwnerSide()) {
				serializer = new JsonSerializer<GetMalfunctionToDoBookDetailArg>() {
					@Override
					public JsonElement serialize(GetMalfunctionToDoBookDetailArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						obj.addProperty("MalfunctionToDoBookId", src.getMalfunctionToDoBookId());
						return obj;
					}
				};
			} else {
				serializer = new JsonSerializer<GetMalfunctionToDoBookDetailArg>() {
					@Override
					public JsonElement serialize(GetMalfunctionToDoBookDetailArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						obj.addProperty("MalfunctionToDoBookId", src.getMalfunctionToDoBookId());
						return obj;
					}
				};
			}
			Gson gson = new GsonBuilder().registerTypeAdapter(
					GetMalfunctionToDoBookDetailArg.class, serializer).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonData = gson.toJson(mArg);
			RequestArg[] arg = {
					new RequestArg("JsonData", jsonData)
			};
			return arg;
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}
	
	/**
	 * Holds one final id; getMalfunctionToDoBookId feeds the detail serializer and getIdStr
	 * returns the same value to the generic data manager interface.
	 */
	public static class GetMalfunctionToDoBookDetailArg implements BaseBuzObjDataManager.GetBuzObjDetailArg {
		
		private final String mMalfunctionToDoBookId;

		public GetMalfunctionToDoBookDetailArg(String buzId) {
			mMalfunctionToDoBookId = buzId;
		}

		public String getMalfunctionToDoBookId() {
			return mMalfunctionToDoBookId;
		}

		@Override
		public String getIdStr() {
			return mMalfunctionToDoBookId;
		}
	}

	/**
	 * Options for opening a booking for editing: whether it was added locally and whether it
	 * should be saved to disk.
	 */
	public static class GetMalfunctionToDoBookDetail4EditingArg implements BaseBuzObjDataManager.GetBuzObjDetail4EditingArg {
		/**
		 * 是否将本地增加的业务实体持久化到本地文件
		 */
		private boolean mIsSaveLocalInDisk;
		/**
		 * 是否为本地添加的业务数据
		 */
		private boolean mIsLocalAdditionBuzObj;

		public GetMalfunctionToDoBookDetail4EditingArg(
				boolean isLocalAdditionBuzObj) {
			mIsLocalAdditionBuzObj = isLocalAdditionBuzObj;
		}

		public boolean isLocalAdditionBuzObj() {
			return mIsLocalAdditionBuzObj;
		}

		/**
		 * Always reports false: the field is overwritten with false on every call before being
		 * returned, so nothing set elsewhere changes the answer.
		 */
		@Override
		public boolean isSaveLocalInDisk() {
			mIsSaveLocalInDisk = false;
			return mIsSaveLocalInDisk;
		}
	}
	
	/**
	 * 分页得到预约列表
	 *
	 */
	public static class GetMultiMalfunctionToDoBookList extends MutiPageRequester {

		private GetMalfunctionToDoBookMultiListArg mArg;

		/**
		 * Factory for the first page: the requester starts at page 1 with a fixed start tag in
		 * yyyy-MM-ddTHH:mm:ss form; the locale argument is not read.
		 */
		public static MutiPageRequester getInstance(
				GetMalfunctionToDoBookMultiListArg arg, Locale locale) {
			String startTag = "2015-08-01" + "T00:00:00";
			int startPage = 1;
			return new GetMultiMalfunctionToDoBookList(startTag, startPage,arg);
		}

		public GetMultiMalfunctionToDoBookList(String startTag, int startPage,
				GetMalfunctionToDoBookMultiListArg arg) {
			// The parent constructor takes the page first and the tag second, the reverse of this
			// constructor's parameter order; the serializers read them back through getPage and
			// getStartTag.
			super(startPage, startTag);

			mArg = arg;
		}

		@Override
		public String getMethodName() {
			// Owner and staff users call differently named server methods, and the two serializers
			// below send field sets to match.
			if (isOwnerSide()) {
				return "GetMalfunctionToDoBookedList";
			}
			return "StaffGetMalfunctionToDoBookedList";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {

			JsonSerializer<GetMalfunctionToDoBookMultiListArg> serializer;
			if (isOwnerSide()) {
				serializer = new JsonSerializer<GetMalfunctionToDoBookMultiListArg>() {
					@Override
					public JsonElement serialize(GetMalfunctionToDoBookMultiListArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						// The owner body carries only the user's credentials, the start tag as
						// CurrentServerTime and the page number; with getInstance's defaults the
						// first request sends page 1.
						obj.addProperty("UserToken", src.mUser.getUserToken());
						obj.addProperty("UserId", src.mUser.getUserId());
						obj.addProperty("CurrentServerTime", getStartTag());
						obj.addProperty("page", getPage());
						return obj;
					}
				};
			} else {
				serializer = new JsonSerializer<GetMalfunctionToDoBookMultiListArg>() {
					@Override
					public JsonElement serialize(GetMalfunctionToDoBookMultiListArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						// Staff requests add the status and search filters. Example: an argument
						// built with state 2 and building "A", a null floor and no setStartTime
						// call sends "Status":2, "Building":"A", "Floor":null and "StartTime":"",
						// because the times start as empty strings and null values are kept.
						obj.addProperty("UserId", src.mUser.getUserId());
						obj.addProperty("UserToken", src.mUser.getUserToken());
						obj.addProperty("CurrentServerTime", getStartTag());
						obj.addProperty("page", getPage());
						obj.addProperty("Status", src.lMalfunctionToDoBookStateId);
						obj.addProperty("Building", src.Building);
						obj.addProperty("Floor", src.Floor);
						obj.addProperty("Unit", src.Unit);
						obj.addProperty("SearchType", src.SearchType);
						obj.addProperty("StartTime", src.StartTime);
						obj.addProperty("EndTime", src.EndTime);
						return obj;
					}
				};
			}
			Gson gson = new GsonBuilder()
					.registerTypeAdapter(GetMalfunctionToDoBookMultiListArg.class,
							serializer).serializeNulls()
					.disableHtmlEscaping().create();

			String jsonData = gson.toJson(mArg);
			RequestArg[] arg = {
					new RequestArg("JsonData", jsonData)
			};

			return arg;
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}

	/**
	 * 预约列表多参数:MalfunctionToDoBook multi arguments bean
	 *
	 */
	public static class GetMalfunctionToDoBookMultiListArg implements
			BaseBuzObjDataManager.GetBuzObjMultiListArg {

		/**
		 * Must not be null: both serializers call getUserToken and getUserId on it, so a null user
		 * makes serialization throw NullPointerException.
		 */
		private UserInterface mUser;//用户信息
		/**
		 * The -1 initializer is always replaced by the constructor's iPayStateId, so the value
		 * sent as Status is whatever the caller passed.
		 */
		private int lMalfunctionToDoBookStateId = -1;//状态
		/**
		 * The start and end times default to empty strings, not null, so a body built without the
		 * setters still carries "StartTime":"" and "EndTime":"".
		 */
		private String StartTime = "";//开始时间
		private String EndTime = "";//结束时间
		private String Building;//楼宇
		private String Floor;//楼层
		private String Unit;//单位
		private int SearchType;//搜索类型

		public GetMalfunctionToDoBookMultiListArg(UserInterface user,
				int iPayStateId,String building,String floor,String unit,int searchType) {
			this.Building = building;
			this.Floor = floor;
			this.Unit = unit;
			mUser = user;
			lMalfunctionToDoBookStateId = iPayStateId;
			this.SearchType = searchType;
		}
		
		/**
		 * Setters for the time filters; only the staff serializer sends these values.
		 */
		public void setStartTime(String s){
			this.StartTime = s;
		}
		
		public void setEndTime(String s){
			this.EndTime = s;
		}
	}

	/**
	 * 预约参数:MalfunctionToDoBook arguments bean
	 *
	 */
	public static class AddOrUpdateMalfunctionToDoBookArg implements BaseBuzObjDataManager.DeleteBuzObjArg {

		/**
		 * Stays null until setUser is called; both serializers in AddOrUpdateMalfunctionToDoBook
		 * dereference it, so setUser must run before the request's arguments are built.
		 */
		private UserInterface mUser;//用户信息
		private String Building;//楼宇
		private String Floor;//楼层
		private String Unit;//单位
		private int MalfunctionToDoBookId;//预约ID
		/**
		 * Sent by the staff serializer under the key BookTimeList, as the single string stored
		 * here.
		 */
		private String BookTime;//预约时间
		/**
		 * Defaults to 0 when setDoType is never called, and only the staff serializer sends it.
		 */
		private int DoType;//操作类型
		
		/**
		 * Sets the location and booking id; the user, book time and operation type are filled in
		 * afterwards through the setters.
		 */
		public AddOrUpdateMalfunctionToDoBookArg(String building,String floor,String unit,
				int MalfunctionToDoBookId){
			this.MalfunctionToDoBookId = MalfunctionToDoBookId;
			this.Building = building;
			this.Floor = floor;
			this.Unit = unit;
		}
		
        public void setBookTime(String s){
        	this.BookTime = s;
        }
        
        public void setMalfunctionToDoBookId(int MalfunctionToDoBookId){
        	this.MalfunctionToDoBookId = MalfunctionToDoBookId;
        }
        
        public void setUser(UserInterface user){
        	this.mUser = user;
        }
		
        public void setDoType(int type){
        	this.DoType = type;
        }
		
	}
	
	/**
	 * 添加、编辑预约
	 *
	 */
	public static class AddOrUpdateMalfunctionToDoBook implements HttpRequestable {
		/**
		 * 预约参数:MalfunctionToDoBook parameter
		 */
		private AddOrUpdateMalfunctionToDoBookArg mArg;

		public static HttpRequestable newInstance(Locale locale,
				AddOrUpdateMalfunctionToDoBookArg arg) {
			final int languageId = getLanguageId(locale);
			return new AddOrUpdateMalfunctionToDoBook(arg);
		}

		public AddOrUpdateMalfunctionToDoBook(AddOrUpdateMalfunctionToDoBookArg arg) {
			mArg = arg;
		}

		@Override
		public String getMethodName() {
			return "AddOrUpdateMalfunctionToDoBook";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {
			JsonSerializer<AddOrUpdateMalfunctionToDoBookArg> serializer;
			// The owner body carries only the base fields and user credentials; the staff body
			// below also sends the operation type, location, book time and booking id.
			if (isOwnerSide()) {
				serializer = new JsonSerializer<AddOrUpdateMalfunctionToDoBookArg>() {
					@Override
					public JsonElement serialize(AddOrUpdateMalfunctionToDoBookArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						obj.addProperty("UserToken", src.mUser.getUserToken());
						obj.addProperty("UserId", src.mUser.getUserId());
						return obj;
					}
				};
			} else {
				serializer = new JsonSerializer<AddOrUpdateMalfunctionToDoBookArg>() {
					@Override
					public JsonElement serialize(AddOrUpdateMalfunctionToDoBookArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						obj.addProperty("UserToken", src.mUser.getUserToken());
						obj.addProperty("UserId", src.mUser.getUserId());
						obj.addProperty("DoType", src.DoType);
						obj.addProperty("Building", src.Building);
						obj.addProperty("Floor", src.Floor);
						obj.addProperty("Unit", src.Unit);
						// The key is BookTimeList, but its value is the BookTime string passed
						// through unchanged; no list is built here.
						obj.addProperty("BookTimeList", src.BookTime);
						obj.addProperty("MalfunctionToDoBookId", src.MalfunctionToDoBookId);
						return obj;
					}
				};
			}
			Gson gson = new GsonBuilder().registerTypeAdapter(
					AddOrUpdateMalfunctionToDoBookArg.class, serializer).serializeNulls()
					.disableHtmlEscaping().create();
			String jsonData = gson.toJson(mArg);
			RequestArg[] arg = {
					new RequestArg("JsonData", jsonData)
			};
			return arg;
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}
	
	/**
	 * 删除预约
	 *
	 */
	public static class DeleteMalfunctionToDoBook implements HttpRequestable {
		/**
		 * 删除参数:delete MalfunctionToDoBook  bean
		 */
		private DeleteMalfunctionToDoBookArg mArg;
		
		private String UserToken;
		
		private String userId;
		
		/**
		 * Holds the language code that newInstance derives from the locale.
		 */
		private int Language;

		public static HttpRequestable newInstance(Locale locale,
				DeleteMalfunctionToDoBookArg arg) {
			// The locale is mapped through getLanguageId to one of three codes before the request
			// is constructed.
			final int languageId = getLanguageId(locale);
			return new DeleteMalfunctionToDoBook(languageId, arg);
		}

		public DeleteMalfunctionToDoBook(final int languageId,
				DeleteMalfunctionToDoBookArg arg) {
			mArg = arg;
			Language = languageId;
		}

		@Override
		public String getMethodName() {
			return "DeleteMalfunctionToDoBook";
		}

		@Override
		public RequestArg[] getHttpRequestArgs() {

			JsonSerializer<DeleteMalfunctionToDoBookArg> serializer;

			if (isOwnerSide()) {
				serializer = new JsonSerializer<DeleteMalfunctionToDoBookArg>() {
					@Override
					public JsonElement serialize(DeleteMalfunctionToDoBookArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						return obj;
					}
				};
			} else {
				serializer = new JsonSerializer<DeleteMalfunctionToDoBookArg>() {
					@Override
					public JsonElement serialize(DeleteMalfunctionToDoBookArg src,
							Type typeOfSrc,
							JsonSerializationContext context) {
						JsonObject obj = new JsonObject();
						obj.addProperty("Version", "1.0.0");
						setBaseArguments(obj);
						return obj;
					}
				};
			}

			Gson gson = new GsonBuilder()
					.registerTypeAdapter(DeleteMalfunctionToDoBookArg.class,
							serializer)
					.serializeNulls().disableHtmlEscaping().create();

			// The argument is serialized with the serializer registered above, and the result is
			// wrapped as the single JsonData argument like every other request here.
			String jsonData = gson.toJson(mArg);
			RequestArg[] arg = {
					new RequestArg("JsonData", jsonData)
			};

			return arg;
		}

		@Override
		public String getTypeTag() {
			return null;
		}
	}
	
	/**
	 * 删除预约传参:delete MalfunctionToDoBook arguments bean
	 *
	 */
	public static class DeleteMalfunctionToDoBookArg implements BaseBuzObjDataManager.DeleteBuzObjArg {
		
		public DeleteMalfunctionToDoBookArg(String malfunctioinId) {
		}
		
	}

	/**
	 * 修改预约参数:modify MalfunctionToDoBook arguments bean
	 *
	 */
	public static class ModifyMalfunctionToDoBookArg implements BaseBuzObjDataManager.ModifyBuzObjArg {

		private MalfunctionToDoBookBean mMalfunctionToDoBookBean;
		
		public ModifyMalfunctionToDoBookArg(UserInterface user,
				MalfunctionToDoBookBean bean) {
		}

		public MalfunctionToDoBookBean getMalfunctionToDoBookBean() {
			return mMalfunctionToDoBookBean;
		}
	}

	/**
	 * 得到userLanguageId:get user languageId
	 */
	private static Integer getLanguageId(Locale locale) {

		// SysRes picks one of the three Integer codes according to the locale's language mode;
		// each caller receives that code as a boxed Integer.
		return SysRes.chooseContentAccordingToLanguageMode(locale,
				Integer.valueOf(3), Integer.valueOf(2),
				Integer.valueOf(1));
	}

	/**
	 * Reads the module singleton on every call, so the owner/staff decision can differ between two
	 * requests built from the same object.
	 */
	private static boolean isOwnerSide() {
		return MalfunctionToDoBookModule.getInstance().isOwnerSide();
	}

	/**
	 * The master secret comes from the module's background server option and is sent in every
	 * request body.
	 */
	private static String getMasterSecret() {
		return MalfunctionToDoBookModule.getInstance().getBgServerOption()
				.getMasterSecret();
	}

	/**
	 * 得到用户语言状态:get user languageId
	 */
	private static Integer getLanguageId() {
		// Uses the module's current language mode as the locale, so this is the value every
		// request body carries under Language.
		return getLanguageId(MalfunctionToDoBookModule.getInstance().getLanguageMode());
	}

	/**
	 * 得到机型:get device info
	 */
	private static String getDeviceInfoStr() {
		// Device description built by SysRes from the module's context at the moment of
		// serialization.
		return SysRes.getDeviceInfo(MalfunctionToDoBookModule.getInstance().getContext());
	}

	/**
	 * 得到屋苑ID:get app estate ID
	 */
	private static String getAppEstateId() {
		// Estate id of the module's current estate, sent as AppEstateId in every body.
		return MalfunctionToDoBookModule.getInstance().getEstate().getAppEstateId();
	}

	/**
	 * 得到基本参数:get base argument
	 */
	private static void setBaseArguments(JsonObject obj) {
		// Every serializer in this class calls this right after adding Version, so all bodies
		// share these five keys; the values are read at serialization time, so a change of estate,
		// secret or language takes effect on the next request built.
		obj.addProperty("MasterSecret", getMasterSecret());//server secret
		obj.addProperty("AppEstateId", getAppEstateId());//appestate id
		obj.addProperty("DeviceInfo", getDeviceInfoStr());//用户机型: device info
		obj.addProperty("ClientType", Integer.valueOf(2));//客户端类型
        obj.addProperty("Language", getLanguageId());//客户端语言
	}
	
}
