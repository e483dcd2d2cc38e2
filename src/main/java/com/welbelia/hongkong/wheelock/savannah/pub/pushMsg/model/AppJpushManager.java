/*
 * Sets up JPush. It pauses or resumes push from a stored preference and tags the device by the
 * logged-in user or, when logged out, by the selected estate. It then installs two listeners that
 * build a PushMsgBean from an incoming message and open AppPushMsgActivity with it.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model;

import com.welbelia.Module.moduleImpl.model.exception.UserNotLoginException;
import com.welbelia.hongkong.wheelock.savannah.AppApplication;
import com.welbelia.hongkong.wheelock.savannah.pub.model.AppConfiguration;
import com.welbelia.hongkong.wheelock.savannah.pub.model.bean.UserLoginBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.model.bean.PushMsgBean;
import com.welbelia.hongkong.wheelock.savannah.pub.pushMsg.view.page.AppPushMsgActivity;
import com.welbelia.utils.thirdParty.jPush.JpushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AppJpushManager
{
	public static final int MESSAGE_PUSH = 0;
  public static final int ANNOUNCE_PUSH = 1;
	public static final int SHOPPING_PUSH = 2;
	public static final int FOOD_PUSH = 3;
	public static final int WEBURL_PUSH = 100;

	public static void registerJpushManager()
	{
		boolean enableJpush = AppConfiguration.getInstance().isOpenJpushNotification();
		JpushManager.getInstance().stopOrResumeJpush(enableJpush);
		JpushManager.TagAlia tagAlia;
		try
		{
			UserLoginBean userBean = AppConfiguration.getInstance().getUserLoginBean();
			// The stored tag list is comma-separated, so "a,b" gives the tags ["a","b"], which are
			// sent with the user's alias.
			String[] tagsArr = userBean.getTagsList().split(",");
			tagAlia = new JpushManager.TagAlia(userBean.getAlias(), tagsArr);
		} catch (UserNotLoginException e)
		{
			//未登录时只按当前屋苑打标签
			String[] tagsArr = new String[]{"Estate" + AppConfiguration.getInstance().getCurrentSelectedEstate()
																																 .getAppCode4Old()};
			// Without a login the alias is null, and the only tag is "Estate" followed by the
			// current estate's old app code.
			tagAlia = new JpushManager.TagAlia(null, tagsArr);
		}
		JpushManager.getInstance().setTagsAndAlias(tagAlia);
		//收到自定义消息时打开推送消息页面
		JpushManager.getInstance().clearOtherActionListener();
		JpushManager.getInstance().addOtherActionListener(
			new JpushManager.JpushMessageReceiveListener()
			{
				@Override
				public void OnReceiveJpushMessage(String action, int nType, String extra, String message)
				{
					// Only messages with the MESSAGE_RECEIVED action and a non-null extra are
					// handled. An extra of {"classID":1,"msgID":"42"} yields PushMsgBean(1, "42",
					// message), and a missing key drops the message silently.
					if (extra != null &&
							action.equals("cn.jpush.android.intent.MESSAGE_RECEIVED"))
					{
						try
						{
							JSONObject jsonObject = new JSONObject(extra);
							// classID is read as a long and cast to int, so values outside the int
							// range are truncated.
							int classId = (int) jsonObject.getLong("classID");
							String msgId = jsonObject.getString("msgID");
							PushMsgBean msg = new PushMsgBean(classId, msgId, message);

							AppPushMsgActivity.start(AppApplication.getContext(), msg);
						} catch (JSONException e)
						{/*没有classID 或者 msgId 则放弃*/}
					}
				}
			});

		//收到推送时打开推送消息页面
		JpushManager.getInstance().clearReceiveListener();
		JpushManager.getInstance().addReceiveListener(
			new JpushManager.JpushMessageReceiveListener()
			{
				@Override
				public void OnReceiveJpushMessage(String action, int nType, String extra, String message)
				{
					// Accepts any action with a non-null extra and parses it the same way, but
					// here a parse failure prints its stack trace.
					if (extra != null)
					{
						try
						{
							JSONObject jsonObject = new JSONObject(extra);
							int classId = (int) jsonObject.getLong("classID");
							String msgId = jsonObject.getString("msgID");
							PushMsgBean msg = new PushMsgBean(classId, msgId, message);

							AppPushMsgActivity.start(AppApplication.getContext(), msg);
						} catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
			});
	}
}
