package com.caldatia.platform.content.post;

import com.caldatia.platform.utility.Security;
import com.google.gson.Gson;

/**
 * A request to the platform's server: the game, the service asked for, the request's data and
 * its sign.
 */
public class PostContentBase {
	private GameInfo game;
	private String service;
	protected Object data;
	private String sign;

	public void setGame(GameInfo game) {
		this.game = game;
	}

	public void setService(String service) {
		this.service = service;
	}

	/**
	 * Signs the game and the data with the game's API key.
	 */
	public void createSign(String apiKey) {
		Gson gson = new Gson();
		sign = Security.MD5(gson.toJson(game) + gson.toJson(data) + apiKey);
	}

	public String toJson() {
		return new Gson().toJson(this);
	}
}
