/*
 * Static helpers that turn raw weather values into display units.
 */
package com.solvivik.wettertv.de.common;

public class UnitUtils {
	
	public static double getTempValue(double tempInKelvin){
		// Kelvin to Celsius, e.g. 300 K gives 26.85.
		double ret=tempInKelvin-273.15d;//celsius
		double ret2 = ((9.0 *ret) / 5.0) + 32;
		return ret;
	}
	
	public static double getVelocityValue(double velocityInMeterPerSecond){
		// m/s to km/h, e.g. 10 m/s gives 36.
		double ret=velocityInMeterPerSecond*3.6d;
		double ret2=ret/1.609344d;//miles
		double ret3=ret/1.852d;//knots
		return ret;
	}
	
	public static double getLengthValue(double lengthInMillimeter){
		double ret=lengthInMillimeter*0.03937007874d;//inches
		return lengthInMillimeter;

	}
	
	public static double getPressureValue(double pressureInPascal){
		// Pascal to hPa, e.g. 101325 Pa gives 1013.25.
		double ret=pressureInPascal/100d;//hPa
		return ret;
	}
	
}
