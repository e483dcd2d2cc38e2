/*
 * Sets up the whole app once per process: it builds the saved configuration, network, image, push,
 * analytics and skin services, then starts each feature module with the server option, language
 * and selected estate read at startup. Feature modules call back into this class through the
 * container interfaces it implements, to open login, map, web and push pages, fetch the logged-in
 * user, log out or return to the main screen. The configuration singleton holds the shared login
 * and estate state, and the callbacks that need the user read it again on each call. A login
 * broadcast re-runs only the modules set up in initHkUtilsModule; the rest keep their startup
 * values. Started and stopped activities are counted to detect switches between foreground and
 * background.
 */
package com.welbelia.hongkong.wheelock.savannah;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.InboxModule.InboxMvpModule;
import com.welbelia.MerchantModule.MerchantContainerAppView;
import com.welbelia.MerchantModule.MerchantMvpModule;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.bean.AppMerchantEstateInterface;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.Module.moduleImpl.view.base.CaBaseActivity;
import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.basic.AppBaseApplication;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.ecommerce.function.e_commerce.ECommerce;
import com.welbelia.ecommerce.pub.view.inter.EcommerceContainerApp;
import com.welbelia.fun.ecard.ECardModule;
import com.welbelia.fun.givingGift.GivingGiftModule;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.fun.universalAnnounce.UniversalAnnounceModule;
import com.welbelia.fun.universalAnnounce.model.AnnounceConfigurator;
import com.welbelia.fun.weather.WeatherModule;
import com.welbelia.hkUtils.HkUtilsModule;
import com.welbelia.hkUtils.pc_hk.model.bean.UserHK;
import com.welbelia.hongkong.wheelock.savannah.fun.goShop.ecPersonalCenter.EcPersonalCenter;
import com.welbelia.hongkong.wheelock.savannah.fun.login.UserModule;
import com.welbelia.hongkong.wheelock.savannah.fun.login.view.base.LoginActivity;
import com.welbelia.hongkong.wheelock.savannah.fun.main.view.base.MainActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.ServerUtil;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.AppJpushManager;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.MapActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.page.activity.WebViewActivity;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.FuaModule;
import com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.HoaModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.hongkong.wheelock.utils.fun.malfunctionToDoBook.MalfunctionToDoBookModule;
import com.welbelia.hongkong.wheelock.utils.fun.workTrayIssue.WorkTrayIssueModule;
import com.welbelia.pay.sicpay.sicprepay.SicPrePayModule;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.mmkv.MMKVHelper;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.welbelia.utils.thirdParty.jPush.JpushManager;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.commonsdk.UMConfigure;
import com.zhy.changeskin.SkinManager;

import java.util.Locale;

import org.litepal.LitePalApplication;

import rx.Observable;
import rx.Subscription;

import rx_activity_result.RxActivityResult;

public class AppApplication extends AppBaseApplication implements EcommerceContainerApp,MerchantContainerAppView,MalfunctionModule.MalfunctionContainerApp {

