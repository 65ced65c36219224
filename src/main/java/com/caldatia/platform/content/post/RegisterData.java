/*
 * The one-key register's data: only the cpid field.
 */
package com.caldatia.platform.content.post;

public class RegisterData {
	private Integer cpid;

	public void setCpid(Integer cpid) {
		this.cpid = cpid;
	}
}
