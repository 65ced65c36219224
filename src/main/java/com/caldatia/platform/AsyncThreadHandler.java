/*
 * Runs each server answer posted to it through its listener's Process on the main looper, and
 * carries the activity and state that a listener reads back there, as OnPayListener reads the
 * PayData.
 */
package com.caldatia.platform;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hands the server's answer, which an AsyncThread posts, to its listener on the main thread.
 */
class AsyncThreadHandler extends Handler {
	private final OnListenerBase listener;
	private Activity activity;
	private Object state;

	AsyncThreadHandler(OnListenerBase listener) {
		super(Looper.getMainLooper());
		this.listener = listener;
		// Links the listener back to this handler, so Process can reach the activity and state.
		listener.setAsyncThreadHandler(this);
	}

	@Override
	public void handleMessage(Message msg) {
		listener.Process((String) msg.obj);
	}

	void setActivity(Activity activity) {
		this.activity = activity;
	}

	Activity getActivity() {
		return activity;
	}

	void setState(Object state) {
		this.state = state;
	}

	Object getState() {
		return state;
	}
}
