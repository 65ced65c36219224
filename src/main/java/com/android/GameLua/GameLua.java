/*
 * Hosts a Cocos2d-x game whose native library loads with the class, and offers static entry points
 * that the native side calls for device info, asset copying, downloads, deletion, web links,
 * WeChat sharing, login, registration and payment. onCreate fills the shared statics (instance,
 * context, my_Activity, api), so those entry points need it to have run first. UI work is posted
 * to handler. Platform requests store their arguments in static fields and post to jstf_Handler,
 * which runs GameSDK initialization before the chosen operation. Results return through polled
 * getters, JniHelper.callToRefresh, or "key=value@@" strings passed to JniTestHelper on the GL
 * thread.
 */
package com.android.GameLua;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.caldatia.platform.GameSDK;
import com.caldatia.platform.OnHandRegListener;
import com.caldatia.platform.OnInitSdkListener;
import com.caldatia.platform.OnLoginListener;
import com.caldatia.platform.OnPayListener;
import com.caldatia.platform.OnRegisterListener;
import com.caldatia.platform.OnUserLoginVerifyListener;
import com.caldatia.platform.content.post.PayData;
import com.caldatia.platform.content.response.PayResponseContent;
import com.caldatia.platform.content.response.ResponseContentBase;
import com.caldatia.platform.content.response.ResponseRegister;
import com.caldatia.platform.content.response.ResponseState;
import com.caldatia.platform.content.response.UserHandRegisterResponseContent;
import com.caldatia.platform.content.response.UserLoginResponseContent;
import com.caldatia.platform.content.response.UserLoginVerifyResponseContent;
import com.priteria.integration.extra.yltSDK;
import com.priteria.integration.sdk.JniAssistant;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * GameSDK参数说明：
 * OnInitSdkListener：初始化SDK回调。
 * OnLoginListener：登录游戏回调。
 * OnPayListener：应用支付回调
 * OnRegisterListener：一键注册回调
 * OnHandRegListener:玩家注册回调
 * OnUserLoginVerifyListener:用户登录验证回调
 * **/

public class GameLua extends Cocos2dxActivity {
	public static final String CHANNEL = "jstf2";

	// 客户端下载资源相关
	public static final String DB_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/kuniudhsh_jstf2/";					// 路径
	public static boolean is_copy_over = false;								// 判断是否全部拷贝完毕
	
	/**
	 * Nothing in this class sets it to false, so the Back key always brings up the exit dialog.
	 */
	private static boolean key_back_exit = true;

	/**
	 * Full path of the file that saveDownload most recently opened for writing.
	 */
	private static String savePath;
	
	/**
	 * Byte count of the running download; saveDownload writes it through Set_Schedule and the
	 * native side reads it back through Get_Schedule.
	 */
	private static	int sche_num;
	static int nums;
	/**
	 * Carries the address from openUrl to the handler, which reads it when it handles message 1. A
	 * second openUrl call before that message is handled replaces the first address.
	 */
	private static String url = "";

	/**
	 * Copy-finished flag. In this class only set_copy writes it and only get_copy reads it.
	 */
	public static int copy_over = 0;
	public static boolean is_push = false;
	private static int num = 0;
	public static int cur = 0;
	public static int max = 0;
	/**
	 * CopyAssets sets these two when files.txt lists the version script. They hold its asset path
	 * and its destination under the output folder.
	 */
	public static String version_path = "";
	public static String version_path_sd = "";


	/* 微信share  */
	public static Bundle shareData;

	// 微信
	static IWXAPI api;


	/**
	 * After onCreate, instance, my_Activity and context all refer to the same activity. Before
	 * onCreate they are null, so every static helper that touches them needs onCreate to have run.
	 */
	static GameLua instance;															// 最外部 Activity
	static Activity my_Activity;														// 最外部 Activity
	static Context context;
	static View view;
	/**
	 * Passed to both createWXAPI and registerApp in onCreate.
	 */
	public static final String weixinAppID = "YOUR_WEIXIN_APP_ID";   //微信AppID

	/**
	 * The type becomes the message's what value, which picks the branch in handler. Only 1, 10,
	 * 999 and 888 do anything there.
	 */
	public static void showTip(int type)
	{
		handler.sendEmptyMessage(type);
	}
	
		
	/**
	 * Returns null until onCreate has stored the activity.
	 */
	public static Cocos2dxActivity getCocos2dxActivity() {
		return instance;
	}
	
	static {
		// Loads libgame.so when the class initializes, before any native call can be made.
		System.loadLibrary("game");
	}
	