    public static String mResolution;//手机分辨率
    //用来判断App前后台切换
    public int mActivityCnt = 0;//可见Activity数量
    private static  Subscription mUploadVisitRecordSubscription;//订阅对象
    private static String TAG = "统计上传";
    /**
     * Set at the start of init and returned by getContext(); it stays null until onCreate has run.
     */
    private static AppApplication sApplication;
    private Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    /**
     * MultiDex must be installed here, before onCreate, so that classes in secondary dex files can
     * be loaded by init.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void init() {
        mContext = getApplicationContext();
        // Must come before the next line, which passes getContext() to the configuration builder
        // and would otherwise receive null.
        sApplication = this;
        // Creates the configuration singleton that every later AppConfiguration.getInstance()
        // call, here and in the callbacks, reads from.
        new AppConfiguration.Builder().create(getContext());
        ARouter.init(this);
        MMKVHelper.initObjs4IsOwnerSide(true);
        MMKVHelper.initObjs4JPushRegistrationID(JPushInterface.getRegistrationID(this));
        // When a user is logged in, a Gson JSON copy of the login bean goes into MMKV. When nobody
        // is logged in, getUserLoginBean throws, the exception is swallowed and nothing is stored,
        // so startup continues.
        try {
            AppConfiguration appConfigurationUp = AppConfiguration.getInstance();
            if (appConfigurationUp.getUserLoginBean() != null) {
                MMKVHelper.initObjs4UserBean(new Gson().toJson(appConfigurationUp.getUserLoginBean()));
            }
        } catch (UserNotLoginException e) {

        }

        // ServerUtil is set up before the request singleton and before any module below is handed
        // getBgServerOption().
        ServerUtil.initServerRequest();
        ServerRequest.getInstance().init(new ServerRequestConfiguration(true, ServerUtil.getBgServerOption()));

        ImageBuilder.initImageBuilder(mContext);
        // The global placeholder can only be set after ImageBuilder has been given its context on
        // the line above.
        ImageBuilder.setGlobalDefaultImgRes(R.drawable.loading_bg_cn_1_1);
        initImageLoader(mContext);//初始化ImageLoader.getInstance()对象
        FacebookSdk.sdkInitialize(this);
        LitePalApplication.initialize(this);
        SkinManager.getInstance().init(this);
        // The "gv" skin is applied on every start, right after the skin manager is initialised.
        SkinManager.getInstance().changeSkin("gv");

        RxActivityResult.register(this);
        JpushManager.getInstance().init(getApplicationContext(), MainActivity.class);//极光初始化
        JpushManager.getInstance().setDebugMode(false); //极光 Debug
        AppJpushManager.registerJpushManager();

        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        ServerOption bgServerOption = ServerUtil.getBgServerOption();
        Locale languageMode = appConfiguration.getLanguageMode();
        EstateBean estateBean = appConfiguration.getCurrentSelectedEstate();

        initHkUtilsModule(appConfiguration,bgServerOption,languageMode,estateBean);
        // A login (LoginFragment's LOGIN_BROADCAST) hands the new user to the modules set up there.
        registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                AppConfiguration configuration = AppConfiguration.getInstance();
                initHkUtilsModule(configuration, ServerUtil.getBgServerOption(), configuration.getLanguageMode(), configuration.getCurrentSelectedEstate());
            }
        }, new IntentFilter("android.intent.action.LOGIN_BROADCAST"));
        initEcommerce();//e-commerce 配置

        // Unlike the modules in initHkUtilsModule, these are initialised only once per process and
        // are not re-run on the login broadcast.
        FulModule.getInstance().init(this, bgServerOption, languageMode, estateBean, true);
        InboxMsgModule.getInstance().init(this, bgServerOption, languageMode, estateBean, true);
        HoaModule.getInstance().init(this, bgServerOption, languageMode, estateBean);
        FuaModule.getInstance().init(this, bgServerOption, languageMode, estateBean);
        MalfunctionToDoBookModule.getInstance().init(this, bgServerOption, languageMode, estateBean, true);
        MalfunctionModule.getInstance().init(this, bgServerOption, languageMode, this);
        WorkTrayIssueModule.getInstance().init(this,bgServerOption,estateBean,languageMode, true);
        // Computed once and shared by both appointment modules.
        String deviceInfo = getDeviceInfo(this);
        HoaModule.getInstance().setDeviceInfo(deviceInfo);
        FuaModule.getInstance().setDeviceInfo(deviceInfo);
        initUmeng(this);
        UserModule.getInstance().init(this,bgServerOption,languageMode,estateBean,true);
        ECardModule.getInstance().init(getApplicationContext(), ServerUtil.getBgServerOption(),estateBean,true);
        WeatherModule.getInstance().init(getApplicationContext(),"YOUR_APP_KEY",languageMode,estateBean,true,true);
    }

    @Override
    protected int getGlobalBuildType() {
        // Returns the fixed release constant, which isRelease passes on.
        return ServerOptionConstants.BUILD_TYPE_Release;
    }

    @Override
    protected boolean isAddCaSkinPrefixBuildInLoader2SkinCompatManager() {
        return false;
    }

    @Override
    public boolean isRelease() {
        return ServerOptionConstants.getObj8BuildType(getGlobalBuildType(),true,false,false);
    }

    /**
     * Joins five fields with "|": model, OS release, an empty version code, the fixed string 2.0.2
     * and an empty device ID. For example, a model X on Android 11 gives "X|11||2.0.2|". The
     * context parameter is not read.
     */
    public static String getDeviceInfo(Context mContext) {
        String deviceId = "";
        String model = Build.MODEL;
        String deviceOSVersion = Build.VERSION.RELEASE;
        String versionCode = "";
        return model.concat("|").concat(deviceOSVersion).concat("|").concat(versionCode).concat("|").concat("2.0.2").concat("|").concat(deviceId);
    }

