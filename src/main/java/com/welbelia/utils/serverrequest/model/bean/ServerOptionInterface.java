package com.welbelia.utils.serverrequest.model.bean;

/**
 * Where a SOAP request goes: the service URL, the remote interface (contract) name, the
 * namespace of the service and the master secret the requests carry.
 */
public interface ServerOptionInterface {

    String getReqUrl();

    String getRemoteInterface();

    String getNameSpace();

    /**
     * ServerOption returns null when it is built without a master secret.
     */
    String getMasterSecret();

    /** SOAP 1.1 action of a method: namespace + interface + "/" + method. */
    String getSoapAction(String methodName);
}
