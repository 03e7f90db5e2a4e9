/*
 * Holds expand settings: width, height, custom-close and modal flags, a URL and a web view size,
 * defaulting to zero size, custom close off, modal on, no URL and an empty Size. toJSONObject
 * parses the text from toString, so any change to that format changes the JSON.
 */
package com.galvovik.advantage.models;

import org.json.JSONException;
import org.json.JSONObject;

public class ExpandProperties {
    public int width = 0;
    public int height = 0;
    public boolean useCustomClose = false;
    public boolean isModal = true;
    public String url = null;
    public Size webViewSize = new Size();

    public ExpandProperties() {
        this.width = 0;
        this.height = 0;
        this.useCustomClose = false;
        this.isModal = true;
        this.url = null;
        this.webViewSize = new Size();
    }

    public ExpandProperties(int width, int height, boolean useCustomClose, boolean isModal, String url,
                            Size webViewSize) {
        this.width = width;
        this.height = height;
        this.useCustomClose = useCustomClose;
        this.isModal = isModal;
        this.url = url;
        this.webViewSize = webViewSize;
    }

    /**
     * Compares size, both flags and the URL ignoring case; webViewSize is not compared. A null
     * argument, or a null url on the argument, throws inside the try and yields false.
     */
    public boolean isEqual(ExpandProperties properties) {
        try {
            if (properties.useCustomClose == useCustomClose && properties.height == height &&
                    properties.width == width && properties.isModal == isModal && properties.url.equalsIgnoreCase(url)) {
                return true;
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Returns null when parsing fails.
     */
    public JSONObject toJSONObject() {
        JSONObject properties = null;
        try {
            properties = new JSONObject(toString());
        } catch (JSONException e) {
        } catch (Exception e) {
        }

        return properties;
    }

    /**
     * Keys are bare and joined by '=', which org.json's parser accepts; JSONObject.quote escapes
     * the url so quotes or commas in it cannot break parsing, and a null url becomes a bare null.
     */
    public String toString() {
        return ("{width=" + width + ",height=" + height + ",useCustomClose=" + String.valueOf(useCustomClose)
                + ",isModal=" + String.valueOf(isModal) + ",url="
                + (this.url == null ? "null" : JSONObject.quote(this.url)) + "}");
    }
}
