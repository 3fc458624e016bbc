package com.zentadex;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
