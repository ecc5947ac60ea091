package com.rennolix.tjp;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name is prefixed with this build's application id, so it differs per flavor.
     */
    public static final String KW_SDK_BROADCAST = "com.velvirix.tjp.permission.KW_SDK_BROADCAST";
  }
}
