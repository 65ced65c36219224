/*
 * Launches the app as Android would and plays the native game's part, printing each answer that
 * comes back. It uses the app's own launch intent, with StandInServer as the proxy. In order, it
 * prints the device info, copies the assets to DB_PATH, registers an account with one key, and
 * then logs in with the name and password that came back.
 */
package com.android.GameLua;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import standin.StandInServer;

/**
 * The start (mvn -q test -Dtest=Start): the app launched as Android launches it, against the
 * stand-in server, with this class playing the native game's part and printing what comes back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Bridge.ShadowJniHelper.class, Bridge.ShadowJniTestHelper.class, Bridge.ShadowJniAssistant.class })
public class Start {
	@Test
	public void start() throws Exception {
		// The server starts before the activity so that any request made at launch already goes
		// through it.
		StandInServer server = StandInServer.start(null).useAsProxy();
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Robolectric.buildActivity(GameLua.class, launch).setup();
		System.out.println("device info: " + GameLua.get_msi());

		// External storage is marked mounted before the copy, so the copy runs with storage
		// available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		GameLua.copy("", GameLua.DB_PATH);
		// Blocks until the answer recorded exactly as "callToRefresh:100" arrives.
		System.out.println("copy assets: " + Bridge.await("callToRefresh:100"));

		GameLua.jstf_oneKeyRegister();
		String account = Bridge.await("oneKeyRegister:");
		System.out.println("one-key register: " + account);
		// The name runs from "username=" up to the next '@'. For "…@@username=u1@@password=p1"
		// this gives u1, and the next line gives p1.
		String name = account.replaceAll(".*username=([^@]*).*", "$1");
		String password = account.replaceAll(".*password=([^@]*).*", "$1");
		GameLua.jstf_login(name, password);
		System.out.println("login: " + Bridge.await("login:"));
		server.stop();
	}
}