    /**
     * Called from init with the startup snapshot and again from the login receiver with fresh
     * values. Each call re-inits the same singletons, so they pick up the current user and estate.
     */
    private void initHkUtilsModule(AppConfiguration appConfiguration,ServerOption bgServerOption,
                                   Locale languageMode,EstateBean estateBean) {
        // These defaults apply when nobody is logged in. The modules then receive a null user and
        // isVisitor false; the stack trace is printed and setup goes on.
        boolean isVisitor=false;
        UserLoginBean userLoginBean=null;
        try {
            userLoginBean = appConfiguration.getUserLoginBean();
            isVisitor = userLoginBean.isVisitor();
        } catch (UserNotLoginException e) {
            e.printStackTrace();
        }

        // 商家模块的配置信息；
        ServerOption merchantServerOption = ServerUtil.getMerchantServerOption();
        // The old-style estate code is what the Inbox module receives, rather than the whole
        // estate bean.
        String code=estateBean.getEstateCode4Old();
        getString(R.string.app_name);
        // The callback reads the configuration on each call, so HkUtilsModule sees the user
        // current at that moment rather than the one at init.
        HkUtilsModule.PcHKCallBack mPCHKCallBack = new HkUtilsModule.PcHKCallBack() {
            @Override
            public UserHK getUserHK() throws UserNotLoginException {
                try {
                    return UserLoginBean.newUserHKInstance(AppConfiguration.getInstance().getUserLoginBean());
                } catch (UserNotLoginException e) {
                    // A fresh not-logged-in exception is thrown on to the caller instead of a user
                    // being returned.
                    throw  new UserNotLoginException("用户未登入");
                }
            }

            @Override
            public void setUserJsonStr(String jsonStr) {
                // The JSON from the module replaces the saved login bean and is committed, so the
                // next getUserHK call builds from it.
                AppConfiguration.getInstance().setUserLoginBeanStr(jsonStr).commitSave();
            }
        };
        HkUtilsModule.getInstance().init(getContext(),
                bgServerOption,
                "YOUR_APP_KEY",
                estateBean,
                languageMode,
                mPCHKCallBack,true);
        //初始化：Inbox Module
        InboxMvpModule.getInstance().init(
                getApplicationContext(),
                bgServerOption,
                merchantServerOption,
                code,
                userLoginBean,
                isVisitor,
                languageMode
        );

        // mvp-announcement
        AnnounceMvpModule.getInstance().init(getApplicationContext(),
                bgServerOption, merchantServerOption,
                estateBean,
                userLoginBean,
                isVisitor,
                languageMode,
                getDeviceInfo(this),
                2);
        // ClubHouse
        ClubHouseMvpModule.getInstance().init(getApplicationContext(),
                bgServerOption , estateBean , userLoginBean,languageMode,2,true,true);
        // Device info and the backend-message flag are set on the ClubHouse singleton after its
        // init call.
        ClubHouseMvpModule.getInstance().setDeviceInfo(getDeviceInfo(this));
        ClubHouseMvpModule.getInstance().setUseResultMessageFormBackend(true);

        LifeModule.setGoogleAnalyticsView(this);

        // Unlike the modules above, no user object is passed here: it gets the merchant server
        // option and null in three argument slots.
        MerchantMvpModule.getInstance().init(
                getContext(),
                ServerUtil.getMerchantServerOption(),
                null,
                estateBean,
                null,
                languageMode,
                null,
                true,
                1,
                "YOUR_APP_KEY");
        // Registers this class as the merchant module's container view, so the module can call
        // back into it.
        MerchantMvpModule.getInstance().setContainerAppView(this);

        AnnounceConfigurator announceConfigurator = new AnnounceConfigurator.Builder()
                .setItemListConfig(false, false, true)
                .setPdfDetailConfig(false, true, true, true)
                .setTwoStageOrThree(false)
                .create();

        UniversalAnnounceModule.getInstance().init(
                mContext,
                bgServerOption,
                estateBean,
                languageMode,
                announceConfigurator);

        GivingGiftModule.getInstance().init("4");

    }

