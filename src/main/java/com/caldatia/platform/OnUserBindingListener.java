/*
 * Reads the server's answer into a UserBindingResponseContent with readResult and passes it on to
 * the subclass's finishBinding callback.
 */
package com.caldatia.platform;

import com.caldatia.platform.content.response.UserBindingResponseContent;

public abstract class OnUserBindingListener extends OnListenerBase {

	@Override
	void Process(String result) {
		finishBinding(readResult(result, new UserBindingResponseContent()));
	}

	public abstract void finishBinding(UserBindingResponseContent content);

}
