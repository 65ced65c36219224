package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat web page object: the address of the shared page.
 */
public class WXWebpageObject {
	public String webpageUrl;

	public WXWebpageObject(String url) {
		webpageUrl = url;
	}
}
