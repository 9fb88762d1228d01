package com.gm.lockforfacebook;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
