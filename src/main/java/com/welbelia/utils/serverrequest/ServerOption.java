package com.welbelia.utils.serverrequest;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

/**
 * A SOAP web service: its URL (as given, unless the app has set a {@link UrlRedirect}), its remote
 * interface name and the master secret. The service namespace is the WCF default namespace, so the SOAP action of a method is
 * "http://tempuri.org/" + interface + "/" + method.
 */
public class ServerOption implements ServerOptionInterface {

    public static final String DEFAULT_NAME_SPACE = "http://tempuri.org/";

    /** Rewrites a service URL when it is used, so that one setting of the app points every service elsewhere. */
    public interface UrlRedirect {
        String redirect(String reqUrl);
    }

    /**
     * Shared by every option and read on each getReqUrl call, so a later setting also changes
     * options already made.
     */
    private static UrlRedirect sUrlRedirect;

    private final String mReqUrl;
    private final String mRemoteInterface;
    private final String mMasterSecret;

    public ServerOption(String reqUrl, String remoteInterface) {
        this(reqUrl, remoteInterface, null);
    }

    public ServerOption(String reqUrl, String remoteInterface, String masterSecret) {
        mReqUrl = reqUrl;
        mRemoteInterface = remoteInterface;
        mMasterSecret = masterSecret;
    }

    /** Applies to every option, those made before included; null leaves the URLs as given. */
    public static void setUrlRedirect(UrlRedirect urlRedirect) {
        sUrlRedirect = urlRedirect;
    }

    @Override
    public String getReqUrl() {
        // Read once into a local so that a concurrent setUrlRedirect(null) cannot slip in between
        // the check and the call.
        UrlRedirect urlRedirect = sUrlRedirect;
        return urlRedirect == null ? mReqUrl : urlRedirect.redirect(mReqUrl);
    }

    @Override
    public String getRemoteInterface() {
        return mRemoteInterface;
    }

    @Override
    public String getNameSpace() {
        return DEFAULT_NAME_SPACE;
    }

    @Override
    public String getMasterSecret() {
        return mMasterSecret;
    }

    @Override
    public String getSoapAction(String methodName) {
        return getNameSpace() + mRemoteInterface + "/" + methodName;
    }

    @Override
    public String toString() {
        // Shows the URL as given, not redirected, and leaves the master secret out of logs.
        return "ServerOption{" + mReqUrl + ", " + mRemoteInterface + "}";
    }
}
