package com.welbelia.InboxModule.gui;

import android.content.Context;

import com.welbelia.InboxModule.bean.NecessityItem;

/**
 * Necessity 的详情页控制
 * @see InboxDetailUiFactory
 */
public interface InboxDetailCallBack {

	/**
	 * @param context
	 * @param necessityItem
	 * @return 该 item 是否在 favourite list 里
	 */
	boolean checkIsInFavourite(Context context, NecessityItem necessityItem);

	/**
	 * 进行了favorite 操作后的回调
	 * @param context
	 * @param curInFavourite 当前操作完成后的状态, true: 加入了favorite, false: 取消了favorite
	 */
	void afterFavouriteStateChange(Context context,
			boolean curInFavourite);

}
