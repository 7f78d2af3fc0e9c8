package com.meldalor.core.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.meldalor.core.android";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEVELOPER_ONLY_BUILD = false;
  public static final int SEMANTIC_BUILD_NUMBER = 612300;
}
