package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseEstateInterface;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.RequestArg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request descriptors for the clubhouse booking server methods. Every request ends with the
 * user's id and token, the client type, the language id and the estate: the estate id for the
 * estate servers (request types 0 and 1), the estate code for the central servers (2 and VJ).
 */
public class ClubHouseBookingServerInterface {

    /**
     * The arguments every clubhouse request ends with. A null user (a visitor) sends nulls for
     * its id and token.
     */
    static List<RequestArg> commonArgs(UserInterface user) {
        // ClubHouseMvpModule must be set up before any request builds its arguments.
        ClubHouseMvpModule module = ClubHouseMvpModule.getInstance();
        List<RequestArg> args = new ArrayList<>();
        // A null user still sends both keys, with null values.
        args.add(new RequestArg("userId", user == null ? null : user.getUserId()));
        args.add(new RequestArg("UserToken", user == null ? null : user.getUserToken()));
        args.add(new RequestArg("ClientType", ClubHouseMvpModule.ClientType));
        args.add(new RequestArg("Language", ClubHouseMvpModule.getLanguageId()));
        ClubHouseEstateInterface estate = module.getEstate();
        // Any type other than 2 or VJ, including 0 and 1, sends the estate id. Exactly one of
        // EstateCode and EstateId is sent.
        int type = module.getHttpRequestableArgsType();
        if (type == ClubHouseMvpModule.INT_HttpRequestType_2 || type == ClubHouseMvpModule.INT_HttpRequestType_VJ) {
            // With no estate the key is still sent, with a null value.
            args.add(new RequestArg("EstateCode", estate == null ? null : estate.getEstateCode()));
        } else {
            args.add(new RequestArg("EstateId", estate == null ? null : estate.getEstateId4Old()));
        }
        return args;
    }

    /**
     * Own arguments come first, then the common ones. For example: FacilityId, Date, userId,
     * UserToken, ClientType, Language, EstateId. The array is copied into an ArrayList because the
     * list from Arrays.asList is fixed-size and addAll on it would throw.
     */
    static RequestArg[] withCommonArgs(UserInterface user, RequestArg... own) {
        List<RequestArg> args = new ArrayList<>(Arrays.asList(own));
        args.addAll(commonArgs(user));
        return args.toArray(new RequestArg[args.size()]);
    }

    /**
     * Base of the requests here: a method name, the user, and the method's own arguments.
     */
    abstract static class ChbRequest implements HttpRequestable {
        private final UserInterface mUser;

        ChbRequest(UserInterface user) {
            mUser = user;
        }

        abstract RequestArg[] getOwnArgs();

        @Override
        public RequestArg[] getHttpRequestArgs() {
            // Built on every call, so language, estate and request type are read when the request
            // is sent, not when it was created.
            return withCommonArgs(mUser, getOwnArgs());
        }

        @Override
        public String getTypeTag() {
            return null;
        }
    }

    /** The facilities of the estate that can be booked. */
    public static class GetFacilityList extends ChbRequest {
        public GetFacilityList(UserInterface user) {
            super(user);
        }

        @Override
        RequestArg[] getOwnArgs() {
            // Only the common arguments are sent.
            return new RequestArg[0];
        }

        @Override
        public String getMethodName() {
            return "GetFacilityList";
        }
    }

    /** The settings of one facility. */
    public static class GetFacilityDetail extends ChbRequest {
        private final long mFacilityId;

        public GetFacilityDetail(long facilityId, UserInterface user) {
            super(user);
            mFacilityId = facilityId;
        }

        /**
         * Read by the memory lookup in ClubHouseBookingDataManager, so the cache key is the same
         * id that is sent.
         */
        public long getFacilityId() {
            return mFacilityId;
        }

        @Override
        RequestArg[] getOwnArgs() {
            return new RequestArg[]{new RequestArg("FacilityId", mFacilityId)};
        }

        @Override
        public String getMethodName() {
            return "GetFacilityDetail";
        }
    }

