/*
 * Encodes a field map as a UTF-8 form body and posts it to the configured base URL plus the given
 * path. It then parses the whole reply body as JSON. A non-200 status, an I/O error or an
 * unparseable body reaches the caller as an exception. Once opened, the connection is disconnected
 * however the call ends.
 */
package com.tallerel.sdk.core.net;

import com.tallerel.sdk.config.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts form fields to the TalleRel server and returns its JSON reply. Blocking: call it off the
 * main thread.
 */
public class ApiClient {

    /**
     * Used for both connecting and reading, in milliseconds, so each phase can stall for up to 15
     * seconds.
     */
    private static final int TIMEOUT = 15000;

    public static JSONObject post(String path, Map<String, String> fields) throws IOException, JSONException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent empty, so outorderid=null goes out as outorderid=.
            String value = field.getValue() == null ? "" : field.getValue();
            // Keys and values are both percent-encoded, so a space becomes + and an & inside a
            // value cannot split a field.
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(value, "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");

        // The path is appended as is, so any separating slash must come from the base URL.
        HttpURLConnection conn = (HttpURLConnection) new URL(ServerConfig.getBaseUrl() + path).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();

            int code = conn.getResponseCode();
            // A non-200 reply throws before the body is read, so error bodies are never parsed.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("http " + code + " for " + path);
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            // Reads in 4 KB chunks to the end of the stream, then decodes once, so a multibyte
            // character split across chunks stays whole.
            while ((len = in.read(buf)) != -1) {
                reply.write(buf, 0, len);
            }
            in.close();
            return new JSONObject(reply.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}
