/*
 * Holds an AdBridge with the base URL, MRAID version, service URL and original URL given at
 * construction, and relays host events to a single BridgeListener. Each dispatch method calls the
 * matching listener method only when a listener is set; dispatchAudioInfo and dispatchVisibility
 * also skip null payloads. injectHeadScript edits an HtmlObject's source in place, putting a
 * script block at its opening head tag. The listener and the expand holder are attached through
 * protected setters.
 */
package com.galvovik.advantage.bridge;

import android.content.res.Configuration;
import android.text.TextUtils;

import com.galvovik.advantage.Advantage;
import com.galvovik.advantage.AdBridge;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.HtmlObject;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.models.VisibilityResult;
import com.galvovik.advantage.util.Enum.States;
import com.galvovik.advantage.util.Log;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseBridge {

    private AdBridge advantage = null;
    private String baseUrl = null;
    private String mraidVersion = null;
    private String serviceUrl = null;
    private String cacheKey = null;
    private String originalUrl = null;

    private BridgeHolder expandListener = null;
    private BridgeListener bridgeListener = null;

    /**
     * Protected, so only subclasses and same-package code create bridges; both listener fields
     * start null, so every dispatch is a no-op until setBridgeListener is called.
     */
    protected BaseBridge(AdBridge advantage, String baseUrl, String mraidVersion, String serviceUrl, String originalUrl) {

        this.baseUrl = baseUrl;
        this.mraidVersion = mraidVersion;
        this.serviceUrl = serviceUrl;
        this.originalUrl = originalUrl;
        this.advantage = advantage;
    }

    public AdBridge getAdvantage() {
        return advantage;
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        if (bridgeListener != null) {
            bridgeListener.onConfigurationChanged(newConfig);
        }
    }

    public void dispatchActivityState(Advantage.ActivityState state) {
        if (bridgeListener != null) {
            bridgeListener.onActivityState(state);
        }
    }

    /**
     * Replaces any earlier listener; setting null makes every dispatch a no-op again and makes
     * dispatchCommand return false.
     */
    protected void setBridgeListener(BridgeListener bridgeListener) {
        this.bridgeListener = bridgeListener;
    }

    protected void setExpandListener(BridgeHolder expandListener) {
        this.expandListener = expandListener;
    }

    public void dispatchAudioInfo(AudioInfo audioInfo) {
        if (bridgeListener != null && audioInfo != null) {
            bridgeListener.onAudioInfo(audioInfo);
        }
    }

    /**
     * In this class it only logs and leaves html untouched.
     */
    public void injectLoadingScript(HtmlObject html) {
        Log.i("injecting loading script...");
    }

    /**
     * A null or empty script leaves html unchanged. Otherwise the block built below opens with its
     * own head tag, so putting it in place of the page's opening head tag keeps a single head
     * start and puts the script first inside it.
     */
    protected void injectHeadScript(HtmlObject html, String script) {
        if (!TextUtils.isEmpty(script)) {
            StringBuilder headScript = new StringBuilder();
            headScript.append("<head> ");
            headScript.append("<script type=\"text/javascript\"  charset=\"UTF-8\"> ");
            headScript.append(script);
            headScript.append("</script> ");

            // Spaces are allowed around the word, so '<head>' and '< head >' both match, but the
            // match is case-sensitive and allows no attributes, so '<HEAD>' or '<head lang="en">'
            // fall to the prepend branch.
            String pattern = "<( )*head( )*>";
            Matcher matcher = Pattern.compile(pattern).matcher(html.getSource());
            if (matcher.find()) {
                // the script is inserted literally, so '$' and '\' in it are not group references
                html.setSource(html.getSource().replaceFirst(matcher.group(), Matcher.quoteReplacement(headScript.toString())));
            } else {
                // With no matching tag, the whole block, head tag included, goes before the
                // existing source.
                html.setSource(headScript.toString() + html.getSource());
            }
        }
    }

    public void dispatchSize(Size size) {
        if (bridgeListener != null) {
            bridgeListener.onSize(size);
        }
    }

    public void dispatchVisibility(VisibilityResult visibilityResult) {
        if (bridgeListener != null && visibilityResult != null) {
            bridgeListener.onVisibility(visibilityResult);
        }
    }

    public void dispatchStates(States states) {
        if (bridgeListener != null) {
            bridgeListener.onStates(states);
        }
    }

    public void dispatchFlag(boolean flag) {
        if (bridgeListener != null) {
            bridgeListener.onFlag(flag);
        }
    }

    /**
     * Short-circuits to false when no listener is set, so false means either no listener or a
     * listener that returned false.
     */
    public boolean dispatchCommand(String url, HashMap<String, String> extra) {
        return (bridgeListener != null && bridgeListener.onCommand(url, extra));
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getMraidVersion() {
        return mraidVersion;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    protected String getOriginalUrl() {
        return originalUrl;
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public BridgeHolder getExpandListener() {
        return expandListener;
    }

    public BridgeListener getBridgeListener() {
        return bridgeListener;
    }

    public void dispatchInit() {
        if (bridgeListener != null) {
            bridgeListener.onInit();
        }
    }
}
