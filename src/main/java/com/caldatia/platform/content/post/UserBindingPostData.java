/*
 * The data of a binding request: the user, the new name, the old and new passwords, and the mobile
 * and id number.
 */
package com.caldatia.platform.content.post;

public class UserBindingPostData {
	/**
	 * A boxed Long, so an unset user id stays null, and the default Gson then leaves it out of the
	 * JSON.
	 */
	private Long userid;
	private String newname;
	private String oldpassword;
	private String newpassword;
	private String mobile;
	private String idnumber;

	public void setUserid(Long userid) {
		this.userid = userid;
	}

	public void setNewname(String newname) {
		this.newname = newname;
	}

	public void setOldpassword(String oldpassword) {
		this.oldpassword = oldpassword;
	}

	public void setNewpassword(String newpassword) {
		this.newpassword = newpassword;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIdnumber(String idnumber) {
		this.idnumber = idnumber;
	}
}
