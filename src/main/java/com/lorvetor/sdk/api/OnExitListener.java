package com.lorvetor.sdk.api;

/**
 * 退出回执接口。
 */
public interface OnExitListener {
    /**
     * 用户确认退出游戏时回调。
     */
    void onSdkExit();
}
