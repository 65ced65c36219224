/*
 * Base for the reply listeners. It holds the linked AsyncThreadHandler and declares Process for
 * the raw reply string. checkResult spots transport or input failures, and transResult parses JSON
 * into the response's runtime class.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseContentBase;
import com.caldatia.platform.content.response.ResponseState;
import com.google.gson.Gson;

abstract class OnListenerBase{
	protected AsyncThreadHandler asyncThreadHandler = null;
	
	void setAsyncThreadHandler(AsyncThreadHandler handler){
		asyncThreadHandler = handler;
	}
	
	AsyncThreadHandler getAsyncThreadHandler(){
		return asyncThreadHandler;
	}
	
	abstract void Process(String result);
	
	public boolean checkResult(String result, ResponseContentBase response) {
		
		ResponseState state = new ResponseState();
		
		// "NetworkError" and "" become a NETWORK_ERROR state and "inputError!" an INPUT_ERROR
		// state on response, each returning false. Any other text returns true and leaves response
		// untouched.
		if ("NetworkError".equals(result) || "".equals(result))
		{
			state.setCode(ResponseState.NETWORK_ERROR);
			state.setMsg("网络错误");
			
			response.setState(state);
		}	
		else if ("inputError!".equals(result))
		{
			state.setCode(ResponseState.INPUT_ERROR);
			state.setMsg("输入格式错误");
			response.setState(state);
		}
		else
		{
			return true;
		}
		
		return false;
		
	}
	
	/**
	 * The server's answer read into the response's class, or response itself holding the error.
	 */
	<T extends ResponseContentBase> T readResult(String result, T response) {
		return checkResult(result, response) ? transResult(result, response) : response;
	}

	@SuppressWarnings("unchecked")
	public <T extends ResponseContentBase> T transResult(String result, T response)
	{
        try {
			Gson gson = new Gson();

            // getClass() gives the runtime subclass, so Gson fills that subclass's fields. On
            // failure the passed object is kept and gets code 99.
            response = (T) gson.fromJson(result,response.getClass());	
		} catch (Exception e) {
			ResponseState state =  ResponseState.GetDefaultState();
			state.setCode(99);
			state.setMsg("网络错误");
			response.setState(state);
			Log.v("解析json报错", result);
		}
		return response;
	}
}
