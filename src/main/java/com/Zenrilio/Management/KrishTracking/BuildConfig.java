package com.Zenrilio.Management.KrishTracking;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
