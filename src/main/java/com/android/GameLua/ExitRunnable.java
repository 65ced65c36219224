/*
 * Runnable that ends the whole process with exit status zero when it runs.
 */
package com.android.GameLua;

class ExitRunnable implements Runnable {
								public void run() {
									System.exit(0);
								}
}
