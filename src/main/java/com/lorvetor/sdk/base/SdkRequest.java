/*
 * Builds the query string for a server request: common device, app and user fields, an optional
 * encoded JSON array of command entries, and a sign digest. Callers fill commands through
 * setCommands before encodeRequest runs. The request-spec getters supply the method, headers,
 * timeouts and base URL to the code that sends the request, and getEntity supplies no entity.
 */
package com.lorvetor.sdk.base;

import android.content.Context;
import android.text.TextUtils;

import com.lorvetor.sdk.common.ListenerHolder;
import com.lorvetor.sdk.common.SdkConstants;
import com.lorvetor.sdk.net.RequestSpec;
import com.lorvetor.sdk.util.AnalyticsTracker;
import com.lorvetor.sdk.util.AppUtil;
import com.lorvetor.sdk.util.CryptoUtil;
import com.lorvetor.sdk.util.DigestUtil;
import com.lorvetor.sdk.util.EncodeUtil;
import com.lorvetor.sdk.util.Logger;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONObject;

public abstract class SdkRequest implements RequestSpec {

    protected String baseUrl;
    /**
     * Each map becomes one JSON object. When the list is null, no params field is added and the
     * sign covers an empty command string.
     */
    private ArrayList<Hashtable<String, Object>> commands;

    @Override
    public String encodeRequest() {
        //---------------1:合并公共参数
        LinkedHashMap<String, Object> params = buildCommonParams();

        //---------------2:处理并合并命令参数
        String jsonStr = "";
        if (commands != null) {
            int size = commands.size();
            try {
                //2.1 构造json对象和jsonArray
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < size; i++) {
                    Hashtable<String, Object> cmdParams = commands.get(i);
                    JSONObject jsonObj = new JSONObject();
                    Set<String> keys = cmdParams.keySet();
                    for (String key : keys) {
                        // A key used in a command is dropped from the top-level parameters. For
                        // example, a command carrying "userid" removes the common userid field,
                        // and that value then travels only inside the JSON array.
                        params.remove(key);
                        jsonObj.put(key, cmdParams.get(key));
                    }
                    jsonArray.put(jsonObj);
                }
                jsonStr = jsonArray.toString();
            } catch (Exception e) {
                // On a JSON error jsonStr stays empty, but params is still added with the encoded
                // empty string and the sign is computed over it.
                e.printStackTrace();
            }
            //2.2 编码，生成params参数
            params.put("params", EncodeUtil.encode(jsonStr));
        }
        //---------------3:生成签名
        String appKey = ListenerHolder.getAppKey();
        long appId = ListenerHolder.getAppId();
        String channelId = ListenerHolder.getChannelId();
        // The sign covers only the app key, app id, channel id and the command JSON, joined with
        // no separators. The common device and user fields are not part of it.
        String signStr = DigestUtil.digest(appKey + appId + channelId + jsonStr);
        params.put("sign", signStr);

        //---------------4:构造成查询字符串
        String query = toQueryString(params);
        // Logs the base URL and the query joined directly; the query has no leading question mark.
        Logger.log("request", getBaseUrl() + query);
        return query;
    }

    @Override
    public HttpEntity getEntity() {
        return null;
    }

    /**
     * 构造公共请求参数
     */
    private LinkedHashMap<String, Object> buildCommonParams() {
        Context context = ListenerHolder.getAppContext();
        // The LinkedHashMap keeps insertion order, which fixes the query order: common fields
        // first, then params, then sign last.
        LinkedHashMap<String, Object> commonParam = new LinkedHashMap<String, Object>();
        // Some text values go through EncodeUtil.encode and the token through CryptoUtil.encrypt.
        // Values such as nettype and appid are placed exactly as returned.
        commonParam.put("imei", EncodeUtil.encode(AppUtil.getImei(context)));
        commonParam.put("model", EncodeUtil.encode(AppUtil.getModel()));
        commonParam.put("nettype", AppUtil.getNetType(context));
        commonParam.put("appid", ListenerHolder.getAppId());
        commonParam.put("platform", 1);
        commonParam.put("sdktype", 2);
        commonParam.put("sdkversioncode", ListenerHolder.getSdkVersionCode());
        commonParam.put("sdkversionname", ListenerHolder.getSdkVersionName());
        commonParam.put("appversioncode", AppUtil.getVersionCode(context));
        commonParam.put("appversionname", EncodeUtil.encode(AppUtil.getVersionName(context)));
        commonParam.put("channelid", ListenerHolder.getChannelId());
        // Relies on ListenerHolder.getSdkPlugin() returning a plugin; a null plugin throws here.
        commonParam.put("sdkid", ListenerHolder.getSdkPlugin().getSdkId());
        commonParam.put("reyunmid", AnalyticsTracker.getDeviceId());
        commonParam.put("imei2", EncodeUtil.encode(AppUtil.getImei2(context)));
        //关于用户信息
        if (!TextUtils.isEmpty(ListenerHolder.getUserId())) {
            commonParam.put("userid", EncodeUtil.encode(ListenerHolder.getUserId()));
        }
        if (!TextUtils.isEmpty(ListenerHolder.getUserName())) {
            commonParam.put("username", EncodeUtil.encode(ListenerHolder.getUserName()));
        }
        if (!TextUtils.isEmpty(ListenerHolder.getToken())) {
            commonParam.put("token", CryptoUtil.encrypt(ListenerHolder.getToken()));
        }
        return commonParam;
    }

    private String toQueryString(LinkedHashMap<String, Object> params) {
        // Values are appended as given, with no URL escaping here. For example, {a=1, b=x} gives
        // "a=1&b=x&", and the trailing ampersand is removed to leave "a=1&b=x". A null or empty
        // map yields "".
        if (params != null && params.size() > 0) {
            StringBuilder sb = new StringBuilder();
            Set<String> keys = params.keySet();
            for (String key : keys) {
                sb.append(key + "=" + params.get(key) + "&");
            }
            sb.deleteCharAt(sb.length() - 1);
            return sb.toString();
        }
        return "";
    }

    public void setCommands(ArrayList<Hashtable<String, Object>> requestList) {
        this.commands = requestList;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Hashtable<String, String> getHeaders() {
        return null;
    }

    @Override
    public Hashtable<String, Object> getSettings() {
        Hashtable<String, Object> settings = new Hashtable<String, Object>();
        // Both timeouts are set to 15000 under these keys, which the code performing the request
        // reads.
        settings.put("conn-timeout", 15000);
        settings.put("socket-timeout", 15000);
        return settings;
    }

    @Override
    public String getBaseUrl() {
        // A null or empty baseUrl falls back to SdkConstants.SDK_URL and is stored, so later calls
        // return that same value.
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = SdkConstants.SDK_URL;
        }
        return baseUrl;
    }

}
