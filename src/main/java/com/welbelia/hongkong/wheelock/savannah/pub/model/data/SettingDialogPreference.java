/*
 * Dialog-based preference with no behaviour of its own, since both constructors only forward to
 * DialogPreference, so it can be declared in preference XML.
 */
package com.welbelia.hongkong.wheelock.savannah.pub.model.data;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;

public class SettingDialogPreference extends DialogPreference{

	public SettingDialogPreference(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
	}

	public SettingDialogPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
