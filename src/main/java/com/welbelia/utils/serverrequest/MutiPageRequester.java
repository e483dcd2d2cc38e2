package com.welbelia.utils.serverrequest;

/**
 * A paged list request. It keeps the page to ask for and the start tag (the server time the
 * list was first read at, sent as "CurrentServerTime"), so the same requester can be reused for
 * every page by changing these two values.
 */
public abstract class MutiPageRequester implements HttpRequestable {

    protected long page;
    /**
     * The start tag: getStartTag and setDtNow read and write this same field.
     */
    protected String dtNow;

    public MutiPageRequester(long page, String startTag) {
        this.page = page;
        this.dtNow = startTag;
    }

    public long getPage() {
        return page;
    }

    /**
     * No range check: zero or negative pages are stored as given.
     */
    public void setPage(long page) {
        this.page = page;
    }

    public String getStartTag() {
        return dtNow;
    }

    public void setDtNow(String dtNow) {
        this.dtNow = dtNow;
    }
}
