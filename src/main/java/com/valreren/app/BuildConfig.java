package com.valreren.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "com.valreren.bmwevents";
  public static final String FLAVOR = "bmwevents";
  public static final int VERSION_CODE = 59;
  public static final String VERSION_NAME = "0.59";
}
