/*
 * Drives the channel integration through JniAssistant.execute, giving it a command name and a map
 * of parameters. Answers meant for the game are read from Bridge.calls. What DragonGameSDK and
 * TiebaSDK were asked is read from their log tags. Each test clears Bridge.calls and launches a
 * new GameLua activity, so the channel SDK is initialised again each time.
 */
package com.priteria.integration.extra;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.android.GameLua.Bridge;
import com.android.GameLua.GameLua;
import com.priteria.integration.sdk.JniAssistant;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Bridge.ShadowJniAssistant.class)
public class ChannelTest {
	/**
	 * The controller is kept so a test can take the activity down and see how later commands
	 * behave.
	 */
	private ActivityController<GameLua> game;

	@Before
	public void launch() {
		Bridge.calls.clear();
		game = Robolectric.buildActivity(GameLua.class).setup();
	}

	/**
	 * Arguments are read as key, value pairs: params("price", "6.5") gives {price=6.5}. An odd
	 * count fails on the missing value with ArrayIndexOutOfBoundsException.
	 */
	private static Map<String, String> params(String... keyValues) {
		Map<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put(keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	private static String log() {
		// Both tags' log lists are joined as text, so a contains check covers what either SDK
		// logged.
		return ShadowLog.getLogsForTag("DragonGameSDK").toString() + ShadowLog.getLogsForTag("TiebaSDK");
	}

	@Test
	public void startCreatesAndInitialisesTheDelegate() {
		// Launching the activity alone initialises the channel SDK with the game id.
		assertTrue(log().contains("initSDK " + yltSDK.GAME_ID));
	}

	@Test
	public void loginAnswersTheSignedUidAndFailsWithoutTheGame() throws Exception {
		JniAssistant.execute("login", params());
		String call = Bridge.calls.remove(0);
		// The uid is the run of word characters after "uid=".
		String uid = call.replaceAll(".*uid=(\\w+).*", "$1");
		// The expected sign is the MD5 of "GAME_ID&uid&GAME_SECRET" followed by "YOUR_SIGN_SALT".
		// BigInteger(1, …) reads the digest as positive, and %032x keeps its leading zeros in the
		// 32 hex digits.
		byte[] digest = MessageDigest.getInstance("MD5").digest(
				(yltSDK.GAME_ID + "&" + uid + "&" + yltSDK.GAME_SECRET + "YOUR_SIGN_SALT").getBytes("UTF-8"));
		assertTrue(call, call.startsWith("channelCallback:login") && call.contains("result=succeed")
				&& call.contains("sign=" + String.format("%032x", new BigInteger(1, digest))));

		// A destroyed activity makes DragonGameSDK.login answer code 100, which should come back
		// to the game as result=fail.
		game.pause().stop().destroy();
		JniAssistant.execute("login", params());
		assertTrue(Bridge.calls.get(0).contains("result=fail"));
	}

	@Test
	public void logoutAnswersTheGame() {
		JniAssistant.execute("logout", params());
		// Logout records exactly one call, and that call ends in the text "null".
		assertEquals(Collections.singletonList("channelCallback:logoutnull"), Bridge.calls);
	}

	@Test
	public void unpaidPayShowsTheFailureToast() {
		JniAssistant.execute("pay", params("serverid", "s1", "exorderno", "o1", "price", "6.5"));
		// DragonGameSDK.pay logs its arguments and always answers 101, which the integration shows
		// as the failure toast.
		assertTrue(log().contains("pay s1 o1 黄金 6.5"));
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void manageStatAndEnter() {
		JniAssistant.execute("manage", params());
		JniAssistant.execute("stat", params("serverId", "1", "roleName", "hero", "roleId", "9"));
		// A name of only a space opens no bar.
		JniAssistant.execute("enter", params("name", " "));
		JniAssistant.execute("unknown", params());
		assertTrue(log().contains("showAccount") && log().contains("createRole 1 hero 9"));
		assertFalse(log().contains("openBar"));
		// None of manage, stat, a blank enter or an unknown command answers the game.
		assertTrue(Bridge.calls.isEmpty());
		JniAssistant.execute("enter", params("name", "tmsj"));
		assertTrue(log().contains("openBar tmsj"));
	}

	@Test
	public void forumSdkStartsOnlyInTheRemoteProcess() {
		MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
		assertFalse(log().contains("from"));
		ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo(
				app.getPackageName() + ":remote", Process.myPid(), null);
		// The process list reports this pid as the app's ":remote" process, so calling onCreate
		// again runs the remote-process branch, which logs the forum SDK's init and "from".
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(remote));
		app.onCreate();
		assertTrue(log().contains("init " + app.getPackageName()) && log().contains("from tmsj"));
	}
}
