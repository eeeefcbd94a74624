/*
 * Builds the SDK's pluggable parts from assets/xw_sdk.json: the SDK plugin through its Context
 * constructor, and the proxy application and splash plugin through no-argument constructors. It
 * also returns the sdkParams object as text. Each public method reads and parses the file again. A
 * missing or broken file acts as an empty object, so everything then comes back null.
 */
package com.lorvetor.sdk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetor.sdk.bridge.AbsSDKPlugin;
import com.lorvetor.sdk.bridge.AbsSplashPlugin;
import com.lorvetor.sdk.bridge.ISDKApplication;
import com.lorvetor.sdk.util.FileUtil;
import com.lorvetor.sdk.util.Logger;

import org.json.JSONObject;

/**
 * 读取assets/xw_sdk.json，按其中的类名创建SDK插件、代理application与开屏插件。
 */
public class PluginLoader {
    private static final String CONFIG_FILE = "xw_sdk.json";

    /**
     * 创建SDK插件(构造函数参数为Context)，并设置sdkId、isDebug、extra。
     * @return 配置缺失或创建失败时返回null
     */
    public static AbsSDKPlugin createSdkPlugin(Context context) {
        JSONObject config = readConfig(context);
        // optString gives "" for a missing key, which the emptiness check treats as not
        // configured.
        String className = config.optString("sdkPlugin");
        if (TextUtils.isEmpty(className)) {
            Logger.log("PluginLoader.createSdkPlugin->sdkPlugin not configured.");
            return null;
        }
        try {
            // Inside the try, a class that is not an AbsSDKPlugin or lacks a public Context
            // constructor ends as null instead of an exception.
            AbsSDKPlugin plugin = (AbsSDKPlugin) Class.forName(className)
                    .getConstructor(Context.class).newInstance(context);
            // Missing keys leave these as empty strings, not null.
            plugin.setSdkId(config.optString("sdkId"));
            plugin.setIsDebug(config.optString("isDebug"));
            plugin.setExtra(config.optString("extra"));
            Logger.log("PluginLoader.createSdkPlugin->" + className + " created.");
            return plugin;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("PluginLoader.createSdkPlugin->" + className + " failed. " + e.getMessage());
            return null;
        }
    }

    /**
     * 创建代理application，没有配置时返回null。
     */
    public static ISDKApplication createProxyApplication(Context context) {
        // The cast is outside newInstance's try, so a configured class of the wrong type throws
        // ClassCastException to the caller.
        return (ISDKApplication) newInstance(readConfig(context).optString("proxyApplication"));
    }

    /**
     * 创建开屏插件，没有配置时返回null。
     */
    public static AbsSplashPlugin createSplashPlugin(Context context) {
        return (AbsSplashPlugin) newInstance(readConfig(context).optString("splashPlugin"));
    }

    /**
     * 读取SDK参数(sdkParams对象)的字符串形式，没有时返回null。
     */
    public static String readSdkParams(Context context) {
        JSONObject params = readConfig(context).optJSONObject("sdkParams");
        // The text is re-serialized from the parsed object, not copied from the file.
        return params == null ? null : params.toString();
    }

    /**
     * 读取并解析xw_sdk.json，读取失败时返回空的JSONObject。
     */
    public static JSONObject readConfig(Context context) {
        try {
            return new JSONObject(FileUtil.readText(context.getAssets().open(CONFIG_FILE)));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("PluginLoader.readConfig->" + CONFIG_FILE + " unreadable. " + e.getMessage());
            return new JSONObject();
        }
    }

    /**
     * 用无参构造函数创建类名对应的实例，类名为空或创建失败时返回null。
     */
    private static Object newInstance(String className) {
        if (TextUtils.isEmpty(className)) {
            return null;
        }
        try {
            // Needs an accessible no-argument constructor; otherwise the exception is caught and
            // null returned.
            return Class.forName(className).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("PluginLoader.newInstance->" + className + " failed. " + e.getMessage());
            return null;
        }
    }
}
