package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.model.bean;

/**
 * A booked follow-up appointment. The fields and their texts are those of the record a defect list
 * carries (defect.model.bean.FoaRecord); this type is the one the appointment pages and their data
 * models work with.
 */
public class FoaRecord extends com.welbelia.hongkong.wheelock.utils.fun.followUpList.defect.model.bean.FoaRecord {
}
