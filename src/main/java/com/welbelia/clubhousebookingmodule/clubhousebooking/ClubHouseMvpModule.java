/*
 * Holds, as a lazily created singleton, the settings shared by the clubhouse booking module:
 * context, language, user, server options, estate and feature flags. A host first gets the
 * instance, calls init (or the deprecated overload, which delegates to it), then may change single
 * values through setters that mostly return this for chaining. Getters read these fields back
 * without copying. getContext, setEstateCode, setEstateId and getEstateId dereference fields set
 * by init, so calling them before init fails with a NullPointerException. getBgServerOption throws
 * IllegalStateException until init has set a server option.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseEstateBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseEstateInterface;
import com.welbelia.utils.resource.LanguageHelper;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * 一些资料需要全局引用 当前类负责传递 还有语言状态
 * <p>
 */
public class ClubHouseMvpModule {

    /**
     * Android平台代码
     */
    public static final int ANDROID_CLIENT = 2;

    /**
     * Derived from ANDROID_CLIENT by string concatenation, so it holds "2".
     */
    public static String ClientType = ANDROID_CLIENT + "";
    public static final String NEED_INIT = "需要先调用 com.welbelia" +
            ".InboxModule.InboxMvpModule#init() 方法进行初始化";
    public static String MasterSecret = "YOUR_MASTER_SECRET";
    /**
     * 1:英文
     */
    public static final int LANGUAGE_ID_ENGLISH = 1;
    /**
     * 2:繁体中文
     */
    public static final int LANGUAGE_ID_TRADITIONAL_CHI = 2;
    /**
     * 3:简体中文
     */
    public static final int LANGUAGE_ID_SIMPLE_CHI = 3;



    //HTTP 请求 小区 地址不变
    public static final int INT_HttpRequestType_0 = 0;
    //HTTP 请求 小区 地址变化
    public static final int INT_HttpRequestType_1 = 1;
    //HTTP 请求 中心化 地址变化
    public static final int INT_HttpRequestType_2 = 2;

    //HTTP 优缴纳入
    public static final int INT_HttpRequestType_VJ = 3;

    /**
     * Created on first use in getInstance and never replaced afterwards.
     */
    private static ClubHouseMvpModule sInstance;

    /**
     * 全局Context（瞬时）
     */
    private WeakReference<Context> mContextWeakReference;
    /**
     * 当前语言模式（瞬时）
     */
    private Locale mLanguageMode;
    /**
     * 当前 User（非瞬时）
     */
    private UserInterface mUser;

    /**
     * 纯后台访问网络的服务器配置
     */
    private ServerOptionInterface mBgServerOption;
    /**
     * 小区
     */
    private ClubHouseEstateInterface mEstate;
    /**
     * 该设备的识别信息
     */
    private String mDeviceInfo;

    /**
     * HTTP 请求方式
     */
    private int mHttpRequestableArgsType;

    /**
     * 用戶是否需要到小區付(線下支付)
     */
    private boolean mIsNeedPayOffline;

    /**
     * 是否可以直接取消预约
     */
    private boolean mIsCanCancelBookingOnApp;


    /**
     * 是否启用提示弹窗
     */
    private boolean mThePapillonsAlertDialog = false;

    /**
     * 服务器是否可以创建预约 默认 可以
     */
    private boolean mEnableCreatorPageReserveBtn = true;

    ///////////////////////////////////////////////////////////////////////////
    // 初始化
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 初始化模块（旧接口）
     *
     * @param context
     * @param bgServerOption       纯后台访问网络的服务器配置对象
     * @param noticeServerOption   未使用
     * @param estateCode
     * @param user
     * @param needParseJsonInNoSql 未使用
     * @param languageMode
     * @param deviceInfo           未使用
     * @param estateId             小区ID
     */
    @Deprecated
    public void init(Context context,
                     ServerOptionInterface bgServerOption,
                     ServerOptionInterface noticeServerOption,
                     String estateCode,
                     UserInterface user,
                     boolean needParseJsonInNoSql,
                     Locale languageMode,
                     String deviceInfo,
                     String estateId) {

        // Delegates with HTTP request type 0 and both offline payment and app cancellation set to
        // true; noticeServerOption, needParseJsonInNoSql and deviceInfo are not passed on.
        init(context,
                bgServerOption,
                new ClubHouseEstateBean(estateId, estateCode),
                user,
                languageMode,
                ClubHouseMvpModule.INT_HttpRequestType_0, true, true);
    }

    /**
     * Overwrites every setting given as an argument on each call, so a second init replaces the
     * first one's values; the other flags and the device info keep their current values.
     */
    public ClubHouseMvpModule init(Context context,
                                   ServerOptionInterface bgServerOption,
                                   ClubHouseEstateInterface estate,
                                   UserInterface user,
                                   Locale languageMode,
                                   int httpRequestableArgsType,
                                   boolean isNeedPayOffline,
                                   boolean isCanCancelBookingOnApp
    ) {
        // Only a weak reference is held, so getContext can return null once the context has been
        // collected.
        mContextWeakReference = new WeakReference<>(context);
        mBgServerOption = bgServerOption;

        mEstate = estate;
        mUser = user;
        mLanguageMode = languageMode;
        mHttpRequestableArgsType = httpRequestableArgsType;

        mIsNeedPayOffline = isNeedPayOffline;

        mIsCanCancelBookingOnApp = isCanCancelBookingOnApp;

        return this;
    }

    /**
     * Only stores the flag; isThePapillonsAlertDialog reads it back, and the default is false.
     */
    public void setThePapillonsAlertDialog(boolean thePapillonsAlertDialog) {
        mThePapillonsAlertDialog = thePapillonsAlertDialog;
    }

