// Stands in for the app's SOAP backend (which cannot be had): the text a method answers.
// Not part of the app; only started on the JVM by tests and the README's start command.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * What a method answers: the text of its {@code <MethodResult>} element. The backend's answers
 * are a JSON array of status objects {@code [{"StateCode":int,"StateMsg":string}]} immediately
 * followed by the data JSON; an answer without data is the status array alone. A few old services
 * (some of the repair report ones) answer bare JSON without a status array: {@link #raw}.
 * <p>
 * Handlers return {@link #ok} answers and throw {@link Failure}s ({@link #fail}) for the error
 * statuses; the dispatcher turns a Failure into its status-only answer.
 */
public final class Reply {

    /** Success. */
    public static final int SUCC = 1001;
    /** 系统异常: the server failed on the data (bad arguments, unreadable JsonData). */
    public static final int DATA_ERROR = 1002;
    /** 权限不足: the caller may not call this method (wrong master secret). */
    public static final int LACK_OF_PERMISSION = 1003;
    /** 用户下线: the token is unknown, expired or replaced by a later login. */
    public static final int USER_OFFLINE = 1004;
    /** 用户失效: the account is no longer valid. */
    public static final int USER_FAILURE = 1006;
    /** 数据未找到: the thing asked for does not exist. */
    public static final int DATA_NOT_FOUND = 2002;

    /** Gson for the data and status JSON; the XML escaping is the codec's. */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final String mText;

    private Reply(String text) {
        mText = text;
    }

    /** Success with data (a JsonElement, or any object Gson serialises). */
    public static Reply ok(Object data) {
        String dataJson;
        if (data == null) {
            dataJson = "";
        } else if (data instanceof JsonElement) {
            dataJson = GSON.toJson((JsonElement) data);
        } else {
            dataJson = GSON.toJson(data);
        }
        return new Reply(statusJson(SUCC, "OK") + dataJson);
    }

    /** Success without data: the status array alone. */
    public static Reply ok() {
        return new Reply(statusJson(SUCC, "OK"));
    }

    /** A status-only answer with any code. */
    public static Reply status(int stateCode, String stateMsg) {
        return new Reply(statusJson(stateCode, stateMsg));
    }

    /** The result text exactly as given (old services that answer bare JSON); null answers nil. */
    public static Reply raw(String text) {
        return new Reply(text);
    }

    /** The failure to throw from a handler for an error status. */
    public static Failure fail(int stateCode, String stateMsg) {
        return new Failure(stateCode, stateMsg);
    }

    /** The {"ResultType":..} object many answers carry as their data. */
    public static JsonObject result(int resultType) {
        JsonObject result = new JsonObject();
        result.addProperty("ResultType", resultType);
        return result;
    }

    /** The {"ResultType":..,"ResultMessage":..} object many answers carry as their data. */
    public static JsonObject result(int resultType, String message) {
        JsonObject result = result(resultType);
        result.addProperty("ResultMessage", message);
        return result;
    }

    /** The text of the Result element (null for a nil element). */
    public String getText() {
        return mText;
    }

    static String statusJson(int stateCode, String stateMsg) {
        JsonObject status = new JsonObject();
        status.addProperty("StateCode", stateCode);
        status.addProperty("StateMsg", stateMsg);
        JsonArray statuses = new JsonArray();
        statuses.add(status);
        return GSON.toJson(statuses);
    }

    @Override
    public String toString() {
        return "Reply{" + mText + "}";
    }

    /** An error status thrown by a handler; answered as the status array alone. */
    public static final class Failure extends RuntimeException {
        private final int mStateCode;
        private final String mStateMsg;

        Failure(int stateCode, String stateMsg) {
            super(stateCode + " " + stateMsg);
            mStateCode = stateCode;
            mStateMsg = stateMsg;
        }

        public int getStateCode() {
            return mStateCode;
        }

        public String getStateMsg() {
            return mStateMsg;
        }

        public Reply toReply() {
            return status(mStateCode, mStateMsg);
        }
    }
}
