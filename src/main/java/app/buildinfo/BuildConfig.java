package app.buildinfo;

public final class BuildConfig {
  public static final boolean DEBUG_ENABLED = false;
  public static final String APPLICATION_ID = "com.welvidor.natives.ivp.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiyuan";
  public static final int PLATFORM_ID = 1000;
  public static final String VERSION_NAME = "9.6.7";
  public static final int[] ENABLED_FLAGS = {0};
}
