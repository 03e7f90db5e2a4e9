/*
 * Handles page events of the ad WebView for the shared Core host. When a page finishes outside the
 * hidden, error and offline states, it shows the view and starts the active plugin or passes the
 * page HTML to findActivePlugin. It then removes the loading animation and default background,
 * schedules the interstitial close area and reports the loading status. Main-frame errors blank
 * the page and go to the host. Navigation is routed by URL: mapped app schemes and links from
 * pages without a plugin open outside the view, custom protocols are swallowed, and plugin
 * commands are parsed for host.callBackHandler.
 */
package com.galvovik.advantage;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galvovik.advantage.util.Enum;
import com.galvovik.advantage.util.Log;

import java.util.HashMap;
import java.util.Map;

class AdWebViewClient extends WebViewClient {
    final Core host;


    AdWebViewClient(Core host) {
        this.host = host;
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        // In the hidden, error or offline state, the finished page gets only the default handling.
        switch (host.getState()) {
            case HIDDEN:
            case ERROR:
            case OFFLINE:
                super.onPageFinished(view, url);
                break;
            default:
                if (view.getVisibility() != View.VISIBLE)
                    view.setVisibility(View.VISIBLE);

                // If a plugin has already been chosen, it is initialized. Otherwise the state
                // moves from LOADING to DEFAULT and the page's HTML is passed to
                // CoreJSBridge.findActivePlugin.
                if (host.getActivePlugin() != null) {
                    host.getActivePlugin().dispatchInit();
                } else {
                    if (host.getState() != null && host.getState().equals(Enum.States.LOADING))
                        host.setState(Enum.States.DEFAULT);

                    host.injectScript("window.CoreJSBridge.findActivePlugin(document.getElementsByTagName('html')[0].innerHTML);");
                }

                /*
                * Hide the loading animation
                * */
                if (host.getLoadingAnimationImageView() != null) {
                    try {
                        host.getLoadingAnimationImageView().setVisibility(View.GONE);
                        host.removeView(host.getLoadingAnimationImageView());
                    } catch (Exception ex) {
                        Log.w("Hide animation: " + ex.getMessage());
                    }
                }

                /*
                * Remove the default background
                * */
                if (host.findViewWithTag("DEFAULT_BG") != null) {
                    host.removeView(host.findViewWithTag("DEFAULT_BG"));
                }

                if (host.interstitial) {
                    //Show the close area after a delay
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (host.getCloseArea() != null && host.useDialog) {
                                host.getCloseArea().showCloseArea();
                            }
                        }
                    }, 3000);
                }

                /*
                * Send loading status
                * */
                WebView.HitTestResult hr = view.getHitTestResult();
                if ((hr == null || hr.getType() == WebView.HitTestResult.UNKNOWN_TYPE) && view instanceof AdWebView) {
                    host.logLoadingStatus(((AdWebView) view).getLoadingStatus());
                }
        }

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);

        try {
            // The failing page is replaced by a blank document before the error is logged and sent
            // to the host.
            view.loadData("", "text/html", "UTF-8");

            String errorMsg = "WebView received an error: code=" + errorCode + ", description=" + description + ", failingUrl=" + failingUrl;
            Log.l(errorMsg);

            if (host != null)
                host.onError(errorMsg, Enum.ErrorCategory.WEBVIEW_RECEIVED_ERROR);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // The super call passes main-frame errors on to the older overload above, which blanks the
        // page and reports them; this overload itself only logs.
        super.onReceivedError(view, request, error);
        try {
            Log.w("WebView received an error: code=" + error.getErrorCode() + ", description=" + error.getDescription() + ", failingUrl=" + request.getUrl());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean ret = false;

        Log.l("Override thr URL: " + url);

        // Only the first matching scheme prefix is handled, because of the break. Every matched
        // URL is consumed, whether or not an app is launched.
        for (Map.Entry<String, String> packagesByUrlScheme : DeviceBridge.getUrlSchemePackages().entrySet()) {
            if (url.startsWith(packagesByUrlScheme.getKey())) {
                // If a mapped package is not installed, the URL is swallowed without launching
                // anything. An empty package name skips the install check.
                if (!TextUtils.isEmpty(packagesByUrlScheme.getValue()) && !DeviceBridge.isPackageInstalled(view.getContext(), packagesByUrlScheme.getValue())) {
                    ret = true;
                } else if (url.startsWith("tel:") && (host.getHelper() == null || host.getHelper().getPermissions() == null || !host.getHelper().getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.TEL))) {
                    Log.w("shouldOverrideUrlLoading(): protocol tel: Action is not permitted (either by user setting or native permission).");
                    ret = true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        // NEW_TASK lets the intent start even when the host's context is not an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        host.getContext().startActivity(intent);
                    } catch (Exception ex) {
                        Log.e("Task could not be performed for '" + url + "'. " + ex.getMessage());
                    }
                    ret = true;
                }
                break;
            }
        }

        if (ret == true || host.isCustomProtocol(url)) {
            return true;
        } else if (host.getActivePlugin() == null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                host.getContext().startActivity(intent);
            } catch (Exception e) {
                Log.e("Couldn't launch the native browser for this Unknown plugin. " + e.getMessage());
            }

            return true;
        }


        String callback;
        HashMap<String, String> parameters;
        // Returning false lets the WebView load the URL itself when it has no protocol or no
        // command.
        if (TextUtils.isEmpty(DeviceBridge.getProtocol(url))) {
            Log.e("shouldOverrideUrlLoading(): The URL does not contain a proper protocol or \"://\". url=" + url);
            return false;
        }

        callback = DeviceBridge.getCommand(url);
        if (TextUtils.isEmpty(callback)) {
            Log.e("shouldOverrideUrlLoading(): url does not contain a properly formated command. url=" + url);
            return false;
        }


        parameters = DeviceBridge.getParameters(url);
        // The command becomes the callback name, and the parameters DeviceBridge parses from the
        // URL are passed along. The host's return value decides whether the WebView skips loading.
        return host.callBackHandler(callback, parameters);
    }
}
