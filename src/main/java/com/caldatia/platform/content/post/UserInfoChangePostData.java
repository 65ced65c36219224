/*
 * The data of a user info change: the user, the old value, and the new value that replaces it.
 */
package com.caldatia.platform.content.post;

public class UserInfoChangePostData {
	private Long userid;
	private String oldvalue;
	private String newvalue;

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public void setOldvalue(String oldvalue) {
		this.oldvalue = oldvalue;
	}

	public void setNewvalue(String newvalue) {
		this.newvalue = newvalue;
	}
}
