package com.iapppay.mpay.ifmgr;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the iapppay pay SDK, a pay service that no registry serves. It has no pay screen:
 * an order is answered unpaid (the player cancelled), or failed before init; only a test's own
 * call to setPaid makes it answer paid.
 */
public class SDKApi {
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;
	public static final int PAY_FAIL = 2;

	private static String appId;
	private static boolean paid = false;

	public static void init(Activity activity, int screenOrientation, String ibAppID) {
		appId = ibAppID;
		Log.i("SDKApi", "init " + ibAppID + " orientation " + screenOrientation);
	}

	/** For tests only: whether the next orders are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static int startPay(Activity activity, String orderId, int price) {
		Log.i("SDKApi", "startPay " + orderId + " " + price);
		if (appId == null || activity == null || orderId == null) {
			return PAY_FAIL;
		}
		return paid ? PAY_SUCCESS : PAY_CANCEL;
	}
}
