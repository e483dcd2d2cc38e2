/*
 * Builder collects per-request settings; start() resolves each missing one against the singleton's
 * configuration, reports the start to the progress listener, runs requestResult on an io thread,
 * then ends the progress and calls the result listener on the main thread. requestResult builds
 * the SOAP envelope from the requestable's method name and arguments, posts it and extracts the
 * text of the Result element. init should come before start unless each builder sets its own
 * option. Without an option, the request fails and reaches OnReceiveHttpFail as an
 * IllegalStateException.
 */
package com.welbelia.utils.serverrequest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

import java.io.IOException;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Sends {@link HttpRequestable}s as SOAP 1.1 calls. A request runs on an io thread; its result
 * listener and its progress listener are called on the main thread.
 * <pre>
 * ServerRequest.getInstance().createBuilder(context, requester)
 *         .setServerOption(option)          // else the option of the configuration
 *         .setOnReceiveHttpResultListener(listener)
 *         .start();
 * </pre>
 */
public class ServerRequest {

    private static final String TAG = ServerRequest.class.getSimpleName();

    private static ServerRequest sInstance;

    /**
     * Read when start() runs, not when the builder is created, so a later init also affects
     * builders made earlier.
     */
    private ServerRequestConfiguration mConfiguration;

    /**
     * Lazy singleton; synchronized so two threads can't each create an instance.
     */
    public static synchronized ServerRequest getInstance() {
        if (sInstance == null) {
            sInstance = new ServerRequest();
        }
        return sInstance;
    }

    private ServerRequest() {
    }

    public void init(ServerRequestConfiguration configuration) {
        mConfiguration = configuration;
    }

    public boolean ifHasInited() {
        return mConfiguration != null;
    }

    public ServerRequestConfiguration getConfiguration() {
        return mConfiguration;
    }

    public Builder createBuilder(Context context, HttpRequestable requestable) {
        return new Builder(context, requestable);
    }

    /**
     * Calls the request's method on the service and returns the text of its Result element
     * (null when the element is nil). Blocking: call it off the main thread.
     *
     * @throws IOException on network failures, HTTP errors and SOAP faults ({@link SoapFault})
     */
    public static String requestResult(ServerOptionInterface serverOption, HttpRequestable requestable,
                                       int timeout, boolean log) throws IOException {
        // When called through start(), this exception is thrown inside the callable and reaches
        // the result listener as a failure.
        if (serverOption == null) {
            throw new IllegalStateException("No ServerOption for " + requestable.getMethodName());
        }
        String methodName = requestable.getMethodName();
        SoapObject method = new SoapObject(serverOption.getNameSpace(), methodName);
        RequestArg[] args = requestable.getHttpRequestArgs();
        // A null argument array sends the method with no parameters.
        if (args != null) {
            for (RequestArg arg : args) {
                method.addProperty(arg.getName(), arg.getValue());
            }
        }
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // Makes ksoap2 write the envelope in the form .NET (WCF) services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(method);

        if (log) {
            Log.d(TAG, "request " + serverOption.getReqUrl() + " " + methodName + " " + describe(requestable, args));
        }
        // The timeout is in milliseconds; builders default it to 20000 when neither they nor the
        // configuration set one.
        HttpTransportSE transport = new HttpTransportSE(serverOption.getReqUrl(), timeout);
        try {
            transport.call(serverOption.getSoapAction(methodName), envelope);
        } catch (org.xmlpull.v1.XmlPullParserException e) {
            throw new IOException("Malformed answer of " + methodName, e);
        }
        // In ksoap2 SoapFault extends IOException, so a server fault leaves through the declared
        // throws clause.
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
        // Also covers a null body, e.g. an answer with no SOAP body.
        if (!(envelope.bodyIn instanceof SoapObject)) {
            throw new IOException("Empty answer of " + methodName);
        }
        SoapObject response = (SoapObject) envelope.bodyIn;
        String resultName = methodName + "Result";
        // The element is looked up by the .NET naming rule, e.g. method "GetNotices" gives
        // "GetNoticesResult"; otherwise the first property is taken, and with no properties the
        // result is null.
        String result = response.hasProperty(resultName)
                ? response.getPropertyAsString(resultName)
                : (response.getPropertyCount() > 0 ? response.getPropertyAsString(0) : null);
        if (log) {
            Log.d(TAG, "result " + methodName + ": " + result);
        }
        return result;
    }

    /**
     * Used only for the debug log line; V2 requestables add their own description in brackets
     * before the arguments.
     */
    private static String describe(HttpRequestable requestable, RequestArg[] args) {
        StringBuilder sb = new StringBuilder();
        if (requestable instanceof HttpRequestableV2) {
            sb.append('(').append(((HttpRequestableV2) requestable).getMethodDescription()).append(") ");
        }
        if (args != null) {
            for (RequestArg arg : args) {
                sb.append(arg).append("; ");
            }
        }
        return sb.toString();
    }

    /**
     * Receives the answer of a request on the main thread.
     */
    public interface OnReceiveHttpResultListener {

        /** The text of the method's Result element, with its status list (null when nil). */
        void OnReceiveHttpResult(String typeTag, String httpResult);

        /** The request failed before an answer arrived (network, HTTP or SOAP fault). */
        void OnReceiveHttpFail(String typeTag, Exception e);
    }

