/*
 * A build-order answer, whose data carries the order id that OnPayListener pays through the pay
 * SDK.
 */
package com.caldatia.platform.content.response;

public class PayResponseContent extends ResponseContentBase {
	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		private String orderid;

		public String getOrderid() {
			return orderid;
		}
	}
}
