/*
 * The base for a channel's SDK. init keeps the activity as both the activity and the context, then
 * returns what initSDK returns, and JniAssistant routes the game's actions to execute.
 */
package com.priteria.integration.sdk;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Map;

/**
 * A channel's SDK, driven by the game's actions.
 */
public abstract class SdkDelegate {
	protected Cocos2dxActivity mActivity;
	protected Context mContext;

	public boolean init(Cocos2dxActivity activity) {
		mActivity = activity;
		mContext = activity;
		return initSDK();
	}

	protected abstract boolean initSDK();

	public abstract void execute(String action, Map<String, String> parameters);
}
