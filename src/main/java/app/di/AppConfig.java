/*
 * Holds build settings as public static final constants. Because these primitives and strings are
 * compile-time constants, Java inlines them into every class that reads them, so those classes
 * must be recompiled after a change.
 */
package app.di;

public final class AppConfig {

  public static final String scrambledValueA = "U8W5naGp";

  public static final String scrambledValueB = "FyufWlY9";

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "sample";

  public static final int VERSION_CODE = 1070;

  public static final String VERSION_NAME = "1.0.7";

  public static final String THEME_COLOR = "#6236FF";

  public static final String HOST = "sample.app.example";
}
