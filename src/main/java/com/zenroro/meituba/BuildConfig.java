package com.zenroro.meituba;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
