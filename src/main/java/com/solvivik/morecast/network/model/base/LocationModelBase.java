/*
 * Holds the location fields shared by every location model, read from JSON under Gson's
 * SerializedName keys, together with the derived times that subclasses compute. Subclasses fill
 * sunriseTime, sunsetTime and daylight in parseInfoFields from the sun strings and the first info
 * entry, using calcSunriseTime and calcSunsetTime. The derived and flag fields carry no Expose
 * annotation, so a Gson instance that requires Expose neither reads nor writes them.
 */
package com.solvivik.morecast.network.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.utils.NetworkUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class LocationModelBase extends DayLightBase implements Serializable
{
   private static final long serialVersionUID = 1L;

   @Expose @SerializedName("sunrise") protected String sunrise;
   @Expose @SerializedName("sunset") protected String sunset;
   /**
    * Read from utc_offset, but every parseInfoFields shown overwrites it with the offset taken
    * from the first info entry's start time.
    */
   @Expose @SerializedName("utc_offset") protected int utcOffsetSeconds;
   @Expose @SerializedName("last_update") protected String lastUpdate;
   @Expose @SerializedName("timezone") protected String timezone;
   /**
    * Starts as an empty list, so info.get(0) throws until JSON or setInfo supplies entries.
    * setInfo stores the given list as is, null included.
    */
   @Expose @SerializedName("info") protected List<InfoModel> info = new ArrayList<>();

   protected boolean active;

   /**
    * -1 marks a time that has not been computed, and both times stay -1 when sunrise or sunset is
    * missing.
    */
   protected long sunriseTime = -1;
   protected long sunsetTime = -1;

   protected boolean isLoadedFromFile = false;

   public int getUtcOffsetSeconds()
   {
      return utcOffsetSeconds;
   }

   public void setUtcOffsetSeconds(int utcOffsetSeconds)
   {
      this.utcOffsetSeconds = utcOffsetSeconds;
   }

   public String getLastUpdate()
   {
      return lastUpdate;
   }

   public void setLastUpdate(String lastUpdate)
   {
      this.lastUpdate = lastUpdate;
   }

   public String getTimezone()
   {
      return timezone;
   }

   public void setTimezone(String timezone)
   {
      this.timezone = timezone;
   }

   public void setInfo(List<InfoModel> info)
   {
      this.info = info;
   }

   public String getSunset()
   {
      return sunset;
   }

   public String getSunrise()
   {
      return sunrise;
   }

   public void setSunset(String val)
   {
      sunset = val;
   }

   public void setSunrise(String val)
   {
      sunrise = val;
   }

   /**
    * Combines the sunrise string with the current offset and the first info entry's start time.
    * The offset must already be set and info must hold an entry before this is called.
    */
   protected long calcSunriseTime()
   {
      return NetworkUtils.getTimeFromSunString(sunrise, utcOffsetSeconds, info.get(0).getStarttime());
   }

   protected long calcSunsetTime()
   {
      return NetworkUtils.getTimeFromSunString(sunset, utcOffsetSeconds, info.get(0).getStarttime());
   }

   public long getSunriseTime()
   {
      return sunriseTime;
   }

   public long getSunsetTime()
   {
      return sunsetTime;
   }

   public boolean isActive()
   {
      return active;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }

   public boolean isLoadedFromFile()
   {
      return isLoadedFromFile;
   }

   public void setLoadedFromFile(boolean isLoadedFromFile)
   {
      this.isLoadedFromFile = isLoadedFromFile;
   }

   /**
    * Must run after info and the sun strings are populated; until it has run, the derived times
    * read -1.
    */
   public abstract void parseInfoFields();

   public abstract boolean hasPrecipitation();

}
