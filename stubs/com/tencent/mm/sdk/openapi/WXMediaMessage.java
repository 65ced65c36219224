package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat media message: a titled, described media object.
 */
public class WXMediaMessage {
	public String title;
	public String description;
	public Object mediaObject;

	public WXMediaMessage(Object mediaObject) {
		this.mediaObject = mediaObject;
	}
}
