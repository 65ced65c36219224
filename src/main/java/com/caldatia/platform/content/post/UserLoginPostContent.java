package com.caldatia.platform.content.post;

/**
 * Logs a user in.
 */
public class UserLoginPostContent extends PostContentBase {
	public void setData(UserLoginPostData data) {
		this.data = data;
	}
}
