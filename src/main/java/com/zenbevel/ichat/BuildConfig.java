package com.zenbevel.ichat;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.zenbevel.ichat";
  public static final String APP_File_Provider = "com.zenbevel.ichat.fileprovider";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "outChina";
  public static final int VERSION_CODE = 176;
  public static final String VERSION_NAME = "4.0.9";
  public static final Boolean DEBUG = Boolean.parseBoolean(null);
  public static final Boolean inChina = DEBUG;
  public static final String BUILDTIME = "2022-10-11 14:37:53";
}
