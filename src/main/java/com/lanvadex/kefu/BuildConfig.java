package com.lanvadex.kefu;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
