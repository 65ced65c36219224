package com.priteria.integration.sdk;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.Map;

/**
 * Bridge between the native game (libgame) and the channel delegate: the game asks the delegate
 * through execute, and the answers go back through the native callbacks.
 */
public class JniAssistant {
	private static SdkDelegate delegate;

	public static void setDelegate(SdkDelegate sdkDelegate, Cocos2dxActivity activity) {
		delegate = sdkDelegate;
		delegate.init(activity);
	}

	public static void execute(String action, Map<String, String> parameters) {
		delegate.execute(action, parameters);
	}

	public static native void AisleCallback(String method, Map<String, String> values);

	public static native void channelCallback(String action, Map<String, String> values);
}
