package org.cocos2dx.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Answers a page's file input with a file chooser. The result comes back through
 * GameActivity.onActivityResult, which hands it to GameWebView.getmUploadMessage().
 */
public class GameWebChromeClient extends WebChromeClient {
    public static final int FILECHOOSER_RESULTCODE = 1;
    private final GameWebView gameWebView;

    GameWebChromeClient(GameWebView gameWebView) {
        this.gameWebView = gameWebView;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        gameWebView.setmUploadMessage(new ValueCallback<Uri>() {
            @Override
            public void onReceiveValue(Uri value) {
                // Answered once: the request is no longer pending.
                gameWebView.setmUploadMessage(null);
                filePathCallback.onReceiveValue(value == null ? null : new Uri[]{value});
            }
        });
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        ((Activity) gameWebView.getContext()).startActivityForResult(
                Intent.createChooser(intent, "File Chooser"), FILECHOOSER_RESULTCODE);
        return true;
    }
}
