package com.galrifen.baixin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
