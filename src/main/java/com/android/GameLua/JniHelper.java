package com.android.GameLua;

/**
 * Java side of the bridge into the native game (libgame): the copy's progress, 0 to 100.
 */
public class JniHelper {
	public static native void callToRefresh(int progress);
}
