/*
 * The login's data, a user name and a password, which Gson writes under these field names.
 */
package com.caldatia.platform.content.post;

public class UserLoginPostData {
	private String userName;
	private String password;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
