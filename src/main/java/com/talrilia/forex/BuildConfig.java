package com.talrilia.forex;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
