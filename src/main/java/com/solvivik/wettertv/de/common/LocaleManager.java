/*
 * Answers locale questions for the app: which country the device is in, whether the UI language is
 * German, whether a country code belongs to the DE/AT/CH group, and which three-letter language
 * code the map service should use. The country comes from getLocale, which prefers the SIM
 * country, then the network country on non-CDMA phones, then the default Locale. The language
 * always comes from the default Locale through getLanguage, which logs on every call.
 */
package com.solvivik.wettertv.de.common;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class LocaleManager {

    /**
     * Upper case here, while the telephony path returns lower case, so every comparison against
     * these codes ignores case.
     */
    public static String COUNTRY_CODE_USA = "US";
    public static String COUNTRY_CODE_DE = "DE";
    public static String COUNTRY_CODE_AT = "AT";
    public static String COUNTRY_CODE_CH = "CH";
    public static String COUNTRY_CODE_AU = "AU";

    public static String LANGUAGE_GERMAN = "de";

    public static boolean isCountryUSA(Context context) {
        return isCountry(context, COUNTRY_CODE_USA);
    }

    public static boolean isCountryAustralia(Context context) {
        return isCountry(context, COUNTRY_CODE_AU);
    }

    /**
     * Example: a SIM reporting us makes isCountry(context, "US") true; a null country from
     * getLocale gives false.
     */
    public static boolean isCountry(Context context, String countryCode) {
        String userCountryLocationCode = getLocale(context);

        if (userCountryLocationCode != null && userCountryLocationCode.equalsIgnoreCase(countryCode)) {
            return true;
        } else {
            return false;
        }
    }

    public static String getLanguage() {
        String language = java.util.Locale.getDefault().getLanguage();
        Utils.log("LocaleManager.getLanguage: " + language);
        Utils.log("Locale.getDefault().toString(): " + java.util.Locale.getDefault().toString());
        return language;
    }

    public static boolean isLanguageGerman() {
        // Compares only the language part, so default locales such as de_DE and de_AT both count
        // as German.
        return getLanguage().equalsIgnoreCase(LANGUAGE_GERMAN) ? true : false;
    }

    // Note, this method only checks for a given country code to be a DACH region
    public static boolean isDACHRegion(String countryCode) {
        // A null code returns false, because equalsIgnoreCase(null) is false.
        return COUNTRY_CODE_DE.equalsIgnoreCase(countryCode) || COUNTRY_CODE_AT.equalsIgnoreCase(countryCode) || COUNTRY_CODE_CH.equalsIgnoreCase(countryCode);
    }

    /**
     * Gives a lower-case two-letter telephony code when one is available, otherwise the default
     * Locale's country as Locale reports it, so callers must compare ignoring case.
     */
    public static String getLocale(Context context) {
        String userCountryLocationCode = getUserCountryWithTelephonyManager(context);
        Utils.log("LocaleManager.getUserCountryWithTelephonyManager: " + userCountryLocationCode);

        if (userCountryLocationCode == null) {
            userCountryLocationCode = java.util.Locale.getDefault().getCountry();
            Utils.log("LocaleManager.Locale.getDefault().getCountry(): " + userCountryLocationCode);
        }

        return userCountryLocationCode;
    }

    public static String getUserCountryWithTelephonyManager(Context context) {
        try {
            // Any exception here, including a missing telephony service, is caught and ends with
            // null.
            final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // Only a two-letter value is accepted; anything else moves on to the network country.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry.toLowerCase(Locale.US);
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is skipped on CDMA phones
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) // network country code is available
                {
                    return networkCountry.toLowerCase(Locale.US);
                }
            }
        }
        catch (Exception e) { e.printStackTrace(); }
        // Null tells getLocale to use the default Locale's country instead.
        return null;
    }

    /**
     * Maps the default Locale's two-letter language to a three-letter code. A language outside the
     * list passes through unchanged, e.g. sv stays sv, so the result is not always three letters.
     */
    public static String getHereMapLanguage(){
        //HERE Map Available Languages
        //ara	chi	cze	dan	dut	eng	fin	fre	ger	ita	nor	pol	por	rus	spa	tur
        //Arabic	Chinese	Czech	Danish	Dutch	English	Finnish	French	German	Italian	Norwegian	Polish	Portuguese	Russian	Spanish	Turkish

        String language = "eng";

        if (getLanguage().equalsIgnoreCase("ar")) {
            language = "ara";
        } else if (getLanguage().equalsIgnoreCase("zh")){
            language = "chi";
        } else if (getLanguage().equalsIgnoreCase("cs")){
            language = "cze";
        } else if (getLanguage().equalsIgnoreCase("da")){
            language = "dan";
        } else if (getLanguage().equalsIgnoreCase("nl")){
            language = "dut";
        } else if (getLanguage().equalsIgnoreCase("en")){
            language = "eng";
        } else if (getLanguage().equalsIgnoreCase("fi")){
            language = "fin";
        } else if (getLanguage().equalsIgnoreCase("fr")){
            language = "fre";
        } else if (getLanguage().equalsIgnoreCase("de")){
            language = "ger";
        } else if (getLanguage().equalsIgnoreCase("it")){
            language = "ita";
        } else if (getLanguage().equalsIgnoreCase("nn")){
            // Several Norwegian codes (nn, non, no and nob) all map to the same nor value.
            language = "nor";
        } else if (getLanguage().equalsIgnoreCase("non")){
            language = "nor";
        } else if (getLanguage().equalsIgnoreCase("no")){
            language = "nor";
        } else if (getLanguage().equalsIgnoreCase("nob")){
            language = "nor";
        } else if (getLanguage().equalsIgnoreCase("pl")){
            language = "pol";
        } else if (getLanguage().equalsIgnoreCase("pt")){
            language = "por";
        } else if (getLanguage().equalsIgnoreCase("ru")){
            language = "rus";
        } else if (getLanguage().equalsIgnoreCase("es")){
            language = "spa";
        } else if (getLanguage().equalsIgnoreCase("tr")){
            language = "tur";
        } else {
            language = getLanguage();
        }

        return language;
    }
}
