/*
 * Marker interface with no methods; implementing it adds no obligations.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.followUpAppointment.view.inter;

public interface SingleDateView {
}
