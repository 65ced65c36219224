package com.caldatia.platform.utility;

public class RegexHelper {
	/**
	 * A user name of letters, digits, underscores or Chinese characters, with no special
	 * characters.
	 */
	public static boolean IsMatchUserName(String userName) {
		return userName != null && userName.matches("^[A-Za-z0-9_\\u4e00-\\u9fa5]+$");
	}
}
