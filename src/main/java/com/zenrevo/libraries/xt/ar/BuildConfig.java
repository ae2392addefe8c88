package com.zenrevo.libraries.xt.ar;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.zenrevo.libraries.xt.ar";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "develop";

  public static final boolean DATASET_MANUAL_CHOOSE = false;

  public static final String DATASET_URI_BASE = "http://203.0.113.7:888";

  public static final long RECOGNITION_MESSAGE_TIMEOUT = 500L;
}
