package com.welbelia.InboxModule.bean;

/**
 * One row of the inbox class list: the class's name and how many unread entries it holds.
 */
public class InboxClass {
    private final String mName;
    private final int mCount;

    public InboxClass(String name, int count) {
        mName = name;
        mCount = count;
    }

    public String getName() {
        return mName;
    }

    /**
     * Negative when the count is not shown.
     */
    public int getCount() {
        return mCount;
    }
}
