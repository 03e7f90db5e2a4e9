/*
 * Holds the 3-day meteogram that ParseUtils.parseMeteogram3DModel builds from the whole info list:
 * three step lists and two parallel lists of sun times. Every list is null until its setter runs,
 * and the getters return the stored list itself.
 */
package com.solvivik.morecast.network.model.graph.detail;

import java.util.List;

/**
 * The 3-day meteogram: six-, three- and one-hour steps and the local sunrise and sunset ("HH:mm")
 * of each day.
 */
public class Meteogram3DModel extends MeteogramBaseModel {
    /**
     * The coarsest steps. Its element type carries the 9-day daily values, while interval3H
     * carries the 9-day six-hour ones.
     */
    private List<Meteogram3DInterval6HModel> interval6H;
    private List<Meteogram3DInterval3HModel> interval3H;
    private List<Meteogram3DInterval1HModel> interval1H;
    /**
     * Sunrise strings per day, paired by index with sunSet3D; GraphDetailModel's block 15 carries
     * them.
     */
    private List<String> sunRise3D;
    private List<String> sunSet3D;

    public List<Meteogram3DInterval6HModel> getInterval6H() {
        return interval6H;
    }

    public void setInterval6H(List<Meteogram3DInterval6HModel> interval6H) {
        this.interval6H = interval6H;
    }

    public List<Meteogram3DInterval3HModel> getInterval3H() {
        return interval3H;
    }

    public void setInterval3H(List<Meteogram3DInterval3HModel> interval3H) {
        this.interval3H = interval3H;
    }

    public List<Meteogram3DInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram3DInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<String> getSunRise3D() {
        return sunRise3D;
    }

    public void setSunRise3D(List<String> sunRise3D) {
        this.sunRise3D = sunRise3D;
    }

    public List<String> getSunSet3D() {
        return sunSet3D;
    }

    public void setSunSet3D(List<String> sunSet3D) {
        this.sunSet3D = sunSet3D;
    }
}
