package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open API (a host program that no registry serves): the calls GameLua makes.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(SendMessageToWX.Req req);
}
