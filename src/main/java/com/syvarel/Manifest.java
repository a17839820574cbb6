package com.syvarel;

/** Automatic generated class for internal use. */
@SuppressWarnings("javadoc")
public final class Manifest {
  /**
   * Holds the app's own permission name as a string constant.
   */
  public static final class permission {
    public static final String C2D_MESSAGE="com.syvarel.permission.C2D_MESSAGE";
  }
}
