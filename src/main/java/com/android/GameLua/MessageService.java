/*
 * Background service that, on a repeating Timer, reads a user name from userinfo.txt on external
 * storage, sends it to a server address taken from base.lua, and posts a notification when the
 * reply starts with "@@". onCreate creates the timer and the first task. A run that finds a name
 * cancels itself and schedules a fresh task from getTask on the shared timer: every 5 minutes
 * after "httperror", every 12 hours otherwise. onDestroy cancels the timer, which ends all
 * scheduling.
 */
package com.android.GameLua;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.android.GameLua.hy91.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

public class MessageService extends Service {
	public TimerTask task;
	public Timer timer;
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.e("debug", "service on create");
		timer = new Timer();
		task = getTask();
		// 43200000 ms is 12 hours, and the first run also waits one full period.
		timer.schedule(task, 43200000, 43200000);
	}

	public TimerTask getTask() {
		return new TimerTask() {
			@Override
			public void run() {
				// 获取用户名称，判断用户名称是否存在
				File file_uid = new File(Environment.getExternalStorageDirectory()
						.getAbsoluteFile() + "/kuniudhsh_jstf2/userinfo.txt");
				System.out.println(file_uid.getAbsolutePath()
						+ "###########################################"
						+ file_uid.exists() + task.toString());
				if(file_uid.exists()) {
					try {
						BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file_uid)));
						String str;
						boolean hasget = false;
						while((str = br.readLine()) != null){
							// Uses the first line that contains "name" and has text after "=",
							// keeping only the piece between the first and any second "=", so
							// "name=abc" gives "abc".
							if(str.contains("name") && str.split("=").length > 1){
								str = str.split("=")[1];
								hasget = true;
								break;
							}
						}
						// With no name found, the task is neither cancelled nor replaced, so the
						// current schedule keeps repeating.
						if (hasget){
							// 将获取到的内容编码为utf8格式
							str = URLEncoder.encode(str);
							Log.e("debug", "name encode");
							//向服务器发送请求，如果有网络连接请求成功，返回httpstate，如果没用网络，timer重新定时器
							String httpstate =  getServerMsg(str);
							if (httpstate.equals("httperror")){
								System.out.println("no network connect and retry");
								// This cancel() stops this TimerTask's own repeats. A cancelled
								// task cannot be scheduled again, so getTask builds a new one. 5 *
								// 60000 ms is 5 minutes.
								cancel();
								task = getTask();
								timer.schedule(task, 5 * 60000 , 5 * 60000);
							}else{
								System.out.println("the network have get");
								// An empty result from getServerMsg (no config file or no URL
								// line) also takes this 12-hour branch.
								cancel();
								task = getTask();
								timer.schedule(task, 43200000 , 43200000);
							}
							
						}
						
						System.out.println(str);
						br.close();
						
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
	
				}
				
			}

		};
	}
	@Override
	public void onDestroy() {
		// Stops the polling with the service.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
		
	}
	
	/**
	 * Returns "httperror" for a non-200 status or any IOException. Otherwise it returns "",
	 * including when base.lua or its CONFIG_SERVICE_URL line is missing.
	 */
	public String getServerMsg(String username){
		// 取连接服务器的地址
		String httpstate = "";
		File f;
		try {
			f = new File(Environment.getExternalStorageDirectory()
					.getAbsoluteFile() + "/kuniudhsh_jstf2/GameLuaScript/Config/base.lua");
			Log.e("debug", f.getAbsolutePath() + "---------------" + f.exists());
			BufferedReader br;
			String str;
			if(f.exists()){	
				br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
				boolean find = false;
				while((str = br.readLine()) != null){
					if(str.contains("CONFIG_SERVICE_URL") && str.split("=").length > 1){
						// Keeps the text after the first "=" with all double quotes removed, so
						// CONFIG_SERVICE_URL="base" gives base, to which "?name=" and the encoded
						// name are then appended.
						str = str.split("=")[1].replace("\"", "");
						find = true;
						break;
					}
				}
				br.close();
				if(!find){
					Log.e("debug", "没有读取到服务端地址") ;
					return httpstate;
				}				
				URL url = new URL(str + "?name=" + username);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				int http_code = con.getResponseCode();
				if (http_code != HttpURLConnection.HTTP_OK){
					httpstate = "httperror";
					con.disconnect();
					return httpstate;
				}
				InputStream _in = con.getInputStream();
				BufferedReader _br = new BufferedReader(new InputStreamReader(_in));				
				String _temp, _str="";
				while((_temp = _br.readLine()) != null){
					_str += _temp;
				}
				if (_str.matches("^@@.*")){
					// Drops the "@@" marker, so "@@hello" is shown as "hello".
					_str = _str.substring(2);
					NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					Notification messageNotification = new Notification();
					Intent intent = new Intent(MessageService.this, GameLua.class);
					PendingIntent pi = PendingIntent.getActivity(MessageService.this, 0, intent, 0);
					messageNotification.icon = R.drawable.alipay_dialog_info;
					messageNotification.tickerText = "消息";
					messageNotification.defaults = Notification.DEFAULT_SOUND;
					messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
					messageNotification.setLatestEventInfo(MessageService.this, getResources().getString(com.android.GameLua.jstf.R.string.app_name), _str, pi);
					// The fixed id 999 makes each new message replace the previous notification.
					// Tapping it opens GameLua, and FLAG_AUTO_CANCEL then removes it.
					nm.notify(999, messageNotification);
				}else{
					System.out.println(_str + "不满足条件");
				}
				_br.close();
				con.disconnect();
			}
			
		} catch (IOException e) {
			e.printStackTrace();
			httpstate = "httperror";
		}
		return httpstate;
	}
}
