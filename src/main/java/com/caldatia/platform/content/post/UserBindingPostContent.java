package com.caldatia.platform.content.post;

/**
 * Binds a user to a new name and password.
 */
public class UserBindingPostContent extends PostContentBase {
	public void setData(UserBindingPostData data) {
		this.data = data;
	}
}
