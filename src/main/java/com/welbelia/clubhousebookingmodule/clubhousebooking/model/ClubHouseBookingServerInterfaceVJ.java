package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.google.gson.Gson;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.ArrayList;

/**
 * Request descriptors of the clubhouse methods that exist only on the "VJ" (payment) servers.
 */
public class ClubHouseBookingServerInterfaceVJ {

    /**
     * A reservation to be paid at the clubhouse counter, for the bookings behind the pay codes.
     */
    public static class CounterReservationsArg {
        /**
         * The remark is fixed at construction. Pay codes and user are set later and stay null
         * until then.
         */
        private String mRemark;
        private ArrayList<String> mPayCode;
        private UserInterface mUser;

        public CounterReservationsArg(String remark) {
            mRemark = remark;
        }

        public void setPayCode(ArrayList<String> payCode) {
            mPayCode = payCode;
        }

        public ArrayList<String> getPayCode() {
            return mPayCode;
        }

        public String getRemark() {
            return mRemark;
        }

        public void setUser(UserInterface user) {
            mUser = user;
        }

        public UserInterface getUser() {
            return mUser;
        }
    }

    /** Sends a counter reservation; the pay codes go as a JSON array. */
    public static class CounterReservations implements HttpRequestable {
        private final CounterReservationsArg mArg;

        public CounterReservations(CounterReservationsArg arg) {
            mArg = arg;
        }

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // A missing list is sent as "[]", not "null". For example, codes a and b go as
            // ["a","b"].
            ArrayList<String> payCode = mArg.getPayCode() == null ? new ArrayList<String>() : mArg.getPayCode();
            // Own arguments come first, then the common ones for the arg's user. A null user sends
            // a null id and token.
            return ClubHouseBookingServerInterface.withCommonArgs(mArg.getUser(),
                    new RequestArg("PayCode", new Gson().toJson(payCode)),
                    new RequestArg("Remark", mArg.getRemark()));
        }

        @Override
        public String getMethodName() {
            return "CounterReservations";
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }
}
