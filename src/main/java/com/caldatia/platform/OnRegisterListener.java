/*
 * Reads the server's answer into a ResponseRegister with readResult and hands it to the subclass's
 * finishRegister.
 */
package com.caldatia.platform;

import com.caldatia.platform.content.response.ResponseRegister;

public abstract class OnRegisterListener extends OnListenerBase {

	@Override
	void Process(String result) {
		finishRegister(readResult(result, new ResponseRegister()));
	}

	public abstract void finishRegister(ResponseRegister content);

}
