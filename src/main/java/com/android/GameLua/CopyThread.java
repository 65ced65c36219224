package com.android.GameLua;

import java.io.IOException;

/**
 * Copies the assets that files.txt lists to the SD card, then marks the copy as finished.
 */
class CopyThread extends Thread {
	private final String inputPath;
	private final String outputPath;

	CopyThread(String inputPath, String outputPath) {
		this.inputPath = inputPath;
		this.outputPath = outputPath;
	}

	@Override
	public void run() {
		try {
			GameLua.CopyAssets(inputPath, outputPath);
			GameLua.is_copy_over = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
