package com.welbelia.utils.serverrequest;

/**
 * One named argument of a SOAP method. The value is sent as its text (String.valueOf); a null
 * value is sent as xsi:nil.
 */
public class RequestArg {

    private final String mName;
    private final Object mValue;

    public RequestArg(String name, Object value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public Object getValue() {
        return mValue;
    }

    @Override
    public String toString() {
        // Only used in the debug log of a request; a null value shows as "null".
        return mName + "=" + mValue;
    }
}
