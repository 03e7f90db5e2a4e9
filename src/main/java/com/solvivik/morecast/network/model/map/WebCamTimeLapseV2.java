/*
 * Builds the same four webcam time-lapse periods as WebCamTimeLapse, but by reading an org.json
 * JSONObject directly instead of through Gson. parseTimeLapseEntry turns each period's sub-object
 * into an entry, which is kept in a HashMap under its JSON key, and the four getters look the
 * entries up by that key. The entries use the private inner WebCamTimeLapseEntry, not the
 * Parcelable class of the same name in this package.
 */
package com.solvivik.morecast.network.model.map;

import java.util.HashMap;

import org.json.JSONObject;

public class WebCamTimeLapseV2 {

    private static final String keyTimelapseDay = "day";
    private static final String keyTimelapseMonth = "month";
    private static final String keyTimelapseYear = "year";
    private static final String keyTimelapseLifetime = "lifetime";

    private HashMap<String, WebCamTimeLapseEntry> entries = new HashMap<>();

    /**
     * jsonTimeLapse must be non-null; a missing or non-object period key makes optJSONObject
     * return null, which parseTimeLapseEntry passes through.
     */
    public WebCamTimeLapseV2(JSONObject jsonTimeLapse) {
        // day
        WebCamTimeLapseEntry entryDay = parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseDay));
        if (entryDay != null) {
            entries.put(keyTimelapseDay, entryDay);
        }

        // month
        WebCamTimeLapseEntry entryMonth = entries.put(keyTimelapseMonth, parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseMonth)));
        if (entryMonth != null) {
            entries.put(keyTimelapseMonth, entryMonth);
        }

        // year
        WebCamTimeLapseEntry entryYear = entries.put(keyTimelapseYear, parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseYear)));
        if (entryYear != null) {
            entries.put(keyTimelapseYear, entryYear);
        }

        // lifetime
        WebCamTimeLapseEntry entryLifetime = entries.put(keyTimelapseLifetime, parseTimeLapseEntry(jsonTimeLapse.optJSONObject(keyTimelapseLifetime)));
        if (entryLifetime != null) {
            entries.put(keyTimelapseLifetime, entryLifetime);
        }

    }

    /**
     * Returns null when the day period was absent from the JSON, because no day key was stored.
     */
    public WebCamTimeLapseEntry getDayTimeLapse() {
        return entries.get(keyTimelapseDay);
    }

    public WebCamTimeLapseEntry getMonthTimeLapse() {
        return entries.get(keyTimelapseMonth);
    }

    public WebCamTimeLapseEntry getYearTimeLapse() {
        return entries.get(keyTimelapseYear);
    }

    public WebCamTimeLapseEntry getLifetimeTimeLapse() {
        return entries.get(keyTimelapseLifetime);
    }

    /**
     * Returns null for a null input; otherwise optBoolean and optString supply their defaults for
     * any missing key instead of throwing.
     */
    private WebCamTimeLapseEntry parseTimeLapseEntry(JSONObject jsonTimelapseEntry) {
        WebCamTimeLapseEntry entry = null;
        if (jsonTimelapseEntry != null) {
            boolean available = jsonTimelapseEntry.optBoolean("available");
            String link = jsonTimelapseEntry.optString("link");
            String embed = jsonTimelapseEntry.optString("embed");

            if (link != null && embed != null) {
                entry = new WebCamTimeLapseEntry(available, link, embed);
            }
        }

        return entry;
    }

    /**
     * As a non-static inner class, each entry keeps a reference to the enclosing
     * WebCamTimeLapseV2, and its name hides the package-level WebCamTimeLapseEntry throughout this
     * file.
     */
    private class WebCamTimeLapseEntry {

        private boolean available;
        private String link;
        private String embed;

        public WebCamTimeLapseEntry(boolean available, String link, String embed) {
            this.available = available;
            this.link = link;
            this.embed = embed;
        }

        public boolean isAvailable() {
            return available;
        }

        public String getLink() {
            return link;
        }

        public String getEmbed() {
            return embed;
        }

    }

}
