package com.solvivik.morecast.network.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * User badge model, holds information for a single badge, e.g.:
 * {
 * "description": "asd",
 * "level": "1",
 * "created": "2015-07-09 14:53:22",
 * "badge_id": "5",
 * "image_url": "http://loremflickr.com/200/200?lock[1]",
 * "threshold": "11",
 * "title": "qwe",
 * "event": "11",
 * "image_thumbnail_url": "http://loremflickr.com/50/50?lock[1]"
 * }
 */
public class BadgeModel implements Serializable {

    /**
     * Keep this value stable so instances serialized earlier still deserialize. Change it only for
     * an incompatible field change.
     */
    private static final long serialVersionUID = 1L;

    // Constants
    private static final String BADGE_NO_DESCRIPTION = "no_data";

    //Fields
    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The sample JSON has "level" and "threshold" as quoted numbers. Gson reads a string like "1"
     * into these int fields, and a non-numeric string fails the whole parse.
     */
    @Expose
    @SerializedName("level")
    private int level;

    @Expose
    @SerializedName("created")
    private String created;

    @Expose
    @SerializedName("badge_id")
    private String badgeId;

    @Expose
    @SerializedName("image_url")
    private String imageUrl;

    @Expose
    @SerializedName("threshold")
    private int threshold;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("event")
    private String event;

    @Expose
    @SerializedName("image_thumbnail_url")
    private String imageThumbnailUrl;

    @Expose
    @SerializedName("intro")
    private String intro;

    /**
     * Not mapped from JSON and defaults to false, so callers must set it after parsing. It is not
     * transient, so it does take part in Java serialization.
     */
    private boolean isNextBadge = false;

    //Methods

    /**
     * Gets the badge descripion.
     *
     * @return String with the badge description.
     */
    public String getDescription() {
        return this.description;
    }

    /**
     * Gets the badge level.
     *
     * @return int with the badge level.
     */
    public int getLevel() {
        return this.level;
    }


    /**
     * Gets the badge created date
     *
     * @return
     */
    public String getCreated() {

        return this.created;

    }


    /**
     * Gets the badge id, returned as string field.
     *
     * @return
     */
    public String getBadgeId() {
        return this.badgeId;
    }

    /**
     * Gets the badge image url.
     *
     * @return String with the badge image url.
     */
    public String getImageUrl() {
        return this.imageUrl;
    }


    /**
     * Gets badge threshold
     *
     * @return
     */
    public int getThreshold() {

        return this.threshold;

    }

    /**
     * Gets the badge's title.
     *
     * @return String with the badge title field.
     */
    public String getTitle() {
        return this.title;
    }


    /**
     * Gets the badge event field.
     *
     * @return String with the badge event field
     */
    public String getEvent() {

        return this.event;

    }


    /**
     * Gets the badge image thumbnail url.
     *
     * @return String with the badge image thumbnail url
     */
    public String getImageThumbnailUrl() {

        return this.imageThumbnailUrl;

    }


    /**
     * Gets badge intro message
     *
     * @return
     */
    public String getIntro() {

        return this.intro;

    }


    /**
     * Check if badge clickable
     *
     * @return boolean, true if is clickable
     */
    public boolean isClickable() {

        // Clickable needs a non-null description other than the "no_data" marker. An empty
        // description still counts as clickable.
        return this.getDescription() != null && !(BADGE_NO_DESCRIPTION.equals(this.getDescription()));
    }

    /**
     * Check if is next badge to be acquired
     *
     * @return boolean, true if is next badge to acquire
     */
    public boolean isNextBadge() {

        return this.isNextBadge;

    }

    /**
     * Set as next badge
     */
    public void setNextBadge(boolean isNext) {

        this.isNextBadge = isNext;

    }


    @Override
    public String toString() {

        // The clickable entry is derived through isClickable() and is not a stored field.
        return "BadgeModel{" +
                "intro = " + intro +
                '\'' + ", description='" + description + '\'' +
                ", level=" + level +
                ", created='" + created + '\'' +
                ", badgeId='" + badgeId + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", threshold=" + threshold +
                ", title='" + title + '\'' +
                ", event='" + event + '\'' +
                ", imageThumbnailUrl='" + imageThumbnailUrl + '\'' +
                ", clickable='" + (this.isClickable() ? "yes" : "no") + '\'' +
                '}';
    }
}
