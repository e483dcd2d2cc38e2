package com.welbelia.utils.mvp.model;

import com.welbelia.utils.mvp.model.exception.ErrorCodeException;
import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.RequestStatus;
import com.welbelia.utils.serverrequest.ServerResultParser;

import rx.Observable;
import rx.functions.Func1;

/**
 * Turns the Result text of a request into its data before the data is parsed: an answer with the
 * success status emits its data; an answer whose statuses are failures emits an
 * {@link ErrorCodeException} with the first failure; an unreadable answer emits a
 * {@link ServerResultFormatException}.
 */
public class ServerResultErrorCodePreHandler {

    /**
     * Each call returns a new function. It keeps no state, so one function can be shared.
     */
    public static Func1<String, Observable<String>> createPreHandleErrorcodeFunc() {
        return new Func1<String, Observable<String>>() {
            @Override
            public Observable<String> call(String result) {
                return preHandle(result);
            }
        };
    }

    public static Observable<String> preHandle(String result) {
        ServerResultParser parser = new ServerResultParser(result);
        if (!parser.isResultValid()) {
            return Observable.error(new ServerResultFormatException(result));
        }
        RequestStatus succRequestStatus = parser.getSuccRequestStatus();
        // Whenever a success status is present, its data is emitted without looking at any failure
        // statuses.
        if (succRequestStatus != null) {
            return Observable.just(parser.getResultData());
        }
        // Only the first failure status is carried, and the others are dropped.
        return Observable.error(new ErrorCodeException(parser.getFailRequestStatuses().get(0)));
    }
}
