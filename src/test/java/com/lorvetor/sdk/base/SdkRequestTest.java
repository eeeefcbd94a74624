/*
 * Checks the form that SdkRequest.encodeRequest builds. The commands go URL-encoded as a JSON
 * array in params. A sign is computed over the app key, app id, channel and that JSON. The common
 * appid, channelid, sdkid and platform fields are always present, while userid and an
 * AES-encrypted token are added only when a user is current.
 */
package com.lorvetor.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.bridge.UserInfo;
import com.lorvetor.sdk.common.ListenerHolder;

import org.json.JSONArray;
import org.junit.Test;

import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SdkRequestTest extends AppTestBase {

    /**
     * An empty anonymous subclass makes the request. The form is split on '&' and then on the
     * first '=', with values left URL-encoded. This works because the encoding escapes the '&'
     * inside infojson.
     */
    private static Map<String, String> encode() {
        Hashtable<String, Object> command = new Hashtable<String, Object>();
        command.put("cmd", 1101);
        command.put("infojson", "{\"uniquekey\":\"a b&c\"}");
        ArrayList<Hashtable<String, Object>> commands = new ArrayList<Hashtable<String, Object>>();
        commands.add(command);
        SdkRequest request = new SdkRequest() {
        };
        request.setCommands(commands);
        Map<String, String> form = new HashMap<String, String>();
        for (String pair : request.encodeRequest().split("&")) {
            form.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        return form;
    }

    private static byte[] md5(String s) throws Exception {
        return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
    }

    @Test
    public void requestCarriesEncodedCommandsSignAndCommonParams() throws Exception {
        Map<String, String> form = encode();
        String json = URLDecoder.decode(form.get("params"), "UTF-8");
        // No raw '{' shows that the JSON was URL-encoded.
        assertFalse(form.get("params").contains("{"));
        JSONArray sent = new JSONArray(json);
        assertEquals(1, sent.length());
        assertEquals(1101, sent.getJSONObject(0).getInt("cmd"));
        assertEquals("{\"uniquekey\":\"a b&c\"}", sent.getJSONObject(0).getString("infojson"));
        // The sign is the MD5 of APP_KEY + "10001" + "1001" + decoded JSON, as lowercase hex.
        // %032x keeps leading zeros so it is always 32 characters.
        assertEquals(String.format("%032x", new BigInteger(1, md5(APP_KEY + "10001" + "1001" + json))), form.get("sign"));
        assertEquals("10001", form.get("appid"));
        assertEquals("1001", form.get("channelid"));
        assertEquals("2", form.get("sdkid"));
        assertEquals("1", form.get("platform"));
        // With no current user, neither token nor userid is sent.
        assertFalse(form.containsKey("token"));
        assertFalse(form.containsKey("userid"));

        UserInfo user = new UserInfo();
        user.setUserId("10001");
        user.setToken("tok-123");
        ListenerHolder.setCurrentUser(user);
        form = encode();
        assertEquals("10001", form.get("userid"));
        Cipher aes = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key is the 16-byte MD5 of APP_KEY, so AES-128. The token arrives as URL-safe Base64
        // of the ECB ciphertext.
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(md5(APP_KEY), "AES"));
        assertEquals("tok-123", new String(aes.doFinal(Base64.getUrlDecoder().decode(form.get("token"))), "UTF-8"));
    }
}
