/*
 * Extends the extended current-weather location with a week forecast and, when present, a health
 * model, taken from info entries 1 and 2. parseInfoFields runs the shared offset, sun-time and
 * daylight steps on entry 0 and parses the extended now model. It then passes the derived sun
 * times, offset and daylight to ParseUtils.parseWeekModelExtended, and parses health data last.
 * One try covers all these steps, so a failure leaves the later models unset while the earlier
 * ones stay filled.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherExtendedNowModel;
import com.solvivik.morecast.network.model.weather.WeatherHealthModel;
import com.solvivik.morecast.network.model.weather.WeatherWeekModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.List;

public class LocationModelExtendedNowWeek extends LocationModelExtendedNow implements Serializable
{
   protected List<WeatherWeekModel> weekModel;
   private WeatherHealthModel healthModel;

   @Override
   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNowWeek.parseInfoFields");

      // An empty info list throws here, outside the try, and the exception reaches the caller.
      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));
      if (sunrise != null && sunset != null)
      {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }
      try
      {
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         NetworkUtils.log("LocationModelBasicNowWeek.daylight: " + daylight);

         extendedNowModel = ParseUtils.parseExtendedNowModel(info.get(0), daylight);
         NetworkUtils.log("LocationModelBasicNowWeek.basicNowModel" + extendedNowModel.toString());


         // Needs a second info entry. With only one, get(1) throws, and both weekModel and
         // healthModel stay as they were.
         weekModel = ParseUtils.parseWeekModelExtended(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

         NetworkUtils.log("LocationModelBasicNowWeek.weekModel:" + weekModel.toString());

         // The third entry is optional. With exactly two entries healthModel is not touched and
         // stays null on a fresh object.
         if (info.size() > 2)
         {
            healthModel = ParseUtils.parseExtendedNowHealtWeather(info.get(2));
         }

         // These lines are logged after all parsing, so they are skipped when any parse fails.
         NetworkUtils.log("parseInfoFields.basicNowModel start: " + NetworkUtils.formatTimeForLog(extendedNowModel.getStartTime()));
         NetworkUtils.log("parseInfoFields.basicNowModel current: " + NetworkUtils.formatTimeForLog(System.currentTimeMillis()));
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNowWeek.parseInfoFields.END -------------------------------------------------------------------");

   }

   @Override
   public WeatherExtendedNowModel getExtendedNowModel()
   {
      return extendedNowModel;
   }

   public List<WeatherWeekModel> getWeekModel()
   {
      return weekModel;
   }

   public WeatherHealthModel getHealthModel()
   {
      return healthModel;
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

}
