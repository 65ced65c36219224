/*
 * An answer that adds to the state a data object with a single ibAppID string.
 */
package com.caldatia.platform.content.response;

public class ResInitIappayApi extends ResponseContentBase {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String ibAppID;

		public String getIbAppID() {
			return ibAppID;
		}
	}
}
