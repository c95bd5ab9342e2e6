package com.pritatix.tournamentchessclock;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
