/*
 * Converts the raw login reply into a UserLoginResponseContent and hands it to finishLogin.
 * checkResult failures keep their network or input state, a JSON parse failure becomes code 99,
 * and otherwise the parsed object is passed on.
 */
package com.caldatia.platform;

import android.util.Log;

import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserLoginResponseContent;
import com.google.gson.Gson;

public abstract  class OnLoginListener extends OnListenerBase {

	/* (non-Javadoc)
	 * @see com.caldatia.platform.OnListenerBase#Process()
	 */
	@Override
	void Process(String result) {
		 UserLoginResponseContent res = new UserLoginResponseContent();
			
		 try {
				if (checkResult(result,res)){	
					Gson gson = new Gson();
					
					res = gson.fromJson(result,res.getClass());	
				}
			} catch (Exception e) {
				ResponseState state =  ResponseState.GetDefaultState();
				state.setCode(99);
				state.setMsg("网络错误");
				res.setState(state);
				Log.v("解析json报错", result);
			}

		 
	        finishLogin(res);
	}
	
    public abstract void finishLogin(UserLoginResponseContent content);
    
}
