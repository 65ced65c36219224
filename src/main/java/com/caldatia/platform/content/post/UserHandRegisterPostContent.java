package com.caldatia.platform.content.post;

/**
 * Registers a user with the name and password given.
 */
public class UserHandRegisterPostContent extends PostContentBase {
	public void setData(HandRegisterData data) {
		this.data = data;
	}
}
