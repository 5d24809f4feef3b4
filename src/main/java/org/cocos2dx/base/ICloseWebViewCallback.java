package org.cocos2dx.base;

/**
 * Told once when a GameWebView closes.
 */
public interface ICloseWebViewCallback {
    void onClose();
}
