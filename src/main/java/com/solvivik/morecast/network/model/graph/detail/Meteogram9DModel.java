/*
 * Groups the three series of a nine-day meteogram, one list per interval model, each set and read
 * as a whole list reference. The setters keep the list passed in, so later changes to a caller's
 * list show through the getters. toString delegates to List.toString, which calls each element's
 * own toString, and prints null for a list that was never set.
 */
package com.solvivik.morecast.network.model.graph.detail;

import java.util.List;

public class Meteogram9DModel extends MeteogramBaseModel {
    private List<Meteogram9DInterval1HModel> interval1H;
    private List<Meteogram9DInterval6HModel> interval6H;
    private List<Meteogram9DInterval1DModel> interval1D;

    public List<Meteogram9DInterval1HModel> getInterval1H() {
        return interval1H;
    }

    public void setInterval1H(List<Meteogram9DInterval1HModel> interval1H) {
        this.interval1H = interval1H;
    }

    public List<Meteogram9DInterval6HModel> getInterval6H() {
        return interval6H;
    }

    public void setInterval6H(List<Meteogram9DInterval6HModel> interval6H) {
        this.interval6H = interval6H;
    }

    public List<Meteogram9DInterval1DModel> getInterval1D() {
        return interval1D;
    }

    public void setInterval1D(List<Meteogram9DInterval1DModel> interval1D) {
        this.interval1D = interval1D;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(Meteogram9DModel.class.getSimpleName() + ": ");
        sb.append("Interval 1H: " + interval1H);
        sb.append(" | ");
        sb.append("Interval 6H: " + interval6H);
        sb.append(" | ");
        sb.append("Interval 1D: " + interval1D);
        return sb.toString();
    }

}
