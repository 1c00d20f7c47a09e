package sk.tormefen.emp.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "sk.tormefen.emp.app";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 224;
  public static final String VERSION_NAME = "2.9.1";
}
