/*
 * Supplies WebView chrome handling. A request for a new window is answered with a fresh WebView
 * passed back through the request message. JavaScript alerts go to the default handling, with any
 * exception caught.
 */
package com.galvovik.advantage;

import android.os.Message;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.galvovik.advantage.util.Log;

class BrowserChromeClient extends WebChromeClient {
    @Override
    public boolean onCreateWindow(WebView webView, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Built from the opener's context and not added to any layout here.
        final WebView in_app_webview = new WebView(webView.getContext());
        ((WebView.WebViewTransport) resultMsg.obj).setWebView(in_app_webview);
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // Stays false when the default handling throws.
        boolean res = false;
        try {
            res = super.onJsAlert(view, url, message, result);
        } catch (Exception e) {
            Log.e("onJsAlert(): context might not be from type \"Activity\". Exception=" + e.getMessage());
        }
        return res;
    }
}
