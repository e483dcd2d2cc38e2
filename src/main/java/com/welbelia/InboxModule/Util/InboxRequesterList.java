/*
 * Describes two remote calls to the shop inbox service as HttpRequestable objects. Each one
 * supplies its remote method name, a type tag taken from its simple class name, and its named
 * arguments in a fixed order. CheckUpdateReturnBoolListForShop can derive its arguments from an
 * Estate, while InboxupdateForShop takes ready-made strings.
 */
package com.welbelia.InboxModule.Util;

import com.welbelia.Module.bean.Estate;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.ArrayList;

public class InboxRequesterList {

    public static class CheckUpdateReturnBoolListForShop implements HttpRequestable {
        private String mEstate;
        private long mType;
        private String ClassEngNameList;
        private String ClassifyList;
        private String LastUpdateTime;

        private final static String REQUEST_TAG =
                CheckUpdateReturnBoolListForShop.class.getSimpleName();

        /**
         * Only one of the two lists is filled, depending on isMultiClassifyType; the other is sent
         * as an empty string. For example, classifies named "A" and "B" give ClassifyList "A,B"
         * and ClassEngNameList "". An empty collection gives "".
         */
        public static CheckUpdateReturnBoolListForShop newInstance(Estate estate, String lastUpdateTime) {
            String mEstate = estate.getAppCode();
            long type = estate.getClassifyType();
            boolean isMultiClassify = estate.isMultiClassifyType();
            String ClassifyList = "";
            String ClassEngNameList = "";
            if (isMultiClassify) {
                ArrayList<Estate.MerchantClassify> classifies =
                        estate.getMerchantClassifies();
                for (int i = 0; i < classifies.size(); i++) {
                    ClassifyList += classifies.get(i).getClassifyEngName();
                    // The comma is added only between items, so the joined string never ends with
                    // one.
                    if (i != classifies.size() - 1) {
                        ClassifyList += ",";
                    }
                }
            } else {
                ArrayList<Estate.MerchantClass> merchantClasses =
                        estate.getMerchantClasses();
                for (int i = 0; i < merchantClasses.size(); i++) {
                    ClassEngNameList += merchantClasses.get(i).getClassEngName();
                    if (i != merchantClasses.size() - 1) {
                        ClassEngNameList += ",";
                    }
                }
            }

            return new CheckUpdateReturnBoolListForShop(mEstate, type, ClassEngNameList, ClassifyList,
                    lastUpdateTime);
        }

        public CheckUpdateReturnBoolListForShop(String estate, long type, String classEngNameList,
                                                String classifyList, String lastUpdateTime) {
            mEstate = estate;
            mType = type;
            ClassEngNameList = classEngNameList;
            ClassifyList = classifyList;
            LastUpdateTime = lastUpdateTime;
        }

        /**
         * The names are the argument keys sent with the request, and the values come straight from
         * the fields set in the constructor.
         */
        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate", mEstate),
                    new RequestArg("Type", mType),
                    new RequestArg("ClassEngNameList", ClassEngNameList),
                    new RequestArg("ClassifyList", ClassifyList),
                    new RequestArg("LastUpdateTime", LastUpdateTime)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "CheckUpdateReturnBoolListForShop";
        }
    }

    public static class InboxupdateForShop implements HttpRequestable {

        private String Estate;
        private String ClassEngName;
        private String LastUpdateTime;

        private final static String REQUEST_TAG =
                InboxupdateForShop.class.getSimpleName();

        /**
         * The three values are stored unchanged and sent as the Estate, ClassEngName and
         * LastUpdateTime arguments.
         */
        public InboxupdateForShop(String eastate, String classEngName, String lastUpdateTime) {
            Estate = eastate;
            ClassEngName = classEngName;
            LastUpdateTime = lastUpdateTime;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            return new RequestArg[]{
                    new RequestArg("Estate", Estate),
                    new RequestArg("ClassEngName", ClassEngName),
                    new RequestArg("LastUpdateTime", LastUpdateTime)
            };
        }

        @Override
        public String getTypeTag() {
            return REQUEST_TAG;
        }

        @Override
        public String getMethodName() {
            return "InboxupdateForShop";
        }
    }

}
