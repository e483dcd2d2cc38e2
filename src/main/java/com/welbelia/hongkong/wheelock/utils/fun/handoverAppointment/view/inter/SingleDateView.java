/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.welbelia.hongkong.wheelock.utils.fun.handoverAppointment.view.inter;

public interface SingleDateView {
}
