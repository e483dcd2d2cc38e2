package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.model.bean;

/**
 * The owner information of a handover appointment, as the locally cached form and the booked
 * record both give it.
 */
public interface HoaOwnerInfoCacheObjInterface {
    String getOwnerName();

    String getTel1();

    String getTel2();

    String getEmail1();

    String getEmail2();

    /**
     * 是否授權他人
     */
    boolean isAuthOther();

    /**
     * The auth fields are read together with isAuthOther.
     */
    String getAuthName();

    String getAuthIdCard();

    String getAuthTel();

    String getAuthEmail();

    /**
     * 是否需要免費停泊車位
     */
    boolean isNeedFreePark();

    /**
     * This is read together with isNeedFreePark.
     */
    String getFreeParkCarNo();

    /**
     * 是否需要接駁車
     */
    boolean isNeedShuttleBus();

    /**
     * The shuttle fields are read together with isNeedShuttleBus.
     */
    String getShuttleBusAddress();

    String getShuttleBusArrivalTime();

    long getShuttleBusPeopleCnt();

    String getComment();

    int getRemovalOfGlassesWay();
}
