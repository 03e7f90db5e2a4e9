/*
 * Holds a version string and a build date string; a null argument keeps the empty-string default,
 * so neither field is null after construction.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class Version {
    @Label(value = "version")
    public String version = "";
    @Label(value = "builddate")
    public String builddate = "";

    public Version(String version, String builddate) {
        if (version != null) {
            this.version = version;
        }
        if (builddate != null) {
            this.builddate = builddate;
        }
    }
}
