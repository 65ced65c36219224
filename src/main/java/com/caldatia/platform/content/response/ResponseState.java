/*
 * A server answer's code and message. A fresh state, as GetDefaultState returns it, has code 0,
 * which is SUCCESS, and an empty message, so an answer whose code is never set reads as a success.
 */
package com.caldatia.platform.content.response;

/**
 * The state of a server answer: a code and its message.
 */
public class ResponseState {
	public static final int SUCCESS = 0;
	public static final int NETWORK_ERROR = -1;
	public static final int INPUT_ERROR = -2;
	public static final int CANCEL_PAY = -3;

	private int code;
	private String msg = "";

	public static ResponseState GetDefaultState() {
		return new ResponseState();
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
}
