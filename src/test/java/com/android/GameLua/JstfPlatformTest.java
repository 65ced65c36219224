/*
 * Runs the jstf platform the way the native game would, by calling GameLua's static jstf methods
 * and plain pay. Each test launches GameLua with the launch intent of the jstf2 package, with HTTP
 * routed through StandInServer. The test then reads back the answer string that Bridge recorded
 * under a prefix such as "login:". An answer has the form "prefix:key=value@@key=value". State
 * shared across tests lives in statics: Bridge.calls and the SDKApi paid flag. setUp and tearDown
 * reset both, and setUp must have run before any GameLua call.
 */
package com.android.GameLua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.caldatia.platform.GameSDK;
import com.caldatia.platform.OnUserBindingListener;
import com.caldatia.platform.OnUserInfoChangeListener;
import com.caldatia.platform.OnUserLoginVerifyListener;
import com.caldatia.platform.content.response.ResponseContentBase;
import com.caldatia.platform.content.response.UserBindingResponseContent;
import com.caldatia.platform.content.response.UserLoginVerifyResponseContent;
import com.iapppay.mpay.ifmgr.SDKApi;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/**
 * The jstf platform as the native game drives it through GameLua's static methods, against the
 * stand-in platform server; the answers are the calls recorded by Bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {Bridge.ShadowJniTestHelper.class, Bridge.ShadowJniAssistant.class, Bridge.ShadowJniHelper.class})
public class JstfPlatformTest {
	// Each setUp starts a new server and each tearDown stops it. A test that restarts the server
	// must put the new one back in this field, or tearDown stops the wrong one.
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Clearing the list first means an await cannot be satisfied by an answer left over from
		// an earlier test.
		Bridge.calls.clear();
		server = StandInServer.start(null).useAsProxy();
		// The activity receives the launch intent of the jstf2 package, the intent Android would
		// start that package with.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.android.GameLua.jstf2");
		// setup() takes the activity through create, start and resume. The static jstf calls in
		// the tests rely on that launch having happened.
		Robolectric.buildActivity(GameLua.class, launch).setup();
	}

	@After
	public void tearDown() {
		server.stop();
		// The paid flag is static, so a test that sets it would otherwise make every later order
		// paid.
		SDKApi.setPaid(false);
	}

	// Starts the request, then blocks until an answer beginning with "register:" has been
	// recorded. login below does the same with "login:".
	private static String register(String name, String password) throws InterruptedException {
		GameLua.jstf_register(name, password);
		return Bridge.await("register:");
	}

	private static String login(String name, String password) throws InterruptedException {
		GameLua.jstf_login(name, password);
		return Bridge.await("login:");
	}

	@Test
	public void oneKeyRegisterAnswersUsableCredentials() throws Exception {
		GameLua.jstf_oneKeyRegister();
		String answer = Bridge.await("oneKeyRegister:");
		// Only word characters are accepted in the generated name and password, and the message
		// must be empty.
		assertTrue(answer, answer.matches("oneKeyRegister:result=succeed@@message=@@username=\\w+@@password=\\w+"));
		String[] parts = answer.split("@@");
		// The answer splits on "@@" into four parts, for example "oneKeyRegister:result=succeed",
		// "message=", "username=u1", "password=p1". substring(9) drops the 9-character "username="
		// and "password=" prefixes, which leaves u1 and p1.
		assertTrue(login(parts[2].substring(9), parts[3].substring(9)).startsWith("login:result=succeed@@"));
	}

	@Test
	public void registerFailsForTakenOrInvalidName() throws Exception {
		assertEquals("register:result=succeed@@message=", register("reg_user", "secret"));
		// Registering the same name a second time fails even with a different password.
		assertEquals("register:result=fail@@message=用户名已存在", register("reg_user", "other"));
		// With no server any request would answer the network error instead.
		server.stop();
		assertEquals("register:result=fail@@message=用户名不能包含特殊字符", register("bad name!", "secret"));

		// A server that answers with an empty body gives the network error.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		// Port 0 lets the system pick a free port. A response length of -1 tells HttpServer to
		// send no body, so the app reads a 200 with nothing in it.
		empty.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		empty.start();
		// The proxy system properties now point at the empty server instead of StandInServer, so
		// the next request reaches the empty server.
		System.setProperty("http.proxyHost", empty.getAddress().getHostString());
		System.setProperty("http.proxyPort", String.valueOf(empty.getAddress().getPort()));
		try {
			assertEquals("register:result=fail@@message=网络错误", register("empty_user", "secret"));
		} finally {
			empty.stop(0);
		}
	}

	@Test
	public void loginVerifiesAndAnswersSid() throws Exception {
		register("login_user", "secret");
		String answer = login("login_user", "secret");
		// The sid must have the 36-character hyphenated hex form of a UUID.
		assertTrue(answer, answer.matches("login:result=succeed@@message=@@sid=[-0-9a-f]{36}"));
		// A wrong password still gives the sid key, but with an empty value.
		assertEquals("login:result=fail@@message=用户名或密码错误@@sid=", login("login_user", "wrong"));
	}

	@Test
	public void payIsCancelledUnlessPaid() throws Exception {
		register("pay_user", "secret");
		login("pay_user", "secret");
		// While unpaid, SDKApi.startPay answers PAY_CANCEL once init has run, so the platform
		// reports cancel.
		GameLua.jstf_pay("600", "cp1", "http://cp.example/notify", "info", "3");
		assertEquals("pay:result=cancel@@message=", Bridge.await("pay:"));
		SDKApi.setPaid(true);
		// The plain pay entry point, with its own argument order, leads to the same "pay:" answer.
		// After setPaid(true) that answer is succeed.
		GameLua.pay("cp2", "300", "3", "2", "http://cp.example/notify");
		assertEquals("pay:result=succeed@@message=", Bridge.await("pay:"));
	}

	@Test
	public void failedInitIsReportedAndRetried() throws Exception {
		// Clearing the static flag makes the next call initialise the platform again. Because the
		// server is already stopped, that init fails.
		ReflectionHelpers.setStaticField(GameLua.class, "jstf_initialized", false);
		server.stop();
		// The failed init is reported as the network error on the login that started it.
		assertEquals("login:result=fail@@message=网络错误", login("init_user", "secret"));
		// Reassigning the field lets tearDown stop this second server. A succeeding register shows
		// that init was tried again rather than the failure being kept.
		server = StandInServer.start(null).useAsProxy();
		assertEquals("register:result=succeed@@message=", register("init_user", "secret"));
	}

	@Test
	public void bindingAndPasswordChangeCheckOldPassword() throws Exception {
		register("bind_user", "pw1");
		// Everything after "sid=" is the session id.
		String sid = login("bind_user", "pw1").split("sid=")[1];
		GameSDK.userLoginVerify(sid, new OnUserLoginVerifyListener() {
			@Override
			public void finishLoginVerify(UserLoginVerifyResponseContent c) {
				Bridge.calls.add("verify:" + c.getData().getUserid());
			}
		});
		// substring(7) removes the 7-character "verify:" prefix, which leaves the numeric user id.
		Long id = Long.valueOf(Bridge.await("verify:").substring(7));
		OnUserBindingListener binding = new OnUserBindingListener() {
			@Override
			public void finishBinding(UserBindingResponseContent c) {
				Bridge.calls.add("binding:" + c.getState().getCode() + c.getState().getMsg());
			}
		};
		OnUserInfoChangeListener change = new OnUserInfoChangeListener() {
			@Override
			public void finishUserInfoChange(ResponseContentBase c) {
				Bridge.calls.add("change:" + c.getState().getCode() + c.getState().getMsg());
			}
		};
		GameSDK.userBinding(id, "bound_user", "wrong", "pw2", "13800000000", "110101199001011234", binding);
		// A wrong old password answers code 5 with its message, and no binding is made.
		assertEquals("binding:5原密码错误", Bridge.await("binding:"));
		GameSDK.userBinding(id, "bound_user", "pw1", "pw2", "13800000000", "110101199001011234", binding);
		// Success is code 0 with an empty message, so only "binding:0" is recorded.
		assertEquals("binding:0", Bridge.await("binding:"));
		GameSDK.changeUserPassword(id, "pw1", "pw3", change);
		// pw1 is rejected because the binding above changed the password to pw2.
		assertEquals("change:5原密码错误", Bridge.await("change:"));
		GameSDK.changeUserPassword(id, "pw2", "pw3", change);
		assertEquals("change:0", Bridge.await("change:"));
		// The bound name and the password changed afterwards now sign in together.
		assertTrue(login("bound_user", "pw3").startsWith("login:result=succeed@@"));
	}
}
