/*
 * Holds a volume level and a headphone flag; the no-argument constructor gives volume -1 and
 * headphone false. The volume setter is protected, so code outside the package and its subclasses
 * changes volume only through the public field or a constructor.
 */
package com.galvovik.advantage.models;

import com.galvovik.advantage.annotation.Label;

public class AudioInfo {
    @Label(value = "volume")
    public int volume;
    @Label(value = "headphone")
    public boolean headphone;

    public AudioInfo() {
        setVolume(-1);
        setHeadphone(false);
    }

    public AudioInfo(int volume, boolean headphone) {
        setVolume(volume);
        setHeadphone(headphone);
    }

    protected void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }

    public boolean isHeadphone() {
        return headphone;
    }

    public void setHeadphone(boolean headphone) {
        this.headphone = headphone;
    }
}
