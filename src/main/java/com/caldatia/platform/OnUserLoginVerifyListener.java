/*
 * Reads the server's answer into a UserLoginVerifyResponseContent, whose data carries the user id,
 * and passes it to the subclass's finishLoginVerify.
 */
package com.caldatia.platform;

import com.caldatia.platform.content.response.UserLoginVerifyResponseContent;

public abstract class OnUserLoginVerifyListener extends OnListenerBase {

	@Override
	void Process(String result) {
		finishLoginVerify(readResult(result, new UserLoginVerifyResponseContent()));
	}

	public abstract void finishLoginVerify(UserLoginVerifyResponseContent content);

}
