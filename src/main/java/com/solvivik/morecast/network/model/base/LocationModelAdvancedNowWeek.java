/*
 * Extends the advanced current-weather location with a week forecast taken from the second info
 * entry. parseInfoFields repeats the parent's steps on the first entry (offset, sun times,
 * daylight, advanced now model). It then hands the sunrise, sunset, offset and daylight values it
 * just computed to ParseUtils.parseWeekModel for info entry 1. The now model and the week list are
 * filled in that fixed order, and the week parse depends on every value set before it.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherAdvancedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.List;

public class LocationModelAdvancedNowWeek extends LocationModelAdvancedNow implements Serializable
{
   protected List<WeatherWeekModel> weekModel;

   @Override
   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNowWeek.parseInfoFields");

      // This line is outside the try, so an empty info list throws to the caller before any field
      // is set.
      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));

      // Without both sun strings the times keep their prior values, which are -1 on a fresh
      // object. Those values are what the daylight check and the week parse then receive.
      if (sunrise != null && sunset != null)
      {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }

      // The steps run in order and stop at the first exception, which is printed and not rethrown.
      // If info has only one entry, get(1) throws after advancedNowModel is set, so the now model
      // is filled while weekModel keeps its previous value.
      try
      {
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         NetworkUtils.log("LocationModelBasicNowWeek.daylight: " + daylight);

         advancedNowModel = ParseUtils.parseAdvancedNowModel(info.get(0), daylight);

         NetworkUtils.log("LocationModelBasicNowWeek.basicNowModel", advancedNowModel.toString());

         weekModel = ParseUtils.parseWeekModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

         NetworkUtils.log("LocationModelBasicNowWeek.weekModel:", weekModel.toString());

         NetworkUtils.log("parseInfoFields.basicNowModel", "start: " + NetworkUtils.formatTimeForLog(advancedNowModel.getStartTime()));
         NetworkUtils.log("parseInfoFields.basicNowModel", "current: " + NetworkUtils.formatTimeForLog(System.currentTimeMillis()));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNowWeek.parseInfoFields.END -------------------------------------------------------------------");

   }

   @Override
   public WeatherAdvancedNowModel getAdvancedNowModel()
   {
      return advancedNowModel;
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
      // Only the current rain decides this; the week list is never consulted. The 0.05 limit is
      // exclusive.
      if (advancedNowModel != null && advancedNowModel.getRain() > 0.05)
      {
         return true;
      }
      return false;
   }
}
