/*
 * Turns a timestamp string into a short display label, using Joda-Time to compare it with the
 * current time and string resources for the wording.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.helper;

import android.content.Context;

import com.welbelia.hongkong.wheelock.savannah.R;

import org.joda.time.DateTime;

/**
 * 格式化显示时间的工具类
 */

public class Helper_Date {
	public static String generateTimeTip4Style_of_time_003(Context ct,String timeClientString){
		try {
			/**
			 * 格式化时间样式 
			 * 3天以内且早于1天前的，显示  N天前；1天以内的，显示 今日
			 * 更早的显示日期，比如2015-10-08
			 */
			DateTime dtNow,dtJoda;
			dtNow=DateTime.now();
			 dtJoda=new DateTime(timeClientString);
			
			DateTime dt4=dtNow.plusDays(-3);
			DateTime dt5=dtNow.plusDays(-1);
			DateTime dt6=dtNow.plusHours(-1);
			String  timeStringFinal;
			
			// Times later than three days ago get a relative label, and anything older, or exactly
			// at that instant, is shown as yyyy-MM-dd.
			if(dt4.isBefore(dtJoda)){
				if (dt4.isBefore(dtJoda) && dt5.isAfter(dtJoda)) {
					// Counts whole days by integer division. For example, 50 hours ago gives 2
					// with the more-days string, and 30 hours gives 1 with the one-day string.
					long dataTime=Math.abs(((dtNow.getMillis()-dtJoda.getMillis())/1000/3600/24));
					int strid = (dataTime==1)?R.string.ful_one_day_ago:R.string.ful_more_day_ago;
					timeStringFinal = dataTime+" "+ct.getResources().getString(strid);
				}else if(dt5.isBefore(dtJoda) && dt6.isAfter(dtJoda)){
					// The last day and any future time both end up with the today string.
					timeStringFinal=ct.getResources().getString(R.string.ful_my_today);
				}else {
					timeStringFinal=ct.getResources().getString(R.string.ful_my_today);
				}
				
			}else {
				
				DateTime dateTime=new DateTime(timeClientString);
				timeStringFinal=dateTime.toString("yyyy-MM-dd");
			}
			return timeStringFinal;
		} catch (Exception e) {
			e.printStackTrace();
			// Any unparseable string returns null, so callers must handle a null label.
			return null;
		}
	}
}
