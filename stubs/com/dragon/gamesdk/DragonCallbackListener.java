package com.dragon.gamesdk;

/**
 * Stand-in for the channel SDK's answer listener: a result code and its value.
 */
public interface DragonCallbackListener<T> {
	void callback(int code, T value);
}