    // E-Commerce
    private void initEcommerce() {
        EcPersonalCenter.PcConfiguration mPcConfiguration = new EcPersonalCenter.PcConfiguration();//e-commerce 个人中心配置
        EcPersonalCenter.getInstance().init(this, mPcConfiguration);

        AppConfiguration appConfiguration = AppConfiguration.getInstance();
        Locale languageMode = appConfiguration.getLanguageMode();
        EcPersonalCenter ecPersonalCenter = EcPersonalCenter.getInstance();
        // The PayPal client ID is passed into the e-commerce configuration below.
        String paypalClientId = ServerUtil.PAY_PAL_CLIENT_ID;//PayPal
        EstateBean estateBean = appConfiguration.getCurrentSelectedEstate();

        ECommerce.EcConfiguration mEcConfiguration = ECommerce.EcConfiguration.newWanxiaInstance(estateBean,
                "YOUR_APP_KEY",
                "http://merchant.example/MerchantService.svc",
                "IMerchantService",
                ServerUtil.getBgServerOption(),
                languageMode, true, paypalClientId, true);


        mEcConfiguration.setAlipayGlobalEnable(true);  //海外支付宝开启
        mEcConfiguration.setCodChequeConfig(new ECommerce.CodChequeConfig(false, false)); //取消“cod”和“cheque”
        mEcConfiguration.setSicPayEnable(true);  //开启 SicPay


        // init returns the ECommerce instance, so the container app can be set in the same chain.
        // This class then receives the e-commerce callbacks such as startWebPage and startMapUi.
        ECommerce.getInstance().init(getApplicationContext(), mEcConfiguration, ecPersonalCenter).setEcommerceContainerApp(this);

// sic prepay ===========================================
        SicPrePayModule.getInstance().init(getApplicationContext(), ServerUtil.getGoShopServerOption(), estateBean,true, true);

        // Since initEcommerce is called only from init, the lifecycle callbacks are registered
        // once per process.
        this.initUploadVisitRecord(this); //监听 APP 前后台切换
    }

    private void initImageLoader(Context context) {
        // Settings used: priority is NORM_PRIORITY - 2 = 3, so loading runs below normal threads.
        // Each URI is kept at one size in memory, and disk files are named by MD5 of the URI. The
        // disk cache is 200 * 1024 * 1024 = 209,715,200 bytes, and memory holds weak references
        // the garbage collector may clear. LIFO means the most recently requested image loads
        // first.
        com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(200 * 1024 * 1024) // 200 Mb
                .memoryCache(new WeakMemoryCache())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }


