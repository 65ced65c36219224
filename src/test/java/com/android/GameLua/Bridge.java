/*
 * Replaces the native methods of JniHelper, JniTestHelper and JniAssistant with Robolectric
 * shadows that append each call, as its name, a colon and its arguments, to one shared list, so
 * tests can assert what the Java side sent to the game.
 */
package com.android.GameLua;

import com.priteria.integration.sdk.JniAssistant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native game's side of the bridge: shadows that record each call into native as "method:value".
 */
public class Bridge {
	/**
	 * Synchronized, because shadows can be called from worker threads such as the copy thread;
	 * iteration still takes the lock by hand.
	 */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** Waits up to 10 s, idling the main looper, for a call that starts with prefix. */
	public static String await(String prefix) throws InterruptedException {
		// 200 rounds of 50 ms make up the ten seconds, and each round idles the main looper first
		// so posted work can make its call.
		for (int i = 0; i < 200; i++) {
			org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
			synchronized (calls) {
				for (String call : calls) {
					if (call.startsWith(prefix)) {
						// Removing the match means a later await for the same prefix needs a new
						// call; it returns at once, so the loop does not go on over the changed
						// list.
						calls.remove(call);
						return call;
					}
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no call " + prefix + " in " + calls);
	}

	@Implements(JniHelper.class)
	public static class ShadowJniHelper {
		@Implementation
		protected static void callToRefresh(int progress) {
			calls.add("callToRefresh:" + progress);
		}
	}

	@Implements(JniTestHelper.class)
	public static class ShadowJniTestHelper {
		@Implementation
		protected static void setJstfLoginBack(String result) {
			calls.add("login:" + result);
		}

		@Implementation
		protected static void setJstfPayBack(String result) {
			calls.add("pay:" + result);
		}

		@Implementation
		protected static void setJstfRegisterBack(String result) {
			calls.add("register:" + result);
		}

		@Implementation
		protected static void setJstfOneKeyRegisterBack(String result) {
			calls.add("oneKeyRegister:" + result);
		}
	}

	@Implements(JniAssistant.class)
	public static class ShadowJniAssistant {
		@Implementation
		protected static void AisleCallback(String method, Map<String, String> values) {
			calls.add("AisleCallback:" + method + values);
		}

		@Implementation
		protected static void channelCallback(String action, Map<String, String> values) {
			calls.add("channelCallback:" + action + values);
		}
	}
}
