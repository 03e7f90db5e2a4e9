/*
 * Builds the basic current-weather view of a location from the first info entry. parseInfoFields
 * sets the UTC offset, the sun times when both sun strings exist, and the daylight flag. It then
 * parses the entry with ParseUtils.parseBasicNowModel, which, unlike the advanced variant,
 * receives no daylight value. hasPrecipitation and getBasicNowModel read the model left by that
 * call, and subclasses reuse the basicNowModel field.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;

public class LocationModelBasicNow extends LocationModelBase implements Serializable
{
   private static final long serialVersionUID = 1L;
   protected WeatherBasicNowModel basicNowModel;

   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNow.calculateFields");

      // An empty info list throws here, before the try, and the exception reaches the caller.
      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));
      if (sunrise != null && sunset != null)
      {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }

      // Failures inside the try are printed and swallowed, so basicNowModel can still be null
      // after the call.
      try
      {
         // The daylight flag is computed even though the parse below does not take it. It is
         // stored in the inherited field and shown by toString.
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         NetworkUtils.log("LocationModelBasicNow.daylight: " + daylight);

         basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));

         NetworkUtils.log("LocationModelBasicNow.basicNowModel", basicNowModel.toString());
         NetworkUtils.log("calculateFields.basicNowModel", "start: " + NetworkUtils.formatTimeForLog(basicNowModel.getStartTime()));
         NetworkUtils.log("calculateFields.basicNowModel", "current: " + NetworkUtils.formatTimeForLog(System.currentTimeMillis()));

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNow.calculateFields.END -------------------------------------------------------------------");
   }

   public WeatherBasicNowModel getBasicNowModel()
   {
      return basicNowModel;
   }

   @Override
   public String toString()
   {
      return "LocationModelBasicNow{" +
         ", utcOffsetSeconds=" + utcOffsetSeconds +
         ", lastUpdate='" + lastUpdate + '\'' +
         ", timezone='" + timezone + '\'' +
         ", daylight=" + daylight +
         ", isLoadedFromFile=" + isLoadedFromFile +
         '}';
   }

   @Override
   public boolean hasPrecipitation()
   {
      // Only rain above 0.05 counts; exactly 0.05 or a null model returns false.
      if (basicNowModel != null && basicNowModel.getRain() > 0.05)
      {
         return true;
      }
      return false;
   }
}