    /** The sessions of one facility on one day ("yyyy-MM-ddT00:00:00"). */
    public static class GetAvailableSessionsByDate extends ChbRequest {
        private final long mFacilityId;
        private final String mDate;

        public GetAvailableSessionsByDate(long facilityId, String date, UserInterface user) {
            super(user);
            mFacilityId = facilityId;
            mDate = date;
        }

        @Override
        RequestArg[] getOwnArgs() {
            return new RequestArg[]{
                    new RequestArg("FacilityId", mFacilityId),
                    new RequestArg("Date", mDate)};
        }

        @Override
        public String getMethodName() {
            return "GetAvailableSessionsByDate";
        }
    }

    /**
     * Books the chosen sessions of one day: bookCodeList holds their book codes and holdTimes the
     * sessions held for cleaning, both comma separated.
     */
    public static class BookFacility extends ChbRequest {
        private final long mFacilityId;
        private final String mDate;
        private final String mBookCodeList;
        private final String mHoldTimes;

        public BookFacility(long facilityId, String date, String bookCodeList, String holdTimes, UserInterface user) {
            super(user);
            mFacilityId = facilityId;
            mDate = date;
            mBookCodeList = bookCodeList;
            mHoldTimes = holdTimes;
        }

        @Override
        RequestArg[] getOwnArgs() {
            // DeviceInfo is read from the module when the arguments are built, not at
            // construction.
            return new RequestArg[]{
                    new RequestArg("FacilityId", mFacilityId),
                    new RequestArg("Date", mDate),
                    new RequestArg("BookCodeList", mBookCodeList),
                    new RequestArg("HoldTimes", mHoldTimes),
                    new RequestArg("DeviceInfo", ClubHouseMvpModule.getInstance().getDeviceInfo())};
        }

        @Override
        public String getMethodName() {
            return "BookFacility";
        }
    }

    /**
     * One page of the user's booking records. currentServerTime fixes the list at the moment the
     * first page was read, so later pages do not shift when new records arrive.
     */
    public static class GetBookList extends ChbRequest {
        private final int mPage;
        private final String mCurrentServerTime;

        public GetBookList(int page, String currentServerTime, UserInterface user) {
            super(user);
            mPage = page;
            mCurrentServerTime = currentServerTime;
        }

        @Override
        RequestArg[] getOwnArgs() {
            // Every page of one listing must carry the same CurrentServerTime. page counts from 1.
            return new RequestArg[]{
                    new RequestArg("CurrentServerTime", mCurrentServerTime),
                    new RequestArg("page", mPage)};
        }

        @Override
        public String getMethodName() {
            return "GetBookList";
        }
    }

    /** The records booked together under one group id. */
    public static class GetBookListByGroupId extends ChbRequest {
        private final String mGroupId;

        public GetBookListByGroupId(String groupId, UserInterface user) {
            super(user);
            mGroupId = groupId;
        }

        @Override
        RequestArg[] getOwnArgs() {
            return new RequestArg[]{new RequestArg("GroupId", mGroupId)};
        }

        @Override
        public String getMethodName() {
            return "GetBookListByGroupId";
        }
    }

    /** Cancels one booking record. */
    public static class CancelBook extends ChbRequest {
        private final long mBookId;

        public CancelBook(long bookId, UserInterface user) {
            super(user);
            mBookId = bookId;
        }

        @Override
        RequestArg[] getOwnArgs() {
            return new RequestArg[]{new RequestArg("BookId", mBookId)};
        }

        @Override
        public String getMethodName() {
            return "CancelBook";
        }
    }

    /** The booking notice (rules) of the estate's clubhouse. */
    public static class GetFacilityRemark extends ChbRequest {
        public GetFacilityRemark(UserInterface user) {
            super(user);
        }

        @Override
        RequestArg[] getOwnArgs() {
            return new RequestArg[0];
        }

        @Override
        public String getMethodName() {
            return "GetFacilityRemark";
        }
    }
}
