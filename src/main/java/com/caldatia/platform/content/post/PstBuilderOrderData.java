/*
 * The data of a build-order request, which PstBuilderOrder.setData places in the request that Gson
 * writes out and createSign signs.
 */
package com.caldatia.platform.content.post;

public class PstBuilderOrderData {
	private long userId;
	private String gameOrderId;
	private String payWay;
	/**
	 * The amount is a String, and its field name, underscore included, is the key the default Gson
	 * writes, so renaming it changes the request.
	 */
	private String total_fee;
	private String subject;
	private String body;
	private String callbackinfo;
	private String param1;

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}

	public String getTotal_fee() {
		return total_fee;
	}

	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setCallbackinfo(String callbackinfo) {
		this.callbackinfo = callbackinfo;
	}

	public void setParam1(String param1) {
		this.param1 = param1;
	}
}
