package io.github.renvimex.motd;

/**
 * Automatic BuildConfig.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "io.github.appdev.motd";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 17008;

  public static final String VERSION_NAME = "0.17.8";

  public static final String MOTD_SOURCE_COMMIT = "7a65abfa2505a9006ec2833ff3780b75a2973a8d";
}
