package com.welbelia.utils.mvp.model.exception;

/**
 * The server's answer could not be read: no status list, or data that does not parse into the
 * expected object.
 */
public class ServerResultFormatException extends Exception {

    private final String mResult;

    public ServerResultFormatException(String result) {
        this(result, null);
    }

    public ServerResultFormatException(String result, Throwable cause) {
        // The whole raw result goes into the message, so the message can be long. The cause is
        // null when the status list itself could not be read.
        super("Malformed server result: " + result, cause);
        mResult = result;
    }

    public String getResult() {
        return mResult;
    }
}
