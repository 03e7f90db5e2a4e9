/*
 * Turns weather values (temperature, speed, length) and timestamps into display strings through
 * shared static DecimalFormat and SimpleDateFormat instances. At class load, the static block
 * picks date patterns from the default locale's country code. reloadUnits later reads the user
 * profile and changes the decimal separator, the rounding mode and the 12/24-hour time patterns,
 * then rebuilds the share pattern. Because every formatter is a mutable static field, each call
 * uses whatever configuration was applied last, and the number formats keep DecimalFormat defaults
 * until reloadUnits runs with a non-null profile. The offset-based date methods take a Calendar
 * from Utils.getCalendarWithUtcOffset and format it in UTC, so their output does not depend on the
 * device time zone.
 */
package com.solvivik.wettertv.de.common;

import android.content.Context;

import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.wettertv.de.R;
import com.solvivik.wettertv.de.WetterTvApp;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class FormatUtils
{
	private static DecimalFormat formatNoComma = new DecimalFormat("#");
	/**
	 * Optional decimal that drops a trailing zero: 3.0 prints "3". With the default HALF_EVEN
	 * rounding, 3.25 prints "3.2"; after reloadUnits sets HALF_UP, it prints "3.3".
	 */
	private static DecimalFormat formatOneComma = new DecimalFormat("#.#");
	/**
	 * Always exactly one decimal: 3 prints "3.0".
	 */
	private static DecimalFormat formatOneFixedComma = new DecimalFormat("0.0");
	private static DecimalFormat formatTwoComma = new DecimalFormat("#.##");
	private static DecimalFormat formatThousand = new DecimalFormat("#,###");
	private static DecimalFormat formatTwoFixedComma = new DecimalFormat("0.00");
	/**
	 * Fixed pattern built here, independent of country; the other patterns are assigned in the
	 * static block below.
	 */
	static SimpleDateFormat formatDayNameAndDatePreview = new SimpleDateFormat("EEEE, dd.MM.");
	/**
	 * The fields from here through formatDate get country-specific patterns in the static block;
	 * the remaining SimpleDateFormat fields get one pattern for every country.
	 */
	static SimpleDateFormat formatShare;
	static SimpleDateFormat formatDayNameAndDate;
	static SimpleDateFormat formatMessageCenterDate;
	static SimpleDateFormat formatCompareFragment;
	static SimpleDateFormat formatDate;
	static SimpleDateFormat formatHourMinutes;
	static SimpleDateFormat formatHour;
	static SimpleDateFormat formatHourMinutesWith12HMinutes;
	static SimpleDateFormat formatDayName;
	static SimpleDateFormat formatDayMonth;
	static SimpleDateFormat formatDayNameShortenedMinuteHour;
	static SimpleDateFormat formatDayNameShortened;
	static SimpleDateFormat formatDayNameAndDateAndTime;
	static SimpleDateFormat formatMonth;
	static SimpleDateFormat formatShortenedMonth;
	
	// cached units
	private static String tempUnit;
	private static String lengthUnit;
	private static String velocityUnit;
	
	
	static
	{
		// Read once at class load, so a later locale change does not alter these patterns until
		// updateTimeFormats24Localized rebuilds formatShare. Country codes are compared
		// case-insensitively.
		String userCountryLocationCode = Locale.getDefault().getCountry();
		Utils.log("FormatUtils.static: Country Code: " + userCountryLocationCode);
		if (userCountryLocationCode != null && userCountryLocationCode.equalsIgnoreCase("RO"))
		{
			formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE, d MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE, d MMMM");
			formatDate = new SimpleDateFormat("d MMM");
		}
		else if (userCountryLocationCode != null && userCountryLocationCode.equalsIgnoreCase("CZ"))
		{
			// Same as the German-speaking group below, except that formatCompareFragment has no
			// comma after the day name.
			formatShare = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE, d. MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d. MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE d. MMMM");
			formatDate = new SimpleDateFormat("d. MMM");
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase(Locale.GERMANY.getCountry()) || userCountryLocationCode.equalsIgnoreCase("SK") || userCountryLocationCode.equalsIgnoreCase("CH") || userCountryLocationCode.equalsIgnoreCase("AT")))
		{
			formatShare = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE, d. MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d. MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE, d. MMMM");
			formatDate = new SimpleDateFormat("d. MMM");
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase("AU")))
		{
			formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE, d MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE d MMMM");
			formatDate = new SimpleDateFormat("d MMM");
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase("PL")))
		{
			formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE, d MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE, d MMMM");
			formatDate = new SimpleDateFormat("d MMM");
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase(Locale.UK.getCountry()) || userCountryLocationCode.equalsIgnoreCase(Locale.FRANCE.getCountry()) || userCountryLocationCode.equalsIgnoreCase(Locale.ITALY.getCountry()) || userCountryLocationCode.equalsIgnoreCase("NL")))
		{
			formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE d MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE d MMMM");
			formatDate = new SimpleDateFormat("d MMM");
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase("ES")))
		{
			formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE d MMMM");
			formatMessageCenterDate = new SimpleDateFormat("d MMMM yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE d MMMM");
			formatDate = new SimpleDateFormat("d MMM");
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase("HU")))
		{
			// Year-first, month-before-day order with "d." ordinals, and the day name placed last
			// in formatDayNameAndDate and formatCompareFragment.
			formatShare = new SimpleDateFormat("EEEE, yyyy. MMMM d. HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("MMMM d., EEEE");
			formatMessageCenterDate = new SimpleDateFormat("yyyy. MMMM d.");
			formatCompareFragment = new SimpleDateFormat("MMMM d., EEEE");
			formatDate = new SimpleDateFormat("MMM d.");
		}
		else
		{
			// Any country not listed above gets month-first patterns; 'at' is quoted so
			// SimpleDateFormat prints it literally.
			formatShare = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' HH:mm");
			formatDayNameAndDate = new SimpleDateFormat("EEEE, MMMM d");
			formatMessageCenterDate = new SimpleDateFormat("MMMM d, yyyy");
			formatCompareFragment = new SimpleDateFormat("EEEE, MMMM d");
			formatDate = new SimpleDateFormat("MMM d");
		}
		// Default 24-hour patterns; reloadUnits replaces formatHourMinutes,
		// formatHourMinutesWith12HMinutes and formatDayNameShortenedMinuteHour with a colon
		// pattern (24h) or an a.m./p.m. pattern (12h). formatHour prints a 12-hour number without
		// a marker, e.g. 15:00 gives "3".
		formatHourMinutes = new SimpleDateFormat("HH:mm");
		formatHour = new SimpleDateFormat("h");
		formatHourMinutesWith12HMinutes = new SimpleDateFormat("HH:mm");
		formatDayName = new SimpleDateFormat("EEEE");
		formatDayMonth = new SimpleDateFormat("dd.MM");
		formatDayNameShortenedMinuteHour = new SimpleDateFormat("EEE, HH.mm");
		formatDayNameShortened = new SimpleDateFormat("EEE");
		formatDayNameAndDateAndTime = new SimpleDateFormat("EEEE, dd.MM.yyyy | HH:mm");
		formatMonth = new SimpleDateFormat("MMMM");
		formatShortenedMonth = new SimpleDateFormat("MMM");
	}

	public static String getLocalTimeDayNameAndDateAndTimeString(long timestampSeconds, int utcOffset)
	{
		Calendar c = Utils.getCalendarWithUtcOffset(timestampSeconds, utcOffset);
		// The formatter is shared, so the time zone is set on every call; formatting in UTC makes
		// the output follow only the Calendar from the offset helper.
		formatDayNameAndDateAndTime.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatDayNameAndDateAndTime.format(new Date(c.getTimeInMillis()));
	}

	/**
	 * Uses the fixed "EEEE, dd.MM." pattern rather than the country-specific formatDayNameAndDate.
	 */
	public static String getLocalTimeDayNameAndDateString(long timestampSeconds, int utcOffset)
	{
		Calendar c = Utils.getCalendarWithUtcOffset(timestampSeconds, utcOffset);
		formatDayNameAndDatePreview.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatDayNameAndDatePreview.format(new Date(c.getTimeInMillis()));
	}

	/**
	 * Uses the country-specific message-center pattern, e.g. "d. MMMM yyyy" in the German-speaking
	 * group.
	 */
	public static String getLocalTimeDayDateString(long timestampSeconds, int utcOffset)
	{
		Calendar c = Utils.getCalendarWithUtcOffset(timestampSeconds, utcOffset);
		formatMessageCenterDate.setTimeZone(TimeZone.getTimeZone("UTC"));
		return formatMessageCenterDate.format(new Date(c.getTimeInMillis()));
	}

	public static String getTempUnit(Context ctx)
	{
		// Always returns the Celsius resource string, so the "F" check in
		// getTempValueOneFixedComma depends only on that resource's text.
		return ctx.getResources().getString(R.string.unit_celsius);
	}

	public static String getVelocityValueNoUnit(double velocityInKmh)
	{
		return formatToOneComma(velocityInKmh);
	}
	
	public static String getVelocityValueWithUnit(double velocityInKmh, Context ctx)
	{
		return formatToOneComma(velocityInKmh) + " " + getVelocityUnit(ctx);
	}

	/**
	 * Gets the metric value with its unit.
	 */
	public static String getLengthValueWithUnit(double lengthInMM, Context ctx)
	{
		return getLengthValueWithOneOrTwoFixedComma(lengthInMM) + " " + getLengthUnit(ctx);
	}

	public static String getLengthUnit(Context ctx)
	{
		return ctx.getResources().getString(R.string.unit_millimeter);
	}

	/**
	 * Optional single decimal, e.g. 12.0 gives "12" and 12.34 gives "12.3".
	 */
	public static String formatToOneComma(double value)
	{
		//specify one digit that mean 1 decimal
		return formatOneComma.format(value);
	}
	
	public static String formatToOneFixedComma(double value)
	{
		return formatOneFixedComma.format(value);
	}

	public static String formatToNoComma(double value)
	{
		// Math.round rounds half up toward positive infinity and returns a long, so the pattern
		// receives an integer: 2.5 gives "3" and -2.5 gives "-2".
		return formatNoComma.format(Math.round(value));
	}

	public static String formatToTwoFixedComma(double value)
	{
		//specify two digits after . for two decimals
		return formatTwoFixedComma.format(value);
	}

	/**
	 * Always the km/h resource; velocity values are not converted anywhere in this class.
	 */
	public static String getVelocityUnit(Context ctx)
	{
		return ctx.getResources().getString(R.string.unit_kmh);
	}

	public static String getPressureUnit(Context ctx)
	{
		return ctx.getResources().getString(R.string.pressure_hpa);
	}

	public static String getLengthValueWithOneOrTwoFixedComma(double lengthInMM)
	{
		// Always exactly one decimal, e.g. 0.25 gives "0.3" under HALF_UP and 2 gives "2.0".
		return formatToOneFixedComma(lengthInMM);
	}

	public static String getTempValueNoUnitNoComma(double valueCelsius)
	{
		return getTempValueNoComma(valueCelsius) + "°";
	}

	public static String getTempValueNoComma(double valueCelsius)
	{
		// Every value strictly between -0.5 and 0 prints as "0", while -0.7 gives "-1".
		// Exactly -1 still gives "-1".
		if (-0.5 < valueCelsius && valueCelsius < 0)
		{
			valueCelsius = 0;//remove negative 0 -> "-0"
		}
		// For example, 21.5 gives "22" and -0.4 gives "0".
		return formatToNoComma(valueCelsius);
	}
	
	public static String getLocalTimeNoOffsetMinutes(long timeInUTCMillis)
	{
		// Uses the device's default zone, not a UTC offset. Lowercasing affects only the 12-hour
		// pattern, e.g. 15:05 prints "3:05pm".
		formatHourMinutesWith12HMinutes.setTimeZone(TimeZone.getDefault());
		return formatHourMinutesWith12HMinutes.format(new Date(timeInUTCMillis)).toLowerCase();
	}
	
	public static String getTempValueOneFixedComma(double valueCelsius, Context ctx)
	{
		// With a unit ending in "F", the value is shown in whole degrees; otherwise it gets one
		// fixed decimal, and the degree sign is never appended.
		if (getTempUnit(ctx).endsWith("F"))
		{
			return getTempValueNoComma(valueCelsius);
		}
		else
		{
			// Values strictly between -0.1 and 0, such as -0.04, print "0.0" instead of "-0.0";
			// -0.1 itself still prints "-0.1".
			if (-0.1 < valueCelsius && valueCelsius < 0)
			{
				valueCelsius = 0;//remove negative 0 -> "-0"
			}
		}
		return formatToOneFixedComma(valueCelsius);
	}

	/**
	 * Must run once the user profile is available for the profile's separator and time preferences
	 * to take effect. If the profile is null, only the cached unit strings are cleared and every
	 * formatter keeps its previous configuration.
	 */
	public static void reloadUnits()
	{
		tempUnit = null;
		lengthUnit = null;
		velocityUnit = null;

		UserProfileModel m = DataProvider.get().getUserProfile();
		if (m != null)
		{
			// Built from the default locale; only the decimal separator is overridden, so grouping
			// symbols such as formatThousand's stay locale-dependent.
			DecimalFormatSymbols symbols = new DecimalFormatSymbols();
			
			if (m.isUnitDecimalComma())
			{
				symbols.setDecimalSeparator(',');
			}
			else
			{
				symbols.setDecimalSeparator('.');				
			}
			
			//set symbols for all formats
			formatNoComma.setDecimalFormatSymbols(symbols);
			formatOneComma.setDecimalFormatSymbols(symbols);
			formatOneFixedComma.setDecimalFormatSymbols(symbols);
			formatThousand.setDecimalFormatSymbols(symbols);
			formatTwoComma.setDecimalFormatSymbols(symbols);
			formatTwoFixedComma.setDecimalFormatSymbols(symbols);
			//set rounding mode
			formatNoComma.setRoundingMode(RoundingMode.HALF_UP);
			formatOneComma.setRoundingMode(RoundingMode.HALF_UP);
			formatOneFixedComma.setRoundingMode(RoundingMode.HALF_UP);
			formatThousand.setRoundingMode(RoundingMode.HALF_UP);
			formatTwoComma.setRoundingMode(RoundingMode.HALF_UP);
			formatTwoFixedComma.setRoundingMode(RoundingMode.HALF_UP);

			// In 12-hour mode, "ha" drops the minutes, so 15:30 shows as "3PM" in
			// formatHourMinutes, while formatHourMinutesWith12HMinutes keeps them as "3:30PM".
			if (m.isUnitTime24h())
			{
				formatHourMinutes = new SimpleDateFormat("HH:mm");
				formatHourMinutesWith12HMinutes = new SimpleDateFormat("HH:mm");
				formatDayNameShortenedMinuteHour = new SimpleDateFormat("EEE, HH:mm");
			}
			else
			{
				formatHourMinutes = new SimpleDateFormat("ha");
				formatHourMinutesWith12HMinutes = new SimpleDateFormat("h:mma");
				formatDayNameShortenedMinuteHour = new SimpleDateFormat("EEE, ha");
			}

			// Only formatShare is rebuilt there; formatDayNameAndDate, formatMessageCenterDate,
			// formatCompareFragment and formatDate keep their static-block patterns.
			updateTimeFormats24Localized(m);
		}
	}

	/**
	 * Chooses formatShare by country and by the profile's 24-hour flag. CZ joins the
	 * German-speaking group, and AU, PL and ES join the GB group, so for ES the 24-hour pattern
	 * loses the comma before the time that the static block gives it.
	 */
	private static void updateTimeFormats24Localized(UserProfileModel m)
	{
		String userCountryLocationCode = Locale.getDefault().getCountry();
		Utils.log("FormatUtils.updateTimeFormats24Localized: Country Code: " + userCountryLocationCode);
		if (userCountryLocationCode != null && userCountryLocationCode.equalsIgnoreCase("RO"))
		{
			if (m.isUnitTime24h())
			{
				formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy, HH:mm");
			}
			else
			{
				formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy, h:mma");
			}
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase(Locale.GERMANY.getCountry()) || userCountryLocationCode.equalsIgnoreCase("SK") || userCountryLocationCode.equalsIgnoreCase("CH") || userCountryLocationCode.equalsIgnoreCase("AT") || userCountryLocationCode.equalsIgnoreCase("CZ")))
		{
			if (m.isUnitTime24h())
			{
				formatShare = new SimpleDateFormat("EEEE, d. MMMM yyyy HH:mm");
			}
			else
			{
				formatShare = new SimpleDateFormat("EEEE, d. MMMM yyyy h:mma");
			}
		}
		else if (userCountryLocationCode != null && (userCountryLocationCode.equalsIgnoreCase(Locale.UK.getCountry()) || userCountryLocationCode.equalsIgnoreCase(Locale.FRANCE.getCountry()) || userCountryLocationCode.equalsIgnoreCase(Locale.ITALY.getCountry()) || userCountryLocationCode.equalsIgnoreCase("NL") || userCountryLocationCode.equalsIgnoreCase("AU") || userCountryLocationCode.equalsIgnoreCase("PL") || userCountryLocationCode.equalsIgnoreCase("ES")))
		{
			if (m.isUnitTime24h())
			{
				formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy HH:mm");
			}
			else
			{
				formatShare = new SimpleDateFormat("EEEE, d MMMM yyyy h:mma");
			}
		}
		else if (userCountryLocationCode != null && userCountryLocationCode.equalsIgnoreCase("HU"))
		{
			if (m.isUnitTime24h())
			{
				formatShare = new SimpleDateFormat("EEEE, yyyy. MMMM d. HH:mm");
			}
			else
			{
				formatShare = new SimpleDateFormat("EEEE, yyyy. MMMM d. h:mma");
			}
		}
		else
		{
			if (m.isUnitTime24h())
			{
				formatShare = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' HH:mm");
			}
			else
			{
				formatShare = new SimpleDateFormat("EEEE, MMMM d, yyyy 'at' h:mma");
			}
		}
	}

	/**
	 * Formats the date as e.g. "2. Apr".
	 */
	public static String getDateAndDayNameShortened(long timeInSeconds, int utcOffset)
	{
		// Unlike the other offset methods, this one builds a new formatter and leaves its default
		// time zone in place, so the Calendar's instant is printed in device time.
		Calendar c = Utils.getCalendarWithUtcOffset(timeInSeconds, utcOffset);

		SimpleDateFormat sdf = new SimpleDateFormat("d. MMM");
		return sdf.format(new Date(c.getTimeInMillis()));
	}

	public static String getTempValueWithUnitNoComma(double valueCelsius)
	{
		return getTempValueNoComma(valueCelsius) + "°";
	}

	public static String getLengthValueWithUnitOneOrTwoFixedComma(double lengthInMM, Context ctx)
	{
		return getLengthValueWithOneOrTwoFixedComma(lengthInMM) + " " + getLengthUnit(ctx);
	}

	public static String getVelocityValueWithUnitOneFixedComma(double velocityInKmh, Context ctx)
	{
		// Wind unit index 4 produces whole numbers, e.g. 12.6 gives "13"; every other index uses
		// one fixed decimal.
		if (WetterTvApp.get().getUnitWindIndex() == 4)
		{
			return formatToNoComma(velocityInKmh) + " " + getVelocityUnit(ctx);
		}
		return formatToOneFixedComma(velocityInKmh) + " " + getVelocityUnit(ctx);
	}

	public static String getLocalTimeDayNameAndDateString()
	{
		// Current time in device time, using the country-specific day-name-and-date pattern.
		return formatDayNameAndDate.format(new Date(System.currentTimeMillis()));
	}
}
