package com.welbelia.utils.serverrequest;

/**
 * A paged list request that describes itself and carries a request type. Paging starts at
 * page 1.
 */
public abstract class MultiPageRequesterV2 extends MutiPageRequester implements HttpRequestableV2 {

    private final int mRequestType;

    public MultiPageRequesterV2(int requestType, String startTag) {
        // Always starts at page 1. Later pages are set with setPage.
        super(1, startTag);
        mRequestType = requestType;
    }

    public int getRequestType() {
        return mRequestType;
    }
}
