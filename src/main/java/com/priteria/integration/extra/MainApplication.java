/*
 * Initialises TiebaSDK only when the app runs in its ":remote" process. The current process is
 * found by matching its pid in the running-process list; its name is then compared, ignoring case,
 * with the package name plus that suffix.
 */
package com.priteria.integration.extra;

import android.app.ActivityManager;
import android.app.Application;

import com.baidu.tiebasdk.TiebaSDK;

import java.util.List;

public class MainApplication extends Application {
	private static final String TIEBA_PROCESS = ":remote";

	@Override
	public void onCreate() {
		super.onCreate();
		if (isTiebaProcess()) {
			TiebaSDK.init(this);
			TiebaSDK.setFrom("tmsj");
		}
	}

	/**
	 * 判断当前进程是否为贴吧进程.
	 */
	public boolean isTiebaProcess() {
		boolean ret = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// A missing service or process list counts as not being that process.
		if (am == null) {
			return ret;
		}
		List<ActivityManager.RunningAppProcessInfo> list = am
				.getRunningAppProcesses();
		int currentPid = android.os.Process.myPid();
		String tiebaProcess = getPackageName() + TIEBA_PROCESS;
		if (list == null) {
			return ret;
		}
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).pid == currentPid) {
				String processName = list.get(i).processName;
				if (processName != null
						&& processName.equalsIgnoreCase(tiebaProcess)) {
					ret = true;
				}
				break;
			}
		}
		return ret;
	}
}
