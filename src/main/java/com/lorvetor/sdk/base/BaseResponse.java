/*
 * Result flag and message of a server call; before any setter runs, success is false and msg is
 * null.
 */
package com.lorvetor.sdk.base;

/**
 * 服务端返回结果基类。
 */
public class BaseResponse {
    private boolean success;//是否成功
    private String msg;//结果信息

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
