package com.miribex.lisquare;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
