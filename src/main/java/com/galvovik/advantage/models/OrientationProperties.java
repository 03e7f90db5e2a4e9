/*
 * Holds whether orientation may change and which orientation, if any, is forced; the defaults
 * allow change and force NONE. toJSONObject parses the text from toString.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.util.Enum.ForceOrientationProperties;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class OrientationProperties {
    public boolean allowOrientationChange = true; // is orientation change allowed
    public ForceOrientationProperties forceOrientation = ForceOrientationProperties.NONE;

    public OrientationProperties() {
        allowOrientationChange = true;
        forceOrientation = ForceOrientationProperties.NONE;

    }

    public OrientationProperties(boolean allowOrientationChange, ForceOrientationProperties forceOrientation) {
        this.allowOrientationChange = allowOrientationChange;
        this.forceOrientation = forceOrientation;
    }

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
     * Lowercases the enum name with Locale.ENGLISH so device locale rules cannot alter its
     * letters; the defaults give {allowOrientationChange=true,forceOrientation=none}. A null
     * forceOrientation throws here, which toJSONObject catches and turns into null.
     */
    public String toString() {
        return ("{allowOrientationChange=" + allowOrientationChange + ",forceOrientation=" + forceOrientation.name().toLowerCase(Locale.ENGLISH) + "}");
    }
}
