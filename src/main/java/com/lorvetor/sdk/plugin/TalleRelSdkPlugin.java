/*
 * Adapts the bridge's lifecycle, login, pay, role and exit calls to TalleRelSDK, converting the
 * bridge's PayInfo and RoleInfo into the SDK's own classes and relaying SDK results back through
 * the base class's notify methods. onApplicationCreate must run first: it initialises TalleRelSDK
 * and parses the SDK params JSON for the statistics app id, app name and channel list. On the
 * first onResume, if the current channel is listed and READ_PHONE_STATE is held or granted, the
 * TeaAgent statistics SDK is started. From then on the hasToutiaoSdkInited flag gates every
 * TeaAgent and EventUtils call in resume, pause, login and pay handling, and pay stores the goods
 * count and price for the later purchase event.
 */
package com.lorvetor.sdk.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;
import com.ss.android.common.lib.EventUtils;
import com.tallerel.sdk.api.OnLoginListener;
import com.tallerel.sdk.api.OnPayListener;
import com.tallerel.sdk.api.SdkConfig;
import com.tallerel.sdk.api.TalleRelSDK;
import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.util.PermissionUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bridges the plugin API to TalleRelSDK and optionally drives the toutiao statistics SDK for the
 * channels listed in the SDK params.
 */
public class TalleRelSdkPlugin extends AbsSDKPlugin {

    private final String TAG = TalleRelSdkPlugin.class.getSimpleName();
    private Application app;
    private boolean hasDoOnresume; //是否执行过onresume
    /**
     * Stays null when the params lack channelIds or fail to parse, which makes isStatisticsChannel
     * return false and keeps statistics off.
     */
    private JSONArray channelIds;//渠道号，用来判断是否需要初始化统计sdk
    /**
     * Kept at 0 when the params omit toutiaoAppId; initStatisticsSdk passes it to TeaAgent as the
     * aid.
     */
    private int toutiaoAppId = 0;//头条sdk appid;
    private String toutiaoAppName = "yujiansanguo"; //头条sdk app名
    private boolean hasToutiaoSdkInited; //是否已初始化统计sdk
    /**
     * goodsNum and currentPayMoney hold the latest pay call's values for the purchase event, so a
     * second pay before the first result overwrites what the first result reports.
     */
    private int goodsNum;
    private int currentPayMoney;


    public TalleRelSdkPlugin(Context context) {
        super(context);
    }

