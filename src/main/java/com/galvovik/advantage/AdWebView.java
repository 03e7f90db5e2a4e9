/*
 * Hosts an ad creative in a WebView. URLs that URLUtil accepts are not loaded directly by loadUrl;
 * an HtmlDownloadTask fetches them instead. Its callbacks pick the active plugin and then load the
 * returned HTML, with an appended height-measuring script, using the ad's URL as the base. The
 * shared Core host supplies the license, plugins, state, debug flag and error reporting. It gets
 * back size changes and loading status, and the page script reports the creative height through
 * CoreJSBridge.setAdHeight. Settings are applied on a posted Runnable after construction, and once
 * destroy() runs, loadUrl calls are ignored.
 */
package com.galvovik.advantage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galvovik.advantage.bridge.BaseBridge;
import com.galvovik.advantage.models.HtmlObject;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.util.Enum;
import com.galvovik.advantage.util.Log;

@SuppressLint("addJavascriptInterface")
class AdWebView extends WebView implements HtmlDownloadTask.HtmlListener {


    /**
     * Set by destroy(); while it is true, loadUrl does nothing. The Runnable posted by
     * configureWebView resets it to false when it runs.
     */
    protected boolean destroyed = false;
    /**
     * Calls the function that onHtmlLoaded appends to downloaded creative HTML; onSizeChanged
     * injects it through the host.
     */
    final String creativeHeightScript = "Android_ADvantage_GetCreativeHeight();";
    /**
     * Used with mimeType both for the creative load and for the blank page loaded on failure, and
     * also as the default text encoding in the settings.
     */
    final String encoding = "UTF-8";
    final String mimeType = "text/html";
    private Core host;
    /**
     * The last color passed to setBackgroundColor. updateBackgroundColor falls back to it whenever
     * the host's debug flag is off.
     */
    private int backgroundColor = Color.WHITE;
    /**
     * The outcome of the latest onHtmlLoaded. AdWebViewClient reads it when a page finishes and
     * passes it to the host.
     */
    private Enum.LoadingStatus loadingStatus = Enum.LoadingStatus.LOAD_WITHOUT_ERROR;
    /**
     * The running download, kept so that a new download or destroy() can cancel it.
     */
    private HtmlDownloadTask loadTask = null;

    AdWebView(Context context, Core host) {
        super(context);
        this.host = host;

        // The settings are applied later on a posted Runnable, so they are not yet in place when
        // the constructor returns.
        configureWebView();
    }

    /**
     * With the debug flag on, this returns a fixed translucent tint instead of the stored color;
     * otherwise it returns the color last set through setBackgroundColor.
     */
    private int backgroundColorFor(boolean default_bg_dbg) {
        return default_bg_dbg ? Color.argb(70, 102, 0, 0) : backgroundColor;
    }

    private void setLoadingStatus(Enum.LoadingStatus loadingStatus) {
        this.loadingStatus = loadingStatus;
    }

