package com.zenrevo.libraries.xt.ar;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String LIBRARY_PACKAGE_NAME = "com.zenrevo.libraries.xt.ar";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "develop";

  public static final boolean DATASET_MANUAL_CHOOSE = false;

  // Base of the AR data server; runs and tests set the "xt.ar.dataset.uri.base" system property
  // (or this field) to point it at a local replacement.
  public static String DATASET_URI_BASE = System.getProperty("xt.ar.dataset.uri.base", "http://203.0.113.7:888");

  public static final long RECOGNITION_MESSAGE_TIMEOUT = 500L;
}