	/**
	 * This handler is created during class initialization and runs on that thread's looper. For
	 * the activity, that is its main thread, so dialogs and activity starts are made from the main
	 * thread.
	 */
	public static Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			if (msg.what == 0) {

			} else if (msg.what == 1) {
				show_Web_Dialog(url);
			} else if (msg.what == 10) {
				// pay fills the show_* fields just before it posts message 10, so this call reads
				// the values from that pay call.
				startPay(my_Activity, show_waresid, show_price, show_num, show_exorderno, show_url);
			} else if (msg.what == 999) {
				// The dialog has only one button, and it ends the process.
				new AlertDialog.Builder(my_Activity).setMessage("未检测到sd卡，无法正常运行游戏，请安装游SD卡后重试，谢谢!~").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						System.exit(0);
					}
				}).show();
			} else if (msg.what == 888) {
				// desc must hold at least three parts split on "@": description, title and page
				// address. For example, "a@b@c" sets the description to "a", the title to "b" and
				// the page address to "c".
				shareData = msg.getData();
				String desc = shareData.getString("desc");
				String text[] = desc.split("@");
				WXWebpageObject webpage = new WXWebpageObject(text[2]);

				WXMediaMessage msg2 = new WXMediaMessage(webpage);
				msg2.description = text[0];
				msg2.title = text[1];

				SendMessageToWX.Req req = new SendMessageToWX.Req();
				// The current time in milliseconds serves as the transaction id of the request.
				req.transaction = String.valueOf(System.currentTimeMillis());
				req.message = msg2;
				// The WXSceneTimeline scene posts to the timeline instead of a single chat.
				req.scene = SendMessageToWX.Req.WXSceneTimeline;
				//调用api接口发送数据到微信
				boolean a = api.sendReq(req);

				System.out.println(a+"发送状态");
			}
		}
	};

	private static Handler mHandler = new Handler() {
		public void handleMessage(final Message msg) {
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		
		// Logs a banner line so that each activity creation stands out in the log.
		Log.d("GameLua", "================================= onCreate =============================");
		super.onCreate(savedInstanceState);

		// These are assigned only after super.onCreate returns. Any static helper that runs
		// earlier sees null.
		context = this;
		
		instance = this;
		my_Activity = this;

		// Keeps the display on while this window is visible.
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Runs on each onCreate. startService on a service that is already running only delivers
		// another start command.
		Intent intent = new Intent(GameLua.this, MessageService.class);
		startService(intent);

		//微信
		api = WXAPIFactory.createWXAPI(my_Activity, weixinAppID, true);
		// Registration must come before the sendReq call in handler message 888.
		api.registerApp(weixinAppID);

		// The channel's delegate, which the native game drives through JniAssistant.execute.
		JniAssistant.setDelegate(new yltSDK(), this);
	}
	
 
	// 获取手机信息
	public static String getInfo() {
		// 获取屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		// Builds a string of "key=value@@" pairs, for example "display=720x1280@@version=...@@".
		// Screen size, network, operator, MAC, memory and UUID are read in that order.
		instance.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 判断网络
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		// This is null when the device is offline, and the check below then reports "no_network".
		NetworkInfo netWork = cm.getActiveNetworkInfo();
		
		TelephonyManager tm = (TelephonyManager) instance.getSystemService(Context.TELEPHONY_SERVICE);
		
		String phoneInfo = "display=" + (dm.widthPixels + "x" + dm.heightPixels) + "@@"; //分辨率
		
		phoneInfo += "version=" + android.os.Build.VERSION.RELEASE + "@@"; //版本号
		phoneInfo += "device=" + android.os.Build.DEVICE + "@@"; //设备
		
		if (netWork != null && netWork.isConnected()) {
			phoneInfo += "netWork=" + cm.getActiveNetworkInfo().getTypeName() + "@@"; //网络
		} else {
			phoneInfo += "netWork=" + "no_network@@"; //网络
		}
		
		phoneInfo += "netWorkName=" + tm.getNetworkOperatorName() + "@@"; //运营商名称
		// The network type is the numeric TelephonyManager constant, not a name.
		phoneInfo += "netWorkType=" + tm.getNetworkType() + "@@"; //联网方式
		phoneInfo += "mac=" + get_mac() + "@@"; //mac
		// getTotalMem returns kB, so dividing by 1024 gives MB. For example, 2048000 kB becomes
		// 2000.
		phoneInfo += "memory=" + (getTotalMem() / 1024L) + "@@"; //memory
		phoneInfo += "udid=" + getDeviceId(instance) + "@@"; //udid
		return phoneInfo;
	}
	
	// 获取 mac 地址
	public static String get_mac() {
		// Returns "" when there is no Wi-Fi service or no connection info.
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = (wifiManager == null ? null : wifiManager.getConnectionInfo());
		return (wifiInfo == null ? "" : wifiInfo.getMacAddress());
	}
	
	public static String get_msi() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Puts the telephony device id in front of the full getInfo string, using the same "@@"
		// separator.
		return "msi=" + tm.getDeviceId() + "@@" + getInfo();
	}
	
	//获得手机内存
    public static long getTotalMem()
    {
        // Reads the first line of /proc/meminfo, such as "MemTotal:  2048000 kB". The text between
        // ':' and the first 'k' is trimmed and parsed, which gives 2048000. "MemTotal" has no
        // lowercase 'k', so that first 'k' is the one in "kB".
        String path = "/proc/meminfo";              //系统内存信息文件
        String firstLine = null;
        int totalRam = 0 ;
        BufferedReader br = null;
        try {
            // The buffer size of 8 characters only sets the read size; readLine still returns the
            // whole line.
            br = new BufferedReader(new FileReader(path) , 8);
            String line = br.readLine();					//读取meminfo第一行，系统总内存大小
            if(line != null)                     
            {   
                firstLine = line;
            }
        }
		catch (FileNotFoundException ex) 
        {
			ex.printStackTrace();
		}
        catch (IOException ex) 
        {
			ex.printStackTrace();
		}
		finally
		{
			if (br != null)
			{
				try
				{
					br.close();
				}
				catch (IOException ex) 
				{
					ex.printStackTrace();
				}
			}
		}
        //截取到KB
        int begin = firstLine.indexOf(':');
        int end = firstLine.indexOf('k');
        firstLine = firstLine.substring(begin + 1 , end).trim();
        totalRam = Integer.parseInt(firstLine);
		return totalRam;
    }

	//解析图片下载地址
	public static void loadhttp(String url_http, String file_path, String file_name) {
		// Sends a POST request and blocks the calling thread until the body has been saved through
		// saveDownload or a failure dialog has been shown.
		System.out.println(url_http);
		HttpClient client = new HttpClient();
		HttpMethod method = new PostMethod(url_http);
		try {
			// An error status, such as 404, is a failed download: its page is not saved.
			if (client.executeMethod(method) != HttpStatus.SC_OK) {
				showDialogs(3);
			} else {
				InputStream is = method.getResponseBodyAsStream();
				saveDownload(is, file_path, file_name);
			}
		} catch (HttpException ex) {
			ex.printStackTrace();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		// Reached after success and after either caught exception, so the connection is released
		// on every path that returns normally.
		method.releaseConnection();
	}
	
	//下载图片并保存到本地
	private static void saveDownload(InputStream is, String file_path, String file_name)
	{
		// For file_path "img/" and file_name "a.png", the target is DB_PATH + "img/a.png".
		// file_path is expected to end with "/".
		savePath = DB_PATH + file_path + file_name;
		String dir = DB_PATH + file_path;
		
		// Drops the trailing "/", so ".../img/" becomes ".../img" before the folders are created.
		dir = dir.substring(0, dir.length() - 1);
		File file = new File(dir);
		if (!file.exists()) {
			try {
				file.mkdirs();
				file.createNewFile();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(savePath));
		} catch (FileNotFoundException ex) 
		{
			System.out.println(ex.toString());
			// The file can't be written, so the download fails.
			showDialogs(3);
			return;
		}
		// The body is copied in chunks of 1 KB.
		byte[] b = new byte[1024];
		int len;
		int passedlen = 0;
		try 
		{
			while(true)
			{
				// No body stream reads as its end.
				len = -1;
				if(is != null)
				{
					len = is.read(b);
				}
				// Running byte count, published through Set_Schedule for Get_Schedule polling. The
				// final -1 read adds nothing, so after 2048 bytes the last value is 2048.
				passedlen += Math.max(len, 0);
				Set_Schedule(passedlen);
				if (len == -1)
				{
					break;
				}
				else
				{
					fos.write(b, 0, len);	
				}
			}	
		} catch (IOException e) {
			showDialogs(3);
		} 
		// Closing runs after a read error too. A close failure shows the same download-failed
		// dialog.
		try {
			fos.close();
			if (is != null)
				is.close();
		} catch (IOException ex) {
			showDialogs(3);
		}
	}


	// 客户端下载资源相关
	// 开启子现程拷贝文件
	public static void copy(String inputPath, String outputPath) {

		// The copy runs on its own CopyThread, but only when external storage is mounted.
		// Otherwise dialog type 2 reports the missing card.
		if (ExistSDCard()) {
			CopyThread thread = new CopyThread(inputPath, outputPath);
			thread.start();
		} else {
			showDialogs(2);
		}
	}
	
	public static void set_copy(int copy) {
		copy_over = copy;
	}
	
	public static int get_copy() {
		return copy_over;
	}
	
	//在APK内部拷贝
	public static void CopyAssets(String inputPath, String outputPath) throws IOException {
		
		// files.txt is an asset with one relative path per line. Paths without a dot are treated
		// as folders and paths with a dot as files.
		String[] files = read_txt("files.txt");
		
		// mkdir creates only the last level, so the parent of outputPath must already exist.
		File mWorkingPath = new File(outputPath);
		//如果文件路径不存在  
		if (!mWorkingPath.exists()) {    
		//创建文件夹  
		    mWorkingPath.mkdir();
		}
		long time = System.currentTimeMillis();
		for (int i = 0; i < files.length; i++) {
			String filename = "";
			if( i < files.length  && files[i] != null && !files[i].equals("") ) {
				// The version script is not copied in this loop. Only its source path and
				// destination are recorded.
				if(files[i].equals("GameLuaScript/Config/version.lua")) {
					version_path = files[i];
					version_path_sd = outputPath + files[i];
				} else {
					filename = files[i];
				}
			}

			InputStream in = null;
			OutputStream out = null;
			if(filename != null || !filename.equals("")) {
				// An entry with no dot is created as a folder under outputPath. An entry with a
				// dot is copied from assets, and any existing file is deleted first.
				if(!filename.contains(".")) { 
					mWorkingPath = new File(outputPath + filename);
			      		//如果文件路径不存在
					if (!mWorkingPath.exists()) {
						if (!mWorkingPath.mkdirs()) {}
					}
				} else {
					in = context.getAssets().open(filename);
					File outFile = new File(outputPath+filename);
					if (outFile.exists()) {
						outFile.delete();
					}
					out = null;
					if (outFile != null) {
						out = new FileOutputStream(outFile);
					}
					if (in != null) {
						// Files are copied through a buffer of 8 KB.
						byte[] buf = new byte[8 * 1024];
						int len;
						while ((len = in.read(buf)) > 0) {
							out.write(buf, 0, len);
						}
						in.close();
						out.close();
					}
				}
			}
			// Progress is sent at most once per second, as a percentage of entries processed. For
			// example, i = 150 of 600 gives 25.
			if( (System.currentTimeMillis()-time) >= 1000 )
			{
				JniHelper.callToRefresh((int)(100 * ( (float)i / files.length ) ));
				time = System.currentTimeMillis();

			}
		}
		// Reports completion once the loop has ended.
		JniHelper.callToRefresh(100);

		// An empty .nomedia file keeps the Android media scanner from indexing the copied files.
		new  File(outputPath,".nomedia").createNewFile();

	}
	/**
	 * Reads an asset's lines into an array. If the asset can't be opened, the result is an empty
	 * array.
	 */
	private static String[] read_txt(String filePath) {

		Vector<String> vecFields = new Vector<String>();
		InputStream in = null;
		try {
			in = context.getAssets().open(filePath);//读取资源下文件
			BufferedReader b = new BufferedReader(new InputStreamReader(in));
			String value = b.readLine();
			if (value != null) {
				while (value != null) {
					value = b.readLine();
					vecFields.addElement(value);
				}
				b.close();
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String[] field = new String[vecFields.size()];
		for (int i = 0; i < vecFields.size(); i++) {
			field[i] = vecFields.elementAt(i);
		}
		return field;
	}

	/**
	 * Plain value stores for the native side. They are read back through the matching getters.
	 */
	public static void set_assets_num(int num_a) {
		num = num_a;
	}
	
	public static int  get_assets_num() {
		return num;
	}
	
	private static int add_num = 0;
	public static void set_add_num(int num_a) {
		add_num = num_a;
	}
	
	public static int get_add_num() {
		return add_num;
	}
		
	/**
	 * saveDownload calls this after every read. The native side polls Get_Schedule to follow the
	 * download.
	 */
	public static void Set_Schedule(int sche) {
		sche_num = sche;
	}
	
	public static int Get_Schedule() {
		return sche_num;
	}
	
	public static void set_num(int num) {
		nums = num;
	}
	
	//得到下载资源大小
	public static long getFolderSize(File file) throws Exception{  
        // Converts bytes to whole MB by integer division. For example, 1572863 bytes gives 1.
        return getFolderBytes(file)/1048576;  
    }  

	// Recurses into subdirectories and adds up bytes, so two subfolders of 1.5 MB each add up to 3 MB.
	private static long getFolderBytes(File file) {  
        long size = 0;  
        File[] fileList = file.listFiles();
        for (int i = 0; i < fileList.length; i++){  
            if (fileList[i].isDirectory()){  
                size = size + getFolderBytes(fileList[i]);  
            }else{  
                size = size + fileList[i].length();  
            } 
        }  
        return size;  
    }  
	 
    //删除指定目录下文件及目录  
    public static void Dele_Data(String filepath , String deleteThisPath){  
        // "true" also deletes filepath itself, and "false" deletes only its contents. Any other
        // value deletes nothing but still sets the done flag.
        try {  
        	if( deleteThisPath.equals("true") ){
				deleteFolderFile(filepath, true);
			}else if( deleteThisPath.equals("false") ){
				deleteFolderFile(filepath, false);
			}
	        // Set when deletion throws too, so a caller polling Get_dele does not wait forever.
	        Set_dele(1);
		} catch (Exception e) {
			Set_dele(1);
		}
	}
	
    /**
     * Within this class, only Dele_Data writes this flag, always with 1. Get_dele exposes it for
     * polling.
     */
    private static int dele_num = 0;
    public static void Set_dele(int dele) {
    	dele_num = dele;
	}
	
	public static int Get_dele() {
		return dele_num;
	}
	
    /**
     * Deletes depth-first, and every child is deleted with deleteThisPath set to true. An empty or
     * null path does nothing.
     */
    public static void deleteFolderFile(String filePath, boolean deleteThisPath) throws IOException {  
		if (!TextUtils.isEmpty(filePath)) {  
			File file = new File(filePath);  
			if (file.isDirectory()) {// 处理目录  
				File files[] = file.listFiles();  
	            for (int i = 0; i < files.length; i++) {  
		            deleteFolderFile(files[i].getAbsolutePath(), true);  
		        }  
			}  
			if (deleteThisPath) {  
				if (!file.isDirectory()) {// 如果是文件，删除  
					file.delete();  
				} else {// 目录  
					// A folder is removed only if it is empty at this point, that is, only if
					// every child deletion succeeded.
					if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除  
						file.delete();  
					}  
				}  
			}  
		}  
	}
    
   	
	// 按键事件
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Each key release moves the music stream by one step. The volume keys then fall through
		// to super.onKeyUp.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
//		(音频流，音量，1显示音量UI)
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Steps the music stream by one; FLAG_SHOW_UI shows the volume bar.
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume + 1, AudioManager.FLAG_SHOW_UI);
		}
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume - 1, AudioManager.FLAG_SHOW_UI);
		}
		// Handles only the first Back event and not key repeats. It shows a confirmation dialog
		// and consumes no further handling from super.
		if (key_back_exit && (keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			final AlertDialog exitDialog = new AlertDialog.Builder(this).create();
			exitDialog.setTitle("提示");
			exitDialog.setMessage("是否要退出游戏？");

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					// The positive button ends the whole process, and the negative button only
					// closes the dialog.
					case AlertDialog.BUTTON_POSITIVE: // Yes button clicked
						System.exit(0);
						break;
					case AlertDialog.BUTTON_NEGATIVE: // No button clicked
						exitDialog.cancel();
						break;
					}
				}
			};
			// setButton sets the positive button and setButton2 sets the negative one, which are
			// the two cases the listener checks.
			exitDialog.setButton("确定", listener);
			exitDialog.setButton2("取消", listener);
			exitDialog.show();
			return false;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}

	// 弹出Dialog
	private static void showDialogs(final int type) {
		// Types 1 to 3 choose the message; any other type shows only the title. Confirming ends
		// the process, so a missing card or a failed download ends the game if the player presses
		// OK.
		final AlertDialog tipDialog = new AlertDialog.Builder(context).create();
		tipDialog.setTitle("提示");
		if (type == 1) {
			tipDialog.setMessage("SD卡空间不足，无法初始化资源");
		} else if (type == 2) {
			tipDialog.setMessage("您的SD卡不存在，无法初始化资源");
		} else if (type == 3) {
			tipDialog.setMessage("文件下载不成功");
		}
		
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case AlertDialog.BUTTON_POSITIVE: // Yes button clicked
					System.exit(0);
					return;
				case AlertDialog.BUTTON_NEGATIVE: // No button clicked
					tipDialog.cancel();
					break;

				}
			}
		};
		tipDialog.setButton("确定", listener);
		tipDialog.setButton2("取消", listener);
		tipDialog.show();
	}

	// 判断 SDcard 是否存在
	private static boolean ExistSDCard() {
		// MEDIA_MOUNTED means external storage is present with read and write access.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else
			return false;
	}
	
	//得到SD卡空间
	public long getSDFreeSize() {
		// 取得SD卡文件路径
		File path = Environment.getExternalStorageDirectory();
		// Free space in MB is available blocks times block size, divided by 1024 twice. For
		// example, 262144 blocks of 4096 bytes gives 1024.
		StatFs sf = new StatFs(path.getPath());
		// 获取单个数据块的大小(Byte)
		long blockSize = sf.getBlockSize();
		// 空闲的数据块的数量
		long freeBlocks = sf.getAvailableBlocks();
		// 返回SD卡空闲大小
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	// 点击打开网页
	public static void show_Web_Dialog(String url) {
		// Opens the address in whatever app handles ACTION_VIEW. A bad address or a missing
		// handler is only printed. context is the activity, so no new-task flag is needed.
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			context.startActivity(it);
		} catch (Exception e) {
			System.out.println(e.toString());
		}
	}
	
	//检测网络
	public static boolean isConnect(Context context) 
	{
		// Returns true only when an active network exists and reports CONNECTED. Any exception
		// yields false.
		try
		{
			// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null)
			{
				// 获取网络连接管理的对象
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isConnected())
				{
					if (info.getState() == NetworkInfo.State.CONNECTED)
					{
						// 判断当前网络是否已经连接
						return true;
					}
				}
			}
		}
		catch(Exception ex)
		{
			
		}
		return false;
	}

	//打开网页
	public static void openUrl(String url_http) {
		url = url_http;
		// The browser is started from the handler's thread, which reads the static url field.
		handler.sendEmptyMessage(1);
	}

	/**
	 * fileNames is the full destination path, and an existing file there is overwritten. Errors
	 * from opening or copying reach the caller.
	 */
	public static void copyFileFromAssetsToSDCard(String filePath, String fileNames) throws Throwable {
		// 获取输入流
		InputStream in = context.getAssets().open(filePath);
		// 目标SDCard 的 这个目录下的 地址
		// 创建一个输出流
		OutputStream mOutputStream = new FileOutputStream(fileNames);
		// 缓冲区
		byte[] buffer = new byte[1024];
		int length;
		// 开始输出
		while ((length = in.read(buffer)) > 0) {
			mOutputStream.write(buffer, 0, length);
		}
		mOutputStream.flush();
		// 关闭
		in.close();
		mOutputStream.close();
	}

	/**
	 * Only the first 30 running services that the system reports are checked. The match is on the
	 * full class name, such as "com.android.GameLua.MessageService".
	 */
	public static boolean isServiceRunning(Context mContext,String className) {
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(30);
		if (serviceList.size()<=0) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className)) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}

	/******pay*************/

	public static void pay(String exorderno_a, String price_a, String waresid_a, String num_a, String url_a) {
		// The numbers are parsed before any message is sent, so non-numeric text throws here.
		// Price "6" and number "2" later reach jstf_pay as the amount "12".
		show_num = Integer.parseInt(num_a);
		show_price = Integer.parseInt(price_a);
		show_exorderno = exorderno_a;
		show_waresid = Integer.parseInt(waresid_a);
		show_url = url_a;
		handler.sendEmptyMessage(10);
	}

	static int show_num = 0; // 需要购买的商品的数量
	static int show_price = 0; // 需要购买的商品的单价
	static int show_waresid = 0; // 商品编号
	static String show_exorderno = ""; // CP订单号
	static String show_url = ""; // 发货通知地址

	/**
	 * The parameters shadow the show_* fields of the same names. An empty cpprivateinfo is passed,
	 * so jstf_startPay leaves that field unset.
	 */
	public static void startPay(Activity my_Activity, int show_waresid,
								   int show_price, int show_num, String show_exorderno,
								   String show_url) {
		// The channel's platform pays the whole amount, price times number, for the ware.
		jstf_pay(String.valueOf(show_price * show_num), show_exorderno, show_url, "", String.valueOf(show_waresid));
	}

	/**
	 * Each lifecycle override only delegates to the superclass.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


    public static String getDeviceId(Context context) 
    {
    	// The UUID from DeviceUuidFactory, in string form. getInfo reports it as udid.
    	return new DeviceUuidFactory(context).getDeviceUuid().toString();
    }
    
    public static void getDBPath(Map<String, String> parameter)
    {
    	Map<String, String> values = new HashMap<String, String>();
    	// The external storage root is returned, not DB_PATH. The callback name tells the native
    	// side which request this answers.
    	values.put("db_path", Environment.getExternalStorageDirectory().getAbsolutePath());
    	JniAssistant.AisleCallback("com.android.GameLua.GameLua-getDBPath", values);
    }

	/**
	 * GameSDK.Init receives these three values.
	 */
	private static int jstf_cpId = 0;
	private static int jstf_gameId = 0;
	private static String jstf_apiKey = "YOUR_JSTF_API_KEY";
	/**
	 * jstf_initialized becomes true only after a successful Init. jstf_initializing is true while
	 * an Init call is waiting for its callback.
	 */
	static private boolean jstf_initialized = false;
	static private boolean jstf_initializing = false;

	/**
	 * Staging fields that the public jstf_* methods write and the jstf_start* methods read later
	 * on the handler's thread.
	 */
	private static String jstf_username = "";
	private static String jstf_password = "";
	/**
	 * Stays -1 until login verification succeeds. jstf_startPay sends whatever value it holds.
	 */
	private static long jstf_userId = -1; //用户登录ID

	private static String jstf_notifyUrl = "";
	private static String jstf_exorderno = "";
	private static String jstf_price = "";
	private static String jstf_waresId = "";
	private static String jstf_cpprivateinfo = "";

	//0 login, 1 pay, 2 register, 3 oneKeyRegister

	private static void jstf_SelectOperation(int operation) {
		// The codes match those posted to jstf_Handler. Any other code does nothing.
		switch (operation) {
			case 0:
				jstf_startLogin();
				break;
			case 1:
				jstf_startPay();
				break;
			case 2:
				jstf_startRegister();
				break;
			case 3:
				jstf_startOneKeyRegister();
				break;
		}
	}

	private static void jstf_init(final int operation) {
		//初始化SDK
		if (!jstf_initialized) {
			// While an Init is in progress, a new request is not queued and does not run.
			if (!jstf_initializing) {
				jstf_initializing = true;
				OnInitSdkListener listener = new OnInitSdkListener() {
					public void finishInit(ResponseState s) {

						if (s.getCode() == ResponseState.SUCCESS) {
							// 初始化成功
							jstf_initialized = true;
							jstf_SelectOperation(operation);
						} else {
							// 初始化失败处理
							jstf_initialized = false;

							// An Init failure is reported through the login callback, whatever
							// operation was requested.
							final String pass = "result=" + "fail" + "@@message=" + s.getMsg();
							GameLua.instance.runOnGLThread(new Runnable() {
								@Override
								public void run() {
									JniTestHelper.setJstfLoginBack(pass);
								}
							});
						}
						// Cleared after success and after failure, so a later request after a
						// failure tries Init again.
						jstf_initializing = false;

					}
				};
				GameSDK.Init(GameLua.instance, jstf_cpId, jstf_gameId, jstf_apiKey, 1, listener);
			}
		} else {
			jstf_SelectOperation(operation);
		}
	}

	/**
	 * Credentials are staged before message 0 is posted, and jstf_startLogin reads them once Init
	 * is done.
	 */
	public static void jstf_login(String username, String password) {
		jstf_username = username;
		jstf_password = password;
		Log.d("GameLua", "send jstf login message");
		jstf_Handler.sendEmptyMessage(0);
	}

	/**
	 * Posts message 1 after staging the values. A second call before the message is handled
	 * overwrites the staged values.
	 */
	public static void jstf_pay(String price, String exorderno, String notifyUrl, String cpprivateinfo, String waresId) {
		jstf_price = price;
		jstf_exorderno = exorderno;
		jstf_notifyUrl = notifyUrl;
		jstf_cpprivateinfo = cpprivateinfo;
		jstf_waresId = waresId;

		Log.d("GameLua", "send jstf pay message");
		jstf_Handler.sendEmptyMessage(1);
	}

	public static void jstf_register(String username, String password) {
		jstf_username = username;
		jstf_password = password;
		Log.d("GameLua", "send jstf register message");
		jstf_Handler.sendEmptyMessage(2);
	}

	public static void jstf_oneKeyRegister() {
		Log.d("GameLua", "send jstf oneKeyRegister message");
		jstf_Handler.sendEmptyMessage(3);
	}

	private static String jstf_handleResponseContent(ResponseContentBase data, String action) {
		String result = "";
		String message = "";
		if (data.getState().getCode() == ResponseState.SUCCESS) {
			result = "succeed";
		} else {
			result = "fail";
			message = data.getState().getMsg();
		}
		return "result=" + result + "@@" + "message=" + message;
	}

	private static void jstf_startLogin() {
 	  //登录平台帐号
		OnLoginListener listener = new OnLoginListener() {
			@Override
			public void finishLogin(UserLoginResponseContent data) {
				String ret = jstf_handleResponseContent(data, "登录");
				// "result=" is 7 characters, so this checks that "succeed" starts right after it.
				// A message containing "succeed" comes later in the string and can't match.
				if (ret.indexOf("succeed") == "result=".length()) {
					// A successful login is not reported directly. Verification reports it once it
					// has the user id.
					jstf_loginVerify(data.getData().getSid());
				} else {
					// On failure, an empty sid keeps the same keys as the verified result.
					final String pass = ret + "@@" + "sid=";
					GameLua.instance.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							JniTestHelper.setJstfLoginBack(pass);
						}
					});
				}
			}
		};

		GameSDK.login(jstf_username, jstf_password, listener);
	}

	private static void jstf_loginVerify(final String sid) {
		//验证玩家是否成功登录
		GameSDK.userLoginVerify(sid, new OnUserLoginVerifyListener() {
			@Override
			public void finishLoginVerify(UserLoginVerifyResponseContent data) {
				String ret = jstf_handleResponseContent(data, "验证登录");
				if (ret.indexOf("succeed") == "result=".length()) {
					// Stored for jstf_startPay, which sends it as the paying user.
					jstf_userId = Long.parseLong(data.getData().getUserid()); //获取用户ID
				}
				// The sid is included whether verification succeeded or failed.
				final String pass = ret + "@@" + "sid=" + sid;
				GameLua.instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniTestHelper.setJstfLoginBack(pass);
					}
				});
			}
		});
	}

	//进行支付
	private static void jstf_startPay() {
		// The staged price is already the full amount, price times number, so the quantity is
		// fixed at 1.
		PayData payData = new PayData();
		payData.setUserId(jstf_userId); //用户ID，平台帐号登录接口获得
		payData.setWaresid(Integer.parseInt(jstf_waresId));  //商品编号
		payData.setGameOrderId(jstf_exorderno); //CP订单号
		payData.setPrice(Integer.parseInt(jstf_price));  //商品价格
		payData.setQuantity(1);  //购买数量
		// The optional fields are set only when the staged strings are non-empty.
		if (!"".equals(jstf_cpprivateinfo))
			payData.setCpPrivateInfo(jstf_cpprivateinfo); //CP私有信息
		//Cp支付成功后服务器异步通知的URL地址。
		if (!"".equals(jstf_notifyUrl))
			payData.setNotifyUrl(jstf_notifyUrl);

		GameSDK.startPay(GameLua.instance, payData, new OnPayListener() {
			@Override
			public void finishPay(PayResponseContent data) {

				String result = "";
				String message = "";
				// There are three outcomes: succeed, cancel, or fail with the platform's message.
				int resultCode = data.getState().getCode();
				if (resultCode == ResponseState.SUCCESS) {
					result = "succeed";
				} else if (resultCode == ResponseState.CANCEL_PAY) {
					result = "cancel";
				} else {
					result = "fail";
					message = data.getState().getMsg();
				}
				final String pass = "result=" + result + "@@" + "message=" + message;
				GameLua.instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniTestHelper.setJstfPayBack(pass);
					}
				});
			}
		});
	}

	//玩家注册
	private static void jstf_startRegister() {

		GameSDK.handRegisterUser(jstf_username, jstf_password, new OnHandRegListener() {
			@Override
			public void finishHandRegister(UserHandRegisterResponseContent data) {
				final String pass = jstf_handleResponseContent(data, "注册");
				GameLua.instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniTestHelper.setJstfRegisterBack(pass);
					}
				});
			}
		});
	}

	//一键注册
	private static void jstf_startOneKeyRegister() {
		GameSDK.registerUser(new OnRegisterListener() {

			@Override
			public void finishRegister(ResponseRegister data) {
				String ret = jstf_handleResponseContent(data, "一键注册");
				// On success, the generated account is appended, for example
				// "result=succeed@@message=@@username=u@@password=p".
				if (ret.indexOf("succeed") == "result=".length()) {
					ret += "@@" + "username=" + data.getData().getUsername() + "@@" + "password=" + data.getData().getPassword();
				}
				final String pass = ret;
				GameLua.instance.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						JniTestHelper.setJstfOneKeyRegisterBack(pass);
					}
				});
			}
		});
	}

	/**
	 * Every platform request passes through here, so Init and the SDK calls run on this handler's
	 * thread in the order the messages were posted.
	 */
	private static Handler jstf_Handler = new Handler() {
		public void handleMessage(final Message msg) {
			jstf_init(msg.what);
		}
	};
}
