/*
 * Reads the server's answer into a plain ResponseContentBase, which holds only the state, and
 * passes it to the subclass's finishUserInfoChange.
 */
package com.caldatia.platform;

import com.caldatia.platform.content.response.ResponseContentBase;

public abstract class OnUserInfoChangeListener extends OnListenerBase {

	@Override
	void Process(String result) {
		finishUserInfoChange(readResult(result, new ResponseContentBase()));
	}

	public abstract void finishUserInfoChange(ResponseContentBase content);

}
