/*
 * Combines the basic current-weather model with a 48-hour list parsed from the second info entry
 * and reconciles the two. After the shared offset, sun-time and daylight steps, parseInfoFields
 * parses both models. It then copies weather type and temperature between the now model and
 * element 1 of the 48-hour list, choosing the direction by how old the now data is. Precipitation
 * is still judged by the inherited hasPrecipitation on the now model, after any copy.
 */
package com.solvivik.morecast.network.model.base;

import com.solvivik.morecast.network.model.weather.WeatherBasic48HModel;
import com.solvivik.morecast.network.model.weather.WeatherBasicNowModel;
import com.solvivik.morecast.network.utils.NetworkUtils;
import com.solvivik.morecast.network.utils.ParseUtils;

import java.io.Serializable;
import java.util.List;

public class LocationModelBasicNowBasic48H extends LocationModelBasicNow implements Serializable
{
   private List<WeatherBasic48HModel> basic48HModel;

   public void parseInfoFields()
   {
      NetworkUtils.log("LocationModelBasicNowBasic48H.calculateFields");

      setUtcOffsetSeconds(NetworkUtils.getUTCOffsetSecondsFromTimeStampUTCTimeStampToMillis(info.get(0).getStarttime()));
      if (sunrise != null && sunset != null)
      {
         sunriseTime = calcSunriseTime();
         sunsetTime = calcSunsetTime();
      }
      try
      {
         // The 48-hour parse below reads the daylight field, so this call must come before it.
         setDaylight(NetworkUtils.isDayTime(NetworkUtils.parseUTCTimeStampToMillis(info.get(0).getStarttime()), sunriseTime, sunsetTime, utcOffsetSeconds, false));

         basicNowModel = ParseUtils.parseBasicNowModel(info.get(0));
         NetworkUtils.log("LocationModelBasicNowBasic48AdvancedWeek.basicNowModel", basicNowModel.toString());

         // Index 1 of this list is used below, so it needs at least two elements. With fewer,
         // get(1) throws, the exception is printed, and both models keep their unreconciled
         // values.
         basic48HModel = ParseUtils.parseBasic48HModel(info.get(1), sunriseTime, sunsetTime, utcOffsetSeconds, daylight);

         // Within an hour of its start the "now" data overrides the 48h entry, otherwise the 48h entry wins
         if (basicNowModel.getStartTime() + 3600000L > System.currentTimeMillis())
         {
            // With 3600000 ms, one hour: a start at 10:00 and a clock at 10:30 give 11:00 > 10:30,
            // so this branch runs. At 11:15 the else branch runs instead. The start time is
            // compared with System.currentTimeMillis, so it is treated as epoch milliseconds.
            basic48HModel.get(1).setWxType(basicNowModel.getWxType());
            basic48HModel.get(1).setTemp(basicNowModel.getTemp());
            NetworkUtils.log("calculateFields.basicNowModel", "now is not shifted");
         }
         else
         {
            // Only temperature and weather type move; every other field of either model stays as
            // parsed.
            basicNowModel.setTemp(basic48HModel.get(1).getTemp());
            basicNowModel.setWxType(basic48HModel.get(1).getWxType());
            NetworkUtils.log("calculateFields.basicNowModel", "now is shifted");
         }

      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      NetworkUtils.log("LocationModelBasicNowBasic48H.calculateFields.END -------------------------------------------------------------------");
   }

   public WeatherBasicNowModel getBasicNowModel()
   {
      return basicNowModel;
   }

   public List<WeatherBasic48HModel> getBasic48HModel()
   {
      return basic48HModel;
   }

   @Override
   public String toString()
   {
      return "LocationModelBasicNowBasic48H{" +
            ", utcOffsetSeconds=" + utcOffsetSeconds +
            ", lastUpdate='" + lastUpdate + '\'' +
            ", timezone='" + timezone + '\'' +
            ", daylight=" + daylight +
            '}';
   }

   @Override
   public boolean isActive()
   {
      // Returns the same inherited active flag as the base getter.
      return active;
   }

   public void setActive(boolean active)
   {
      this.active = active;
   }
}
