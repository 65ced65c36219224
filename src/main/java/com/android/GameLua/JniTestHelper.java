package com.android.GameLua;

/**
 * Java side of the bridge into the native game (libgame): the jstf platform's answers, as
 * "key=value@@" text.
 */
public class JniTestHelper {
	public static native void setJstfLoginBack(String result);

	public static native void setJstfPayBack(String result);

	public static native void setJstfRegisterBack(String result);

	public static native void setJstfOneKeyRegisterBack(String result);
}
