package com.baidu.tiebasdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the forum SDK, which no registry serves. It has no screens: it logs what it is
 * asked under the tag "TiebaSDK".
 */
public class TiebaSDK {
	private static final String TAG = "TiebaSDK";

	public static void init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void setFrom(String from) {
		Log.i(TAG, "from " + from);
	}

	public static void openBar(Context context, String barName) {
		Log.i(TAG, "openBar " + barName);
	}
}
