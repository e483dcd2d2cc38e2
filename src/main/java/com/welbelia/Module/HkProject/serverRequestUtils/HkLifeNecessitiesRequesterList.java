/*
 * Describes three requests as immutable HttpRequestable objects. Each one holds a single value
 * fixed at construction and rebuilds its one-entry argument array on every call. The request layer
 * reads three things from each: the server method name, the arguments, and a type tag taken from
 * the class's simple name.
 */
package com.welbelia.Module.HkProject.serverRequestUtils;

import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

/**
 * Requests of the life-necessities ("easy living") service. The method names and argument keys
 * are sent as given, including their case.
 */
public class HkLifeNecessitiesRequesterList {

    /** The necessity classes of an estate. */
    public static class GetNecessityClassList implements HttpRequestable {
        /**
         * The tag comes from the class name, so each request kind here gets a distinct tag.
         * Renaming the class changes the tag, but not the method name sent.
         */
        private final static String REQUEST_TAG = GetNecessityClassList.class.getSimpleName();

        private final String mEstate;

        public GetNecessityClassList(String estate) {
            mEstate = estate;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // The estate string is passed to RequestArg unchanged; a null estate is not filtered
            // out here.
            return new RequestArg[]{new RequestArg("Estate", mEstate)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "GetNecessityClassList";
        }
    }

    /** The necessities of one class. */
    public static class GetNecessity implements HttpRequestable {
        private final static String REQUEST_TAG = GetNecessity.class.getSimpleName();

        private final long mNecessityClassId;

        public GetNecessity(long necessityClassId) {
            mNecessityClassId = necessityClassId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Unlike "Estate" above, this key starts in lower case. The id goes in as a long.
            return new RequestArg[]{new RequestArg("necessityClassId", mNecessityClassId)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "GetNecessity";
        }
    }

    /** One necessity by its id. */
    public static class GetNecessityByNecessityId implements HttpRequestable {
        private final static String REQUEST_TAG = GetNecessityByNecessityId.class.getSimpleName();

        private final long mNecessityId;

        public GetNecessityByNecessityId(long necessityId) {
            mNecessityId = necessityId;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // This key also starts in lower case, and the id is passed as a long.
            return new RequestArg[]{new RequestArg("necessityId", mNecessityId)};
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            // The method name is written out instead of being derived like the tag, so the name
            // sent to the server stays fixed even if the class is renamed.
            return "GetNecessityByNecessityId";
        }
    }
}
