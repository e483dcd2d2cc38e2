package com.welbelia.InboxModule.gui;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.bean.NecessityList;

/**
 * Supplies the detail page adapter, layout and the callback that reports favourite state.
 */
public interface InboxDetailUiFactory {

	/**
	 * 返回 NecessityList 的 ArrayAdapter 的实现
	 * 
	 * @param context
	 * @return
	 */
	ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(
			Context context);

	/**
	 * @return 详情页 Layout ID
	 */
	int createContentLayoutId();

	/**
	 * @return 返回对应的CallBack
	 */
	InboxDetailCallBack createCallBack();

}
