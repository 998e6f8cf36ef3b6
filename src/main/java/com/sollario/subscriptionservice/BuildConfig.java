package com.sollario.subscriptionservice;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  @Deprecated
  public static final String APPLICATION_ID = "com.sollario.subscriptionservice";
  public static final String LIBRARY_PACKAGE_NAME = "com.sollario.subscriptionservice";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "internal";
  public static final int VERSION_CODE = 4038;
  public static final String VERSION_NAME = "4.0.38";
}
