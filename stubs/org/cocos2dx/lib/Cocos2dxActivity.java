package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the cocos2d-x engine's Java activity (the engine is not part of this project).
 * There is no GL thread here: runOnGLThread runs the task at once, on the caller's thread.
 */
public class Cocos2dxActivity extends Activity {
	public void runOnGLThread(Runnable pRunnable) {
		pRunnable.run();
	}
}
