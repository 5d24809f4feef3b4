/*
 * Drives the web view overlay through the scripts' openWebView call on a started AppActivity, and
 * finds the GameWebView as the first child of the game frame. Helpers reach into that view by
 * child index, with the WebView as child 0 and the back button as child 1, and use Robolectric's
 * web view shadow to fake history and read loads. The tests cover sizing and reuse, defaults for
 * missing keys, the ways a key or the back button closes the page, and a file chooser result
 * reaching the page once.
 */
package org.cocos2dx.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.cocos2dx.lua.AppActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameWebViewTest {
    private Thread.UncaughtExceptionHandler previousHandler;
    private AppActivity activity;

    @Before
    public void startGame() {
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(previousHandler);
    }

    // the game frame that the engine sets as the content view
    private ViewGroup frame() {
        // Child 0 of the content view is the game frame, and open() below looks for the web view
        // as that frame's child 0.
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private GameWebView open(String params) {
        AppInterface.call("openWebView", params, "");
        // Returns null when the call added nothing to the frame, for example when params fail to
        // parse and call() swallows the handler's exception.
        return frame().getChildCount() == 0 ? null : (GameWebView) frame().getChildAt(0);
    }

    private static ShadowWebView page(GameWebView view) {
        return shadowOf((WebView) view.getChildAt(0));
    }

    private static boolean backButtonShown(GameWebView view) {
        return view.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    private static boolean scriptToldOfClose() {
        // Counts the close as told once any lua-bridge log line names onCloseWebview.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lua-bridge")) {
            if (item.msg.contains("onCloseWebview"))
                return true;
        }
        return false;
    }

    private boolean key(int keyCode) {
        return activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void openShowsThePageAtItsSizeAndReusesAnOpenView() {
        GameWebView view = open("{\"url\":\"https://h5.gamesite.example/a\",\"is_need_back_btn\":1,"
                + "\"screen_width\":800,\"screen_height\":600}");
        assertEquals(800, view.getLayoutParams().width);
        assertEquals(600, view.getLayoutParams().height);
        assertEquals("https://h5.gamesite.example/a", page(view).getLastLoadedUrl());
        assertTrue(backButtonShown(view));

        GameWebView again = open("{\"url\":\"https://h5.gamesite.example/b\",\"is_need_back_btn\":0,"
                + "\"screen_width\":100,\"screen_height\":100}");
        // The same view comes back, and GameWebView.open adds it only when it has no parent, so
        // its first 800-wide params stay even though 100 is asked for.
        assertEquals(view, again);
        assertEquals(1, frame().getChildCount());
        assertEquals(800, again.getLayoutParams().width);
        assertEquals("https://h5.gamesite.example/b", page(again).getLastLoadedUrl());
        // The back button follows the latest is_need_back_btn, 0 here, even on a reused view.
        assertFalse(backButtonShown(again));
    }

    @Test
    public void missingKeysGiveDefaults() {
        GameWebView view = open("{\"url\":\"https://h5.gamesite.example/a\"}");
        // Without screen_width and screen_height the view takes 1280 by 720, and without
        // is_need_back_btn it hides the back button.
        assertEquals(1280, view.getLayoutParams().width);
        assertEquals(720, view.getLayoutParams().height);
        assertFalse(backButtonShown(view));
    }

    @Test
    public void backGoesBackInHistoryOrCloses() {
        GameWebView view = open("{\"url\":\"https://h5.gamesite.example/a\"}");
        page(view).setCanGoBack(true);
        // With history to go back to, back steps back once and leaves the page open without
        // telling the script.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals(1, page(view).getGoBackInvocations());
        assertEquals(1, frame().getChildCount());
        assertFalse(scriptToldOfClose());

        page(view).setCanGoBack(false);
        // With no history left, the same key closes the page: the view leaves the frame, the
        // WebView is destroyed and the script hears of it.
        assertTrue(key(KeyEvent.KEYCODE_BACK));
        assertEquals(0, frame().getChildCount());
        assertTrue(page(view).wasDestroyCalled());
        assertTrue(scriptToldOfClose());
        // A closed view is not reused; the next open builds a new one.
        assertNotSame(view, open("{\"url\":\"https://h5.gamesite.example/a\"}"));
    }

    @Test
    public void anotherKeyOrTheBackButtonCloses() {
        GameWebView view = open("{\"url\":\"https://h5.gamesite.example/a\"}");
        page(view).setCanGoBack(true);
        // A key other than back closes the page at once, even with history, and counts as handled.
        assertTrue(key(KeyEvent.KEYCODE_MENU));
        assertEquals(0, frame().getChildCount());

        view = open("{\"url\":\"https://h5.gamesite.example/a\",\"is_need_back_btn\":1}");
        // Child 1 is the back button, shown because is_need_back_btn is 1; clicking it calls
        // close().
        view.getChildAt(1).performClick();
        assertEquals(0, frame().getChildCount());
        GameWebView next = open("{\"url\":\"https://h5.gamesite.example/a\"}");
        assertNotSame(view, next);
        // with no web view the key reaches the activity as before
        next.close();
        assertFalse(key(KeyEvent.KEYCODE_A));
    }

    @Test
    public void fileChooserResultReachesThePage() {
        GameWebView view = open("{\"url\":\"https://h5.gamesite.example/a\"}");
        WebView webView = (WebView) view.getChildAt(0);
        final List<Uri[]> answers = new ArrayList<Uri[]>();
        ValueCallback<Uri[]> callback = new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                answers.add(value);
            }
        };
        ShadowActivity shadowActivity = shadowOf((Activity) activity);
        Uri picked = Uri.parse("content://files/1");

        // Calls the chrome client directly with null chooser params, which onShowFileChooser never
        // reads.
        page(view).getWebChromeClient().onShowFileChooser(webView, callback, null);
        ShadowActivity.IntentForResult chooser = shadowActivity.getNextStartedActivityForResult();
        assertEquals(GameWebChromeClient.FILECHOOSER_RESULTCODE, chooser.requestCode);
        // Intent.createChooser wraps the GET_CONTENT intent in EXTRA_INTENT, so the test unwraps
        // it to check its action and type.
        Intent content = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("*/*", content.getType());
        // The picked Uri reaches the pending upload callback, which wraps it in a one-element
        // array and clears itself as pending.
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(new Uri[]{picked}, answers.get(0));
        assertNull(view.getmUploadMessage());

        // nothing pending: the result is not handed on
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());

        page(view).getWebChromeClient().onShowFileChooser(webView, callback, null);
        chooser = shadowActivity.getNextStartedActivityForResult();
        // A canceled result is answered with null even though the intent carries a Uri, so the
        // page gets no file.
        shadowActivity.receiveResult(chooser.intent, Activity.RESULT_CANCELED, new Intent().setData(picked));
        assertEquals(2, answers.size());
        assertNull(answers.get(1));
    }
}
