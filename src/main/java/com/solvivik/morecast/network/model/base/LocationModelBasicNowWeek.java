/*
 * Adds a week forecast from the second info entry to the basic current-weather location.
 * parseInfoFields repeats the parent steps on the first entry, then gives the sunrise, sunset,
 * offset and daylight values it derived to ParseUtils.parseWeekModel. Unlike the 48-hour variant,
 * it does not reconcile the now model with the week list. Precipitation is decided from the now
 * model alone.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.List;

public class LocationModelBasicNowWeek extends LocationModelBasicNow implements Serializable
{
   protected List<WeatherWeekModel> weekModel;

   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNowWeek.calculateFields");

      // This line is outside the try, so an empty info list makes it throw to the caller.
      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));
      if (sunrise != null && sunset != null)
      {
         // These times are set only when both strings exist. Otherwise the week parse receives the
         // -1 starting values or whatever an earlier call left.
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }
      try
      {
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         NetworkUtils.log("LocationModelBasicNowWeek.daylight: " + daylight);

         basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
         NetworkUtils.log("LocationModelBasicNowWeek.basicNowModel", basicNowModel.toString());


         // With a single info entry, get(1) throws and the catch prints it. By then basicNowModel
         // is already set, and weekModel keeps its previous value.
         weekModel = ParseUtils.parseWeekModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

         NetworkUtils.log("LocationModelBasicNowWeek.weekModel:", weekModel.toString());
         NetworkUtils.log("calculateFields.basicNowModel", "start: " + NetworkUtils.formatTimeForLog(basicNowModel.getStartTime()));
         NetworkUtils.log("calculateFields.basicNowModel", "current: " + NetworkUtils.formatTimeForLog(System.currentTimeMillis()));

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNowWeek.calculateFields.END -------------------------------------------------------------------");
   }

   public WeatherBasicNowModel getBasicNowModel()
   {
      return basicNowModel;
   }

   public List<WeatherWeekModel> getWeekModel()
   {
      return weekModel;
   }

   @Override
   public String toString()
   {
      return "LocationModelBasicNowWeek{" +
            ", utcOffsetSeconds=" + utcOffsetSeconds +
            ", lastUpdate='" + lastUpdate + '\'' +
            ", timezone='" + timezone + '\'' +
            ", daylight=" + daylight +
            '}';
   }

   @Override
   public boolean hasPrecipitation()
   {
      // Same rule as the parent: rain must be strictly above 0.05, and a null model gives false.
      if (basicNowModel != null && basicNowModel.getRain() > 0.05)
      {
         return true;
      }
      return false;
   }

   @Override
   public boolean isActive()
   {
      // Returns the inherited active flag, the same value as the base getter.
      return active;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }
}
