package com.caldatia.platform.content.post;

/**
 * One-key register: the server makes the user name and password.
 */
public class RegisterPostContent extends PostContentBase {
	public void setData(RegisterData data) {
		this.data = data;
	}
}
