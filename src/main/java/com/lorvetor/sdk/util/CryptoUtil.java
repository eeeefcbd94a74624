/*
 * Encrypts text with AES under a key derived from the app key held by ListenerHolder and returns
 * the result as text.
 */
package com.lorvetor.sdk.util;

import android.util.Base64;

import com.lorvetor.sdk.common.ListenerHolder;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtil {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * AES/ECB/PKCS5Padding with the MD5 of the app key as key; URL-safe Base64 without wrapping.
     */
    public static String encrypt(String text) {
        try {
            // MD5 yields 16 bytes, which makes a 128-bit AES key.
            byte[] key = MessageDigest.getInstance("MD5").digest(ListenerHolder.getAppKey().getBytes(UTF8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
            byte[] encrypted = cipher.doFinal(text.getBytes(UTF8));
            return Base64.encodeToString(encrypted, Base64.URL_SAFE | Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Checked crypto failures become an unchecked IllegalStateException, so callers never
            // get an empty or partial result.
            throw new IllegalStateException(e);
        }
    }
}
