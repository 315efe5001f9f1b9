package dev.kiki.common;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean(null);
  public static final String LIBRARY_PACKAGE_NAME = "dev.kiki.common";
  public static final String BUILD_TYPE = "release";
  public static final String SDK_TYPE = "C";
  public static final String SDK_VERSION = "1.2.1";
}
