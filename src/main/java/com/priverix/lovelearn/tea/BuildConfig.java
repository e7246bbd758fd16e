package com.priverix.lovelearn.tea;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
