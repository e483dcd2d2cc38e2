package com.welbelia.utils.serverrequest;

/**
 * A request that also describes itself; the description is only written to the log.
 */
public interface HttpRequestableV2 extends HttpRequestable {

    String getMethodDescription();
}
