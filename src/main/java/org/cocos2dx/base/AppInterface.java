package org.cocos2dx.base;

import android.content.Intent;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between the game's Lua scripts and the app. The scripts reach Java only through static
 * methods, so they call {@link #call}, which answers with the IHandler registered under the method
 * name.
 */
public class AppInterface {
    private static final String TAG = "app-interface";
    private static final Map<String, IHandler> handlers = new HashMap<String, IHandler>();
    private static AppInterface instance;

    static {
        registerHandler("getPackageInfo", new HandleGetPackageInfo());
        registerHandler("agentGetAndroidImei", new HandleAgentGetAndroidImei());
        registerHandler("openWebView", new HandleOpenWebView());
        registerHandler("onEnterGame", new HandleOnEnterGame());
    }

    public GameActivity _activity;

    public static AppInterface onCreate(GameActivity activity) {
        instance = new AppInterface();
        instance._activity = activity;
        return instance;
    }

    public static GameActivity getActivity() {
        return instance._activity;
    }

    public static void registerHandler(String method, IHandler handler) {
        handlers.put(method, handler);
    }

    /**
     * The scripts' entry. An unknown method, or a handler that throws, is logged and answers "".
     */
    public static String call(String method, String params, String callback) {
        IHandler handler = handlers.get(method);
        if (handler == null) {
            Log.e(TAG, "no handler for " + method);
            return "";
        }
        try {
            return handler.handle(instance, method, params, callback);
        } catch (Exception e) {
            Log.e(TAG, "handler " + method + " failed", e);
            return "";
        }
    }

    /**
     * Tells the game's script, on the engine's GL thread, that the web view closed.
     */
    public void onCloseWebview(final String data) {
        _activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaGlobalFunctionWithString("onCloseWebview", data);
            }
        });
    }

    public static void onStart() {
        Log.i(TAG, "onStart");
    }

    public static void onPause() {
        Log.i(TAG, "onPause");
    }

    public static void onResume() {
        Log.i(TAG, "onResume");
    }

    public static void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public static void onStop() {
        Log.i(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }
}
