/*
 * Shows a web page full-screen in this activity and links it with XwSDK in both directions.
 * onCreate builds the view through createWebView and loads the address from initWebUrl. Page
 * JavaScript then calls the JavaWebExternal methods, which turn JSON strings into RoleInfo or
 * PayInfo objects and pass them to XwSDK. The activity passes itself as the login, logout and pay
 * listener, so results come back to its listener methods, which push them into the page through
 * the shared WebViewHelper. Each lifecycle callback goes to the superclass first and is then
 * forwarded to XwSDK.
 */
package com.lorvetor.sdk.api;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lorvetor.sdk.base.BaseActivity;
import com.lorvetor.sdk.common.WebViewHelper;

import org.json.JSONObject;

@SuppressLint("NewApi")
public abstract class XwWebActivity extends BaseActivity implements OnLoginListener,OnLogoutListener,OnPayListener {
	

	private View mWebView;
	/**
	 * Creates the view and delivers login, pay and logout results into the page.
	 */
	private WebViewHelper mJsHelper;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        XwSDK.onCreate(this);
        
        // Must come before createWebView: the default createWebView reads mJsHelper and would
        // throw a NullPointerException if it were still null.
        mJsHelper = new WebViewHelper(this);
        mWebView = createWebView();
        // When a subclass returns null, the activity ends without ever calling initWebUrl.
        if(mWebView==null)
        {
        	finish();
        }
        else
        {
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            setContentView(mWebView,lp);
            loadUrl(initWebUrl());
        }
	}
	
	// 子类可重写该方法，返回用于显示游戏的View
	// 若返回null则结束当前Activity
	protected View createWebView()
	{
		return mJsHelper.createWebView(new JavaWebExternal());
	}
	
	protected View getWebView()
	{
		return mWebView;
	}

	public void loadUrl(String url) {
		// Does nothing when a subclass supplies a view that is not a WebView, so both the first
		// page load and the back-key script are skipped in that case.
		if (mWebView instanceof WebView) {
			((WebView) mWebView).loadUrl(url);
		}
	}

	//子类必须实现该方法，返回需要加载的网页地址
	protected abstract String initWebUrl();

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = false;
		// The back key is always consumed here. The page's onBackPressed() script function runs
		// instead, and super.onKeyDown is never reached for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 捕捉back键，通知html
			String backPressedUrl = "javascript:onBackPressed()";
			loadUrl(backPressedUrl);
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onStart() {
		super.onStart();
		XwSDK.onStart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		XwSDK.onResume(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		XwSDK.onRestart(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();

		XwSDK.onBackPressed(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		XwSDK.onNewIntent(this, intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		XwSDK.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		XwSDK.onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		XwSDK.onDestroy(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		XwSDK.onActivityResult(this, requestCode, resultCode, data);
	}
	
	/**
	 * These results arrive here because this activity passes itself as the listener in
	 * JavaWebExternal. Each one is relayed unchanged to the page.
	 */
	@Override
	public void onLoginSuccess(Bundle userInfo) {
		mJsHelper.callLoginSuccess(userInfo);
	}

	@Override
	public void onLoginFailed(String errorMsg) {
		mJsHelper.callLoginFailed(errorMsg);
	}

	@Override
	public void onPaySuccess(Bundle bundle) {
		mJsHelper.callPaySuccess(bundle);
	}

	@Override
	public void onPayFailed(String errorMsg) {
		mJsHelper.callPayFailed(errorMsg);
	}

	@Override
	public void onPayCancel() {
		mJsHelper.callPayCancel();
	}

	@Override
	public void onLogout(Bundle bundle) {
		mJsHelper.callLogout(bundle);
	}
	
	/**
	 * Page JavaScript calls these methods. A missing JSON key gives an empty string (optString) or
	 * 0 (optInt). Text that is not valid JSON throws, and the exception is only printed, so no
	 * XwSDK call is made.
	 */
	public class JavaWebExternal {
		
		@JavascriptInterface
		public void login() {
			XwSDK.login(XwWebActivity.this, XwWebActivity.this);
        }
		@JavascriptInterface
		public void onEnterGame(String roleInfoJsonString) {

			try {
				// The same mapping is repeated in onRoleInfoChange and exit. For example,
				// {"role_id":"7"} yields roleId "7" and empty strings for the other four fields.
				JSONObject json = new JSONObject(roleInfoJsonString);
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setRoleId(json.optString("role_id"));
				roleInfo.setRoleName(json.optString("role_name"));
				roleInfo.setRoleLevel(json.optString("role_level"));
				roleInfo.setServerId(json.optString("server_id"));
				roleInfo.setServerName(json.optString("server_name"));
				XwSDK.onEnterGame(roleInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@JavascriptInterface
		public void onRoleInfoChange(String roleInfoJsonString) {
			try {
				JSONObject json = new JSONObject(roleInfoJsonString);
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setRoleId(json.optString("role_id"));
				roleInfo.setRoleName(json.optString("role_name"));
				roleInfo.setRoleLevel(json.optString("role_level"));
				roleInfo.setServerId(json.optString("server_id"));
				roleInfo.setServerName(json.optString("server_name"));
				XwSDK.onRoleInfoChange(roleInfo);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void pay(String payInfoJsonString) {
			try {
				JSONObject json = new JSONObject(payInfoJsonString);
				PayInfo payInfo = new PayInfo();
				// optInt gives 0 for a missing or non-numeric price.
				payInfo.setPrice(json.optInt("price"));
				payInfo.setOrderId(json.optString("order_id"));
				payInfo.setRoleId(json.optString("role_id"));
				payInfo.setRoleName(json.optString("role_name"));
				payInfo.setRoleLevel(json.optString("role_level"));
				payInfo.setServerId(json.optString("server_id"));
				payInfo.setServerName(json.optString("server_name"));
				payInfo.setExt(json.optString("ext"));
				// With the activity as pay listener, the outcome returns through onPaySuccess,
				// onPayFailed or onPayCancel.
				XwSDK.pay(XwWebActivity.this, payInfo, XwWebActivity.this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void exit(String roleInfoJsonString) {
			try {
				JSONObject json = new JSONObject(roleInfoJsonString);
				RoleInfo roleInfo = new RoleInfo();
				roleInfo.setRoleId(json.optString("role_id"));
				roleInfo.setRoleName(json.optString("role_name"));
				roleInfo.setRoleLevel(json.optString("role_level"));
				roleInfo.setServerId(json.optString("server_id"));
				roleInfo.setServerName(json.optString("server_name"));
				XwSDK.exitSdk(XwWebActivity.this, roleInfo,new OnExitListener() {
					@Override
					public void onSdkExit() {
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@JavascriptInterface
		public void logout() {
			XwSDK.logout(XwWebActivity.this,XwWebActivity.this);
		}
		
    }
}
