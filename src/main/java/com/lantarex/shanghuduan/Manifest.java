/*
 * Holds the app's JPUSH_MESSAGE permission name as a compile-time string constant.
 */
package com.lantarex.shanghuduan;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE = "com.lantarex.shanghuduan.permission.JPUSH_MESSAGE";
  }
}
