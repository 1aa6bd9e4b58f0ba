package com.welvorix.kakaotalk.oz.theme;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
