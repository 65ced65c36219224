/*
 * Puts a UserInfoChangePostData in the request's data, for Gson and createSign.
 */
package com.caldatia.platform.content.post;

/**
 * Changes a user's password.
 */
public class UserInfoChangePostContent extends PostContentBase {
	public void setData(UserInfoChangePostData data) {
		this.data = data;
	}
}