    @Override
    public void onApplicationCreate(Application application) {
        this.app = application;

        long appId = getAppId();
        String appKey = getAppKey();
        int orientation = getOrientation();

        SdkConfig config = new SdkConfig();
        config.setAppId(appId);
        config.setAppKey(appKey);
        config.setOrientation(orientation);
        // TalleRelSDK is initialised before the params are parsed, so a malformed params string
        // cannot stop it.
        TalleRelSDK.init(application, config);
        //统计sdk初始化所需参数
        String sdkParamsStr = getSDKParams();
        // Any JSON error is only printed: keys read before the failing one keep their parsed
        // values and the rest keep their defaults.
        try {
            JSONObject job = new JSONObject(sdkParamsStr);
            //读取头条sdk参数
            if (job.has("toutiaoAppId")) {
                toutiaoAppId = job.getInt("toutiaoAppId");
            }
            if (job.has("toutiaoAppName")) {
                toutiaoAppName = job.getString("toutiaoAppName");
            }

            // getJSONArray throws when the key is missing, leaving channelIds null even though the
            // app id and name were already read.
            channelIds = job.getJSONArray("channelIds");
            Log.d(TAG, "toutiaoAppId=" + toutiaoAppId + ",toutiaoAppName=" + toutiaoAppName + ",channelIds" + (channelIds == null ? "" : channelIds.toString()));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Activity activity) {
        TalleRelSDK.login(activity, mOnLoginListener);
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        com.tallerel.sdk.api.PayInfo talleRelPayInfo = new com.tallerel.sdk.api.PayInfo();

        goodsNum = payInfo.getBuyNum();
        // The price is kept unscaled for the statistics event, while the SDK gets the price times
        // 100, e.g. a price of 6 is sent as 600.
        currentPayMoney = payInfo.getPrice();
        talleRelPayInfo.setMoney(payInfo.getPrice() * 100);
        talleRelPayInfo.setBuyNum(payInfo.getBuyNum());
        talleRelPayInfo.setOrderId(payInfo.getOrderId());
        talleRelPayInfo.setRoleId(payInfo.getRoleId());
        talleRelPayInfo.setRoleName(payInfo.getRoleName());
        talleRelPayInfo.setRoleLevel(payInfo.getRoleLevel());
        talleRelPayInfo.setServerId(payInfo.getServerId());
        talleRelPayInfo.setServerName(payInfo.getServerName());
        talleRelPayInfo.setExt(payInfo.getExt());

        TalleRelSDK.pay(activity, talleRelPayInfo, mOnPayListener);
    }

    @Override
    public void onEnterGame(RoleInfo roleInfo) {
        com.tallerel.sdk.api.RoleInfo talleRelRoleInfo = new com.tallerel.sdk.api.RoleInfo();
        talleRelRoleInfo.setRoleId(roleInfo.getRoleId());
        talleRelRoleInfo.setRoleName(roleInfo.getRoleName());
        talleRelRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
        talleRelRoleInfo.setServerId(roleInfo.getServerId());
        talleRelRoleInfo.setServerName(roleInfo.getServerName());
        TalleRelSDK.sendRoleInfo(talleRelRoleInfo);
    }

    @Override
    public void onRoleInfoChange(RoleInfo roleInfo) {
        // the changed role goes to the server as the entered one does
        onEnterGame(roleInfo);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, final OnExitListener onExitListener) {
        com.tallerel.sdk.api.RoleInfo talleRelRoleInfo = new com.tallerel.sdk.api.RoleInfo();
        // A null roleInfo still yields an empty RoleInfo object, so the SDK receives a non-null
        // role with no fields set.
        if (roleInfo != null) {
            talleRelRoleInfo.setRoleId(roleInfo.getRoleId());
            talleRelRoleInfo.setRoleName(roleInfo.getRoleName());
            talleRelRoleInfo.setRoleLevel(roleInfo.getRoleLevel());
            talleRelRoleInfo.setServerId(roleInfo.getServerId());
            talleRelRoleInfo.setServerName(roleInfo.getServerName());
        }

        // the game hears of the exit once the player confirms it
        TalleRelSDK.exit(activity, talleRelRoleInfo, new Runnable() {
            @Override
            public void run() {
                // With a null listener the exit is confirmed but the game gets no callback.
                if (onExitListener != null) {
                    onExitListener.onSdkExit();
                }
            }
        });
    }

    @Override
    public void onResume(final Activity activity) {
        super.onResume(activity);

        if (!hasDoOnresume) {
            // Statistics start only for a listed channel; the runtime permission request is made
            // only on Android M and above.
            if (isStatisticsChannel()) {
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    //未授权
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // initStatisticsSdk runs from the grant callback; a denial leaves
                        // hasToutiaoSdkInited false, so every later statistics call is skipped.
                        PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionUtil.PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                Log.d(TAG, "请求权限成功");
                                initStatisticsSdk();
                            }

                            @Override
                            public void onPermissionDenied() {
                                Log.d(TAG, "请求权限失败");

                            }
                        });
                    }

                } else {
                    Log.d(TAG, "已有权限");
                    //已授权
                    initStatisticsSdk();
                }
            }

        }

        // Checked after the init attempt, so when the permission was already held
        // TeaAgent.onResume also runs on this first resume.
        if (hasToutiaoSdkInited) {
            Log.d(TAG, "onResume");
            TeaAgent.onResume(activity);
        }
        // Set after the first call whatever the permission outcome and never reset here, so the
        // channel check and permission request run at most once per plugin instance.
        hasDoOnresume = true;
    }




    @Override
    public void onPause(final Activity activity) {
        super.onPause(activity);

        // Pause is forwarded to TeaAgent only once it has been initialised.
        if (hasToutiaoSdkInited) {
            Log.d(TAG, "onPause");
            TeaAgent.onPause(activity);
        }
    }

    private void initStatisticsSdk() {

        // Uses the Application saved in onApplicationCreate, so that method must have run; the
        // channel is the base class's channel id, and the aid and name fall back to 0 and the
        // field default when the params lacked them.
        TeaAgent.init(TeaConfigBuilder.create(app)
                .setAppName(toutiaoAppName)
                .setChannel(getChannelId())
                .setAid(toutiaoAppId)
                .createTeaConfig());
        hasToutiaoSdkInited = true;

        Log.d(TAG, "统计sdk初始化成功");
    }


    private boolean isStatisticsChannel() {
        if (channelIds == null || channelIds.length() == 0) {
            return false;
        }

        try {
            int length = channelIds.length();
            String currentChannelId = getChannelId();
            // Each entry is compared as text with getChannelId(), so a numeric entry 1001 and a
            // string entry "1001" both match channel "1001"; any exception during the scan counts
            // as no match.
            for (int i = 0; i < length; i++) {
                String channelNum = channelIds.get(i).toString();
                if (TextUtils.equals(channelNum, currentChannelId)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "该渠道号不统计");
        return false;
    }

    private OnLoginListener mOnLoginListener = new OnLoginListener() {
        @Override
        public void onLoginSuccess(String userId, String token, int isNewUser) {
            // An isNewUser value of 1 marks a new user; any other value is treated as a returning
            // user.
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(userId);
            userInfo.setToken(token);
            userInfo.setNewUser(isNewUser == 1);
            // The user is stored in the base class before the game is notified of the login.
            setCurrentUser(userInfo);
            notifyLoginSuccess(userInfo);

            //展示悬浮框
            Activity activity = getCurrentActivity();
            // The float view is shown only when a current activity exists and is not finishing.
            if (activity != null && !activity.isFinishing())
                TalleRelSDK.showFloatView(activity);

            if (hasToutiaoSdkInited) {
                // The user id becomes TeaAgent's unique id before any event is sent; a new user
                // produces both a register and a login event, a returning user only the login
                // event.
                TeaAgent.setUserUniqueID(userId);
                /**注册统计*/
                if (isNewUser == 1) {
                    Log.d(TAG, "注册统计");
                    EventUtils.setRegister("mobile", true);
                }

                /**登录统计*/
                Log.d(TAG, "登录成功统计");
                EventUtils.setLogin("mobile", true);
            }

        }

        @Override
        public void onLoginFailed(String errorMsg) {
            // The game is notified of the failure even when statistics are off; only the failed
            // login event depends on the flag.
            notifyLoginFailed(errorMsg);

            if (hasToutiaoSdkInited) {
                /**登录失败统计**/
                Log.d(TAG, "登录失败统计");
                EventUtils.setLogin("mobile", false);
            }

        }
    };

    private OnPayListener mOnPayListener = new OnPayListener() {
        @Override
        public void onPaySuccess(String orderId) {
            Log.d("tallerel", "支付成功----(订单号=" + orderId + ")");
            notifyPaySuccess();

            if (hasToutiaoSdkInited) {
                /****支付成功统计****/
                Log.d(TAG, "支付成功统计");
                // Reports the goods count and unscaled price stored by pay, e.g. a price of 6
                // reports 6 rather than the 600 sent to the SDK; the other event fields are null.
                EventUtils.setPurchase(null, null,
                        null, goodsNum, null, null, true, currentPayMoney);
            }
        }

        @Override
        public void onPayFailed(String errorMsg) {
            Log.d("tallerel", "支付失败, 错误内容=" + errorMsg);
            notifyPayFailed(errorMsg);
            if (hasToutiaoSdkInited) {
                /****支付失败统计****/
                Log.d(TAG, "支付失败统计");
                EventUtils.setPurchase(null, null,
                        null, goodsNum, null, null, false, currentPayMoney);
            }
        }

        @Override
        public void onPayCancel() {
            Log.d("tallerel", "支付取消");
            notifyPayCancel();
        }
    };
}
