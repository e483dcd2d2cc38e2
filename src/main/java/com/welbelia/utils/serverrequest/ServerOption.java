package com.welbelia.utils.serverrequest;

import com.welbelia.utils.serverrequest.model.bean.ServerOptionInterface;

/**
 * A SOAP web service: its URL (used exactly as given), its remote interface name and the master
 * secret. The service namespace is the WCF default namespace, so the SOAP action of a method is
 * "http://tempuri.org/" + interface + "/" + method.
 */
public class ServerOption implements ServerOptionInterface {

    public static final String DEFAULT_NAME_SPACE = "http://tempuri.org/";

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

    @Override
    public String getReqUrl() {
        return mReqUrl;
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
        return "ServerOption{" + mReqUrl + ", " + mRemoteInterface + "}";
    }
}
