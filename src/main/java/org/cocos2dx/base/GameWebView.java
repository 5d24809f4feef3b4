package org.cocos2dx.base;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

/**
 * A web page laid over the game frame, with an optional back button that closes it.
 */
public class GameWebView extends FrameLayout {
    private final WebView webView;
    private final Button backBtn;
    private int width = LayoutParams.MATCH_PARENT;
    private int height = LayoutParams.MATCH_PARENT;
    private ICloseWebViewCallback closeCallback;
    private ValueCallback<Uri> mUploadMessage;
    private boolean closed = false;

    public GameWebView(Context context) {
        super(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view instead of a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new GameWebChromeClient(this));
        addView(webView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backBtn = new Button(context);
        backBtn.setText("返回");
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        addView(backBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setViewParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setCloseCallbck(ICloseWebViewCallback callback) {
        this.closeCallback = callback;
    }

    /**
     * Adds this view over the game in parent. When it is open already, only the back button changes.
     */
    public void open(FrameLayout parent, boolean needBackBtn) {
        backBtn.setVisibility(needBackBtn ? View.VISIBLE : View.GONE);
        if (getParent() == null) {
            parent.addView(this, new FrameLayout.LayoutParams(width, height));
        }
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    /**
     * Takes the view out of its parent, destroys the page and tells the close callback, once.
     */
    public void close() {
        if (closed)
            return;
        closed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        webView.destroy();
        if (closeCallback != null) {
            closeCallback.onClose();
        }
    }

    /**
     * The page's pending file request, or null when none is pending.
     */
    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    void setmUploadMessage(ValueCallback<Uri> uploadMessage) {
        this.mUploadMessage = uploadMessage;
    }
}
