/*
 * Connects the game to XwSDK for login, account switching, role reporting and payment. init stores
 * the activity in the static s_colInstance, which every SDK call passes, so it must run first.
 * Role and payment methods take JSON strings with keys such as RoleId and ServerId, copy them into
 * RoleInfo or PayInfo and pass them on. Login success is packed into JSON for
 * LuaJavaBridge.feiyuCallBack, while a failed login or a logout both start login again.
 */
package org.cocos2dx.help;

import android.os.Bundle;
import android.util.Log;

import com.bw.xhm.tallerel.AppActivity;
import com.raldanex.dh.LuaJavaBridge.LuaJavaBridge;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.OnLoginListener;
import com.lorvetor.sdk.api.OnLogoutListener;
import com.lorvetor.sdk.api.OnPayListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.api.XwSDK;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TallerelAccount {

	private final static String TAG = "HelloFeiyu";
	public String uuid;
	public String username;
	public String platform;
	/**
	 * Static, so every instance shares the activity from the most recent init call.
	 */
	private static AppActivity s_colInstance = null;
	private static String strInitAccountInfo = "";
	
	
	public void init (AppActivity currActivity) {
		s_colInstance = currActivity;
	}
	
	/**
	 * Builds the JSON once and caches it in the static field, so later calls return the same
	 * string; appId, appKey and channelId are empty.
	 */
	public String getInitAccountInfo() {
		if (strInitAccountInfo.equals("")) {
		JSONObject jsonParam = new JSONObject();
		try {
			jsonParam.put("appId", "");
			jsonParam.put("appKey", "");
			jsonParam.put("channelId", "");
			jsonParam.put("platform", "tallerel");
			jsonParam.put("DeviceId", "xzt");
			strInitAccountInfo = jsonParam.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			return "ok";
		}	
	}
		return strInitAccountInfo;
	}
	public void tallerelLogin() {
		XwSDK.login(s_colInstance, mOnLoginListener);
	}

	/**
	 * Switching account is only a logout here; mOnLogoutListener then opens a fresh login.
	 */
	public void tallerelChangeLogin() {
		XwSDK.logout(s_colInstance, mOnLogoutListener);
	}
	/**
	 * A missing key or malformed para throws JSONException at the first failing get; setters
	 * before it keep their values, the rest stay unset, and the partial RoleInfo is still
	 * reported.
	 */
	public void onEnterGame(String para) {
		RoleInfo roleInfo = new RoleInfo();
		try {
			JSONObject jsonParam = new JSONObject(para);
			roleInfo.setRoleId(String.valueOf(jsonParam.get("RoleId")));
			roleInfo.setRoleName(String.valueOf(jsonParam.get("RoleName")));
			roleInfo.setRoleLevel(String.valueOf(jsonParam.get("RoleLevel")));
			roleInfo.setServerId(String.valueOf(jsonParam.get("ServerId")));
			roleInfo.setServerName(String.valueOf(jsonParam.get("ServerName")));
		} catch (JSONException e) {
			e.printStackTrace();
		}	
		XwSDK.onEnterGame(roleInfo);
	}

	/**
	 * Parses para the same way as onEnterGame; the exit callback is empty, so nothing on the Java
	 * side reacts to the SDK's exit.
	 */
	public void onExitGame(String para) {
		RoleInfo roleInfo = new RoleInfo();
		try {
			JSONObject jsonParam = new JSONObject(para);
			roleInfo.setRoleId(String.valueOf(jsonParam.get("RoleId")));
			roleInfo.setRoleName(String.valueOf(jsonParam.get("RoleName")));
			roleInfo.setRoleLevel(String.valueOf(jsonParam.get("RoleLevel")));
			roleInfo.setServerId(String.valueOf(jsonParam.get("ServerId")));
			roleInfo.setServerName(String.valueOf(jsonParam.get("ServerName")));
		} catch (JSONException e) {
			e.printStackTrace();
		}			
		XwSDK.exitSdk(s_colInstance, roleInfo, new OnExitListener() {
			@Override
			public void onSdkExit() {
				// 不需要处理返回值，游戏直接关闭即可
			}
		});
	}


	/**
	 * Same parsing and partial-fill behaviour as onEnterGame, then reports the change.
	 */
	public void onRoleInfoChange(String para) {
		RoleInfo roleInfo = new RoleInfo();
		try {
			JSONObject jsonParam = new JSONObject(para);
			roleInfo.setRoleId(String.valueOf(jsonParam.get("RoleId")));
			roleInfo.setRoleName(String.valueOf(jsonParam.get("RoleName")));
			roleInfo.setRoleLevel(String.valueOf(jsonParam.get("RoleLevel")));
			roleInfo.setServerId(String.valueOf(jsonParam.get("ServerId")));
			roleInfo.setServerName(String.valueOf(jsonParam.get("ServerName")));
		} catch (JSONException e) {
			e.printStackTrace();
		}			

		XwSDK.onRoleInfoChange(roleInfo);
	}	
	/**
	 * A missing Amount or role field aborts the whole call before XwSDK.pay, since the outer catch
	 * skips it.
	 */
	public void pay(String itemId) {
		try {
			JSONObject jObject = new JSONObject(itemId);
			PayInfo payInfo = new PayInfo();
			// A new random UUID on each call, so retrying the same purchase produces a different
			// order id.
			String orderid = UUID.randomUUID().toString(); //游戏自定义生成的订单号，这里仅仅作为一个例子，请根据游戏实际情况生成订单号
			Log.d(TAG, "orderid=" + orderid);
			String strAmount = String.valueOf(jObject.get("Amount"));
			// A non-integer Amount such as "9.99" throws NumberFormatException, which the
			// JSONException catch does not handle, so it reaches the caller.
			int amount = Integer.parseInt (strAmount);
			// Amount is divided by 100 in int arithmetic, so 1999 becomes 19 and 50 becomes 0.
			payInfo.setPrice(amount/ 100);//单位：元
			
			payInfo.setOrderId(orderid);
			payInfo.setServerId(String.valueOf(jObject.get("ServerId")));
			payInfo.setServerName(String.valueOf(jObject.get("ServerName")));
			payInfo.setRoleId(String.valueOf(jObject.get("RoleId")));
			payInfo.setRoleName(String.valueOf(jObject.get("RoleName")));
			payInfo.setRoleLevel(String.valueOf(jObject.get("RoleLevel")));
			
			String strExt = "";
			
			// If ProductId is missing, this inner catch leaves strExt empty and the payment still
			// goes ahead.
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("ProductId", String.valueOf(jObject.get("ProductId")));
				// Reads LuaJavaBridge.mUid as it is at the moment of the call.
				jsonParam.put("uid", LuaJavaBridge.mUid);
				strExt = jsonParam.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			
			payInfo.setExt(strExt);//透传字段，支付结果会回传这个透传字段，可以不写
	
			XwSDK.pay(s_colInstance, payInfo, mOnPayListener);
		} 

		catch (JSONException e) {
			e.printStackTrace();
		}	
	}
	/**
	 * 初始化监听器，登录成功可以拿到userid、token，在收到login成功后应该去游戏服验证此token来进行登录，验证方式可查看API文档
	 */
	private OnLoginListener mOnLoginListener = new OnLoginListener() {

		// Pulls user id and token from the SDK's Bundle and forwards them as JSON; if a key is
		// absent, getString yields null and put drops that key from the JSON.
		@Override
		public void onLoginSuccess(Bundle data) {
			String userId = data.getString("key_user_id");
			String token = data.getString("key_token");
			Log.d(TAG, "登录成功. userid=" + userId);
			JSONObject jsonParam = new JSONObject();
			try {
				jsonParam.put("token", token);
				jsonParam.put("platform",  "tallerel");
				jsonParam.put("uuid", userId);
		
			} catch (JSONException e) {
				e.printStackTrace();
			}	
			String strData = jsonParam.toString();
			LuaJavaBridge.feiyuCallBack(strData);
		}

		// Retries right away with the same listener, so each failure starts another login attempt.
		@Override
		public void onLoginFailed(String errorMsg) {
			Log.d(TAG, "登录失败. errorMsg=" + errorMsg);
			// 登录失败后重新登录
			XwSDK.login(s_colInstance, mOnLoginListener);
		}

	};


	/**
	 * Outcomes are only logged; no payment result is passed back to the game from here.
	 */
	private OnPayListener mOnPayListener = new OnPayListener() {

		@Override
		public void onPaySuccess(Bundle data) {
			String orderid = data.getString("key_order_id");
			Log.d(TAG, "支付成功，orderid=" + orderid);
		}

		@Override
		public void onPayFailed(String errorMsg) {
			Log.d(TAG, "支付失败，errorMsg=" + errorMsg);
		}

		@Override
		public void onPayCancel() {
			Log.d(TAG, "支付取消");
		}

	};
	private OnLogoutListener mOnLogoutListener = new OnLogoutListener() {

		@Override
		public void onLogout(Bundle data) {
			Log.d(TAG, "注销账号");
			// 游戏直接调起登录接口，将切换账号转换为注销账号和登录2个方法
			XwSDK.login(s_colInstance, mOnLoginListener);
		}

	};
}