    private void downloadContent(String url) {
        // Any earlier download is cancelled, so only the task for the newest URL is left running.
        if (loadTask != null && !loadTask.isCancelled())
            loadTask.cancel(true);

        try {
            // From API 17 the static default user agent is read without touching this view's
            // settings; older versions fall back to the string in the settings.
            String userAgent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ? WebSettings.getDefaultUserAgent(getContext()) : getSettings().getUserAgentString();
            // The task gets this view as its HtmlListener, so its results arrive in
            // onCampaignFound and onHtmlLoaded.
            loadTask = new HtmlDownloadTask(host.getLicense(), host.getRegisteredPlugin(), userAgent, this);
            loadTask.execute(url);
        } catch (Exception ex) {
            Log.e("downloadContent: " + ex.getMessage());
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @MainThread
    private void configureWebView() {
        // Posting defers the setup to a later pass of the view's message queue. An exception is
        // only logged, and any settings applied before it stay in effect.
        post(new Runnable() {
            @Override
            public void run() {
                try {
                    WebSettings settings = getSettings();
                    // JavaScript must be on for the appended height script and for the page's
                    // CoreJSBridge calls.
                    settings.setJavaScriptEnabled(true);
                    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
                    settings.setAppCacheEnabled(false);
                    settings.setDefaultTextEncodingName(encoding);
                    settings.setSupportMultipleWindows(true);

                    // The bridge is exposed only from API 17. On older versions, page calls to
                    // window.CoreJSBridge fail, and the height script's try/catch swallows that
                    // failure.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        addJavascriptInterface(new CoreJSBridge(host), "CoreJSBridge");

                    setLongClickable(false);//disable the "Click and hold" option for text on the WebView

                    // Remote debugging of web contents is turned on only for debuggable app builds
                    // on API 19 and later.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                            && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                        setWebContentsDebuggingEnabled(true);
                    }

                    setVerticalScrollBarEnabled(false);
                    setHorizontalScrollBarEnabled(false);

                    setTag("ADWEBVIEW");
                    destroyed = false;
                } catch (Exception ex) {
                    Log.e("Could not initialize the ADvantage WebView. " + ex.getMessage());
                }
            }
        });
    }

    /**
     * Writes cookies to persistent storage, using CookieManager.flush from API 21 and
     * CookieSyncManager.sync before that. Failures are only logged.
     */
    protected void flushCookies() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                CookieManager.getInstance().flush();
            else
                CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            Log.w("Could not write the 'Cookies' into persistent storage!");
        }
    }

    @Override
    public void onCampaignFound(BaseBridge plugin) {
        // Only the first plugin found is kept: a later find never replaces an active plugin, and
        // null is ignored.
        if (plugin != null && host.getActivePlugin() == null) {
            host.setActivePlugin(plugin);
        }
    }

    @Override
    public void onHtmlLoaded(HtmlObject htmlObject) {
        // Results are dropped while the host is hidden or absent, which leaves the status and the
        // page unchanged.
        if (host != null && !host.getState().equals(Enum.States.HIDDEN)) {
            // A no-campaign result takes priority over errors. Next, a non-empty source with no
            // error is loaded. Anything else, such as an empty source with no error, is reported
            // as a download failure.
            if (htmlObject.getNoCampaign()) {
                setLoadingStatus(Enum.LoadingStatus.LOAD_WITHOUT_CAMPAIGN);
                host.logLoadingStatus(Enum.LoadingStatus.LOAD_WITHOUT_CAMPAIGN);
            } else if (TextUtils.isEmpty(htmlObject.getError()) && !TextUtils.isEmpty(htmlObject.getSource())) {
                try {
                    setLoadingStatus(Enum.LoadingStatus.LOAD_WITHOUT_ERROR);
                    // The appended script starts from scrollTop plus the document's offsetHeight.
                    // It raises that to the bottom edge of each visible, displayed absolute
                    // element that has no children. For absolute elements that do have children,
                    // it uses the bottom of their visible non-absolute leaf descendants. It then
                    // reports the value through CoreJSBridge.setAdHeight. Example: a 250 px
                    // document with an absolute leaf at top 200 and height 100 reports max(250,
                    // 300) = 300.
                    String source = htmlObject.getSource() + " <script>\n" +
                            "function Android_ADvantage_GetCreativeHeight() {\n" +
                            " " +
                            "               try {\n" +
                            "                    var creativeHeight=document.documentElement.scrollTop +document.documentElement.offsetHeight;\n" +
                            "                    var DOMelements= Array.prototype.slice.call(document.body.getElementsByTagName('*'));\n" +
                            "                    var DOMabsoluteElements=[];\n" +
                            "                    DOMelements.forEach(function(entry) {\n" +
                            "                        style = window.getComputedStyle(entry);\n" +
                            "                        position= style.getPropertyValue('position');\n" +
                            "                        viewable=style.getPropertyValue('visibility');\n" +
                            "                        dsplay=style.getPropertyValue('display');\n" +
                            "\n" +
                            "                        if(position=='absolute' && viewable=='visible' && dsplay!=\"none\")\n" +
                            "                          {\n" +
                            "                             if(entry.childElementCount==0)\n" +
                            "                               creativeHeight=Math.max(creativeHeight,(entry.getBoundingClientRect().top+entry.offsetHeight));\n" +
                            "                             else\n" +
                            "                               DOMabsoluteElements.push(entry);\n" +
                            "                          }\n" +
                            "                    });\n" +
                            "\n" +
                            "                    DOMabsoluteElements.forEach(function(entry) {\n" +
                            "\n" +
                            "                        Array.prototype.slice.call(entry.getElementsByTagName('*')).forEach(function(element){\n" +
                            "                            style = window.getComputedStyle(element);\n" +
                            "                            position= style.getPropertyValue('position');\n" +
                            "                            viewable=style.getPropertyValue('visibility');\n" +
                            "                            dsplay=style.getPropertyValue('display');\n" +
                            "\n" +
                            "                            if(position!='absolute' && viewable=='visible' && dsplay!=\"none\" && element.childElementCount==0)\n" +
                            "                               creativeHeight=Math.max(creativeHeight,(element.getBoundingClientRect().top+element.offsetHeight));\n" +
                            "                        });\n" +
                            "\n" +
                            "                    });\n" +
                            "\n" +
                            "                    window.CoreJSBridge.setAdHeight(creativeHeight);\n" +
                            "                } catch (event) {\n" +
                            "                               /*do something*/\n" +
                            "                }\n" +
                            "}\n\n</script>\n";

                    // Using the ad URL as the base lets relative links and resources in the
                    // creative resolve against it.
                    loadDataWithBaseURL(htmlObject.getUrl(), source, mimeType, encoding, null);
                } catch (Exception ex) {
                    setLoadingStatus(Enum.LoadingStatus.LOAD_WITH_ERROR);
                    // A blank page replaces the current content before the error is reported to
                    // the host.
                    loadData("", mimeType, encoding);
                    host.onError(ex.getMessage(), Enum.ErrorCategory.CONTENT_LOAD_FAILED);
                }

            } else {
                setLoadingStatus(Enum.LoadingStatus.LOAD_WITH_ERROR);
                loadData("", mimeType, encoding);
                host.onError(htmlObject.getError(), Enum.ErrorCategory.DOWNLOAD_FAILED);
            }
        }
    }

    protected void updateBackgroundColor() {
        try {
            // super is called directly so that the debug tint does not overwrite the stored
            // backgroundColor.
            super.setBackgroundColor(backgroundColorFor(host.isDebugEnabled()));
        } catch (Exception ex) {
            Log.w("Could not change the WebView's background color. " + ex.getMessage());
        }
    }

    protected Enum.LoadingStatus getLoadingStatus() {
        return loadingStatus;
    }

    @Override
    public void destroy() {
        // The finally block makes super.destroy() run even if cancelling throws. In that case
        // destroyed stays false.
        try {
            if (loadTask != null && !loadTask.isCancelled())
                loadTask.cancel(true);

            flushCookies();
            destroyed = true;
        } catch (Exception e) {
            Log.w("Could not destroy the current WebView instance!");
        } finally {
            super.destroy();
            Log.i("Ad WebView Is Destroying ...");
        }
    }

    @Override
    public void loadUrl(String url) {
        try {
            // Calls made after destroy() or without a host are ignored silently.
            if (host != null && !destroyed) {
                if (url == null) {
                    Log.e("loadUrl(): Invalid URL!");
                } else {
                    invalidate();

                    // javascript: URLs, and strings URLUtil does not consider valid, go straight
                    // to WebView. Valid URLs go through the download task so the HTML can be
                    // changed before display.
                    if (url.startsWith("javascript:") || !URLUtil.isValidUrl(url)) {
                        super.loadUrl(url);
                    } else {
                        downloadContent(url);
                    }
                }
            }
        } catch (Exception ex) {
            Log.e("loadUrl():" + ex.getMessage());
        }
    }

    /**
     * Reports the new size to the host and, for non-interstitial ads in the default state
     * whose width changed, re-measures the creative height after a short delay.
     *
     * @param w    the new width
     * @param h    the new height
     * @param oldw the width of the view before the change
     * @param oldh the height of the view before the change
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (w != oldw || h != oldh) {
            // The size is reported in density-independent units: a 720x100 px view at density 2.0
            // is sent as 360x50.
            float d = host.getHelper().getDensity();
            host.informPluginSizeChanged(new Size((int) (w / d), (int) (h / d)));

            requestLayout();
        }

        // Only a width change in a non-interstitial, initialized ad in the DEFAULT state
        // re-measures. A height change alone does not, and the script runs 150 ms after the
        // change.
        if (!host.interstitial && host.initialized && host.getState().equals(Enum.States.DEFAULT) && w != oldw)
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        //Ask the page to report the creative height
                        host.injectScript(creativeHeightScript);
                    } catch (Exception ex) {
                        Log.i("Couldn't calculate the height of creative. " + ex.getMessage());
                    }
                }
            }, 150);
    }

    /**
     * In the default state, keeps the parent from intercepting touches while the ad may scroll
     * and hands vertical drags beyond the threshold back to the parent. When the ad is not
     * allowed to handle scrolling, move events are swallowed.
     *
     * @param ev Touch event
     * @return whether the event was handled
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (host != null && host.getState().equals(Enum.States.DEFAULT)) {
            if (host.getAllowAdWebViewToHandleScrollEvent()) {
                // Parent interception is blocked from the first event, so a drag begins inside the
                // ad.
                requestDisallowInterceptTouchEvent(true);

                switch (ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchStartY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        touchY = ev.getY();
                        // Example: with a threshold of 20 and a down at y=100, a move to y=125
                        // differs by 25. The parent may then intercept again, and the event is not
                        // consumed. A move to y=110 stays with the ad.
                        if (Math.abs(touchY - touchStartY) > host.getVerticalScrollingThreshold()) {
                            requestDisallowInterceptTouchEvent(false);
                            return false;
                        } else {
                            requestDisallowInterceptTouchEvent(true);
                            break;
                        }
                    default:
                        break;
                }

            } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
                // Consuming moves without calling super keeps the WebView from scrolling its
                // content.
                return true;
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * The y of the last ACTION_DOWN and of the latest move, compared against the host's vertical
     * scrolling threshold.
     */
    private float touchY, touchStartY;//Holds the y position of the event so we can decide to swallow or pass it on

    @Override
    public void setBackgroundColor(int color) {
        // Stored so that updateBackgroundColor can restore it after debug mode is turned off.
        backgroundColor = color;
        super.setBackgroundColor(color);
    }

}
