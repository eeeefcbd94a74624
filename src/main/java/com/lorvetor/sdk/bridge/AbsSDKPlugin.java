/*
 * Base class that each SDK plugin extends. It receives Activity and Application lifecycle calls as
 * hooks, declares login, pay and onApplicationCreate as abstract, and offers shared helpers. Its
 * one built-in server flow is tokenVerify: it posts a show-loading message to the UI handler,
 * sends an infojson request through httpRequest, parses the JSON array reply with
 * parseTokenVerifyResult, and then posts a hide message whatever the outcome. createUsdkUserInfo
 * can then turn a successful result into a UserInfo. Most static helpers delegate to
 * ListenerHolder, CallbackNotifier, AppUtil or the storage classes. Current user, current activity
 * and app ids are therefore read from those shared holders rather than from plugin fields.
 */
package com.lorvetor.sdk.bridge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.lorvetor.sdk.api.OnExitListener;
import com.lorvetor.sdk.api.PayInfo;
import com.lorvetor.sdk.api.RoleInfo;
import com.lorvetor.sdk.base.BaseResponse;
import com.lorvetor.sdk.base.BasePlugin;
import com.lorvetor.sdk.common.CallbackNotifier;
import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.common.SdkConstants;
import com.lorvetor.sdk.http.HttpClient;
import com.lorvetor.sdk.storage.SdcardStorage;
import com.lorvetor.sdk.storage.SpHelper;
import com.lorvetor.sdk.util.AnalyticsTracker;
import com.lorvetor.sdk.util.AppUtil;
import com.lorvetor.sdk.util.Logger;
import com.lorvetor.sdk.util.ToastUtil;

import java.util.Hashtable;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SDK 插件基类，其它SDK插件需要继承该类实现。
 * 在该类内会推送一些常用事件（生命周期事件），如用户登录，退出，提交角色信息，充值等。
 */
public abstract class AbsSDKPlugin extends BasePlugin {
    /**
     * UI message codes handled in handleUiMessage: tokenVerify sends 16 before the request and 17
     * after it.
     */
    public static final int MSG_UI_HIDE_LOADING_DIALOG = 17;
    public static final int MSG_UI_SHOW_LOADING_DIALOG = 16;
    protected Context mContext;//上下文
    /**
     * Set through setSdkId. The sdk id of the plugin registered in ListenerHolder is also the
     * prefix in createUniqueKey and the sdkid request parameter.
     */
    private String mSdkId;//sdkId
    /**
     * Kept as a String, not a boolean; the code here only stores and returns it.
     */
    private String mIsDebug;//是否为测试环境
    private String mExtra;//业务参数
    /**
     * Only one dialog is tracked. It is set on a show message and cleared to null on a hide
     * message.
     */
    private ProgressDialog mLoadingDialog;//连接服务器时的加载框

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public String getSdkId() {
        return mSdkId;
    }

    public void setSdkId(String sdkId) {
        this.mSdkId = sdkId;
    }

    public String getIsDebug() {
        return mIsDebug;
    }

    public void setIsDebug(String isDebug) {
        this.mIsDebug = isDebug;
    }

    public String getExtra() {
        return mExtra;
    }

    public void setExtra(String extra) {
        this.mExtra = extra;
    }

    /**
     * This hook and the lifecycle hooks below are empty by default, so a subclass overrides only
     * the events it handles. onApplicationCreate is the one lifecycle method it must implement.
     */
    public void onUSDKInit() {
    }

    // -------------------生命周期事件处理，对应Activity 和 Application的同名方法
    public void onCreate(Activity activity) {
    }

