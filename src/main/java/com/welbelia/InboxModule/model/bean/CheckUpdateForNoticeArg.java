/*
 * Immutable pair of a user and the last notice update time, both final and stored as given, null
 * included.
 */
package com.welbelia.InboxModule.model.bean;

import com.welbelia.Module.bean.UserInterface;

import org.joda.time.DateTime;

public class CheckUpdateForNoticeArg {
    private final UserInterface mUserInfo;
    private final DateTime mLastUpdateNoticeTime;

    public CheckUpdateForNoticeArg(UserInterface userInfo, DateTime mLastUpdateNoticeTime) {
        this.mUserInfo = userInfo;
        this.mLastUpdateNoticeTime = mLastUpdateNoticeTime;
    }

    public UserInterface getUserInfo() {
        return mUserInfo;
    }


    public DateTime getLastUpdateNoticeTime() {
        return mLastUpdateNoticeTime;
    }
}
