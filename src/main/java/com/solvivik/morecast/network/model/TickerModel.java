package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

/**
 * A ticker line of the home screen; type is "stormtracker" or "liveticker". A ticker may bring
 * alternative texts in messages, of which setRandomizedData picks one.
 */
public class TickerModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("messages")
    private List<String> messages;

    public String getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Replaces message by a random one of messages; without alternatives message stays.
     */
    public void setRandomizedData() {
        if (messages != null && !messages.isEmpty()) {
            message = messages.get(new Random().nextInt(messages.size()));
        }
    }
}
