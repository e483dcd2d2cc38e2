package com.welbelia.utils.serverrequest;

/**
 * One SOAP request: the remote method to call and its arguments, in the order the method takes
 * them. The type tag is handed back to the result listener (null for none).
 */
public interface HttpRequestable {

    /**
     * In the remote method's order. Reordering changes which value the server gets for each
     * argument.
     */
    RequestArg[] getHttpRequestArgs();

    String getMethodName();

    String getTypeTag();
}
