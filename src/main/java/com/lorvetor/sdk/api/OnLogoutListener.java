package com.lorvetor.sdk.api;

import android.os.Bundle;

/**
 * 登出结果回执接口。
 */
public interface OnLogoutListener {
    /**
     * 登出完成的回调函数。
     * @param data 登出信息。
     */
    void onLogout(Bundle data);
}
