package com.welbelia.hongkong.wheelock.savannah;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.welbelia.hongkong.wheelock.savannah";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "GooglePlay";
  public static final int VERSION_CODE = 16;
  public static final String VERSION_NAME = "2.0.2";
  public static final String INNER_VERSION_NAME = "2.0.2__9b63bc1_210703_1533";
  public static final boolean IS_UAT = false;
  public static final boolean SERVER_URL_OFFICIAL = true;
  public static final boolean WEBSERVICE_URL_MERCHANT = true;

  public static final boolean IS_SHOW_COMING_SOON = false;
  public static final boolean CRASH_UPLOAD_SERVER_CAPABLE = true;
  public static final boolean IS_FOR_V1_1 = false;
}
