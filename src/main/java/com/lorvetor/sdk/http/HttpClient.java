/*
 * Sends SDK commands over HttpURLConnection. request wraps one parameter table as the single
 * command of an SdkRequest. execute turns any RequestSpec into a GET or POST call, applies its
 * timeouts and headers, and wraps the body text in an HttpResponse. Only an IOException yields
 * null; HTTP error statuses still return their body.
 */
package com.lorvetor.sdk.http;

import com.lorvetor.sdk.base.SdkRequest;
import com.lorvetor.sdk.net.RequestSpec;
import com.lorvetor.sdk.util.FileUtil;
import com.lorvetor.sdk.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

/**
 * 以HttpURLConnection发送SDK请求。
 */
public class HttpClient {

    /**
     * 使用默认地址发送一条命令。
     */
    public HttpResponse request(Hashtable<String, Object> params) {
        return request(null, params);
    }

    /**
     * 使用指定地址发送一条命令，地址为空时使用默认地址。
     * @return 出错时返回null
     */
    public HttpResponse request(final String url, Hashtable<String, Object> params) {
        // The anonymous subclass's initializer assigns url to SdkRequest's baseUrl field; the
        // one-argument overload passes null here.
        SdkRequest sdkRequest = new SdkRequest() {
            {
                baseUrl = url;
            }
        };
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<Hashtable<String, Object>>();
        commands.add(params);
        sdkRequest.setCommands(commands);
        return execute(sdkRequest);
    }

    private HttpResponse execute(RequestSpec spec) {
        HttpURLConnection conn = null;
        try {
            // The same encoded string serves as the query for GET and as the body for POST.
            String query = spec.encodeRequest();
            boolean isPost = spec.getMethod() == 1;
            String url = spec.getBaseUrl();
            if (!isPost) {
                // Joins with "&" when the address already has a query: "/api?a=1" plus "b=2" gives
                // "/api?a=1&b=2", while "/api" gives "/api?b=2".
                url = url + (url.contains("?") ? "&" : "?") + query;
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            Hashtable<String, Object> settings = spec.getSettings();
            if (settings != null) {
                Object connTimeout = settings.get("conn-timeout");
                // Values that are not Numbers are ignored, and the connection keeps its default
                // timeout.
                if (connTimeout instanceof Number) {
                    conn.setConnectTimeout(((Number) connTimeout).intValue());
                }
                Object socketTimeout = settings.get("socket-timeout");
                if (socketTimeout instanceof Number) {
                    conn.setReadTimeout(((Number) socketTimeout).intValue());
                }
            }
            Hashtable<String, String> headers = spec.getHeaders();
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            if (isPost) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // Set after the custom headers, so for POST it replaces any Content-Type header
                // from the spec.
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream out = conn.getOutputStream();
                out.write(query.getBytes("UTF-8"));
                out.close();
            } else {
                conn.setRequestMethod("GET");
            }
            int statusCode = conn.getResponseCode();
            // From status 400 up, the body is read from the error stream, which can be null, and
            // then content is the empty string.
            InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String content = in == null ? "" : FileUtil.readText(in);
            Logger.log("response", statusCode + " " + content);
            return new HttpResponse(content);
        } catch (IOException e) {
            e.printStackTrace();
            Logger.log("HttpClient.execute->" + e.getMessage());
            return null;
        } finally {
            if (conn != null) {
                // Runs on success and on failure alike, after the body has been read.
                conn.disconnect();
            }
        }
    }

    /**
     * HTTP响应内容。
     */
    public static class HttpResponse {
        private final String content;

        public HttpResponse(String content) {
            this.content = content;
        }

        public String getContent() {
            return content;
        }
    }
}
