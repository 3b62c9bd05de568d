package com.calvevo.archerybirds;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
