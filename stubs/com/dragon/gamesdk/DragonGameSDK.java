package com.dragon.gamesdk;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

/**
 * Stand-in for the channel's sign-in and pay SDK, a service that no registry serves. It has no
 * screens: it logs what it is asked under the tag "DragonGameSDK". Sign-in works once the SDK is
 * initialised and while the game's activity is alive (code 1), and fails with code 100 otherwise;
 * pay always answers unpaid (code 101).
 */
public class DragonGameSDK {
	private static final String TAG = "DragonGameSDK";
	private static final DragonGameSDK sdk = new DragonGameSDK();

	private String gameId;
	private String uid;

	public static DragonGameSDK defaultSDK() {
		return sdk;
	}

	public void initSDK(Activity activity, String gameId, String gameSecret) throws ChannelStatistics.InitException {
		if (activity == null || gameId == null || gameSecret == null) {
			throw new ChannelStatistics.InitException("activity, game id and secret are needed");
		}
		this.gameId = gameId;
		Log.i(TAG, "initSDK " + gameId);
	}

	public void login(Activity activity, DragonCallbackListener<String> listener) {
		if (gameId == null || activity == null || activity.isFinishing() || activity.isDestroyed()) {
			listener.callback(100, "sign-in failed");
			return;
		}
		if (uid == null) {
			uid = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
		}
		listener.callback(1, "signed in");
	}

	public String getUid() {
		return uid;
	}

	public void logout(Activity activity) {
		Log.i(TAG, "logout " + uid);
		uid = null;
	}

	public void pay(Activity activity, String serverId, String orderNo, String wareName, float price,
			DragonCallbackListener<String> listener) {
		Log.i(TAG, "pay " + serverId + " " + orderNo + " " + wareName + " " + price);
		listener.callback(101, "unpaid");
	}

	public void showAccount(Activity activity) {
		Log.i(TAG, "showAccount " + uid);
	}

	public void createRole(String serverId, String roleName, String roleId) {
		Log.i(TAG, "createRole " + serverId + " " + roleName + " " + roleId);
	}
}
