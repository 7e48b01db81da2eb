package com.jaldenia.frag;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.jaldenia.frag";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 9;

  public static final String VERSION_NAME = "3";
}
