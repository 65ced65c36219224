/*
 * Launches the GameLua activity under Robolectric, with the native bridges replaced by Bridge's
 * recording shadows and a local HTTP server set as the proxy over a temporary folder. Each test
 * then checks one area against that setup: device info, downloads, the asset copy, the file
 * helpers, keys, sharing or the message service. Asynchronous work is waited for by idling the
 * main looper, by polling Bridge, or by sleeping for short spells.
 */
package com.android.GameLua;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { Bridge.ShadowJniHelper.class, Bridge.ShadowJniAssistant.class })
public class GameLuaTest {
	private GameLua game;
	private StandInServer server;
	private File files;

	@Before
	public void launch() throws Exception {
		// Bridge.calls is static, so it is cleared before each launch.
		Bridge.calls.clear();
		files = Files.createTempDirectory("files").toFile();
		// Files written into this folder are served under /files/ on the server's port, as the
		// download test relies on.
		server = StandInServer.start(files).useAsProxy();
		Context app = RuntimeEnvironment.getApplication();
		// The app's own launch intent, so the activity starts as it would from the launcher.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		game = Robolectric.buildActivity(GameLua.class, intent).setup().get();
	}

	@After
	public void stop() {
		server.stop();
	}

	private String log(String tag) {
		return ShadowLog.getLogsForTag(tag).toString();
	}

	@Test
	public void launchKeepsScreenOnStartsServiceAndRegistersWeChat() {
		// The launch keeps the screen on, starts MessageService and logs the WeChat registration
		// with GameLua's app id.
		assertNotEquals(0, game.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		assertEquals(MessageService.class.getName(), shadowOf(game).getNextStartedService().getComponent().getClassName());
		assertTrue(log("WXAPI").contains("registerApp " + GameLua.weixinAppID));
	}

	@Test
	public void deviceInfo() {
		// With a device id set, getDeviceId must return the same udid twice, and getInfo must join
		// display, version, mac, memory (getTotalMem divided by 1024) and udid with @@; get_msi
		// puts msi and the device id in front.
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		String udid = GameLua.getDeviceId(game);
		assertEquals(udid, GameLua.getDeviceId(game));
		assertTrue(GameLua.getInfo().matches("display=\\d+x\\d+@@version=.*@@mac=" + GameLua.get_mac()
				+ "@@memory=" + GameLua.getTotalMem() / 1024 + "@@udid=" + udid + "@@"));
		assertTrue(GameLua.get_msi().startsWith("msi=860001@@display="));
	}

	@Test
	public void downloadSavesTheBodyAndCountsItsBytes() throws Exception {
		byte[] body = new byte[3000];
		// 3000 bytes whose last byte is 7, so a copy that loses the tail fails the compare.
		body[2999] = 7;
		Files.write(new File(files, "pic.png").toPath(), body);
		GameLua.loadhttp("http://localhost:" + server.getPort() + "/files/pic.png", "img/", "pic.png");
		assertArrayEquals(body, Files.readAllBytes(new File(GameLua.DB_PATH + "img/pic.png").toPath()));
		// Get_Schedule reports the bytes downloaded, here all 3000.
		assertEquals(3000, GameLua.Get_Schedule());

		// Nothing listens on port 1, so the download fails and leaves no file.
		GameLua.loadhttp("http://localhost:1/files/pic.png", "img/", "none.png");
		assertFalse(new File(GameLua.DB_PATH + "img/none.png").exists());

		// An error status, and a folder that a file stands in, report the failed download.
		GameLua.loadhttp("http://localhost:" + server.getPort() + "/files/none.png", "img/", "none.png");
		assertFalse(new File(GameLua.DB_PATH + "img/none.png").exists());
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(failed).getMessage().toString().contains("文件下载不成功"));
		new File(GameLua.DB_PATH + "blocked").createNewFile();
		GameLua.loadhttp("http://localhost:" + server.getPort() + "/files/pic.png", "blocked/", "pic.png");
		// A new failure dialog shows that the blocked folder was reported by itself, not only by
		// the earlier dialog.
		assertNotSame(failed, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("文件下载不成功"));
	}

