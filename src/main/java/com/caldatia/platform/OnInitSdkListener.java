/*
 * Handles the reply to Init's payment-API request. Once checkResult passes, the JSON is parsed
 * into ResInitIappayApi, and on a success code SDKApi.init is called with the handler's activity,
 * GameSDK.screenOrientation and the returned app id. finishInit receives only the state.
 */
package com.caldatia.platform;

import android.app.Activity;
import android.util.Log;

import com.caldatia.platform.content.response.ResInitIappayApi;
import com.caldatia.platform.content.response.ResponseState;
import com.google.gson.Gson;
import com.iapppay.mpay.ifmgr.SDKApi;

public abstract  class OnInitSdkListener extends OnListenerBase {

	/* (non-Javadoc)
	 * @see com.caldatia.platform.OnListenerBase#Process()
	 */
	@Override
	void Process(String result) {
		
		ResInitIappayApi res = new ResInitIappayApi();
		
		try {
			if (checkResult(result,res)){	
				
				Log.v("开始解析json", result);
				
				Gson gson = new Gson();
				
				res = gson.fromJson(result,res.getClass());	
				
				
				if ( res.getState().getCode() == ResponseState.SUCCESS)
				{
					String ibAppID = res.getData().getIbAppID();
					Activity activity = asyncThreadHandler.getActivity();
					SDKApi.init(activity, GameSDK.screenOrientation, ibAppID);
				}
			} 
		} catch (Exception e) {
			// The try also covers SDKApi.init, so a failure there is reported as code 99 too.
			ResponseState state =  ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			res.setState(state);
			Log.v("解析json报错", result);
		}

		Log.v("结果返回", result);
		
        finishInit(res.getState());
        
	}
	
	public abstract void finishInit(ResponseState state);
    
}
