/*
 * Static entry point for the platform's account and payment calls. Init stores cpid, gameid,
 * apiKey and screen orientation in static fields, then requests the payment app id. Each later
 * call builds a post-content object, stamps it through signPostContent with those stored values,
 * sets a service name and posts its JSON on a new AsyncThread to an IntefaceUrl endpoint. Results
 * come back through the listener wrapped in an AsyncThreadHandler, so each public method returns
 * at once. Init must run first, because until then the static fields are null.
 */
package com.caldatia.platform;

import android.app.Activity;

import com.caldatia.platform.content.post.GameInfo;
import com.caldatia.platform.content.post.HandRegisterData;
import com.caldatia.platform.content.post.InitIappayPostContent;
import com.caldatia.platform.content.post.PayData;
import com.caldatia.platform.content.post.PostContentBase;
import com.caldatia.platform.content.post.PstBuilderOrder;
import com.caldatia.platform.content.post.PstBuilderOrderData;
import com.caldatia.platform.content.post.RegisterData;
import com.caldatia.platform.content.post.RegisterPostContent;
import com.caldatia.platform.content.post.UserBindingPostContent;
import com.caldatia.platform.content.post.UserBindingPostData;
import com.caldatia.platform.content.post.UserHandRegisterPostContent;
import com.caldatia.platform.content.post.UserInfoChangePostContent;
import com.caldatia.platform.content.post.UserInfoChangePostData;
import com.caldatia.platform.content.post.UserLoginPostContent;
import com.caldatia.platform.content.post.UserLoginPostData;
import com.caldatia.platform.content.post.UserLoginVerifyPostContent;
import com.caldatia.platform.content.post.UserLoginVerifyPostData;
import com.caldatia.platform.content.response.ResponseContentBase;
import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserBindingResponseContent;
import com.caldatia.platform.content.response.UserHandRegisterResponseContent;
import com.caldatia.platform.content.response.UserLoginResponseContent;
import com.caldatia.platform.utility.RegexHelper;
import com.caldatia.platform.utility.Security;

public class GameSDK {
	
	/**
	 * Static state shared by all requests. Only Init writes it; createGameInfo, signPostContent,
	 * registerUser, startPay and OnInitSdkListener read it.
	 */
	static Integer gameid;
 	static Integer cpid;
 	static String apiKey;
 	/**
 	 * OnInitSdkListener passes this to SDKApi.init once the app id arrives; the shorter Init
 	 * overload sets it to 0.
 	 */
 	static Integer screenOrientation= 0;
  	
	public static void Init(Activity activity, Integer cpid, Integer gameid, String apiKey ,OnInitSdkListener listener){
		Init(activity, cpid, gameid, apiKey, 0, listener);
	}
	
	/**
	 * Initialize game information
	 * @param activity
	 * @param cpid
	 * @param gameid
	 * @param apiKey
	 * @param screenOri
	 * @param listener
	 */
	public static void Init(Activity activity, Integer cpid, Integer gameid, String apiKey, Integer screenOri ,OnInitSdkListener listener){
		// Overwrites any earlier values, so calling Init again re-targets every later request.
		GameSDK.gameid = gameid;
		GameSDK.cpid = cpid;
		GameSDK.apiKey = apiKey;	
		screenOrientation = screenOri;
		// Only the payment-API lookup is sent here. Init returns nothing itself; finishInit on the
		// listener reports the outcome.
		initIappayApi(activity,listener);
		
		
	}
	
	private static GameInfo createGameInfo(){
		GameInfo gameInfo = new GameInfo();
		gameInfo.setGameid(gameid);
		gameInfo.setCpid(cpid);
		
		return gameInfo;
	}
	
	/**
	 * Attaches a GameInfo built from the current static gameid and cpid, then calls createSign
	 * with apiKey. It returns the same object so callers can reassign it in one line.
	 */
	private static <T extends PostContentBase> T signPostContent(T t)
	{
		t.setGame(createGameInfo());
		t.createSign(apiKey);
		
		return t;
	}
	
