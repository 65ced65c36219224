package com.caldatia.platform.content.response;

/**
 * A server answer: its state, and in the subclasses its data.
 */
public class ResponseContentBase {
	private ResponseState state = ResponseState.GetDefaultState();

	public ResponseState getState() {
		return state;
	}

	public void setState(ResponseState state) {
		this.state = state;
	}
}
