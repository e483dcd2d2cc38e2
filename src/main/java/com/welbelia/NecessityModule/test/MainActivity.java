package com.welbelia.NecessityModule.test;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;

import com.welbelia.Module.bean.Estate;
import com.welbelia.NecessityModule.LifeModule;
import com.welbelia.NecessityModule.R;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Sample host that sets up the server request and image loader singletons, then starts the module
 * as an activity.
 */
public class MainActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);


		//server request configuration
		ServerOption serverOption = new ServerOption("http://merchant.example/ShopOrderSystemService", "IShopOrderSystem_RemoteInterface");
		// The true flag and the service name go to ServerRequestConfiguration unchanged.
		ServerRequestConfiguration serverRequestConf = new ServerRequestConfiguration(
				true, serverOption);
		// Set up before the module starts, so its requests have a server to use.
		ServerRequest.getInstance().init(serverRequestConf);

		// ImageLoader must be given a configuration before the adapters' setImageUrl calls load
		// images.
		initImageLoader(this);

		// Create a FangxieUiFactory instance.  (not this class in the library)
		FangxieUiFactory uiFactory = new FangxieUiFactory();

		// Classes are added in the order F&B, Others, Shopping. That differs from the order of the
		// declarations, and the variable names do not match the class names.
		ArrayList<Estate.MerchantClass > classes = new ArrayList<Estate.MerchantClass>();
		Estate.MerchantClass meditationCla = Estate.MerchantClass.getInstanceByClassName("F&B");
		Estate.MerchantClass cinemaCla = Estate.MerchantClass.getInstanceByClassName("Shopping");
        Estate.MerchantClass shopCla = Estate.MerchantClass.getInstanceByClassName("Others");
		classes.add(meditationCla);
		classes.add(shopCla);
		classes.add(cinemaCla);

        Estate estate = new Estate.Builder("GreenCode","GreenCode")
                .setMerchantClasses(classes).create();

		// Debug mode and English are set on the builder, and displayAsActivity then launches the
		// module.
		new LifeModule.Builder(this, estate, uiFactory).setDebugMode()
				.setCurrentLanguageMode(Locale.ENGLISH).displayAsActivity();

	}

	/**
	 * Sets a disk cache of 100 * 1024 * 1024 = 104857600 bytes and a thread priority of 5 - 2 = 3.
	 * LIFO loads the most recent request first.
	 */
	private void initImageLoader(Context context) {
		// This configuration tuning is custom. You can tune every option, you
		// may tune some of them,
		// or you can create default configuration by
		// ImageLoaderConfiguration.createDefault(this);
		// method.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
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
		return true;
	}
}
