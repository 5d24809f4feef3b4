package org.cocos2dx.base;

import android.content.Context;

/**
 * Keeps the application context from the game's start.
 */
public class AppConfig {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }
}
