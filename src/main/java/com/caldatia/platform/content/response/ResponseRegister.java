/*
 * A one-key register's answer: on top of the state, it carries the user name and password that the
 * server made.
 */
package com.caldatia.platform.content.response;

public class ResponseRegister extends ResponseContentBase {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String username;
		private String password;

		public String getUsername() {
			return username;
		}

		public String getPassword() {
			return password;
		}
	}
}
