/*
 * Adds no members to FulItemDetailView, so implementers get exactly its text, picture, empty and
 * close callbacks.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.view.inter;

public interface FulEditView extends FulItemDetailView {
}
