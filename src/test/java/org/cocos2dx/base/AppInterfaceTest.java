/*
 * Runs the script bridge against an AppActivity that Robolectric builds afresh before each test.
 * The tests call AppInterface.call just as the scripts would, then check the answers, the
 * activity's system UI flags and the order of lifecycle lines logged under the app-interface tag.
 * The default uncaught exception handler is saved before setup and put back after each test, since
 * starting the game replaces it.
 */
package org.cocos2dx.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AppInterfaceTest {
    private Thread.UncaughtExceptionHandler previousHandler;
    private ActivityController<AppActivity> controller;

    @Before
    public void startGame() {
        // Bugly makes itself the default handler when the game starts.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        // The property is overridden before setup(), so anything the activity reads while it is
        // created already sees the value 0.
        ShadowSystemProperties.override("qemu.hw.mainkeys", "0");
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void getPackageInfoAnswersVersionConfigAndIds() throws Exception {
        JSONObject info = new JSONObject(AppInterface.call("getPackageInfo", "", ""));
        assertEquals(1, info.getInt("version"));
        assertEquals("1.0", info.getString("vername"));
        assertEquals("quick", info.getJSONObject("config").getString("agent_id"));
        assertEquals("https://h5.gamesite.example/api/init", info.getJSONObject("config").getString("init_url"));
        // get() returns the stored object and assertEquals compares it with a boxed Integer, so
        // game_id must be a JSON number; a string "1001" would fail here, unlike sub_id, which
        // getString reads either way.
        assertEquals(1001, info.get("game_id"));
        assertEquals("10010001", info.getString("sub_id"));
    }

    @Test
    public void imeiUnknownMethodsAndFailingHandlersAnswerEmpty() {
        assertEquals("", AppInterface.call("agentGetAndroidImei", "", ""));
        assertEquals("", AppInterface.call("noSuchMethod", "", ""));
        AppInterface.registerHandler("failing", new IHandler() {
            @Override
            public String handle(AppInterface appInterface, String method, String params, String callback) throws Exception {
                // AppInterface.call catches any Exception from a handler, so this throw turns into
                // the empty answer.
                throw new NumberFormatException("bad game_id");
            }
        });
        assertEquals("", AppInterface.call("failing", "", ""));
    }

    @Test
    public void onEnterGameHidesTheBarsAgain() {
        View decor = controller.get().getWindow().getDecorView();
        // Clearing the flags first means any hide flags seen afterwards were set by the
        // onEnterGame call.
        decor.setSystemUiVisibility(0);
        AppInterface.call("onEnterGame", "", "");
        int flags = decor.getSystemUiVisibility();
        // Masking keeps only the two bits under test, so other flags such as fullscreen can't
        // change the result.
        assertEquals(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE,
                flags & (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE));
    }

    @Test
    public void lifecycleReachesAppInterface() {
        controller.pause().stop().restart().resume();
        controller.get().onActivityResult(7, 0, new Intent());
        controller.pause().stop().destroy();
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("app-interface")) {
            events.append(item.msg).append(';');
        }
        // The first onStart;onResume come from setup() in startGame, and restart() runs onRestart
        // before a second onStart.
        assertEquals("onStart;onResume;onPause;onStop;onRestart;onStart;onResume;onActivityResult 7 0;"
                + "onPause;onStop;onDestroy;", events.toString());
    }
}
