package com.welbelia.utils.mvp.model;

import android.content.Context;
import android.util.Log;

import com.welbelia.utils.mvp.model.exception.ServerResultFormatException;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerRequest;
import com.welbelia.utils.serverrequest.ServerRequestConfiguration;
import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import java.io.IOException;
import java.util.NoSuchElementException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * One piece of data that comes from a SOAP request, optionally kept in memory.
 * <p>
 * The request runs on an io thread and the data is delivered on the main thread. Its Result text
 * goes through the pre-handler (by default
 * {@link ServerResultErrorCodePreHandler#createPreHandleErrorcodeFunc()}: failure statuses
 * become {@link com.welbelia.utils.mvp.model.exception.ErrorCodeException}, unreadable answers
 * {@link ServerResultFormatException}), the data through the parser, and the parsed object through
 * the validity check. Errors: {@link NetworkException} when the request fails,
 * {@link ServerResultFormatException} when the data does not parse, {@link NoSuchElementException}
 * when there is no valid data.
 * <p>
 * Modes: {@link #MODE_MEMORY_FIRST} (1) gives valid data kept in memory without a request, and
 * requests otherwise; {@link #MODE_NETWORK} (2) always requests; {@link #MODE_MEMORY_AND_NETWORK}
 * (4) first gives valid data kept in memory and then requests and gives the fresh data too. Data
 * from a request is stored through the memory setter in every mode. Hooks can run before the
 * request is sent and after its data arrived (e.g. to show and hide a loading dialog).
 */
public class ModelSource<T> {

    private static final String TAG = ModelSource.class.getSimpleName();

    /**
     * Any value that matches none of these, including a sum such as 3, is treated as MODE_NETWORK.
     */
    public static final int MODE_MEMORY_FIRST = 1;
    public static final int MODE_NETWORK = 2;
    public static final int MODE_MEMORY_AND_NETWORK = 4;

    private final Context mContext;
    private final ServerOptionInterface mServerOption;
    private final HttpRequestable mRequestable;
    private final Func1<String, T> mParser;

    private Func1<T, Boolean> mIsDataValidFun;
    private Func1<String, Observable<String>> mPreHandleErrorcodeFunc;
    private boolean mLogRequest;
    private boolean mLogResult;
    private Func1<HttpRequestable, T> mMemoryGetter;
    private Action1<T> mMemorySetter;
    private boolean mBeforeHookOnMainThread;
    private Action1<HttpRequestable> mBeforeHook4Network;
    private boolean mAfterHookOnMainThread;
    private Action1<T> mAfterHook4Network;
    private int mMode = MODE_NETWORK;
    private int mTimeout = ServerRequestConfiguration.DEFAULT_TIMEOUT;

    public ModelSource(Context context, ServerOptionInterface serverOption, HttpRequestable requestable,
                       Func1<String, T> parser) {
        mContext = context;
        mServerOption = serverOption;
        mRequestable = requestable;
        mParser = parser;
    }

    /** Data for which this returns false counts as no data. By default any non-null data is valid. */
    public ModelSource<T> setIsDataValidFun(Func1<T, Boolean> isDataValidFun) {
        mIsDataValidFun = isDataValidFun;
        return this;
    }

    /** Turns the Result text into the data text, or into an error. */
    public ModelSource<T> setPreHandleErrorcodeFunc(Func1<String, Observable<String>> preHandleErrorcodeFunc) {
        mPreHandleErrorcodeFunc = preHandleErrorcodeFunc;
        return this;
    }

    public ModelSource<T> setLogMode(boolean logRequest, boolean logResult) {
        mLogRequest = logRequest;
        mLogResult = logResult;
        return this;
    }

    /**
     * @param memoryGetter reads the data kept in memory for the request (null for none)
     * @param memorySetter keeps valid data from a request in memory
     */
    @SuppressWarnings("unchecked")
    public <R extends HttpRequestable> ModelSource<T> setMemoryFun(Func1<R, T> memoryGetter, Action1<T> memorySetter) {
        // The getter is always called with the constructor's requestable, so R must be that
        // object's type. If it is not, the call throws a ClassCastException, which Func0Memory
        // treats as no memory data.
        mMemoryGetter = (Func1<HttpRequestable, T>) (Func1<?, T>) memoryGetter;
        mMemorySetter = memorySetter;
        return this;
    }

    /**
     * Runs right before the request is sent (not when the data comes from memory), e.g. to show
     * a loading dialog.
     *
     * @param onMainThread true to run it on the main thread, false on the request's io thread
     */
    public ModelSource<T> setBeforeHook4Network(boolean onMainThread, Action1<HttpRequestable> beforeHook) {
        mBeforeHookOnMainThread = onMainThread;
        mBeforeHook4Network = beforeHook;
        return this;
    }

    /**
     * Runs after valid data arrived from a request (not for data from memory).
     *
     * @param onMainThread true to run it on the main thread, false on the request's io thread
     */
    public ModelSource<T> setAfterHook4Network(boolean onMainThread, Action1<T> afterHook) {
        mAfterHookOnMainThread = onMainThread;
        mAfterHook4Network = afterHook;
        return this;
    }

    public ModelSource<T> setMode(int mode) {
        mMode = mode;
        return this;
    }

    /** Connect and read timeout of the request in milliseconds. */
    public ModelSource<T> setTimeout(int timeout) {
        mTimeout = timeout;
        return this;
    }

    public Context getContext() {
        return mContext;
    }

    public Observable<T> Observable() {
        Observable<T> source;
        switch (mMode) {
            case MODE_MEMORY_FIRST:
                // defer reads the memory when the source is subscribed, not when Observable() is
                // called. Empty memory falls through to the request.
                source = Observable.defer(new Func0Memory()).switchIfEmpty(networkObservable());
                break;
            case MODE_MEMORY_AND_NETWORK:
                // concat subscribes to the request only after the memory part completes, so memory
                // data always comes first. With no valid memory data, only the request's data
                // arrives.
                source = Observable.concat(Observable.defer(new Func0Memory()), networkObservable());
                break;
            case MODE_NETWORK:
            default:
                source = networkObservable();
                break;
        }
        // Because of this, the memory getter and the request start on an io thread, while the
        // memory setter and the subscriber run on the main thread.
        return source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private boolean isValid(T data) {
        if (mIsDataValidFun == null) {
            return data != null;
        }
        // A null answer from the check counts as invalid.
        Boolean valid = mIsDataValidFun.call(data);
        return valid != null && valid;
    }

    /** Valid data kept in memory, or nothing. */
    private class Func0Memory implements rx.functions.Func0<Observable<T>> {
        @Override
        public Observable<T> call() {
            if (mMemoryGetter == null) {
                // Without a getter there is never memory data, so MODE_MEMORY_FIRST always sends
                // the request.
                return Observable.empty();
            }
            T data;
            try {
                data = mMemoryGetter.call(mRequestable);
            } catch (ClassCastException e) {
                return Observable.empty();
            }
            if (!isValid(data)) {
                return Observable.empty();
            }
            if (mLogResult) {
                Log.d(TAG, describe() + " from memory: " + data);
            }
            return Observable.just(data);
        }
    }

    private String describe() {
        return mRequestable == null ? "(no request)" : mRequestable.getMethodName();
    }

    private Observable<T> networkObservable() {
        Observable<HttpRequestable> request = Observable.just(mRequestable);
        if (mBeforeHook4Network != null) {
            request = request.doOnNext(mBeforeHook4Network);
            // The subscribeOn closest to the source wins over the io one in Observable(), so the
            // hook runs on the main thread.
            if (mBeforeHookOnMainThread) {
                request = request.subscribeOn(AndroidSchedulers.mainThread());
            }
        }
        Observable<T> network = request
                .observeOn(Schedulers.io())
                .flatMap(new Func1<HttpRequestable, Observable<String>>() {
                    @Override
                    public Observable<String> call(final HttpRequestable requestable) {
                        // fromCallable sends the request only on subscription and turns a thrown
                        // exception into onError.
                        return Observable.fromCallable(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                if (requestable == null) {
                                    throw new IllegalStateException("ModelSource without a request");
                                }
                                try {
                                    return ServerRequest.requestResult(mServerOption, requestable, mTimeout, mLogRequest);
                                } catch (IOException e) {
                                    // Only IOException becomes NetworkException. Other exceptions
                                    // reach the subscriber as they are.
                                    throw new NetworkException(requestable.getMethodName(), e);
                                }
                            }
                        });
                    }
                })
                .flatMap(mPreHandleErrorcodeFunc != null ? mPreHandleErrorcodeFunc
                        : ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .flatMap(new Func1<String, Observable<T>>() {
                    @Override
                    public Observable<T> call(String data) {
                        T parsed;
                        try {
                            parsed = mParser.call(data);
                        } catch (RuntimeException e) {
                            return Observable.error(new ServerResultFormatException(data, e));
                        }
                        if (mLogResult) {
                            Log.d(TAG, describe() + " parsed: " + parsed);
                        }
                        // Invalid data is an error, not an empty result. In
                        // MODE_MEMORY_AND_NETWORK the subscriber can therefore get memory data and
                        // then this error.
                        if (!isValid(parsed)) {
                            return Observable.error(new NoSuchElementException("No valid data from " + describe()));
                        }
                        return Observable.just(parsed);
                    }
                })
                .switchIfEmpty(Observable.<T>error(new NoSuchElementException("No data from " + describe())))
                // The memory is what the pages' adapters read: it changes on the main thread only.
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T data) {
                        // The setter only ever receives data that passed the validity check.
                        if (mMemorySetter != null) {
                            mMemorySetter.call(data);
                        }
                    }
                });
        if (mAfterHook4Network != null) {
            // With false, the hook runs on an io scheduler thread. Observable() then moves
            // delivery back to the main thread.
            network = network.observeOn(mAfterHookOnMainThread ? AndroidSchedulers.mainThread() : Schedulers.io());
            network = network.doOnNext(mAfterHook4Network);
        }
        return network;
    }

    /**
     * The request did not get an answer: no connection, a timeout, an HTTP error, a SOAP fault
     * or a reply that is not a SOAP envelope.
     */
    public static class NetworkException extends Exception {
        public NetworkException(String methodName, Throwable cause) {
            // cause must not be null. If its message is null, the text reads "failed: null".
            super("Request " + methodName + " failed: " + cause.getMessage(), cause);
        }
    }
}
