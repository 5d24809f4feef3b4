/*
 * Extends the game activity: after the base class's create, resume and pause steps run, it
 * forwards each to ReflectClass, and on create it also registers the scripts' sendUserInfo
 * handler.
 */
package org.cocos2dx.lua;

import android.os.Bundle;

import org.cocos2dx.base.AppInterface;
import org.cocos2dx.base.GameActivity;

public class AppActivity extends GameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInterface.registerHandler("sendUserInfo", new SendUserInfo());
        ReflectClass.initInActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReflectClass.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ReflectClass.onPause();
    }
}
