package com.drarelin.kickupandhiccup;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
