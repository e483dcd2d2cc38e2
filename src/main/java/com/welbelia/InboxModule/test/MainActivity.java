/*
 * Demo activity that configures the ServerRequest singleton and the image loader, then builds an
 * estate with three merchant classes and opens the inbox module as an activity. Both singletons
 * are initialised before the module is launched with FangxieUiFactory and English as the language.
 */
package com.welbelia.InboxModule.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.welbelia.InboxModule.InboxModule;
import com.welbelia.InboxModule.R;
import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Service location and remote interface name used for requests made through the
        // ServerRequest singleton.
        ServerOption option = new ServerOption("http://merchant.example/ShopOrderSystemService","IShopOrderSystem_RemoteInterface");
        ServerRequestConfiguration serverRequestConfiguration = new ServerRequestConfiguration(true,option);
        ServerRequest.getInstance().init(serverRequestConfiguration);

        initImageLoader(this);

        FangxieUiFactory fangxieUiFactory = new FangxieUiFactory();
        ArrayList<Estate.MerchantClass> merchantClasses = new ArrayList<>();
        // Classes are looked up by name and then added in the order F&B, Others, Shopping rather
        // than the order of lookup.
        Estate.MerchantClass mf = Estate.MerchantClass.getInstanceByClassName("F&B");
        Estate.MerchantClass ms = Estate.MerchantClass.getInstanceByClassName("Shopping");
        Estate.MerchantClass mo = Estate.MerchantClass.getInstanceByClassName("Others");
        merchantClasses.add(mf);
        merchantClasses.add(mo);
        merchantClasses.add(ms);

        // Both estate identifiers are the same "GreenCode" string.
        Estate instance = new Estate.Builder("GreenCode", "GreenCode").setMerchantClasses(merchantClasses).create();

        // Debug mode and English are set on the builder before displayAsActivity starts the
        // module.
        new InboxModule.Builder(this,instance,fangxieUiFactory).setDebugMode().setCurrentLanguageMode(Locale.ENGLISH).displayAsActivity();

    }

    /**
     * Runs the loader threads two steps below normal priority, names disk cache files by MD5 hash,
     * caps the disk cache at 100 MB and serves the newest requests first through LIFO processing.
     */
    private void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you may tune some of them,
        // or you can create default configuration by
        //  ImageLoaderConfiguration.createDefault(this);
        // method.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(100 * 1024 * 1024) // 100 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the inflated menu.
        return true;
    }

}
