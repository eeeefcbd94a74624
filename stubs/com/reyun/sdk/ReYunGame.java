// Stand-in for the ReYun game analytics SDK (com.reyun.sdk.ReYunGame): only the calls the XwSDK
// AnalyticsTracker makes. Each event is written to the log instead of being sent to ReYun.
package com.reyun.sdk;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

public class ReYunGame {
    private static final String TAG = "ReYunGame";
    private static Context appContext;

    public enum Gender {
        UNKNOWN
    }

    public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
        appContext = context.getApplicationContext();
        Log.d(TAG, "init appKey=" + appKey + ", channelId=" + channelId);
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static void setPayment(String transactionId, String paymentType, String currencyType, float currencyAmount,
                                  float virtualCoinAmount, String iapName, int iapAmount) {
        Log.d(TAG, "payment transactionId=" + transactionId + ", paymentType=" + paymentType + ", currencyType="
                + currencyType + ", currencyAmount=" + currencyAmount + ", virtualCoinAmount=" + virtualCoinAmount
                + ", iapName=" + iapName + ", iapAmount=" + iapAmount);
    }

    public static void setRegisterWithAccountID(String accountId, String accountType, Gender gender, String age,
                                                String serverId, String roleName) {
        Log.d(TAG, "register accountId=" + accountId + ", accountType=" + accountType + ", gender=" + gender
                + ", age=" + age + ", serverId=" + serverId + ", roleName=" + roleName);
    }

    public static void setLoginSuccessBusiness(String accountId, int level, String serverId, String roleName,
                                               Gender gender, String age) {
        Log.d(TAG, "login accountId=" + accountId + ", level=" + level + ", serverId=" + serverId
                + ", roleName=" + roleName + ", gender=" + gender + ", age=" + age);
    }

    public static void exitSdk() {
        Log.d(TAG, "exit");
    }
}