	/**
	 * Request the Iappay app id from the init service
	 * so that we can call the method "init" of Iappay API
	 * @param activity is save runtime resource Information
	 */
	private static void initIappayApi(Activity activity, OnInitSdkListener listener) 
	{
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
        InitIappayPostContent postContent = new InitIappayPostContent();
        postContent = signPostContent(postContent);
        postContent.setService("djid.user.iappayapi");
        
        // OnInitSdkListener takes the activity back from its handler to pass to SDKApi.init, so it
        // is stored before the thread starts and a reply can arrive.
        asyncThreadHandler.setActivity(activity);
        
        new AsyncThread(IntefaceUrl.initIapApiUrl, postContent.toJson(), asyncThreadHandler).start();
	}
	
	/**
	 * Login sdk, submit username and password
	 * @param username
	 * @param password
	 * @param listener
	 */
	public static void login(String username, String password, OnLoginListener listener){
		// A user name that fails RegexHelper ends the call early: the listener is called
		// synchronously on the caller's thread with code 99, and no request is sent.
		if (! RegexHelper.IsMatchUserName(username))
		{
			listener.finishLogin(signInputError(new UserLoginResponseContent()));		
		}
		else
		{
			AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
        
	        UserLoginPostData data = new UserLoginPostData();
	        data.setUserName(username);
	        // The password goes into the request as its MD5 hash.
	        data.setPassword(Security.MD5(password));
	        UserLoginPostContent postContent = new UserLoginPostContent();
	        postContent.setData(data);
	        postContent = signPostContent(postContent);
	        postContent.setService("djid.user.login");
	                        
	        new AsyncThread(IntefaceUrl.loginUrl, postContent.toJson(), asyncThreadHandler).start();
		}
	}
	
	/**
	 * 用户绑定
	 * @param userId
	 * @param newUName
	 * @param oldValue
	 * @param newValue
	 * @param mobile
	 * @param idNumber
	 * @param listener
	 */
	public static void userBinding(Long userId,String newUName,String oldValue,String newValue,
			String mobile,String idNumber,OnUserBindingListener listener)
	{
		//判断用户名是否合法
		if (! RegexHelper.IsMatchUserName(newUName))
		{
			listener.finishBinding(signInputError(new UserBindingResponseContent()));		
		}
		else
		{
			AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
	        
			UserBindingPostContent postContent = new UserBindingPostContent();
			UserBindingPostData data = new UserBindingPostData();
			data.setUserid(userId);
			data.setNewname(newUName);
			// Old and new passwords are both sent as MD5 hashes.
			data.setOldpassword(Security.MD5(oldValue));
			data.setNewpassword(Security.MD5(newValue));
			data.setMobile(mobile);
			data.setIdnumber(idNumber);
			postContent.setData(data);
			postContent = signPostContent(postContent);
			postContent.setService("djid.user.binding");
	                        
	        new AsyncThread(IntefaceUrl.userBindingUrlString, postContent.toJson(), asyncThreadHandler).start();
		}
	}
	
	/**
	 * Request unique App ID of UED Cloud Platform and nickname from server 
	 * so that we can register a game user system of our game
	 * @param listener
	 */
	public static void registerUser(OnRegisterListener listener) {
		
		// Takes no user input, so there is no name check; the request carries only the stored cpid
		// plus the signed game info.
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
	   
        RegisterPostContent postContent = new RegisterPostContent();
        RegisterData data = new RegisterData();
        data.setCpid(cpid);
        postContent.setData(data);
        postContent = signPostContent(postContent);
        postContent.setService("djid.user.reg");
         
        new AsyncThread(IntefaceUrl.registerUrl, postContent.toJson(), asyncThreadHandler).start();
    
	}
	
	/**
	 * Hand register user
	 * @param username
	 * @param password
	 * @param listener
	 */
	public static void handRegisterUser(String username, String password, OnHandRegListener listener){
		// Same fail-fast name check as login, with the same code-99 reply.
		if (! RegexHelper.IsMatchUserName(username))
		{
			listener.finishHandRegister(signInputError(new UserHandRegisterResponseContent()));		
		}
		else
		{
			AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
        
	        UserHandRegisterPostContent postContent = new UserHandRegisterPostContent();
	        HandRegisterData data = new HandRegisterData();
	        data.setUserName(username);
	        data.setPassword(Security.MD5(password));
	        postContent.setData(data);
	        postContent.setService("djid.user.handreg");
	        
	        postContent = signPostContent(postContent);
	        
	        new AsyncThread(IntefaceUrl.hregisterUrl, postContent.toJson(), asyncThreadHandler).start();
		}
	}
	
