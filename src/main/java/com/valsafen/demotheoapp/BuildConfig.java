package com.valsafen.demotheoapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.valsafen.demotheoapp.apk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "minApi21";
  public static final int VERSION_CODE = 2110;
  public static final String VERSION_NAME = "1.0";
}
