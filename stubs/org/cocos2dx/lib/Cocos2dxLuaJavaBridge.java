// Stand-in for the cocos2d-x engine's org.cocos2dx.lib.Cocos2dxLuaJavaBridge (calls into the Lua VM).
// There is no Lua VM here: the call is logged so a run shows what the game script would receive.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Cocos2dxLuaJavaBridge";

    /**
     * Logs the global function and its argument; returns 0 (handed over, nothing returned by a script).
     */
    public static int callLuaGlobalFunctionWithString(String function, String value) {
        Log.d(TAG, "lua " + function + "(" + value + ")");
        return 0;
    }
}
