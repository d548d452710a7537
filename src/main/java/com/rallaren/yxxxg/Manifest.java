/*
 * Holds the custom push message permission name as a string constant.
 */
package com.rallaren.yxxxg;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.rallaren.yxxxg.permission.JPUSH_MESSAGE";
  }
}
