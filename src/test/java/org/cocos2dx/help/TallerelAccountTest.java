package org.cocos2dx.help;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bw.xhm.tallerel.AppActivity;
import com.bw.xhm.tallerel.AppTestBase;
import com.lorvetor.sdk.common.ListenerHolder;

import org.json.JSONObject;
import org.junit.Test;

public class TallerelAccountTest extends AppTestBase {

    @Test
    public void newAccountRegistersAndReachesLua() throws Exception {
        AppActivity game = startApp();
        registerThroughGame(game, "secret1");
        String lua = lastLuaCall();
        assertTrue(lua, lua.startsWith("lua feiyuCallBack("));
        JSONObject sent = new JSONObject(lua.substring("lua feiyuCallBack(".length(), lua.length() - 1));
        assertEquals(ListenerHolder.getUserId(), sent.getString("uuid"));
        assertEquals(ListenerHolder.getToken(), sent.getString("token"));
        assertEquals("tallerel", sent.getString("platform"));
        assertTrue(ListenerHolder.getCurrentUser().isNewUser());
    }
}
