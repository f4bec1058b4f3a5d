package com.zenbevel.ichat;

public final class Manifest {
  /**
   * Custom permission names. These strings must match the ones declared in the app manifest.
   */
  public static final class permission {
    /**
     *The name of the push permission.
     */
    public static final String MIPUSH_RECEIVE = "com.zenbevel.ichat.permission.MIPUSH_RECEIVE";
    /**
     * Permission to write to the PushInfoProvider.
     */
    public static final String ichat = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.zenbevel.ichat";
  }
}
