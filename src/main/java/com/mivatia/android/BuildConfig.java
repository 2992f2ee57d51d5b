package com.mivatia.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.mivatia.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 2003;
  public static final String VERSION_NAME = "2.0.0.3";
}
