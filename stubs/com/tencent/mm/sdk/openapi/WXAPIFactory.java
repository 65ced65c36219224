package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the WeChat open API factory. The API it makes logs what it is handed under the tag
 * "WXAPI": a registration, and each request that a registered app sends.
 */
public class WXAPIFactory {
	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registeredId;

			public boolean registerApp(String id) {
				registeredId = id;
				Log.i("WXAPI", "registerApp " + id);
				return true;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				if (registeredId == null || req.message == null) {
					return false;
				}
				WXWebpageObject page = (WXWebpageObject) req.message.mediaObject;
				Log.i("WXAPI", "sendReq scene=" + req.scene + " title=" + req.message.title
						+ " description=" + req.message.description + " url=" + page.webpageUrl);
				return true;
			}
		};
	}
}
