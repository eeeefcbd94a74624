/*
 * Gathers device and locale facts for the game and runs background HTTP GETs, all through static
 * methods. init stores the activity in s_OpenglActivity, which saveRegId, GetDeviceInfo and
 * getAvailMemory read, so init must run before them. GetDeviceInfo builds one '@'-separated record
 * from the version code, build fields, screen size, memory, time zone, country, language, ad id
 * and LuaJavaBridge's device id. httpGet reads a response body on a new thread through
 * inputStreamToString and hands it to the caller's Handler as Message.obj.
 */
package org.cocos2dx.help;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;

import com.bw.xhm.tallerel.AppActivity;
import com.raldanex.dh.LuaJavaBridge.LuaJavaBridge;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.TimeZone;

public class HelpTool {

	/**
	 * Shared by every static method here and set only by init, so it is the same for all
	 * instances.
	 */
	public static AppActivity s_OpenglActivity = null;
	public static String SENDER_ID = "";
	public static String m_regId = "";
	/**
	 * Stores the activity first, then calls registerNotify, which has an empty body.
	 */
	public void init(AppActivity currActivity) {
		s_OpenglActivity = currActivity;
		registerNotify();
	} 

	private static final String PREFS_NAME = "MyPrefsFile";
	private static String TAG = "FcmNotifyTool";
	
	/**
	 * Writes the token under key Reg_Token in the private MyPrefsFile preferences; commit writes
	 * synchronously, so the caller blocks until it is stored.
	 */
	public static void saveRegId(String regID) {
		SharedPreferences settings = s_OpenglActivity.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		if (settings != null) {
			SharedPreferences.Editor editor = settings.edit();
			if (editor != null) {
				editor.putString("Reg_Token", regID);
				editor.commit();
				Log.v(TAG, "Reg_Token registered ok:" + regID);
			}
		}
	}
	public static String getAdId() {
		return "";
	}
	/**
	 * Returns the raw UTC offset in whole hours, without daylight saving; int division truncates
	 * toward zero, so a +5:30 zone gives "5" and -3:30 gives "-3". Returns an empty string if
	 * anything throws.
	 */
	public static String getTimeZone() {
		String q = "";
		try {
			TimeZone tz = TimeZone.getDefault();
			q = String.valueOf((tz.getRawOffset() / (1000 * 60 * 60)));
		} catch (Exception e) {

		}
		return q;
	}
	
	public static String getCountry() {
		String q = "";
		try {
			q = Locale.getDefault().getCountry();
		} catch (Exception e) {

		}
		return q;
	}
	
	public static String getLanguage() {
		String q = "";
		try {
			q = Locale.getDefault().getLanguage();
		} catch (Exception e) {

		}
		return q;
	}

	public static void registerNotify() {
	}
	/**
	 * Drains the stream in 1024-byte chunks until read returns -1, then decodes all bytes at once
	 * as UTF-8, so a multi-byte character split across two chunks still decodes. The stream is not
	 * closed here.
	 */
	public static String inputStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] b = new byte[1024];
		while (true) {
			int cnt = in.read(b);
			if (-1 == cnt) {
				break;
			}
			baos.write(b, 0, cnt);
			baos.flush();
		}
		return baos.toString("utf-8");
	}

	/**
	 * Returns at once while the request runs on a new thread; the Handler gets the body only for a
	 * 200 response, and other codes or exceptions send nothing.
	 */
	public static void httpGet(final String urlTemp, final Handler callBackHandler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					URL url = new URL(urlTemp);
					conn = (HttpURLConnection) url.openConnection();
					conn.setDoOutput(false);
					conn.setDoInput(true);
					conn.setRequestMethod("GET");// 设置请求方式,必须使用大写
					conn.setRequestProperty("Charset", "UTF-8");
					conn.setRequestProperty("Content-Type", "text/plain; charset=utf-8");
					conn.connect();
					if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream is		= conn.getInputStream();
						String st = inputStreamToString (is);
						Log.e(TAG, "httpGet is " + st);
						// sendMessage queues on the Handler's looper, so the callback runs on that
						// thread, not on this worker.
						if (callBackHandler != null) {
							Message msg = Message.obtain();
							msg.obj = st;
							callBackHandler.sendMessage(msg);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
	/**
	 * Fields are appended in fixed order, each followed by '@', so the record ends with a trailing
	 * '@'; if any step throws, for example before init, the result is an empty string.
	 */
	public static String GetDeviceInfo() {
		String res = "";
		try {
			PackageInfo pi = s_OpenglActivity.getPackageManager().getPackageInfo(s_OpenglActivity.getPackageName(), 0);
			StringBuilder sb = new StringBuilder();
			sb.append("versionCode:" + pi.versionCode).append("@");
			sb.append(Build.DEVICE).append("@");
			sb.append(Build.MANUFACTURER).append("@");
			sb.append(Build.VERSION.RELEASE).append("@");

			DisplayMetrics dm = new DisplayMetrics();
			s_OpenglActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			String strPM = dm.widthPixels + "*" + dm.heightPixels;

			sb.append(strPM).append("@");
			sb.append(getAvailMemory()).append("/").append(getTotalMemory()).append("@");
			sb.append("sdk:" + Build.VERSION.SDK_INT).append("@");

			String sTimeZone = getTimeZone();
			sb.append("zone:" + sTimeZone).append("@");

			String sCountry = getCountry();
			sb.append("country:" + sCountry).append("@");

			String strLanguage = Locale.getDefault().getLanguage();
			sb.append("language:" + strLanguage).append("@");

			String d_adid = getAdId();
			sb.append("adId:" + d_adid).append("@");
			String d_android_id = LuaJavaBridge.getDeviceId();			
			sb.append("DeviceId:" + d_android_id).append("@");
			res = sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	/**
	 * Asks ActivityManager for currently free memory and formats it with a size unit for the
	 * context's locale, such as "1.23 GB".
	 */
	public static String getAvailMemory() {// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) s_OpenglActivity.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(s_OpenglActivity.getBaseContext(), mi.availMem);// 将获取的内存大小规格化
	}

	/**
	 * Returns the first line of /proc/meminfo with spaces removed, so "MemTotal: 3809780 kB"
	 * becomes "MemTotal:3809780kB"; an IOException yields "0".
	 */
	public static String getTotalMemory() {
		String memInfoPath = "/proc/meminfo";
		String totalMemory = "0";
		try {
			FileReader fileReader = new FileReader(memInfoPath);
			BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
			totalMemory = bufferedReader.readLine();
			bufferedReader.close();
			totalMemory = totalMemory.replaceAll(" ","");
		} catch (IOException e) {
			totalMemory = "0";
		}
		return totalMemory;
	}

	}
