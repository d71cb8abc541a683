package com.lanveto;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
