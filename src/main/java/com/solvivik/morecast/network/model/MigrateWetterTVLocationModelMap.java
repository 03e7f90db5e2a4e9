/*
 * Builds a map from location id to location entry out of a JSON object. Its keys are ids, and its
 * values are objects holding parent, name, link, lat and lon. Callers look entries up by id or
 * list every id.
 */
package com.solvivik.morecast.network.model;

import java.io.Serializable;
import java.util.HashMap;

import org.json.JSONObject;

public class MigrateWetterTVLocationModelMap {

    private HashMap<String, MigrateWetterTVLocationModel> map = new HashMap<String, MigrateWetterTVLocationModel>();

    public MigrateWetterTVLocationModel getLocation(String id) {
        return map.get(id);
    }

    /**
     * A repeated id replaces the earlier entry.
     */
    public void putLocation(String id, MigrateWetterTVLocationModel location) {
        map.put(id, location);
    }

    /**
     * Returns keys in HashMap order, which has no defined sequence.
     */
    public String[] getAllKeys() {
        return map.keySet().toArray(new String[map.keySet().size()]);
    }

    /**
     * Walks the object's key names. A key whose value is not a JSON object makes optJSONObject
     * return null and is skipped, so only object values become entries.
     */
    public MigrateWetterTVLocationModelMap(JSONObject jsonObject) {
        for (int i=0; i<jsonObject.names().length(); i++) {
            String id = jsonObject.names().optString(i);
            if (id == null) {
                continue;
            }
            JSONObject jsonLocation = jsonObject.optJSONObject(id);
            if (jsonLocation == null) {
                continue;
            }
            putLocation(id, new MigrateWetterTVLocationModel(jsonLocation));
        }
    }

    /**
     * A static nested class, so instances keep no reference to an enclosing map.
     */
    public static class MigrateWetterTVLocationModel implements Serializable {
        private static final String KEY_PARENT = "parent";
        private static final String KEY_NAME = "name";
        private static final String KEY_LINK = "link";
        private static final String KEY_LON = "lon";
        private static final String KEY_LAT = "lat";

        private String parent;
        private String name;
        private String link;
        private Double lon;
        private Double lat;

        /**
         * optDouble yields NaN when lat or lon is missing or not numeric, and optString yields an
         * empty string for a missing text key. As a result, none of these fields is null after
         * this constructor.
         */
        public MigrateWetterTVLocationModel(JSONObject jsonObject) {
            setLat(jsonObject.optDouble(KEY_LAT));
            setLon(jsonObject.optDouble(KEY_LON));
            setLink(jsonObject.optString(KEY_LINK));
            setName(jsonObject.optString(KEY_NAME));
            setParent(jsonObject.optString(KEY_PARENT));
        }

        public String getParent() {
            return parent;
        }

        public void setParent(String parent) {
            this.parent = parent;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public Double getLon() {
            return lon;
        }

        public void setLon(Double lon) {
            this.lon = lon;
        }

        public Double getLat() {
            return lat;
        }

        public void setLat(Double lat) {
            this.lat = lat;
        }
    }
}
