package com.welbelia.InboxModule.bean;

/**
 * Has no members; used only as an element type.
 */
public class InboxClass {

}
