package ai.velteren.sdk;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "ai.velteren.sdk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "sdkProd";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "5.4.1";
  public static final String VELTEREN_FULL_SDK_VERSION = "5.4.1.7e5c6c6a";
  public static final String MODE = "PRODUCTION";
}
