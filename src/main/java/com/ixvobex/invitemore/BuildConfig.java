package com.ixvobex.invitemore;

/**
 * Automatically generated file. Do not modify!
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvobex.invitemore";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.13.1";
  public static final int VERSION_CODE = 131;
}