    public boolean isThePapillonsAlertDialog() {
        return mThePapillonsAlertDialog;
    }

    public ClubHouseMvpModule setEstateCode(String estateCode) {
        // Changes the estate object passed to init in place, so anyone holding that same object
        // sees the new code.
        this.mEstate.setEstateCode(estateCode);

        return this;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Getter
    ///////////////////////////////////////////////////////////////////////////

    public static ClubHouseMvpModule getInstance() {
        // Checked once without the lock for speed and once inside it, so that two threads racing
        // here still create only one instance.
        if (sInstance == null) {
            synchronized (ClubHouseMvpModule.class) {
                if (sInstance == null) {
                    sInstance = new ClubHouseMvpModule();
                }
            }
        }
        return sInstance;
    }

    public Context getContext() {
        return mContextWeakReference.get();
    }

    /**
     * 获取语言id
     */
    public int getLanguageType() {
        //1:英文
        //2:繁体中文
        //3:简体中文
        Integer language = SysRes.chooseContentAccordingToLanguageMode(mLanguageMode, LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH);
        // The helper receives the ids in the order simplified Chinese, traditional Chinese,
        // English and returns the one chosen for mLanguageMode.
        return language.intValue();
    }

    public Locale getLanguageMode() {
        return mLanguageMode;
    }

    public UserInterface getUser() {
        return mUser;
    }

    public ServerOptionInterface getBgServerOption() {
        if (mBgServerOption == null) {
            // NEED_INIT is the message given when the module is used before initialisation.
            throw new IllegalStateException(NEED_INIT);
        }
        return mBgServerOption;
    }

    ///////////////////////////////////////////////////////////////////////////
    //    Setter
    ///////////////////////////////////////////////////////////////////////////
    public ClubHouseMvpModule setEstateId(String estateId) {
        // Like setEstateCode, this mutates the shared estate object rather than replacing it.
        mEstate.setAppEstateId(estateId);
        return this;
    }

    /**
     * needUpdateToDb is ignored; the user is only kept in memory.
     */
    public void setUser(UserInterface user, boolean needUpdateToDb) {
        //不用考慮這些狀況
        mUser = user;
    }

    public void setLanguageMode(Locale languageMode) {
        mLanguageMode = languageMode;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 新版
    ///////////////////////////////////////////////////////////////////////////

    public String getEstateId() {
        // Reads the id through getEstateId4Old on the estate set by init or setEstate.
        return mEstate.getEstateId4Old();
    }

    public ClubHouseEstateInterface getEstate() {
        return mEstate;
    }

    public void setEstate(ClubHouseEstateInterface estate) {
        this.mEstate = estate;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 以链式调用与其配套
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 兼容旧接口
     *
     * @param useResultMessageFormBackend
     */
    @Deprecated
    public ClubHouseMvpModule setUseResultMessageFormBackend(boolean useResultMessageFormBackend) {

        // Stores nothing and always returns this; the value is derived in
        // isUseResultMessageFormBackend instead.
        return this;
    }

    public void setCanCancelBookingOnApp(boolean isCanCancelBookingOnApp) {
        mIsCanCancelBookingOnApp = isCanCancelBookingOnApp;
    }

    public void setNeedPayOffline(boolean isNeedPayOffline) {
        mIsNeedPayOffline = isNeedPayOffline;
    }

    public boolean isNeedPayOffline() {
        return mIsNeedPayOffline;
    }

    public boolean isCanCancelBookingOnApp() {
        return mIsCanCancelBookingOnApp;
    }

    /**
     * 获取语言id
     */
    public static Integer getLanguageId() {
        //1:英文
        //2:繁体中文
        //3:简体中文
        Integer languageId = LanguageHelper.chooseContentAccordingToLanguageMode(getInstance()
                        .getLanguageMode(),
                LANGUAGE_ID_SIMPLE_CHI, LANGUAGE_ID_TRADITIONAL_CHI, LANGUAGE_ID_ENGLISH,
                LANGUAGE_ID_ENGLISH);
        // Static variant of getLanguageType that goes through LanguageHelper and passes
        // LANGUAGE_ID_ENGLISH again as a fourth argument.
        return languageId;
    }

    public int getHttpRequestableArgsType() {
        return mHttpRequestableArgsType;
    }

    public String getDeviceInfo() {
        return mDeviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        mDeviceInfo = deviceInfo;
    }

    public boolean isEnableCreatorPageReserveBtn() {
        return mEnableCreatorPageReserveBtn;
    }

    public void setEnableCreatorPageReserveBtn(boolean enableCreatorPageReserveBtn) {
        mEnableCreatorPageReserveBtn = enableCreatorPageReserveBtn;
    }


    public boolean isUseResultMessageFormBackend() {
        // True only for request types 2 and 3; for example, the deprecated init sets type 0, so
        // this returns false.
        return mHttpRequestableArgsType == INT_HttpRequestType_2 ||
                mHttpRequestableArgsType == INT_HttpRequestType_VJ;

    }

    /**
     * Public and also reachable through its getter and setter; defaults to false.
     */
    public boolean isOpenPayment;

    public void setOpenPayment(boolean openPayment) {
        isOpenPayment = openPayment;
    }

    public boolean isOpenPayment() {
        return isOpenPayment;
    }

    /**
     * Defaults to false until setShowChargeMethod is called.
     */
    private boolean isShowChargeMethod;

    public boolean isShowChargeMethod(){
        return isShowChargeMethod;
    }

    public void setShowChargeMethod(boolean flag){
        isShowChargeMethod = flag;
    }


}
