package com.fentetro.FentetroTeacherClient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.fentetro.teacher.changzhengjx";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "app1";
  public static final int VERSION_CODE = 3493;
  public static final String VERSION_NAME = "2.7.3493";
}
