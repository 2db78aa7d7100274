package cn.com.gardalix.QMSSS20161009;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
