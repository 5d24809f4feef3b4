/*
 * Keeps the application context in a static field for getAppContext, which reads null until
 * onCreate has run, then has ReflectClass start up.
 */
package org.cocos2dx.lua;

import android.app.Application;
import android.content.Context;

public class GameApplication extends Application {
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        ReflectClass.initInApplication();
    }
}
