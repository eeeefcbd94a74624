/*
 * Pays through a separately installed plugin app, downloading and installing it first when needed.
 * pay reads the plugin's package, download URL and version code from the order's JSON. A plugin
 * installed at that version is launched directly; otherwise the APK is downloaded and handed to
 * the installer, and the payment ends as onPayOther. The plugin reports back by broadcast to
 * ResultReceiver, which reaches the view through the static instance that the constructor sets; it
 * is cleared after one result or when PayOrderActivity is destroyed.
 */
package com.tallerel.sdk.common.pay.presenter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tallerel.framework.debug.LogUtil;
import com.tallerel.framework.download.core.DownloadFile;
import com.tallerel.framework.download.core.IProgressListener;
import com.tallerel.framework.utils.FileUtil;
import com.tallerel.sdk.common.download.DownloadManager;
import com.tallerel.sdk.common.install.ApkInstaller;
import com.tallerel.sdk.common.util.PathConfig;
import com.tallerel.sdk.common.util.PluginChecker;
import com.tallerel.sdk.core.net.model.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信插件支付Presenter
 * 
 */
public class WeiXinPluginPresenter extends BasePayPresenter<BasePayPresenter.PayView> {

    /**
     * Only one presenter is reachable at a time; creating another replaces it, so a broadcast goes
     * to the newest payment's view.
     */
    public static WeiXinPluginPresenter instance = null;

    public WeiXinPluginPresenter(PayView view, Activity activity, PayOrder task) {
        super(view, activity, task);

        instance = this;
    }

    @Override
    public void pay() {
        mView.showLoading();

        final String payData = task.getPayData();

        LogUtil.d("weixin plugin pay payData=" + payData);
        try {
            final JSONObject jobj = new JSONObject(payData);
            final String pluginPackage = jobj.optString("plugpackage");
            final String pluginDownloadUrl = jobj.optString("plugurl");
            final int pluginVersionCode = jobj.optInt("plugcode");

            // When the plugin check fails and no plugurl is given, the payment fails without
            // attempting a download.
            if (PluginChecker.isPluginInstalled(pluginPackage, pluginVersionCode)) {
                launchPluginActivity(pluginPackage, payData);
            } else if (!TextUtils.isEmpty(pluginDownloadUrl)){
                // 启动下载，完成后去启动安装
                final String fileName = FileUtil.getFileName(pluginDownloadUrl);
                DownloadManager.download(pluginDownloadUrl, PathConfig.downloadDir + fileName,
                        new IProgressListener() {
                            @Override
                            public void onProgressChanged(DownloadFile downloadFile, int state) {
                                // Only the done state acts; other progress states are ignored. The
                                // plugin is not launched here, so the user gets code 4 and must
                                // pay again once the install completes.
                                if (state == DownloadManager.STATE_DONE) {
                                    mView.hideLoading();
                                    // 下载完成启动安装返回一个执行中
                                    String filepath = PathConfig.downloadDir + fileName;
                                    ApkInstaller.getInstance().install(filepath);
                                    mView.onPayOther();
                                }
                            }

                            @Override
                            public void onError(DownloadFile downloadFile, int state) {
                                mView.onPayError("下载支付插件失败");
                            }
                        });
            } else {
                mView.onPayError("未安装支付插件");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            mView.onPayError("支付失败(error:001)");
        }
    }

    private void launchPluginActivity(String pluginPackage, String payData) {
        // Targets the PayActivity class inside the plugin package explicitly and passes the whole
        // payData JSON as payinfo.
        ComponentName componentName = new ComponentName(pluginPackage, pluginPackage + ".PayActivity");
        Intent intent = new Intent();
        intent.setAction("paytype.wx");
        intent.putExtra("payinfo", payData);
        intent.setPackage(activity.getPackageName());
        intent.setComponent(componentName);
        activity.startActivity(intent);
        LogUtil.d("weixin plugin pay called plugin");
    }

    public static class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing resultCode reads as -3 and falls to the failure branch: 0 is success, -2
            // is cancel, and anything else is an error.
            int resultCode = intent.getIntExtra("resultCode", -3);
            String resultMsg = intent.getStringExtra("resultMsg");

            LogUtil.d("weixin plugin pay onReceive resultCode=" + resultCode
                    + " resultMsg=" + resultMsg);

            if (instance != null) {
                if (resultCode == 0) {
                    instance.mView.onPaySuccess();
                } else if (resultCode == -2) {
                    instance.mView.onPayCancel();
                } else {
                    instance.mView.onPayError("支付失败");
                }
            }
            // Cleared even when no presenter was set, so a repeated broadcast for the same payment
            // finds null and is ignored.
            instance = null;
        }
    }
}
