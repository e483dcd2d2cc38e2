/*
 * Holds the app's custom permission name strings, a hardware-test permission and a JPush message
 * permission.
 */
package com.welbelia.hongkong.wheelock.savannah;

public final class Manifest {
  public static final class permission {
    public static final String HARDWARE_TEST = "android.permission.HARDWARE_TEST";
    public static final String JPUSH_MESSAGE = "com.welbelia.hongkong.wheelock.savannah.permission.JPUSH_MESSAGE";
  }
}
