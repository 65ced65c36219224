/*
 * Routes string actions to DragonGameSDK and TiebaSDK. execute sends each action name to a
 * handler. Login and logout report back through JniAssistant.channelCallback on the GL thread,
 * payment results only show a toast, and the other actions call the SDKs with no reply. initSDK
 * reports whether the SDK accepted the game ID and secret.
 */
package com.priteria.integration.extra;

import android.util.Log;
import android.widget.Toast;

import com.baidu.tiebasdk.TiebaSDK;
import com.dragon.gamesdk.ChannelStatistics;
import com.dragon.gamesdk.DragonCallbackListener;
import com.dragon.gamesdk.DragonGameSDK;
import com.priteria.integration.sdk.JniAssistant;
import com.priteria.integration.sdk.SdkDelegate;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class yltSDK extends SdkDelegate {
	public static final String GAME_ID = "YOUR_GAME_ID";// 游戏ID
	public static final String GAME_SECRET = "YOUR_GAME_SECRET";
	private static String TAG = yltSDK.class.getSimpleName();

	@Override
	protected boolean initSDK() {
		try {
			DragonGameSDK.defaultSDK().initSDK(mActivity, GAME_ID, GAME_SECRET);
		} catch (ChannelStatistics.InitException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	public void execute(String action, Map<String, String> parameters) {
		Log.e(TAG, "===== action is " + action + " =====");
		// Matching is exact and case-sensitive; an unknown action is only logged, and a null
		// action throws on equals.
		if (action.equals("login")) {
			login(parameters);
		} else if (action.equals("logout")) {
			logout(parameters);
		} else if (action.equals("pay")) {
			pay(parameters);
		} else if (action.equals("manage")) {
			manage(parameters);
		} else if (action.equals("stat")) {
			stat(parameters);
		} else if (action.equals("enter")) {
			enter(parameters);
		} else {
			Log.e(TAG, "ignore action " + action + "!");
		}
		
	}

	/* 登录 */
	private void login(Map<String, String> parameters) {
		Log.e(TAG, "===== login =====");
		
		DragonCallbackListener<String> loginListener = new DragonCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.e("UCGameSDK", "UCGameSdk登录接口返回数据:code=" + code + ",msg=" + msg);
				// A code other than 1 or 100 still sends an empty map to the login callback.
				final Map<String, String> parameters = new HashMap<String, String>();
				switch (code) {
				
				case 1:
					parameters.put("result", "succeed");
					parameters.put("message", "登陆成功");
					String uid = DragonGameSDK.defaultSDK().getUid();
					parameters.put("uid", uid);
					// The sign is the lowercase hex MD5 of the game ID, uid and secret, joined
					// with "&" and followed by the salt string.
					String sign = MD5(GAME_ID + "&" + uid + "&" + GAME_SECRET + "YOUR_SIGN_SALT");
					parameters.put("sign", sign);
					break;
				case 100:
					parameters.put("result", "fail");
					parameters.put("message", "登录失败");
					break;
				default:
					break;
				}
				mActivity.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniAssistant.channelCallback("login", parameters);
					}
				});
			}
		};
		DragonGameSDK.defaultSDK().login(mActivity, loginListener);
	}

	/* 登出 */
	private void logout(Map<String, String> parameters) {
		Log.e(TAG, "===== logout =====");
		DragonGameSDK.defaultSDK().logout(mActivity);
		// The logout callback is posted right after the SDK call, without waiting for any result,
		// and it carries no parameters.
		mActivity.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JniAssistant.channelCallback("logout", null);
			}
		});
	}

	/* 支付 */
	private void pay(Map<String, String> parameters) {
		Log.e(TAG, "===== pay =====");
		DragonCallbackListener<String> payListener = new DragonCallbackListener<String>() {
			@Override
			public void callback(int code, String msg) {
				Log.e("UCGameSDK", "UCGameSdk支付接口返回数据:code=" + code + ",msg=" + msg);
				switch (code) {
				
				case 1:
					Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
					break;
				case 101:
					Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
					break;
				case 102:
					Toast.makeText(mContext, "支付中", Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		};
		String serverid = parameters.get("serverid");
		String exorderno = parameters.get("exorderno");
		// The price must be present and numeric, since Float.parseFloat throws on null or
		// malformed text before pay is called.
		float price = Float.parseFloat(parameters.get("price"));
		DragonGameSDK.defaultSDK().pay(mActivity, serverid, exorderno, "黄金", price, payListener);
	}

	/* 管理 */
	private void manage(Map<String, String> parameters) {
		Log.e(TAG, "===== manage =====");
		DragonGameSDK.defaultSDK().showAccount(mActivity);
	}

	/* 统计数据 */
	private void stat(Map<String, String> parameters) {
		Log.e(TAG, "===== stat =====");
		String serverId = parameters.get("serverId");
		String roleName = parameters.get("roleName");
		String roleId = parameters.get("roleId");
		DragonGameSDK.defaultSDK().createRole(serverId, roleName, roleId);
	}

	/* 进入 */
	private void enter(Map<String, String> parameters) {
		Log.e(TAG, "===== enter =====");
		String barName = parameters.get("name");
		// Missing or whitespace-only names are skipped, so openBar never gets a blank name.
		if (barName != null && barName.trim().length() > 0) {
			TiebaSDK.openBar(mActivity, barName);
		}
	}

	/**
	 * Returns the lowercase hex of the MD5 digest, or an empty string if the algorithm cannot be
	 * obtained.
	 */
	public static String MD5(String str) {
		MessageDigest md5 = null;
		try {
			md5 = MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}

		char[] charArray = str.toCharArray();
		byte[] byteArray = new byte[charArray.length];

		// Each char is narrowed to its low 8 bits, so only characters up to U+00FF are hashed as
		// their own value.
		for (int i = 0; i < charArray.length; i++)
			byteArray[i] = (byte) charArray[i];
		byte[] md5Bytes = md5.digest(byteArray);
		StringBuffer hexValue = new StringBuffer();
		for (int i = 0; i < md5Bytes.length; i++) {
			int val = md5Bytes[i] & 0xff;
			// Bytes below 16 get a leading zero to keep two digits each (0x0a gives "0a", not
			// "a"), so a digest always yields 32 characters.
			if (val < 16) {
				hexValue.append("0");
			}
			hexValue.append(Integer.toHexString(val));
		}
		return hexValue.toString();
	}
}
