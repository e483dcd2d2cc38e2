package com.welbelia.utils.serverrequest;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

/**
 * The defaults of {@link ServerRequest}: whether requests and answers are logged, and the
 * server a request goes to when its builder names none.
 */
public class ServerRequestConfiguration {

    /**
     * In milliseconds (20 s), used for both connect and read.
     */
    public static final int DEFAULT_TIMEOUT = 20000;

    private final boolean mIsDebug;
    private final ServerOptionInterface mServerOption;
    /**
     * The only setting that can change after construction; it applies to requests started
     * afterwards.
     */
    private int mTimeout = DEFAULT_TIMEOUT;

    /**
     * serverOption may be null; each builder must then set its own.
     */
    public ServerRequestConfiguration(boolean isDebug, ServerOptionInterface serverOption) {
        mIsDebug = isDebug;
        mServerOption = serverOption;
    }

    public boolean isDebug() {
        return mIsDebug;
    }

    public ServerOptionInterface getServerOption() {
        return mServerOption;
    }

    public int getTimeout() {
        return mTimeout;
    }

    public ServerRequestConfiguration setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }
}
