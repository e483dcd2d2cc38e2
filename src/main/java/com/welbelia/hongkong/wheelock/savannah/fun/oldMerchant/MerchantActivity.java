/*
 * Hosts the merchant module's screens inside one activity under the app's toolbar. Callers go
 * through start with a category type and, optionally, a merchant class and item, and onCreate
 * reads these back from the Intent. onCreate then binds the toolbar, prepares a Facebook share
 * dialog and builds the module for the currently selected estate with three merchant categories.
 * The module shows either the category list or one merchant's detail in the content container and
 * reports screen titles, which become the toolbar title. Share results reach the callback manager
 * through onActivityResult, and onDestroy releases the module.
 */
package com.welbelia.hongkong.wheelock.savannah.fun.oldMerchant;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.welbelia.MerchantModule.MerchantHkModule;
import com.welbelia.MerchantModule.bean.MerchantClass;
import com.welbelia.MerchantModule.bean.MerchantItem;
import com.welbelia.Module.HkProject.serverRequestUtils.ServerOptionConstants;
import com.welbelia.Module.OnModuleFragmentListener;
import com.welbelia.Module.bean.Estate;
import com.welbelia.Module.bean.UserInfo;
import com.welbelia.hkUtils.setting.modle.SettingDataManager;
import com.welbelia.hongkong.wheelock.savannah.R;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.EstateBean;
import com.welbelia.hongkong.wheelock.savannah.pub.model.helper.Helper_Image;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.AppBaseActivity;
import com.welbelia.hongkong.wheelock.savannah.pub.view.base.PubToolBarManager;
import com.welbelia.utils.imageUtils.ImageBuilder;
import com.welbelia.utils.serverrequest.ServerOption;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class MerchantActivity extends AppBaseActivity {

    /**
     * Back stack size at which the back key closes the activity instead of popping a fragment.
     */
    private static final int BACKSTACKENTRYCOUNT = 1;
    /**
     * These category names are looked up as merchant classes when the estate is built and are also
     * compared with the titles the module reports, so changing one changes both the lookup and the
     * title match.
     */
    public static final String FOOD_FLAG = "Food & Beverage";
    public static final String SHOPPING_Flag = "Shopping";
    public static final String OTHER_FLAG = "Services";

    /**
     * Intent extra keys, which start writes and onCreate reads back.
     */
    private static final String EXTRA_MERCHANT_TYPE = "merchant_type";
    private static final String EXTRA_MERCHANT_CLASS = "merchant_class";
    private static final String EXTRA_MERCHANT_ITEM = "merchant_item";

    /**
     * The launch arguments. Each start call puts them in the Intent too, and onCreate reads them
     * back from it, so a page made again after the process ended opens the same screen.
     */
    static MerchantClass mMerchantClass;
    static MerchantItem mMerchantItem;
    static int mMerchantType;
    /**
     * The values 0, 1 and 2 follow the order in which initUI4Module adds food, shopping and
     * services to the class list, and the chosen value goes to setShowIndex.
     */
    public static final int FOODANDDRINK = 0;
    public static final int SHOPPING = 1;
    public static final int SERVICE = 2;

    Toolbar mToolbar;
    private MerchantHkModule mMerchantHkModule;
    private PubToolBarManager mToolBarManager;
    private CallbackManager mCallbackManager;
    private ShareDialog mShareDialog;
    /**
     * Container view id where the module places its fragment, on both the list path and the detail
     * path.
     */
    public static final int MERCHANT_MODULE_CONTENT_FRAGMENT_ID = R.id
            .merchant_content_fragment;

    public static void start(Context context,int type) {

        // Only this overload sets the global default image resource. It then delegates with a null
        // class and item, which leads onCreate to open the category list.
        ImageBuilder.setGlobalDefaultImgRes(R.mipmap.merchant_loading_bg_cn_1_1);
        start(context,type,null,null);
    }

    public static void start(Context context, int type, MerchantClass merchantClass,MerchantItem merchantItem) {
        mMerchantType = type;
        mMerchantClass = merchantClass;
        mMerchantItem =  merchantItem;

        Intent mIntent = new Intent(context, MerchantActivity.class);
        mIntent.putExtra(EXTRA_MERCHANT_TYPE, type);
        mIntent.putExtra(EXTRA_MERCHANT_CLASS, merchantClass);
        mIntent.putExtra(EXTRA_MERCHANT_ITEM, merchantItem);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(mIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.merchant_activity_life);
        // The type falls back on the static value when the extra is absent, while the class and
        // item become null in that case, which sends initUI4Module down the category list path.
        mMerchantType = getIntent().getIntExtra(EXTRA_MERCHANT_TYPE, mMerchantType);
        mMerchantClass = (MerchantClass) getIntent().getSerializableExtra(EXTRA_MERCHANT_CLASS);
        mMerchantItem = (MerchantItem) getIntent().getSerializableExtra(EXTRA_MERCHANT_ITEM);

        // Must run before the toolbar manager is made, because the binder is what fills mToolbar.
        ButterKnife.bind(this);
        //init Toolbar
        mToolBarManager = new PubToolBarManager(this, mToolbar);
        mToolBarManager.init();
        // The navigation arrow goes through onBackPressed, so it follows the same back stack rule
        // as the back key.
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //share prepare..
        initFacebookShare();

        //  user merchant module
        initUI4Module();
    }

    /**
     * Must run before initUI4Module, which hands mShareDialog to the UI factory; in the other
     * order the factory would receive null.
     */
    private void initFacebookShare() {
        mCallbackManager = CallbackManager.Factory.create();
        mShareDialog = new ShareDialog(this);
        mShareDialog.registerCallback(mCallbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // A success that carries no post id is still reported to the user as a failed
                // share, and a cancel shows nothing.
                if (result.getPostId() == null) {
                    Toast.makeText(getApplicationContext(), R.string.util_toast_shareFail, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), R.string.util_toast_shareSucc, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(getApplicationContext(), R.string.util_toast_shareFail, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initUI4Module() {
        ServerOption serverOption = ServerOptionConstants.HkMerchantBackground.newServerOptionInstance(true);

        Estate.MerchantClass foodAndDrink = Estate.MerchantClass.getInstanceByClassName(FOOD_FLAG);
        Estate.MerchantClass shopping = Estate.MerchantClass.getInstanceByClassName(SHOPPING_Flag);
        Estate.MerchantClass other = Estate.MerchantClass.getInstanceByClassName(OTHER_FLAG);

        List<Estate.MerchantClass> merchantClassList = new ArrayList<>();
        merchantClassList.add(foodAndDrink);
        merchantClassList.add(shopping);
        merchantClassList.add(other);

        // The estate is built from the old app and estate codes of the estate selected in the app
        // configuration, together with the three categories.
        EstateBean currentSelectedEstate = AppConfiguration.getInstance().getCurrentSelectedEstate();
        String appCode = currentSelectedEstate.getAppCode4Old();
        String estateCode = currentSelectedEstate.getEstateCode4Old();
        Estate estate = new Estate.Builder(appCode, estateCode).setMerchantClasses
                (merchantClassList).create();

        AppMerchantUiFactory appMerchantUiFactory = new AppMerchantUiFactory(mShareDialog);

        DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                                                              .cacheInMemory(true)
                                                              .cacheOnDisk(true)
                                                              .cacheInMemory(true)
                                                              .considerExifParams(true)
                                                              .imageScaleType(ImageScaleType
                                                                                              .EXACTLY_STRETCHED)
                                                              .resetViewBeforeLoading(true)
                                                              .displayer(new FadeInBitmapDisplayer(200))
                                                              .bitmapConfig(Bitmap.Config.RGB_565)
                                                              .build();

        UserInfo visitor = UserInfo.getVisitor(this);
        String registrationId = JPushInterface.getRegistrationID(this);
        // The module is built with the visitor user, this device's JPush registration id and the
        // app's UI factory, which carries the share dialog.
        MerchantHkModule.Builder builder = new MerchantHkModule.Builder
                (this, estate, visitor, appMerchantUiFactory, 0, registrationId);
        // Text size and language come from app settings, so the module's text follows what the
        // user chose there.
        float textSize4TextView = SettingDataManager.getTextSize4TextView(this);
        mMerchantHkModule = builder.enableLog()
                                    .setTextSize(textSize4TextView)
                                    .setCurrentLanguageMode(AppConfiguration.getInstance()
                                                            .getLanguageMode())
                                    .setServerOption(serverOption)
                                    .setDisplayImageOptions(Helper_Image
                                                                    .get4To3DisplayImageOptions())
                                    .create();

        // The module reports each screen title here, and updateUi4Title turns it into the toolbar
        // title.
        OnModuleFragmentListener onModuleFragmentListener = new OnModuleFragmentListener() {
            @Override
            public void setShellUi(Context context, String title) {
                updateUi4Title(title);
            }
        };

        mMerchantHkModule.setShowIndex(mMerchantType);
        // With neither a class nor an item, the category list opens; with both, that item's detail
        // opens directly; with only one of them set, neither display call runs.
        if(mMerchantClass ==null&&mMerchantItem==null){
             mMerchantHkModule.displayInFragment
                (MERCHANT_MODULE_CONTENT_FRAGMENT_ID, onModuleFragmentListener);
        }else {
            if(mMerchantClass!=null&& mMerchantItem!=null)
            mMerchantHkModule.displayMerchantDetailInFragment
                    (MERCHANT_MODULE_CONTENT_FRAGMENT_ID,mMerchantClass,mMerchantItem
                            , onModuleFragmentListener);
        }



    }

    /**
     * The three category names map to localized title strings, and any other title is shown
     * exactly as it arrives.
     */
    private void updateUi4Title(String merchantsClassString) {
        if (merchantsClassString.equals(FOOD_FLAG)) {
            mToolBarManager.setTitle(R.string.hkUtils_home_title_food_drink);
        } else if (merchantsClassString.equals(SHOPPING_Flag)) {
            mToolBarManager.setTitle(R.string.hkUtils_home_title_shopping);
        } else if (merchantsClassString.equals(OTHER_FLAG)) {
            mToolBarManager.setTitle(R.string.hkUtils_home_title_service);
        }else {
            mToolBarManager.setTitle(merchantsClassString);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result so the Facebook share dialog's outcome reaches the callback
        // registered in initFacebookShare.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // The module is released before the activity's own teardown runs.
        mMerchantHkModule.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With exactly one entry the activity finishes instead of popping it. With none or several
        // entries, the default handling runs: it pops an entry, or finishes when none is left.
        if (getSupportFragmentManager().getBackStackEntryCount() == BACKSTACKENTRYCOUNT) {
            this.finish();
        } else {
            super.onBackPressed();
        }
    }
}
