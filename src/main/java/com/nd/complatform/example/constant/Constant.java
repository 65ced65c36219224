/*
 * Holds two public constants, an integer app ID and a string key.
 */
package com.nd.complatform.example.constant;

public class Constant {
	public final static int appID_91Bean = 0;// 应用ID
	public final static String appKEY_91Bean = "YOUR_APP_KEY";// 应用KEY
}
