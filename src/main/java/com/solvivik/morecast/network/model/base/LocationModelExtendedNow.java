/*
 * Builds the extended current-weather view of a location from the first info entry.
 * parseInfoFields derives the UTC offset, the sun times when both sun strings exist, and the
 * daylight flag, then passes that flag to ParseUtils.parseExtendedNowModel. getExtendedNowModel
 * returns the parsed model, and the week subclass reuses the same field.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherExtendedNowModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;

public class LocationModelExtendedNow extends LocationModelBase implements Serializable
{
   private static final long serialVersionUID = 1L;
   protected WeatherExtendedNowModel extendedNowModel;


   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNow.parseInfoFields");
      // This line is outside the try, so an empty info list throws to the caller. The derived
      // offset replaces the utc_offset value from JSON.
      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

      if (sunrise != null && sunset != null)
      {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }

      // Any exception here is printed and not rethrown, so extendedNowModel may remain null.
      try
      {
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         NetworkUtils.log("LocationModelBasicNow.daylight: " + daylight);

         // Daylight is set one step earlier because it is an argument to this parse.
         extendedNowModel = ParseUtils.parseExtendedNowModel(info.get(0), daylight);

         NetworkUtils.log("LocationModelBasicNow.basicNowModel" + extendedNowModel.toString());
         NetworkUtils.log("parseInfoFields.basicNowModel start: " + NetworkUtils.formatTimeForLog(extendedNowModel.getStartTime()));
         NetworkUtils.log("parseInfoFields.basicNowModel current: " + NetworkUtils.formatTimeForLog(System.currentTimeMillis()));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNow.parseInfoFields.END -------------------------------------------------------------------");
   }

   public WeatherExtendedNowModel getExtendedNowModel()
   {
      return extendedNowModel;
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
      // Returns false for every instance, whatever the parsed model holds, and the week subclass
      // inherits this.
      return false;
   }
}
