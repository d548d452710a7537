package com.rallaren.yxxxg;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.rallaren.yxxxg";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "YangXiApp";
  public static final int VERSION_CODE = 7;
  public static final String VERSION_NAME = "1.0.6";
  public static final String API_HOST = "http://www.portal.example";
  public static final Boolean ENVIRONMENT = true;
}
