/*
 * Builds the advanced current-weather view of a location from the first entry of the inherited
 * info list. parseInfoFields derives the UTC offset, then the sunrise and sunset times when both
 * sun strings are present, then the daylight flag, and passes that flag to
 * ParseUtils.parseAdvancedNowModel. hasPrecipitation reads the rain value of the parsed model.
 * Until parseInfoFields has run, getAdvancedNowModel returns null and hasPrecipitation returns
 * false.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherAdvancedNowModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;

public class LocationModelAdvancedNow extends LocationModelBase implements Serializable
{
   private static final long serialVersionUID = 1L;
   protected WeatherAdvancedNowModel advancedNowModel;

   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNow.parseInfoFields");

      // Runs outside the try, so an empty info list throws IndexOutOfBoundsException to the
      // caller. The offset parsed from the start time stamp replaces any utc_offset value read
      // from JSON.
      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

      if (sunrise != null && sunset != null)
      {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }

      // A failure from here on is printed and swallowed, so advancedNowModel keeps its previous
      // value, which is null on a fresh object.
      try
      {
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         NetworkUtils.log("LocationModelBasicNow.daylight: " + daylight);

         // Daylight has to be set one step earlier because it is passed into this parse.
         advancedNowModel = ParseUtils.parseAdvancedNowModel(info.get(0), daylight);

         NetworkUtils.log("LocationModelBasicNow.basicNowModel", advancedNowModel.toString());
         NetworkUtils.log("parseInfoFields.basicNowModel", "start: " + NetworkUtils.formatTimeForLog(advancedNowModel.getStartTime()));
         NetworkUtils.log("parseInfoFields.basicNowModel", "current: " + NetworkUtils.formatTimeForLog(System.currentTimeMillis()));

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNow.parseInfoFields.END -------------------------------------------------------------------");

   }

   public WeatherAdvancedNowModel getAdvancedNowModel()
   {
      return advancedNowModel;
   }

   @Override
   public String toString()
   {
      return "LocationModelBasicNow{" +
            ", utcOffsetSeconds=" + utcOffsetSeconds +
            ", lastUpdate='" + lastUpdate + '\'' +
            ", timezone='" + timezone + '\'' +
            ", daylight=" + daylight +
            '}';
   }

   @Override
   public boolean hasPrecipitation()
   {
      // The limit is exclusive: a rain value of 0.05 gives false and 0.06 gives true. A null model
      // also gives false.
      if (advancedNowModel != null && advancedNowModel.getRain() > 0.05)
      {
         return true;
      }
      return false;
   }
}
