/*
 * Builds Observables for the clubhouse booking server calls. Each public method pairs a request
 * descriptor with a Gson parser through source(), which takes its context and server option from
 * the ClubHouseMvpModule singleton. List reads also get a check that rejects null or empty lists.
 * The facility list and the detail read share the static sFacilityCache. The list stores every
 * facility. The detail read looks its id up there first and stores what the server returns.
 * destroyFacilityDataCache empties it. Every access to the map is synchronized on the map itself.
 */
package com.welbelia.clubhousebookingmodule.clubhousebooking.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.welbelia.Module.bean.UserInterface;
import com.welbelia.clubhousebookingmodule.clubhousebooking.ClubHouseMvpModule;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.AvailableBookSessionBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.BookFacilityResultBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ChbFacilityBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.ClubHouseBookingNoticeBean;
import com.welbelia.clubhousebookingmodule.clubhousebooking.model.bean.RecordListItem;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Data of the clubhouse booking module, read from the server. Facility details are kept in memory
 * (filled by the facility list and by detail requests) until {@link #destroyFacilityDataCache()}.
 * Each Observable runs its request on an io thread and answers on the main thread; an empty answer
 * ends it with NoSuchElementException.
 */
public class ClubHouseBookingDataManager {

    /**
     * Keyed by facility id. Being static, it is shared by all callers and lasts until it is
     * cleared. A later facility with the same id replaces the earlier one.
     */
    private static final Map<Long, ChbFacilityBean> sFacilityCache = new HashMap<>();

    /**
     * Only static methods are offered, so the class is never instantiated.
     */
    private ClubHouseBookingDataManager() {
    }

    /**
     * ClubHouseMvpModule.getInstance() must be set up before any read, since each call takes the
     * context and background server option from it.
     */
    private static <T> ModelSource<T> source(HttpRequestable requestable, Func1<String, T> parser) {
        ClubHouseMvpModule module = ClubHouseMvpModule.getInstance();
        return new ModelSource<>(module.getContext(), module.getBgServerOption(), requestable, parser);
    }

    /**
     * Takes a Type rather than a Class so that list readers can pass a TypeToken type. Gson then
     * builds the list elements as the bean class, not as generic maps. A new Gson is made for each
     * parse.
     */
    private static <T> Func1<String, T> gsonParser(final Type type) {
        return new Func1<String, T>() {
            @Override
            public T call(String data) {
                return new Gson().fromJson(data, type);
            }
        };
    }

    private static <T> Func1<ArrayList<T>, Boolean> notEmpty() {
        return new Func1<ArrayList<T>, Boolean>() {
            @Override
            public Boolean call(ArrayList<T> list) {
                // A null list counts as empty, so a body that parses to null fails the check just
                // as [] does.
                return list != null && !list.isEmpty();
            }
        };
    }

    private static void cacheFacility(ChbFacilityBean facility) {
        // A JSON array can hold null entries, and getFacilityId would throw on them, so they are
        // skipped.
        if (facility == null) {
            return;
        }
        // HashMap is unsafe under concurrent use, so every read, write and clear locks the same
        // map.
        synchronized (sFacilityCache) {
            sFacilityCache.put(facility.getFacilityId(), facility);
        }
    }

    /** Forgets the facilities kept in memory, so the next reads go to the server. */
    public static void destroyFacilityDataCache() {
        synchronized (sFacilityCache) {
            sFacilityCache.clear();
        }
    }

    /** The estate's facilities; each is also kept in memory for the detail page. */
    public static Observable<ArrayList<ChbFacilityBean>> getFacilityList(UserInterface user) {
        ModelSource<ArrayList<ChbFacilityBean>> source = source(
                new ClubHouseBookingServerInterface.GetFacilityList(user),
                ClubHouseBookingDataManager.<ArrayList<ChbFacilityBean>>gsonParser(
                        new TypeToken<ArrayList<ChbFacilityBean>>() {
                        }.getType()));
        // No memory read function is given (null), so the list always goes to the server. The
        // write function caches each facility, so a later getFacilityDetail for any of them can be
        // answered from the map.
        return source.setIsDataValidFun(ClubHouseBookingDataManager.<ChbFacilityBean>notEmpty())
                .setMemoryFun(null, new Action1<ArrayList<ChbFacilityBean>>() {
                    @Override
                    public void call(ArrayList<ChbFacilityBean> facilities) {
                        for (ChbFacilityBean facility : facilities) {
                            cacheFacility(facility);
                        }
                    }
                })
                .Observable();
    }

    /** One facility: from memory when it is kept there, else from the server. */
    public static Observable<ChbFacilityBean> getFacilityDetail(long facilityId, UserInterface user) {
        ModelSource<ChbFacilityBean> source = source(
                new ClubHouseBookingServerInterface.GetFacilityDetail(facilityId, user),
                ClubHouseBookingDataManager.<ChbFacilityBean>gsonParser(ChbFacilityBean.class));
        return source
                .setMemoryFun(new Func1<ClubHouseBookingServerInterface.GetFacilityDetail, ChbFacilityBean>() {
                    // Looks up by the request's own facility id. This gives null when that id was
                    // never cached or was cleared by destroyFacilityDataCache.
                    @Override
                    public ChbFacilityBean call(ClubHouseBookingServerInterface.GetFacilityDetail request) {
                        synchronized (sFacilityCache) {
                            return sFacilityCache.get(request.getFacilityId());
                        }
                    }
                }, new Action1<ChbFacilityBean>() {
                    @Override
                    public void call(ChbFacilityBean facility) {
                        // A detail fetched from the server replaces a list entry with the same id,
                        // so later detail reads get the fuller object.
                        cacheFacility(facility);
                    }
                })
                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }

    /** The sessions of a facility on a day given as "yyyy-MM-ddT00:00:00". */
    public static Observable<ArrayList<AvailableBookSessionBean>> GetAvaliableSessionsByDate(long facilityId, String date, UserInterface user) {
        ModelSource<ArrayList<AvailableBookSessionBean>> source = source(
                new ClubHouseBookingServerInterface.GetAvailableSessionsByDate(facilityId, date, user),
                ClubHouseBookingDataManager.<ArrayList<AvailableBookSessionBean>>gsonParser(
                        new TypeToken<ArrayList<AvailableBookSessionBean>>() {
                        }.getType()));
        // A day with no sessions parses to null or [] and fails this check.
        return source.setIsDataValidFun(ClubHouseBookingDataManager.<AvailableBookSessionBean>notEmpty())
                .Observable();
    }

    /**
     * No validity function is set here, nor for cancelBook, GetFacilityRemark or
     * CounterReservations, so their parsed object is used as it is.
     */
    public static Observable<BookFacilityResultBean> BookFacility(long facilityId, String date, String bookCodeList, UserInterface user, String holdTimes) {
        return source(
                new ClubHouseBookingServerInterface.BookFacility(facilityId, date, bookCodeList, holdTimes, user),
                ClubHouseBookingDataManager.<BookFacilityResultBean>gsonParser(BookFacilityResultBean.class))
                .Observable();
    }

    /** One page (from 1) of the user's booking records; an empty page ends with NoSuchElementException. */
    public static Observable<ArrayList<RecordListItem>> getBookList(int page, String currentServerTime, UserInterface user) {
        // Pass the same currentServerTime for every page of one listing, so later pages are read
        // against the same moment as the first.
        ModelSource<ArrayList<RecordListItem>> source = source(
                new ClubHouseBookingServerInterface.GetBookList(page, currentServerTime, user),
                ClubHouseBookingDataManager.<ArrayList<RecordListItem>>gsonParser(
                        new TypeToken<ArrayList<RecordListItem>>() {
                        }.getType()));
        return source.setIsDataValidFun(ClubHouseBookingDataManager.<RecordListItem>notEmpty())
                .Observable();
    }

    /**
     * Returns the records booked together under one group id. An empty group fails the same
     * non-empty check as the other lists.
     */
    public static Observable<ArrayList<RecordListItem>> GetBookListByGroupId(String groupId, UserInterface user) {
        ModelSource<ArrayList<RecordListItem>> source = source(
                new ClubHouseBookingServerInterface.GetBookListByGroupId(groupId, user),
                ClubHouseBookingDataManager.<ArrayList<RecordListItem>>gsonParser(
                        new TypeToken<ArrayList<RecordListItem>>() {
                        }.getType()));
        return source.setIsDataValidFun(ClubHouseBookingDataManager.<RecordListItem>notEmpty())
                .Observable();
    }

    public static Observable<BookFacilityResultBean> cancelBook(long bookId, UserInterface user) {
        return source(
                new ClubHouseBookingServerInterface.CancelBook(bookId, user),
                ClubHouseBookingDataManager.<BookFacilityResultBean>gsonParser(BookFacilityResultBean.class))
                .Observable();
    }

    public static Observable<ClubHouseBookingNoticeBean> GetFacilityRemark(UserInterface user) {
        return source(
                new ClubHouseBookingServerInterface.GetFacilityRemark(user),
                ClubHouseBookingDataManager.<ClubHouseBookingNoticeBean>gsonParser(ClubHouseBookingNoticeBean.class))
                .Observable();
    }

    /**
     * Unlike the other methods, the user comes inside the arg, so setUser must be called on it
     * first. The pay codes go as a JSON array, and an empty list is sent when none were set.
     */
    public static Observable<BookFacilityResultBean> CounterReservations(ClubHouseBookingServerInterfaceVJ.CounterReservationsArg arg) {
        return source(
                new ClubHouseBookingServerInterfaceVJ.CounterReservations(arg),
                ClubHouseBookingDataManager.<BookFacilityResultBean>gsonParser(BookFacilityResultBean.class))
                .Observable();
    }
}
