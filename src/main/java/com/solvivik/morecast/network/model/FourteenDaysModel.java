/*
 * Models a multi-day forecast response. Gson fills the offset, sunrise and sunset text, timezone,
 * daylight flag and info list. parseInfoFields must then run: it derives the UTC offset, the
 * sunrise and sunset times and the WeatherWeekModel list. Until it runs, weekModel is null unless
 * setWeekModel was called, and both times stay -1.
 */
package com.solvivik.morecast.network.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.InfoModel;
import com.solvivik.morecast.network.model.base.MorecastResponse;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.util.ArrayList;
import java.util.List;

public class FourteenDaysModel extends MorecastResponse {
  @Expose
  @SerializedName("utc_offset")
  private int utcOffsetSeconds;
    @Expose
    @SerializedName("sunset")
    private String sunset;
	@Expose
	@SerializedName("sunrise")
	private String sunrise;
	@Expose
	@SerializedName("timezone")
    private String timezone;
	@Expose
	@SerializedName("info")
	private List<InfoModel> infoModelList = new ArrayList<>();
    @Expose
    @SerializedName("daylight")
    private boolean daylight;
    /**
     * -1 means the times were not computed, either because parseInfoFields has not run or because
     * sunrise or sunset text was missing. 0 means the calculation threw.
     */
    private long sunriseTime = -1;
    private long sunsetTime = -1;

    private List<WeatherWeekModel> weekModel;

    public FourteenDaysModel() {
    }

    /**
     * Requires at least one info entry, because the unguarded get(0) throws
     * IndexOutOfBoundsException on an empty list. The offset is set first, replacing any value
     * read from JSON, because calcSunriseTime and calcSunsetTime read utcOffsetSeconds.
     */
    public void parseInfoFields() {
        //Set Utc offset
        setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(infoModelList.get(0).getStarttime()));

        // Both strings must be present. If either is null, both times keep their earlier values
        // (-1 on a fresh instance) and are passed to parseWeekModel as they are.
        if (sunrise != null && sunset != null) {
            sunriseTime = calcSunriseTime();
            sunsetTime = calcSunsetTime();
        }

        // Only the first info entry feeds the week list, along with the sun times, offset and
        // daylight flag computed above.
        weekModel = ParseUtils.parseWeekModel(infoModelList.get(0), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

        NetworkUtils.log("FourteenDaysModel.weekModel: ", weekModel.toString());
    }

    public int getUtcOffsetSeconds() {
        return utcOffsetSeconds;
    }

    public void setUtcOffsetSeconds(int utcOffsetSeconds) {
        this.utcOffsetSeconds = utcOffsetSeconds;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

	public String getSunrise() {
		return sunrise;
	}

	public void setSunrise(String sunrise) {
		this.sunrise = sunrise;
	}

    public String getTimezone() {
		return timezone;
	}

    public void setTimezone( String timezone) {
		this.timezone = timezone;
	}

	public List<InfoModel> getInfoModelList() {
		return infoModelList;
	}

    public void setInfoModelList(List<InfoModel> info) {
        this.infoModelList = info;
    }

    @Override
    public String toString() {
        return "FourteenDaysModel{" +
                "utcOffsetSeconds=" + utcOffsetSeconds +
                ", sunset='" + sunset + '\'' +
                ", sunrise='" + sunrise + '\'' +
                ", timezone='" + timezone + '\'' +
                ", infoModelList=" + infoModelList +
                ", daylight=" + daylight +
                ", sunriseTime=" + sunriseTime +
                ", sunsetTime=" + sunsetTime +
                ", weekModel=" + weekModel +
                '}';
    }

    /**
     * Converts the sunrise text using the current offset and the start time of the third info
     * entry. Any exception, including an info list with fewer than three entries, is logged and
     * yields 0.
     */
    private long calcSunriseTime() {
        long sunriseTimeInternal = 0;
        try {
            sunriseTimeInternal = NetworkUtils.getTimeFromSunString(sunrise, utcOffsetSeconds, infoModelList.get(2).getStarttime());

        } catch (Exception e) {
            NetworkUtils.log("Could not calculate sunrise time at TabularModel");
        }
        return sunriseTimeInternal;
    }

    /**
     * Applies the same steps to sunset, using the third info entry's start time and returning 0
     * when anything throws.
     */
    private long calcSunsetTime() {
        long sunsetTimeInternal = 0;
        try {
            sunsetTimeInternal = NetworkUtils.getTimeFromSunString(sunset, utcOffsetSeconds, infoModelList.get(2).getStarttime());

        } catch (Exception e) {
            NetworkUtils.log("Could not calculate sunrise time at TabularModel");
        }
        return sunsetTimeInternal;
    }

    public long getSunriseTime() {
        return sunriseTime;
    }

    public long getSunsetTime() {
        return sunsetTime;
    }

    public boolean isDaylight() {
        return daylight;
    }

    public List<WeatherWeekModel> getWeekModel() {
        return weekModel;
    }

    public void setWeekModel(List<WeatherWeekModel> weekModel) {
        this.weekModel = weekModel;
    }

    public void setDaylight(boolean daylight) {

        this.daylight = daylight;
    }
}
