/*
 * Puts a UserLoginVerifyPostData in the request's data, for Gson and createSign.
 */
package com.caldatia.platform.content.post;

/**
 * Verifies a login's sid.
 */
public class UserLoginVerifyPostContent extends PostContentBase {
	public void setData(UserLoginVerifyPostData data) {
		this.data = data;
	}
}
