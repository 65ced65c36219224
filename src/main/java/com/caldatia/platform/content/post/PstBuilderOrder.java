package com.caldatia.platform.content.post;

/**
 * Asks the server to build a pay order.
 */
public class PstBuilderOrder extends PostContentBase {
	public void setData(PstBuilderOrderData data) {
		this.data = data;
	}
}
