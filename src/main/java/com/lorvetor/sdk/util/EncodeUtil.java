/*
 * URL-encodes text, mapping null to an empty string.
 */
package com.lorvetor.sdk.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class EncodeUtil {

    /**
     * URL-encodes the text as UTF-8; null gives "".
     */
    public static String encode(String text) {
        if (text == null) {
            return "";
        }
        try {
            // UTF-8 is always supported, so the catch below is not expected to run; a space
            // becomes "+".
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
