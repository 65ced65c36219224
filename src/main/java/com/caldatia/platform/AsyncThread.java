/*
 * Runs HttpHelper.Request with the URL and JSON body off the caller's thread, then passes the
 * reply string to the handler as a Message (what 0, obj the reply).
 */
package com.caldatia.platform;

import android.os.Message;

/**
 * Request Post from server
 *
 */
class AsyncThread extends Thread{
	String url;
	String jsonData;
	
	public AsyncThreadHandler handler;
	
	public AsyncThread(String url, String jsonData, AsyncThreadHandler handler){
		this.url = url;
		this.jsonData = jsonData;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		super.run();
        String result = HttpHelper.Request(url, jsonData);
        
        //发送数据
        Message msg = new Message();
        msg.obj = result;
        msg.what = 0;
        handler.sendMessage(msg);                     
	}
	
}