    /**
     * Counting in onStart/onStop rather than onResume/onPause keeps the count above zero while
     * moving between activities. Android starts the new activity before stopping the old one: with
     * A visible (1), opening B gives 2 on B started and 1 on A stopped, never 0.
     */
    private void initUploadVisitRecord(final Context mContext) {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.v(TAG, activity + "onActivityStarted");
                // A count of 0 before the increment means no activity was visible, so this start
                // brings the app to the foreground.
                if (mActivityCnt == 0) {
                    //切换到前台
                    Log.v(TAG, ">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                }
                mActivityCnt++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                Log.v(TAG, activity + "onActivityStopped");
                // Reaching 0 after the decrement means the last visible activity stopped, so the
                // app went to the background.
                mActivityCnt--;
                if (mActivityCnt == 0) {
                    //切换到后台
                    Log.v(TAG, "<<<<<<<<<<<<<<<<<<<切到后台  lifecycle");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void clearUploadVisitRecordSubscription() {
        if (mUploadVisitRecordSubscription != null && !mUploadVisitRecordSubscription.isUnsubscribed()) {
            mUploadVisitRecordSubscription.unsubscribe();
        }
    }


    //返回main activity
    public static void back2MainActivity() {
        // Walks the base-class activity list from newest to oldest and finishes each one until a
        // MainActivity is found. With [Main, A, B], B and then A are finished and the loop stops
        // at Main. If no MainActivity is present, every non-null entry is finished.
        for (int i = sActivityWeakReferenceList.size() - 1; i >= 0; i--) {
            AppCompatActivity activity = sActivityWeakReferenceList.get(i);
            if (activity instanceof MainActivity) return;
            if (activity != null) activity.finish();
        }
    }

    /**
     * 初始化友盟
     * @param context 上下文对象，一般为 Application
     */

    private void initUmeng(Context context){

        // Within this class, UMConfigure.init is reached only on a launch where both the
        // first-warning flag and the estate disclaimer flag are false. Otherwise the SDK is only
        // pre-initialised and the method returns early.
        AppConfiguration configuration = AppConfiguration.getInstance();
        boolean isDisclaimOpen4Estate = configuration.isShowCurrentEstateDisclaimOrNot();
        // 1.首次启动
        // 2.隐私政策未同意时，不采集统计
        if( (configuration.isFirstWarning() || isDisclaimOpen4Estate)  ){
            // preInit registers the app key from resources without starting collection.
            UMConfigure.preInit(context,getString(R.string.UMengAppKey),"null");
            return ;
        }
        /**
         * 初始化common库
         */
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, "null");

        /**
         * 设置组件化的Log开关
         */
        UMConfigure.setLogEnabled(false);


    }


    /**
     * The page is started from the application context, so no calling activity is needed.
     */
    @Override
    public void startAppPage(String pageName) {
        AppPushMsgActivity.start(getApplicationContext(), pageName);
    }


    /**
     * The callback supplies longitude before latitude, while MapActivity.start takes latitude
     * first, so the two are swapped here.
     */
    @Override
    public void openMap(Activity context,String estateName, double longitude, double latitude, String remark) {
        MapActivity.start(context,latitude,longitude, estateName, remark);
    }

    /**
     * Emits the saved login bean as a single item when someone is logged in. Otherwise
     * LoginActivity is opened and an empty Observable is returned, so subscribers complete without
     * an item and the login result does not flow back through it.
     */
    @Override
    public Observable<UserInterface> showUserLoginUiAction(CaBaseActivity baseActivity) {
        try {
            return Observable.just(AppConfiguration.getInstance().getUserLoginBean());
        }catch (UserNotLoginException e){
            LoginActivity.start(getApplicationContext());
            return  Observable.empty();
        }
    }


    @Override
    public void sendTracker(String category, String action, String label,int value) {
    }

    /**
     * The saved login bean serves as the malfunction clerk. Null is returned when nobody is logged
     * in.
     */
    @Override
    public MalfunctionClerk getMalfunctionClerk() {
        try {
            return AppConfiguration.getInstance().getUserLoginBean();
        } catch (UserNotLoginException e) {
            return null;
        }
    }

    /**
     * Clears and commits the saved user, then runs the same JPush registration that init performs.
     */
    @Override
    public void dealLogout(Activity activity) {
        AppConfiguration.getInstance().setUserLoginBean(null).commitSave();
        AppJpushManager.registerJpushManager();
    }

    /**
     * Delegates to back2MainActivity, so every activity above MainActivity is finished.
     */
    @Override
    public void backHomeUi(Activity activity) {
        back2MainActivity();
    }

    /**
     * Opens the login screen and always returns an empty Observable, so no clerk is ever emitted
     * to the caller.
     */
    @Override
    public Observable<MalfunctionClerk> startLoginUi4ResultObservable(Activity activity) {
        LoginActivity.start(activity);
        return Observable.empty();
    }

    /**
     * The URI is passed to WebViewActivity as its string form.
     */
    @Override
    public void startWebPage(Activity activity, Uri uri) {
        WebViewActivity.start(activity, uri.toString());
    }

    /**
     * The store address is passed in MapActivity's remark slot, after the coordinates and name.
     */
    @Override
    public void startMapUi(Activity activity, String storeAddress, double storeLatitude, double storeLongitude, String storeName) {
        MapActivity.start(activity, storeLatitude, storeLongitude, storeName, storeAddress);
    }

    /**
     * Returns the instance saved in init, so callers before onCreate get null.
     */
    public static AppBaseApplication getContext() {
        return sApplication;
    }

    /**
     * Reads ServerUtil on each call rather than the startup snapshot.
     */
    @Override
    public ServerOption getBgServerOption() { return ServerUtil.getBgServerOption();}

    /**
     * Returns ServerUtil's default estate, not the currently selected one from the configuration.
     */
    @Override
    public AppMerchantEstateInterface getAppMerchantEstate() {
        return ServerUtil.getDefaultSelectedEstate();
    }
}
