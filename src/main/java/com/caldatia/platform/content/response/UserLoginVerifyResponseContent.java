/*
 * A verify answer, whose data carries the user id as a String, not as a number.
 */
package com.caldatia.platform.content.response;

public class UserLoginVerifyResponseContent extends ResponseContentBase {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String userid;

		public String getUserid() {
			return userid;
		}
	}
}
