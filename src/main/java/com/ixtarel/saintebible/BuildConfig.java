package com.ixtarel.saintebible;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
