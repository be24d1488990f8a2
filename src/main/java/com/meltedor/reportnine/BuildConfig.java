package com.meltedor.reportnine;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "com.meltedor.reportnine";
  public static final String BUILD_TYPE = "debug";
  public static final String encodedData = "xGHblkjkbthdytfughkjnjmgJ==";
  public static final int versionCode = 1;
  public static final String flavor="s";
  public static final boolean LEO_DEBUG=false;
}
