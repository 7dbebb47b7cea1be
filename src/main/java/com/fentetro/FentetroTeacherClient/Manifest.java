/*
 * Holds the app's custom permission name as a string constant.
 */
package com.fentetro.FentetroTeacherClient;

public final class Manifest {
  public static final class permission {
    public static final String changzhengjx="baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.fentetro.teacher.changzhengjx";

  }
}
