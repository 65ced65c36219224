/*
 * A login answer, whose data carries the login's sid, the same value a verify request sends.
 */
package com.caldatia.platform.content.response;

public class UserLoginResponseContent extends ResponseContentBase {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String sid;

		public String getSid() {
			return sid;
		}
	}
}
