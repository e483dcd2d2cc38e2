// Stands in for the app's SOAP backend (which cannot be had): a parsed SOAP 1.1 call.
// Not part of the app; only started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One SOAP call: the URL path it was posted to, its SOAPAction, the method (the first element of
 * the body) and its arguments (one child element each, in the order sent; a nil argument maps to
 * null).
 */
public final class SoapRequest {

    private final String mPath;
    private final String mSoapAction;
    private final String mMethod;
    private final Map<String, String> mArgs;

    public SoapRequest(String path, String soapAction, String method, LinkedHashMap<String, String> args) {
        mPath = path;
        mSoapAction = soapAction;
        mMethod = method;
        mArgs = Collections.unmodifiableMap(new LinkedHashMap<>(args));
    }

    public String getPath() {
        return mPath;
    }

    public String getSoapAction() {
        return mSoapAction;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getArgs() {
        return mArgs;
    }

    public boolean has(String name) {
        return mArgs.containsKey(name);
    }

    /** The argument's text; null when it was nil or not sent. */
    public String arg(String name) {
        return mArgs.get(name);
    }

    /** The argument as an int; the default when it was nil, not sent or empty. A non-number fails 1002. */
    public int intArg(String name, int defaultValue) {
        String value = arg(name);
        if (value == null || value.trim().isEmpty()) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw Reply.fail(Reply.DATA_ERROR, name + " is not a number: " + value);
        }
    }

    /** The argument as a JSON object (the "JsonData" of the newer services); fails 1002 when it is not one. */
    public JsonObject jsonArg(String name) {
        String value = arg(name);
        if (value == null) {
            throw Reply.fail(Reply.DATA_ERROR, name + " is missing");
        }
        try {
            JsonElement element = new JsonParser().parse(value);
            if (element != null && element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException e) {
            // answered below
        }
        throw Reply.fail(Reply.DATA_ERROR, name + " is not a JSON object");
    }

    @Override
    public String toString() {
        return mPath + " " + mMethod + " " + mArgs;
    }
}
