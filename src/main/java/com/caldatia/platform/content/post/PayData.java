/*
 * The purchase the game asks for, filled through its setters. OnPayListener reads it back from the
 * handler's state once the server has built the order, and charges price times quantity through
 * the pay SDK; a price of 600 with a quantity of 2 charges 1200.
 */
package com.caldatia.platform.content.post;

/**
 * What the game pays for: the user, ware, order, price and quantity.
 */
public class PayData {
	private long userId;
	private Integer waresid;
	private String gameOrderId;
	/**
	 * An int, like quantity, so their product is int arithmetic, and leaving either unset makes
	 * the charge 0.
	 */
	private int price;
	private int quantity;
	private String cpPrivateInfo;
	private String notifyUrl;

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public Integer getWaresid() {
		return waresid;
	}

	public void setWaresid(Integer waresid) {
		this.waresid = waresid;
	}

	public String getGameOrderId() {
		return gameOrderId;
	}

	public void setGameOrderId(String gameOrderId) {
		this.gameOrderId = gameOrderId;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getCpPrivateInfo() {
		return cpPrivateInfo;
	}

	public void setCpPrivateInfo(String cpPrivateInfo) {
		this.cpPrivateInfo = cpPrivateInfo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