	/**
	 * User's server verify UED cloud platform user's login and game information
	 * @param sid
	 * @param listener
	 */
	public static void userLoginVerify(String sid, OnUserLoginVerifyListener listener){
		// The sid is sent as is, with no format check.
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
		
		UserLoginVerifyPostContent postContent = new UserLoginVerifyPostContent();
		UserLoginVerifyPostData data = new UserLoginVerifyPostData();
		data.setSid(sid);
		postContent.setData(data);
		postContent = signPostContent(postContent);
		postContent.setService("djid.user.sidinfo");
	                        
	    new AsyncThread(IntefaceUrl.loginVerifyUrl, postContent.toJson(), asyncThreadHandler).start();
		
	}
	
	/**
	 * change user's password
	 * @param userId
	 * @param oldValue
	 * @param newValue
	 * @param listener
	 */
	public static void changeUserPassword(Long userId,String oldValue,String newValue,OnUserInfoChangeListener listener)
	{
		// userId identifies the account, and both values are sent as MD5 hashes.
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener);
		UserInfoChangePostContent postContent = new UserInfoChangePostContent();
		UserInfoChangePostData data = new UserInfoChangePostData();
		data.setUserid(userId);
		data.setOldvalue(Security.MD5(oldValue));
		data.setNewvalue(Security.MD5(newValue));
		postContent.setService("djid.user.changepassword");
		postContent.setData(data);
		postContent = signPostContent(postContent);
		new AsyncThread(IntefaceUrl.userInfoChangeUrl, postContent.toJson(), asyncThreadHandler).start();
	}
	
	/**
	 * Craete order and call Pay by given payData
	 * @param activity
	 * @param payData
	 * @param listener
	 */
	public static void startPay(Activity activity, PayData payData, OnPayListener listener){
		
		// Sends an order-building request. The activity and the original payData are stored on the
		// handler so they are at hand when the reply is handled.
		PstBuilderOrder postContent = new PstBuilderOrder();
		PstBuilderOrderData data = new PstBuilderOrderData();
		data.setUserId(payData.getUserId());
		data.setGameOrderId(payData.getGameOrderId());
		data.setPayWay("3");
		// The total fee is price times quantity as a decimal string, e.g. price 600 and quantity 2
		// give "1200".
		data.setTotal_fee(Long.toString( (payData.getPrice() * payData.getQuantity())));
		data.setSubject(payData.getWaresid().toString());
		// The body repeats the stored ids and the fee, e.g. cpid=5,gameid=7,fee=1200.
		data.setBody("cpid=" + cpid + ",gameid=" + gameid + ",fee=" + data.getTotal_fee());
		// The game's private info travels as callbackinfo and its notify URL as param1.
		data.setCallbackinfo(payData.getCpPrivateInfo());
		data.setParam1(payData.getNotifyUrl());
		postContent.setService("djid.user.buildorder");
		postContent.setData(data);
		postContent = signPostContent(postContent);
		AsyncThreadHandler asyncThreadHandler = new AsyncThreadHandler(listener); //创建消息处理handler
		asyncThreadHandler.setActivity(activity);
		asyncThreadHandler.setState(payData);
		new AsyncThread(IntefaceUrl.builderOrderUrl, postContent.toJson(), asyncThreadHandler).start();
	}
	
	
	/**
	 * Builds the local failure returned for a bad user name: the default state with code 99 and a
	 * message saying the user name may not contain special characters. It fills in the caller's
	 * fresh response object and returns it.
	 */
	private static  <T extends ResponseContentBase> T signInputError(T t)
	{
		ResponseState state =  ResponseState.GetDefaultState();
		state.setCode(99);
		state.setMsg("用户名不能包含特殊字符");
		t.setState(state);
		
		return t;
	}
}
