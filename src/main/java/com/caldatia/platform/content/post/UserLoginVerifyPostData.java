/*
 * The verify request's data: only the sid to check.
 */
package com.caldatia.platform.content.post;

public class UserLoginVerifyPostData {
	private String sid;

	public void setSid(String sid) {
		this.sid = sid;
	}
}
