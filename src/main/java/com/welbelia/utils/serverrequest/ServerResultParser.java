package com.welbelia.utils.serverrequest;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Splits the text of a method's Result element into its status list and its data.
 * <p>
 * The Result text starts with a JSON array of status objects, and the data follows right after
 * that array, e.g. {@code [{"StateCode":1001,"StateMsg":"OK"}][{"NoticeId":1}]}. An answer that
 * carries no data is the status array alone. A status coded 1001 marks success; every other
 * status is a failure.
 */
public class ServerResultParser {

    private static final String TAG = ServerResultParser.class.getSimpleName();

    private final String mResultString;
    private ArrayList<RequestStatus> mRequestStatuses;
    private final ArrayList<RequestStatus> mFailRequestStatuses = new ArrayList<>();
    private RequestStatus mSuccRequestStatus;
    /**
     * Starts as "" so that getResultData never returns null, even for an invalid answer.
     */
    private String mResultData = "";

    public ServerResultParser(String resultString) {
        mResultString = resultString;
        if (resultString == null) {
            return;
        }
        try {
            int start = skipWhitespace(resultString, 0);
            // The array end is found by scanning rather than by parsing the whole text, because
            // the data after the array keeps the full text from being a single JSON value.
            int end = findArrayEnd(resultString, start);
            if (end < 0) {
                return;
            }
            ArrayList<RequestStatus> statuses = new Gson().fromJson(
                    resultString.substring(start, end + 1),
                    new TypeToken<ArrayList<RequestStatus>>() {
                    }.getType());
            if (statuses == null) {
                return;
            }
            // Everything after the array, trimmed. E.g. "[{...}] [{"NoticeId":1}]" gives
            // "[{"NoticeId":1}]", and "[{...}]" alone gives "".
            mResultData = resultString.substring(end + 1).trim();
            mRequestStatuses = statuses;
            for (RequestStatus requestStatus : statuses) {
                // A JSON null entry, as in "[null]", is skipped here but still counts toward
                // isResultValid.
                if (requestStatus == null) {
                    continue;
                }
                if (requestStatus.getStateCode() == RequestStatus.STATE_CODE_SUCC) {
                    // With several 1001 entries, the last one is kept.
                    mSuccRequestStatus = requestStatus;
                } else {
                    mFailRequestStatuses.add(requestStatus);
                }
            }
        } catch (Exception e) {
            // Any exception leaves the parser invalid and without data.
            mRequestStatuses = null;
            mResultData = "";
            Log.e(TAG, "Cannot parse server result: " + resultString, e);
        }
    }

    /** False for a missing or unparsable answer and for an empty status list. */
    public boolean isResultValid() {
        return mRequestStatuses != null && mRequestStatuses.size() != 0;
    }

    /** The text after the status array ("" when there is none). */
    public String getResultData() {
        return mResultData;
    }

    public String getResultString() {
        return mResultString;
    }

    public ArrayList<RequestStatus> getRequestStatuses() {
        return mRequestStatuses;
    }

    /** The success status, or null when the answer has none. */
    public RequestStatus getSuccRequestStatus() {
        return mSuccRequestStatus;
    }

    public ArrayList<RequestStatus> getFailRequestStatuses() {
        return mFailRequestStatuses;
    }

    private static int skipWhitespace(String s, int from) {
        int i = from;
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
            i++;
        }
        return i;
    }

    /** Index of the ']' closing the JSON array that starts at {@code start}, or -1. */
    private static int findArrayEnd(String s, int start) {
        // After whitespace the text must open with '['; a plain-text answer is invalid.
        if (start >= s.length() || s.charAt(start) != '[') {
            return -1;
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < s.length(); i++) {
            char c = s.charAt(i);
            if (inString) {
                // Skips the escaped character, so \" does not end the string.
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if (c == ']' || c == '}') {
                depth--;
                if (depth == 0) {
                    return c == ']' ? i : -1;
                }
            }
        }
        // An array that is never closed, as in "[{", gives -1.
        return -1;
    }
}
