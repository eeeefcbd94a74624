/*
 * Static SDK settings; the version code and name are read through ListenerHolder.
 */
package com.lorvetor.sdk.common;

/**
 * SDK常量与设置。
 */
public class SdkConstants {
    //SDK接口地址，可在运行前设置。
    public static String SDK_URL = "https://api.sdk.example/xwsdk";
    public static final int SDK_VERSION_CODE = 1;
    public static final String SDK_VERSION_NAME = "1.0.0";
}
