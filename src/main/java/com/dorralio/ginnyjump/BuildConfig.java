package com.dorralio.ginnyjump;

public final class BuildConfig {
  public final static boolean DEBUG = false;
}