	@Test
	public void copyAssetsToTheSdCard() throws Exception {
		// With storage mounted, copy reports progress 100 through the bridge and sets
		// is_copy_over, which the loop below polls for up to 100 × 50 ms, that is 5 s.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File out = new File(GameLua.DB_PATH);
		GameLua.is_copy_over = false;
		GameLua.copy("", out.getPath() + "/");
		assertEquals("callToRefresh:100", Bridge.await("callToRefresh:100"));
		for (int i = 0; i < 100 && !GameLua.is_copy_over; i++) {
			Thread.sleep(50);
		}
		assertTrue(GameLua.is_copy_over);
		// The copied config script and the .nomedia file must both be in DB_PATH.
		assertTrue(new String(Files.readAllBytes(new File(out, "GameLuaScript/Config/base.lua").toPath())).contains("CONFIG_SERVICE_URL"));
		assertTrue(new File(out, ".nomedia").exists());

		Bridge.calls.clear();
		// With storage removed, copy shows the no-SD-card dialog, and after a pause there is no
		// new folder and no bridge call.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		GameLua.copy("", out.getPath() + "/other/");
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("SD卡不存在"));
		Thread.sleep(200);
		assertFalse(new File(out, "other").exists());
		assertTrue(Bridge.calls.isEmpty());
	}

	@Test
	public void filesOnTheSdCard() throws Throwable {
		File root = Files.createTempDirectory("sd").toFile();
		File copy = new File(root, "files.txt");
		// The files.txt copied out of the assets lists the config script.
		GameLua.copyFileFromAssetsToSDCard("files.txt", copy.getPath());
		assertTrue(new String(Files.readAllBytes(copy.toPath())).contains("GameLuaScript/Config/base.lua"));

		for (String name : new String[] { "a/x.bin", "a/b/y.bin" }) {
			File file = new File(root, name);
			file.getParentFile().mkdirs();
			RandomAccessFile data = new RandomAccessFile(file, "rw");
			// Two files of 1536 KB each make 3072 KB, which is 3 MB, and getFolderSize, counting
			// into subfolders, reports 3.
			data.setLength(1536 * 1024);
			data.close();
		}
		assertEquals(3, GameLua.getFolderSize(root));

		// With "false", Dele_Data removes a/b but keeps a, and Get_dele then reads 1; with "true"
		// the whole root is removed.
		GameLua.Set_dele(0);
		GameLua.Dele_Data(new File(root, "a").getPath(), "false");
		assertTrue(new File(root, "a").exists());
		assertFalse(new File(root, "a/b").exists());
		assertEquals(1, GameLua.Get_dele());
		GameLua.Dele_Data(root.getPath(), "true");
		assertFalse(root.exists());
	}

	@Test
	public void openUrlStartsAViewIntent() {
		GameLua.openUrl("http://game.example/news");
		// The view intent is only started once the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://game.example/news", view.getDataString());
	}

	@Test
	public void serviceAndNetworkChecks() {
		// One running service is set up; isServiceRunning matches it by class name and gives false
		// for any other class.
		ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
		info.service = new android.content.ComponentName(game, MessageService.class);
		shadowOf((ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
		assertTrue(GameLua.isServiceRunning(game, MessageService.class.getName()));
		assertFalse(GameLua.isServiceRunning(game, GameLua.class.getName()));

		// Connected by default under Robolectric; with no active network, isConnect returns false.
		assertTrue(GameLua.isConnect(game));
		shadowOf((ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(GameLua.isConnect(game));
	}

	@Test
	public void keys() {
		// Back returns false and opens the exit dialog, whose negative button closes it without
		// finishing the activity.
		assertFalse(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(exit.isShowing());
		assertFalse(game.isFinishing());

		AudioManager audio = (AudioManager) game.getSystemService(Context.AUDIO_SERVICE);
		// From volume 5, the volume up key and then the volume down key each move the music stream
		// by one step.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
		game.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		game.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void weChatShareSendsATimelinePage() {
		Message msg = GameLua.handler.obtainMessage(888);
		Bundle data = new Bundle();
		// The desc is split on @ into description, title and url, and the log shows a timeline
		// request (scene 1) built from those three parts.
		data.putString("desc", "come and play@Game@http://game.example/");
		msg.setData(data);
		msg.sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(log("WXAPI").contains("sendReq scene=1 title=Game description=come and play url=http://game.example/"));
	}

	@Test
	public void showTipOpensTheNoSdCardDialog() {
		// showTip with 999 opens the dialog that reports that no SD card was found.
		GameLua.showTip(999);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("未检测到sd卡"));
	}

	@Test
	public void getDBPathAnswersThroughTheBridge() {
		// getDBPath answers through AisleCallback with the class and method name and a map whose
		// db_path is the external storage root.
		GameLua.getDBPath(null);
		assertEquals("AisleCallback:com.android.GameLua.GameLua-getDBPath{db_path="
				+ Environment.getExternalStorageDirectory().getAbsolutePath() + "}", Bridge.calls.get(0));
	}

	@Test
	public void messagePoll() throws Throwable {
		// The service's task reads the config script and userinfo.txt under kuniudhsh_jstf2 on
		// external storage, and puts the user's name at the start of notification 999's text.
		File dir = new File(Environment.getExternalStorageDirectory(), "kuniudhsh_jstf2");
		File config = new File(dir, "GameLuaScript/Config/base.lua");
		config.getParentFile().mkdirs();
		GameLua.copyFileFromAssetsToSDCard("GameLuaScript/Config/base.lua", config.getPath());
		FileOutputStream user = new FileOutputStream(new File(dir, "userinfo.txt"));
		user.write("id=1\nname=玩家\n".getBytes("UTF-8"));
		user.close();
		MessageService service = Robolectric.buildService(MessageService.class).create().get();
		service.task.run();
		Notification note = shadowOf((NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(999);
		assertTrue(shadowOf(note).getContentText().toString().startsWith("玩家"));

		// With the service URL on port 1, where nothing listens, the task prints its retry message
		// instead.
		Files.write(config.toPath(), "CONFIG_SERVICE_URL=\"http://localhost:1/message\"".getBytes());
		// System.out is swapped for a buffer and restored in finally, so a failing run still puts
		// it back.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			service.task.run();
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("no network connect and retry"));
		// Cancels the service's timer so that it does not keep running after the test.
		service.timer.cancel();
	}
}