    public abstract void onApplicationCreate(Application application);

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent newIntent) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    // ------------- 登陆和支付结果处理

    /**
     * 登陆
     */
    public abstract void login(Activity mainActivity);

    /**
     * Result type for requestPayData: the order id, the channel's order id, data the pay step
     * needs, pass-through ext and flagMsg. The success flag and message are set through
     * BaseResponse.
     */
    public static class PayResponse extends BaseResponse {
        private String orderId;//订单号
        private String channelOrderId;//渠道订单号
        private String payData;//需要用到的数据
        private String ext;//透传信息
        private String flagMsg;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getChannelOrderId() {
            return channelOrderId;
        }

        public void setChannelOrderId(String channelOrderId) {
            this.channelOrderId = channelOrderId;
        }

        public String getPayData() {
            return payData;
        }

        public void setPayData(String payData) {
            this.payData = payData;
        }

        public String getExt() {
            return ext;
        }

        public void setExt(String ext) {
            this.ext = ext;
        }

        public String getFlagMsg() {
            return flagMsg;
        }

        public void setFlagMsg(String flagMsg) {
            this.flagMsg = flagMsg;
        }
    }

    /**
     * Filled by parseTokenVerifyResult from the reply's data object: uniquekey, apptoken, isappreg
     * (1 means new user) and infojson.
     */
    public static class TokenVerifyResponse extends BaseResponse {
        public String uSdkUniqueKey;//用户唯一标识KEY
        public String uSdkToken;//用户token
        public boolean uSdkNewUser;//是否为新玩家
        public String uSdkExt;//扩展数据
    }

    /**
     * 支付 子类覆写
     */
    public abstract void pay(Activity activity, PayInfo payParams);

    /**
     * 请求支付数据，默认返回null
     */
    public PayResponse requestPayData(PayInfo payParams) {
        // Returns no pay data unless a subclass overrides it.
        return null;
    }

    /**
     * 设置角色信息
     */
    public void onEnterGame(RoleInfo roleInfo) {

    }

    /**
     * 角色信息变更
     */
    public void onRoleInfoChange(RoleInfo roleInfo) {

    }

    public void logout(Activity activity) {

    }

    /**
     * The default exit ignores roleInfo and only shows the confirm dialog.
     */
    public void exit(Activity activity, RoleInfo roleInfo, final OnExitListener listener) {
        showExitDialog(activity, listener);
    }

    protected void showExitDialog(final Activity activity, final OnExitListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle("你确定要退出游戏吗？");
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming calls onSdkExit and then kills the process, but only when a listener
                // was given. With a null listener, confirming only closes the dialog.
                if (listener != null) {
                    listener.onSdkExit();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 请求服务器验证用户
     *
     * @param postDatas 需要附加到infojson中的数据
     * @return 验证结果对象，出错时返回null
     */
    public final TokenVerifyResponse tokenVerify(Activity activity, String unique_key, Hashtable<String, Object> postDatas) {
        // Stays null if anything below throws, including a network-side empty reply that fails to
        // parse.
        TokenVerifyResponse response = null;
        try {
            // The dialog is shown through the UI message handler instead of directly, because
            // dialogs must be created on the main thread. msg.obj carries the activity the dialog
            // attaches to.
            Message msg = obtainUiMessage();
            msg.what = MSG_UI_SHOW_LOADING_DIALOG;
            msg.obj = activity;
            msg.sendToTarget();
            String respJsonStr;//接口返回的json字符串
            Hashtable<String, Object> params = new Hashtable<String, Object>();//请求参数的对象
            // 拼接infojson
            JSONObject obj = new JSONObject();
            obj.put("uniquekey", unique_key);
            // postDatas entries are put after uniquekey, so a postDatas key named uniquekey
            // replaces it.
            if (postDatas != null && postDatas.size() > 0) {
                Set<String> keys = postDatas.keySet();
                for (String key : keys) {
                    obj.put(key, postDatas.get(key));
                }
            }
            //拼接params参数
            params.put("cmd", 1101);
            params.put("infojson", obj.toString());
            //请求接口
            respJsonStr = httpRequest(params);
            //解析返回结果
            response = parseTokenVerifyResult(respJsonStr);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and on failure, so the loading dialog is hidden even when the
            // request or the parsing throws.
            sendEmptyUiMessage(MSG_UI_HIDE_LOADING_DIALOG);
        }
        return response;
    }

    /**
     * 解析uSdkToken验证结果集。子类可覆写该方法
     * 结果中没有cmd为1101的项时返回null
     */
    public TokenVerifyResponse parseTokenVerifyResult(String respJsonStr) throws Exception {
        // An empty string, which httpRequest returns when there is no response, is not a JSON
        // array and throws. Each item up to the matching one must have cmd, code and message, or
        // getInt/getString throw.
        JSONArray jsonArray = new JSONArray(respJsonStr);
        int size = jsonArray.length();
        if (size > 0) {
            TokenVerifyResponse tvr = new TokenVerifyResponse();

            for (int i = 0; i < size; i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                int cmd = jsonObj.getInt("cmd");
                int code = jsonObj.getInt("code");
                String msg = jsonObj.getString("message");
                // Only the first item with cmd 1101 counts. For example,
                // [{"cmd":1101,"code":1,"message":"ok","data":{"uniquekey":"k","apptoken":"t","isappreg":1}}]
                // gives success with key k, token t and new user true. Code 0 would instead give a
                // failure carrying message ok.
                if (cmd == 1101) {
                    if (code != 1) {
                        tvr.setSuccess(false);
                        tvr.setMsg(msg);
                        return tvr;
                    } else {
                        // On a success code, a missing data object makes getJSONObject throw, and
                        // tokenVerify then returns null.
                        JSONObject data = jsonObj.getJSONObject("data");
                        tvr.uSdkUniqueKey = data.optString("uniquekey");
                        tvr.uSdkToken = data.optString("apptoken");
                        tvr.uSdkNewUser = data.optInt("isappreg", 0) == 1;
                        tvr.uSdkExt = data.optString("infojson");
                        tvr.setSuccess(true);
                    }
                    return tvr;
                }
            }
        }
        // Reached for an empty array or when no item has cmd 1101.
        return null;
    }

    @Override
    public void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        switch (msg.what) {
            // Without an Activity to attach to, a toast is shown instead, and the later hide
            // message finds mLoadingDialog null and does nothing.
            case MSG_UI_SHOW_LOADING_DIALOG:
                // 有Activity时显示加载框，否则只提示
                if (msg.obj instanceof Activity) {
                    mLoadingDialog = new ProgressDialog((Activity) msg.obj);
                    mLoadingDialog.setMessage("正在连接服务器，请稍候..");
                    mLoadingDialog.show();
                } else {
                    showMsg("正在连接服务器，请稍候..");
                }
                break;
            case MSG_UI_HIDE_LOADING_DIALOG:
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        mLoadingDialog.dismiss();
                    }
                    // Cleared after dismissing so that a second hide message has no effect.
                    mLoadingDialog = null;
                }
                break;
            default:
                break;
        }
    }

    /**
     * 向游戏推送一些事件
     *
     * @param event 对应事件
     * @param bundle 事件参数
     */
    public void onGameEvent(int event, Bundle bundle) {
    }

    public String getSDKParams() {
        return ListenerHolder.getSdkParams();
    }

    public SDKConfig getSDKConfig() {
        return ListenerHolder.getSdkConfig();
    }

    /**
     * 设置当前用户(登录返回的结果)
     */
    public void setCurrentUser(UserInfo user) {
        ListenerHolder.setCurrentUser(user);
    }

    /**
     * 获取当前用户(登录返回的结果)
     *
     * @return 当前用户
     */
    public UserInfo getCurrentUser() {
        return ListenerHolder.getCurrentUser();
    }

    /**
     * 判断插件是否为内置插件
     */
    public boolean isInternalPlugin() {
        String sdkClassName = this.getClass().getName();
        // Matches a substring of the runtime class name, so any subclass whose fully qualified
        // name contains either string also counts as internal.
        return sdkClassName.contains("TalleRelSdkPlugin") || sdkClassName
                .contains("DebugPlugin");
    }

    /**
     * 获取当前的Activity
     */
    public static Activity getCurrentActivity() {
        return ListenerHolder.getCurrentActivity();
    }

    /**
     * 设置当前的Activity
     *
     * @param activity
     */
    public static void setCurrentActivity(Activity activity) {
        ListenerHolder.setCurrentActivity(activity);
    }

    /**
     * 根据合作方唯一标识创建一个唯一标识（sdkId_合作方标识）
     * 合作方必须要求唯一，否则会造成登陆时候串号
     *
     * @param sdkUniqueKey 合作方唯一标记
     */
    public static String createUniqueKey(String sdkUniqueKey) {
        // The id comes from the plugin registered in ListenerHolder, not from this instance. For
        // example, sdk id "12" and partner key "abc" give "12_abc".
        return ListenerHolder.getSdkPlugin().getSdkId() + "_" + sdkUniqueKey;
    }

    /**
     * 根据验证结果创建UserInfo
     *
     * @param tvr 验证结果
     * @return 验证成功时返回包含用户标识、token等的UserInfo，否则返回null
     */
    public static UserInfo createUsdkUserInfo(TokenVerifyResponse tvr) {
        // A null or failed result yields null, and uSdkExt is not carried into the UserInfo.
        if (tvr != null && tvr.isSuccess()) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUserId(tvr.uSdkUniqueKey);
            userInfo.setToken(tvr.uSdkToken);
            userInfo.setNewUser(tvr.uSdkNewUser);
            return userInfo;
        }
        return null;
    }

    /**
     * 发起一个HTTP请求，使用默认的请求地址。
     *
     * @param params 请求参数
     */
    public static String httpRequest(Hashtable<String, Object> params) {
        HttpClient httpClient = new HttpClient();
        HttpClient.HttpResponse resp = httpClient.request(params);
        // A missing response becomes an empty string, which parseTokenVerifyResult cannot parse.
        if (resp != null) {
            return resp.getContent();
        }
        return "";
    }

    /**
     * 发起一个HTTP请求，使用自定义的请求地址
     *
     * @param baseUrl 请求的地址
     * @param params 请求的参数
     */
    public static String httpRequest(String baseUrl, Hashtable<String, Object> params) {
        HttpClient httpClient = new HttpClient();
        HttpClient.HttpResponse resp = httpClient.request(baseUrl, params);
        // Like the default-URL overload, returns an empty string when no response comes back.
        if (resp != null) {
            return resp.getContent();
        }
        return "";
    }

    /**
     * 获取用户当前是否已经登陆
     *
     * @return 是否登陆
     */
    public static boolean isLogin() {
        return ListenerHolder.isLogin();
    }

    /**
     * 获取当前的AppId
     *
     * @return AppId
     */
    public static long getAppId() {
        return ListenerHolder.getAppId();
    }

    /**
     * 获取当前的AppKey
     *
     * @return AppKey
     */
    public static String getAppKey() {
        return ListenerHolder.getAppKey();
    }

    /**
     * 获取当前的渠道号
     *
     * @return 渠道号
     */
    public static String getChannelId() {
        return ListenerHolder.getChannelId();
    }

    /**
     * 获取当前的游戏方向
     *
     * @return 当前方向
     */
    public static int getOrientation() {
        return ListenerHolder.getOrientation();
    }

    /**
     * 通知登陆成功
     *
     * @param uSdkUser 登陆成功用户
     */
    public static void notifyLoginSuccess(UserInfo uSdkUser) {
        CallbackNotifier.notifyLoginSuccess(uSdkUser);
    }

    /**
     * 通知登陆失败
     *
     * @param errMsg 登陆失败原因
     */
    public static void notifyLoginFailed(String errMsg) {
        CallbackNotifier.notifyLoginFailed(errMsg);
    }

    /**
     * 通知支付成功
     */
    public static void notifyPaySuccess() {
        CallbackNotifier.notifyPaySuccess();
    }

    /**
     * 通知支付失败
     */
    public static void notifyPayFailed(String errMsg) {
        CallbackNotifier.notifyPayFailed(errMsg);
    }

    /**
     * 通知支付取消
     */
    public static void notifyPayCancel() {
        CallbackNotifier.notifyPayCancel();
    }

    /**
     * 把任务放到主线程运行
     *
     * @param r
     */
    public static void runOnUiThread(Runnable r) {
        CallbackNotifier.postToMain(r);
    }

    /**
     * 把任务放到主线程，延迟运行
     * @param r
     * @param delayMillis
     */
    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
        CallbackNotifier.postToMainDelayed(r, delayMillis);
    }

    /**
     * 显示一个Toast
     *
     * @param msg 要显示的Msg
     */
    public static void showMsg(String msg) {
        ToastUtil.showToast(msg);
    }

    /**
     * 根据名称获取资源id
     * @param resName
     * @param type
     * @param context
     */
    public static int getResId(String resName, String type, Context context) {
        return AppUtil.getResId(resName, type, context);
    }

    /**
     * 获取游戏主Activity
     */
    public static Activity getGameMainActivity() {
        return ListenerHolder.getGameMainActivity();
    }

    /**
     * 设置游戏主Activity
     * @param activity
     */
    public static void setGameMainActivity(Activity activity) {
        ListenerHolder.setGameMainActivity(activity);
    }

    /**
     * 重启当前应用
     *
     * @param context
     */
    public static void restartApp(Context context) {
        AppUtil.restartApp(context);
    }

    /**
     * 结束所有的Activity
     */
    public static void finishAllActivitys() {
        AppUtil.finishAllActivities();
    }

    /**
     * killProcess(自杀)
     */
    public static void killProcess() {
        // Ends the whole app process at once, so activities receive no further lifecycle
        // callbacks.
        android.os.Process.killProcess(android.os.Process.myPid());//结束当前进程
    }

    /**
     * 获取当前App的名称
     *
     * @param context
     */
    public static String getAppName(Context context) {
        return AppUtil.getAppName(context);
    }

    /**
     * 获取SDK接口的url
     */
    public static String getSdkUrl() {
        return SdkConstants.SDK_URL;
    }

    /**
     * 开启一个线程
     * @param runnable
     */
    public static void startThread(Runnable runnable) {
        // Creates and starts a new unpooled Thread on each call.
        new Thread(runnable).start();
    }

    /**
     * 获取热云mid
     */
    public static String getReYunDeviceId() {
        return AnalyticsTracker.getDeviceId();
    }

    /**
     * 往Preference 里存string类型的值
     * @param key
     * @param value
     */
    public static void putStringToSp(String key, String value) {
        // These preference helpers pass the key unchanged to SpHelper.getInstance(); no prefix is
        // added.
        SpHelper.getInstance().putString(key, value);
    }

    /**
     * 从Preference 里获取string类型的值
     * @param key
     * @param defValue
     */
    public static String getStringFromSp(String key, String defValue) {
        return SpHelper.getInstance().getString(key, defValue);
    }

    /**
     * 往Preference 里存int类型的值
     * @param key
     * @param value
     */
    public static void putIntToSp(String key, int value) {
        SpHelper.getInstance().putInt(key, value);
    }

    /**
     * 从Preference 里获取int类型的值
     * @param key
     * @param defValue
     */
    public static int getIntFromSp(String key, int defValue) {
        return SpHelper.getInstance().getInt(key, defValue);
    }

    /**
     * 往Preference 里存long类型的值
     * @param key
     * @param value
     */
    public static void putLongToSp(String key, long value) {
        SpHelper.getInstance().putLong(key, value);
    }

    /**
     * 从Preference 里获取long类型的值
     * @param key
     * @param defValue
     */
    public static long getLongFromSp(String key, long defValue) {
        return SpHelper.getInstance().getLong(key, defValue);
    }

    /**
     * 判断preference中是否存在该key
     * @param key
     */
    public static boolean preferenceContains(String key) {
        return SpHelper.getInstance().contains(key);
    }

    /**
     * 在SDCard上保留数据信息（主要用于项目中存储一些ID用到）
     * @param key 存的键值
     * @param value 存的值
     */
    public static void putStringToSdcard(String key, String value) {
        SdcardStorage.getInstance().putString(key, value);
    }

    /**
     * 从SDCard上获取数据信息（主要用于项目中存储一些ID用到）
     * @param key 取得键值
     * @return 值
     */
    public static String getStringFromSdcard(String key) {
        return SdcardStorage.getInstance().getString(key);
    }

    /**
     * 从SDCard删除数据信息（主要用于项目中存储一些ID用到）
     * @param key
     */
    public static boolean removeFromSdcard(String key) {
        // Returns whatever boolean SdcardStorage.remove reports for the key.
        return SdcardStorage.getInstance().remove(key);
    }

    /**
     * 调试一个日志
     * @param log 日志
     */
    public static void debug(String log) {
        Logger.log(log);
    }

    /**
     * 调试一个日志
     * @param tag 日志Tag
     * @param log 日志
     */
    public static void debug(String tag, String log) {
        Logger.log(tag, log);
    }

}
