/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge. The engine and the game's Lua scripts are not
 * here, so a call into a script's global function is only logged.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i("lua-bridge", "call lua " + luaFunctionName + "(" + value + ")");
    }
}
