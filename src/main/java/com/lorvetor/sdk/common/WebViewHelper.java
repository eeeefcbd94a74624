/*
 * Builds the WebView for an XwWebActivity and pushes login and payment results into the loaded
 * page by loading javascript: URLs through that activity. createWebView exposes the given object
 * to page scripts as "tallerel" and enables JavaScript, DOM storage, the app cache and database
 * storage in private app folders. It also picks the cache mode from network availability at the
 * moment of creation. The call methods wrap a result in JSON and pass it as a string to page
 * functions such as onLoginSuccess or onPayFailed.
 */
package com.lorvetor.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvetor.sdk.api.XwWebActivity;
import com.lorvetor.sdk.util.NetworkUtil;

import org.json.JSONObject;

public class WebViewHelper {
    private XwWebActivity activity;

    public WebViewHelper(XwWebActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"NewApi"})
    public View createWebView(Object jsInterface) {
        WebView webView = new WebView(this.activity);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.addJavascriptInterface(jsInterface, "tallerel");
        webView.setWebChromeClient(new QuotaChromeClient());
        webView.setWebViewClient(new UrlLoadViewClient());
        webView.setHorizontalScrollBarEnabled(false);
        // Hides the vertical scrollbar only on API 10 and below.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            webView.setVerticalScrollBarEnabled(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // This cache-dir path remains only if setAppCacheEnabled or getDir throws in the next
        // block; otherwise the private "cache" folder replaces it.
        settings.setAppCachePath(this.activity.getCacheDir().getAbsolutePath());
        try {
            settings.setAppCacheEnabled(true);
            String appCachePath = this.activity.getDir("cache", Context.MODE_PRIVATE).getAbsolutePath();
            settings.setAppCachePath(appCachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            settings.setDatabaseEnabled(true);
            String databasePath = this.activity.getDir("database", Context.MODE_PRIVATE).getAbsolutePath();
            settings.setDatabasePath(databasePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Images load automatically only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            settings.setLoadsImagesAutomatically(true);
        } else {
            settings.setLoadsImagesAutomatically(false);
        }
        settings.setDomStorageEnabled(true);
        // Network state is checked once here and this helper never changes the mode again, so a
        // view created offline keeps serving only cached content.
        if (NetworkUtil.isNetworkAvailable(this.activity)) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }
        return webView;
    }

    public void callLoginSuccess(Bundle bundle) {
        try {
            String userId = bundle.getString("key_user_id");
            String token = bundle.getString("key_token");
            JSONObject json = new JSONObject();
            json.put("userid", userId);
            json.put("token", token);
            // The page function receives the JSON as a string argument, e.g.
            // onLoginSuccess('{"userid":"42","token":"t"}'). A null bundle throws inside the try
            // and is only printed.
            this.activity.loadUrl("javascript:onLoginSuccess('" + json.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callLoginFailed(String errorMsg) {
        callWithErrorMsg("onLoginFailed", errorMsg);
    }

    public void callPaySuccess(Bundle bundle) {
        try {
            String orderId = bundle.getString("key_order_id");
            JSONObject json = new JSONObject();
            json.put("orderid", orderId);
            this.activity.loadUrl("javascript:onPaySuccess('" + json.toString() + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callPayFailed(String errorMsg) {
        callWithErrorMsg("onPayFailed", errorMsg);
    }

    /**
     * For errorMsg it's, the JSON {"errormsg":"it's"} has its quote turned into \' so the script
     * literal reads back as the same JSON. Backslashes are doubled first; otherwise the backslash
     * added before each quote would be doubled as well.
     */
    private void callWithErrorMsg(String function, String errorMsg) {
        try {
            JSONObject json = new JSONObject();
            json.put("errormsg", errorMsg);
            // escaped for the single-quoted script string, so that the page gets the JSON text as it is
            String text = json.toString().replace("\\", "\\\\").replace("'", "\\'");
            this.activity.loadUrl("javascript:" + function + "('" + text + "')");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callPayCancel() {
        this.activity.loadUrl("javascript:onPayCancel()");
    }

    public void callLogout(Bundle bundle) {
        this.activity.loadUrl("javascript:onLogout()");
    }

    static class QuotaChromeClient extends WebChromeClient {
        @Override
        public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the requested size, e.g. 1 MB required gives a 2 MB quota.
            quotaUpdater.updateQuota(2 * requiredStorage);
        }
    }

    static class UrlLoadViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is loaded in this same view and reported as handled, so links stay
            // inside it rather than going to another app.
            view.loadUrl(url);
            return true;
        }
    }
}
