package com.selrovio.lezhai;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
