package com.dragon.gamesdk;

/**
 * Stand-in for the channel SDK's statistics part: the error that its init throws.
 */
public class ChannelStatistics {
	public static class InitException extends Exception {
		public InitException(String message) {
			super(message);
		}
	}
}
