package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * 登录结果回执接口。
 */
public interface OnLoginListener {
    /**
     * 登录成功的回调函数。
     * @param data 登录结果，键值见下方KEY_*常量。
     */
    void onLoginSuccess(Bundle data);

    /**
     * 登录失败的回调函数。
     * @param data 失败信息。
     */
    void onLoginFailed(String data);

    //----------------------------以下定义data中的key值，以便您解析登录结果----------------------------
    String KEY_TOKEN = "key_token";                     //用户token。
    String KEY_SID = "";                                   //用户sid。
    String KEY_USER_ID = "key_user_id";                 //用户id。
    String KEY_USER_NICKNAME = "key_user_nickname";   //会员昵称。
    String KEY_USER_NAME = "key_user_name";             //登录账号。

    String KEY_UNIX_TIME = "key_unix_time";             //登录时间（unix时间戳）。

}