    /**
     * Told on the main thread when a request starts and when it ends, e.g. to show a progress
     * dialog meanwhile.
     */
    public interface TranProgressDialogSerReqListener {

        void onRequestStart();

        void onRequestEnd();
    }

    /** The default progress listener: a progress dialog over an activity context. */
    private static class ProgressDialogListener implements TranProgressDialogSerReqListener {
        private final Context mContext;
        /**
         * Kept so onRequestEnd dismisses the same dialog that onRequestStart showed.
         */
        private ProgressDialog mDialog;

        ProgressDialogListener(Context context) {
            mContext = context;
        }

        @Override
        public void onRequestStart() {
            // A dialog needs a live activity window; for an application context or a finishing
            // activity nothing is shown, and onRequestEnd then finds no dialog.
            if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
                return;
            }
            mDialog = new ProgressDialog(mContext);
            // Back closes the dialog but not the request; the result listener is still called
            // later.
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.show();
        }

        @Override
        public void onRequestEnd() {
            if (mDialog != null && mDialog.isShowing()) {
                try {
                    mDialog.dismiss();
                } catch (IllegalArgumentException e) {
                    // the activity window is already gone
                }
            }
            // Cleared so a later start on the same listener begins without a stale dialog.
            mDialog = null;
        }
    }

    public class Builder {
        private final Context mContext;
        private final HttpRequestable mRequestable;
        private ServerOptionInterface mServerOption;
        private boolean mDebugMode;
        private Integer mTimeout;
        private TranProgressDialogSerReqListener mProgressListener;
        private OnReceiveHttpResultListener mResultListener;

        private Builder(Context context, HttpRequestable requestable) {
            mContext = context;
            mRequestable = requestable;
            // Each builder gets its own dialog listener; pass null to the setter to run without
            // any progress UI.
            mProgressListener = new ProgressDialogListener(context);
        }

        public Builder setServerOption(ServerOptionInterface serverOption) {
            mServerOption = serverOption;
            return this;
        }

        /** Logs the request and its answer. */
        public Builder setDebugMode() {
            mDebugMode = true;
            return this;
        }

        /** Connect and read timeout in milliseconds. */
        public Builder setTimeout(int timeout) {
            mTimeout = timeout;
            return this;
        }

        /** null runs the request without any progress UI. */
        public Builder setTranProgressDialogSerReqListener(TranProgressDialogSerReqListener listener) {
            mProgressListener = listener;
            return this;
        }

        public Builder setOnReceiveHttpResultListener(OnReceiveHttpResultListener listener) {
            mResultListener = listener;
            return this;
        }

        /** Sends the request in the background. */
        public void start() {
            // Every setting is copied into finals here, so builder setters called after start()
            // don't change a running request; the builder's own option, timeout and debug flag win
            // over the configuration's.
            ServerRequestConfiguration configuration = mConfiguration;
            final ServerOptionInterface serverOption = mServerOption != null ? mServerOption
                    : (configuration == null ? null : configuration.getServerOption());
            final int timeout = mTimeout != null ? mTimeout
                    : (configuration == null ? ServerRequestConfiguration.DEFAULT_TIMEOUT : configuration.getTimeout());
            final boolean log = mDebugMode || (configuration != null && configuration.isDebug());
            final String typeTag = mRequestable.getTypeTag();
            final TranProgressDialogSerReqListener progressListener = mProgressListener;
            final OnReceiveHttpResultListener resultListener = mResultListener;

            if (progressListener != null) {
                // Runs on the thread that calls start(), whereas onRequestEnd always runs on the
                // main thread.
                progressListener.onRequestStart();
            }
            // A one-element array because the anonymous actions can only capture final locals. It
            // tells a failure of the request apart from an exception thrown later by the result
            // listener, which RxJava 1 also routes to the error action.
            final boolean[] delivered = {false};
            Observable.fromCallable(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    // Runs on an io thread; any exception it throws goes to the error action
                    // below.
                    return requestResult(serverOption, mRequestable, timeout, log);
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String result) {
                            // Set before any listener runs, so an exception from here on counts as
                            // the listener's own.
                            delivered[0] = true;
                            if (progressListener != null) {
                                // Ended before the result listener runs, so the dialog is gone
                                // when the listener acts on the answer.
                                progressListener.onRequestEnd();
                            }
                            if (resultListener != null) {
                                resultListener.OnReceiveHttpResult(typeTag, result);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Rethrown instead of reported, so OnReceiveHttpFail and onRequestEnd
                            // are not called a second time for a request that already succeeded.
                            if (delivered[0]) {
                                // thrown by the result listener itself: not a request failure
                                throw new RuntimeException(throwable);
                            }
                            if (progressListener != null) {
                                progressListener.onRequestEnd();
                            }
                            // Failures are logged whether or not debug logging is on.
                            Log.w(TAG, "request " + mRequestable.getMethodName() + " failed", throwable);
                            if (resultListener != null) {
                                // Errors and other non-Exception throwables are wrapped, since the
                                // listener takes an Exception.
                                resultListener.OnReceiveHttpFail(typeTag, throwable instanceof Exception
                                        ? (Exception) throwable : new Exception(throwable));
                            }
                        }
                    });
        }
    }
}
