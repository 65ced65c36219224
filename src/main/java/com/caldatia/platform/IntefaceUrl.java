/*
 * Holds the fixed server addresses: five host bases, plus endpoints formed by appending a path,
 * e.g. loginUrl is loginBase followed by "userlogin". The bases must stay declared before the
 * endpoints that use them, because Java rejects forward references in static initialisers.
 */
package com.caldatia.platform;

class IntefaceUrl {
	
	static final String initBase = "http://init.game-platform.example/",
						loginBase="http://login.game-platform.example/",
						verifyBase="http://verify.game-platform.example/",
						payBase="http://pay.game-platform.example/",
						regBase="http://reg.game-platform.example/",
						registerUrl = regBase + "register",
						userBindingUrlString = regBase + "userbinding",
						hregisterUrl = regBase + "handregister",
						loginUrl = loginBase + "userlogin",
						loginVerifyUrl = verifyBase + "loginverify",
						builderOrderUrl  = payBase + "buildOrder",
						userInfoChangeUrl = regBase  + "changeuserinfo",
						initIapApiUrl = initBase + "initIappayApi";
						
	
	
	
	static final String testUrl = loginBase + "test";
	
}
