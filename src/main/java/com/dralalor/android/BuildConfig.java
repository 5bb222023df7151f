package com.dralalor.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dralalor.android";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 222800142;
  public static final String VERSION_NAME = "2.40.3";
}
