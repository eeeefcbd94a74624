/*
 * Describes one request the way HttpClient.execute consumes it: encoded query, method code,
 * headers, timeout settings and base address.
 */
package com.lorvetor.sdk.net;

import java.util.Hashtable;

import org.apache.http.HttpEntity;

/**
 * 一次HTTP请求的描述。
 */
public interface RequestSpec {
    /**
     * 请求参数编码后的查询字符串。
     */
    String encodeRequest();

    HttpEntity getEntity();

    /**
     * 请求方式：1为POST，其它为GET。
     */
    int getMethod();

    Hashtable<String, String> getHeaders();

    /**
     * 请求设置，如conn-timeout、socket-timeout(毫秒)。
     */
    Hashtable<String, Object> getSettings();

    String getBaseUrl();
}
