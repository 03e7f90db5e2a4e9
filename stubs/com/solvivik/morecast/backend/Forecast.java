/*
 * Part of the stand-in for the app's backend server (see BackendServer): the weather service.
 * Weather for any coordinate and time is derived deterministically from them, plausible by
 * latitude, season and hour (solar position, sunrise and sunset, moon phase computed), and laid
 * out in the data sets the app asks for, in the units it expects: K, m/s, mm, Pa, radians,
 * weather symbols 1..50, moon phase -1..1 (0 full), health levels 1..4, pollen levels 0 or 2..5.
 */
package com.solvivik.morecast.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.lang.Math.PI;
import static java.lang.Math.abs;
import static java.lang.Math.cos;
import static java.lang.Math.max;
import static java.lang.Math.min;
import static java.lang.Math.sin;
import static java.lang.Math.toRadians;

final class Forecast {

    static final long MINUTE = 60_000L, HOUR = 60 * MINUTE, DAY = 24 * HOUR;

    /** Quantities of one interval; the rows of a data set name them. */
    static final List<String> KEYS = Arrays.asList("T", "TMAX", "TMIN", "PREC", "SNOW", "PTYPE", "SYM", "FEELS",
            "DAY", "WIND", "GUST", "DIR", "PRES", "HUM", "UV", "SUN", "SNOWLINE", "THUNDER", "RPROB", "CLOUD");

    /**
     * Data sets: anchor of the first interval, interval minutes, count, minutes from the first
     * interval's start to the stamped starttime (the interval's length for sets stamped at the end
     * of their first interval), rows. Anchors: now = this hour, prev = the hour before, day =
     * local midnight, b6/b3 = start of the local 6 h/3 h block, m5 = these 5 minutes; "+n" moves
     * an anchor n minutes on (the 6 h day sets start at 06:00: Vormittag, Nachmittag, Abend, Nacht).
     */
    static final Map<String, String> SETS = new HashMap<>();

    /**
     * Sets made of several InfoModels ("sun" = sunrise and sunset strings of three days). Together,
     * in the order the graph detail requests them, they give the 16 InfoModels GraphDetailModel
     * reads: 24 h at 0 and 1, 3 days at 4 to 6, 9 days at 7 to 9, 14 days at 10 to 12, sun at 15.
     */
    static final Map<String, List<String>> METEOGRAMS = new HashMap<>();

    static {
        String week = "day 1440 10 1440 TMAX TMIN SYM SYM PREC WIND DIR SNOW PTYPE";
        String tabular = " TMAX PREC WIND DIR GUST RPROB SNOW PTYPE";
        SETS.put("extended_now", "now 60 1 0 T PREC SYM FEELS DAY WIND GUST DIR PRES");
        SETS.put("basic_now", "now 60 1 0 T SYM PREC SYM FEELS DAY PTYPE");
        SETS.put("advanced_now", "now 60 1 0 T PREC SYM FEELS DAY WIND GUST DIR");
        SETS.put("homescr_7d_6h", "day+360 360 28 0 TMAX TMIN SYM PREC WIND DIR");
        SETS.put("homescr_14d_6h", "day+360 360 56 0 TMAX TMIN SYM PREC WIND DIR");
        SETS.put("health_pollen_7d", "day 1440 7 0 H0 H1 H2 H3 H4 H5 H6 P0 P1 P2 P3 P4 P5 P6 P7 P8");
        SETS.put("week", week);
        SETS.put("14days", week.replace(" 10 ", " 14 "));
        SETS.put("basic_48h", "prev 60 48 0 T SYM SYM");
        SETS.put("advanced", "prev 60 48 1440 T PREC WIND GUST HUM UV DIR CLOUD PTYPE");
        SETS.put("forecast_tabular_24h", "prev 60 26 0 SYM T PREC WIND DIR GUST RPROB SNOW PTYPE");
        SETS.put("forecast_tabular_3d", "b6 360 12 360 SYM TMIN" + tabular);
        SETS.put("forecast_tabular_9d", "day 1440 9 1440 SYM TMIN" + tabular);
        SETS.put("forecast_tabular_14d", "day 1440 14 1440 SYM TMIN" + tabular);
        String days = " RPROB WIND GUST DIR SUN SNOWLINE THUNDER HUM CLOUD PRES SYM PTYPE", sixHours = " RPROB WIND GUST DIR THUNDER HUM CLOUD PRES";
        METEOGRAMS.put("meteogram_24h", Arrays.asList("prev 60 26 0 SYM T PREC RPROB WIND GUST DIR SUN SNOWLINE THUNDER HUM UV CLOUD PRES SYM PTYPE",
                "m5 5 24 5 PREC", "b3 180 8 180 PREC" + sixHours, "b6 360 4 360 PREC" + sixHours));
        METEOGRAMS.put("meteogram_3d", Arrays.asList("b3+120 60 72 60 T SNOWLINE", "b3 180 24 180 PREC" + sixHours,
                "b6 360 12 360 SYM TMIN TMAX PREC RPROB WIND GUST DIR SUN SNOWLINE THUNDER HUM UV CLOUD PRES SYM PTYPE"));
        METEOGRAMS.put("meteogram_9d", Arrays.asList("day 60 216 60 T SNOWLINE", "day 360 36 360 PREC" + sixHours + " PTYPE",
                "day 1440 9 1440 SYM TMIN TMAX PREC" + days));
        METEOGRAMS.put("meteogram_14d", Arrays.asList("day 60 336 60 T SNOWLINE", "day 360 56 360 PREC" + sixHours,
                "day 1440 14 1440 SYM TMIN TMAX PREC" + days.replace("SNOWLINE", "SNOW"),
                "b3 180 8 180 PREC" + sixHours, "b6 720 28 720 PREC" + sixHours));
        METEOGRAMS.put("sun_set_rise_3d", Arrays.asList("sun"));
    }

    final double lat, lon;
    final ZoneId zone;
    private final long seed;

    Forecast(double lat, double lon, ZoneId zone) {
        this.lat = lat;
        this.lon = lon;
        this.zone = zone;
        seed = Math.round(lat * 4) * 1_000_003L + Math.round(lon * 4); // the weather varies in 0.25° cells
    }

    // ---- the weather at one moment ----

    private double random(int kind, long n) {
        long h = seed * 0x9E3779B97F4A7C15L + kind * 0xBF58476D1CE4E5B9L + n * 0x94D049BB133111EBL;
        h = (h ^ (h >>> 31)) * 0x7FB5D329728EA185L;
        h = (h ^ (h >>> 27)) * 0x81DADEF4BC2DD44DL;
        return ((h ^ (h >>> 33)) >>> 11) / (double) (1L << 53);
    }

    /** Smooth noise in [0, 1) that changes over about the given number of hours. */
    private double noise(int kind, long t, int hours) {
        double x = (double) t / (hours * HOUR);
        long n = (long) Math.floor(x);
        double f = x - n;
        f = f * f * (3 - 2 * f);
        return random(kind, n) * (1 - f) + random(kind, n + 1) * f;
    }

    private static double fractionalYear(long t) {
        ZonedDateTime u = Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC);
        return 2 * PI / 365 * (u.getDayOfYear() - 1 + (u.getHour() - 12) / 24.0);
    }

    private static double declination(double g) {
        return 0.006918 - 0.399912 * cos(g) + 0.070257 * sin(g) - 0.006758 * cos(2 * g) + 0.000907 * sin(2 * g)
                - 0.002697 * cos(3 * g) + 0.00148 * sin(3 * g);
    }

    /** Equation of time in minutes. */
    private static double equationOfTime(double g) {
        return 229.18 * (0.000075 + 0.001868 * cos(g) - 0.032077 * sin(g) - 0.014615 * cos(2 * g) - 0.040849 * sin(2 * g));
    }

    /** Sine of the sun's elevation at t. */
    double sunHeight(long t) {
        double g = fractionalYear(t), d = declination(g), phi = toRadians(lat);
        double minutes = Math.floorMod(t, DAY) / (double) MINUTE + equationOfTime(g) + 4 * lon;
        return sin(phi) * sin(d) + cos(phi) * cos(d) * cos(toRadians(minutes / 4 - 180));
    }

    boolean isDay(long t) {
        return sunHeight(t) > sin(toRadians(-0.833));
    }

    /** Sunrise or sunset of the local day containing t, as epoch ms (polar day/night: day bounds/noon). */
    long sun(long t, boolean rise) {
        LocalDate date = Instant.ofEpochMilli(t).atZone(zone).toLocalDate();
        long midnightUtc = date.toEpochDay() * DAY, dayStart = date.atStartOfDay(zone).toInstant().toEpochMilli();
        double g = fractionalYear(midnightUtc + 12 * HOUR), d = declination(g), phi = toRadians(lat);
        double c = cos(toRadians(90.833)) / (cos(phi) * cos(d)) - Math.tan(phi) * Math.tan(d);
        if (c > 1) return dayStart + 12 * HOUR;
        if (c < -1) return rise ? dayStart : dayStart + DAY - MINUTE;
        double hourAngle = Math.toDegrees(Math.acos(c));
        return midnightUtc + (long) ((720 - 4 * (lon + (rise ? hourAngle : -hourAngle)) - equationOfTime(g)) * MINUTE);
    }

    String sunString(long t, boolean rise) {
        return DateTimeFormatter.ofPattern("HH:mm").format(Instant.ofEpochMilli(sun(t, rise)).atZone(zone));
    }

    /** Moon phase: -1 new, waxing through -0.5 to 0 full, waning through 0.5 to 1 new. */
    static double moonPhase(long t) {
        double days = (t - 947_182_440_000L) / (double) DAY; // a new moon: 2000-01-06 18:14 UTC
        double age = (days % 29.530589 + 29.530589) % 29.530589;
        return round(2 * age / 29.530589 - 1);
    }

    private double cloud(long t) {
        return clamp(1.3 * noise(1, t, 18) - 0.15 + 0.3 * (noise(2, t, 4) - 0.5), 0, 1);
    }

    /** Air temperature in K. */
    private double temperature(long t) {
        int dayOfYear = Instant.ofEpochMilli(t).atZone(ZoneOffset.UTC).getDayOfYear();
        double yearly = 27 - 0.0072 * lat * lat - 0.25 * lat * cos(2 * PI * (dayOfYear - 15) / 365.25);
        double solarHour = Math.floorMod(t, DAY) / (double) HOUR + lon / 15;
        double daily = (3 + 4 * (1 - cloud(t))) * cos(2 * PI * (solarHour - 15) / 24);
        return 273.15 + yearly + daily + 8 * (noise(7, t, 48) - 0.5);
    }

    /** Precipitation in mm per hour. */
    private double precipitation(long t) {
        double c = cloud(t);
        return c > 0.72 ? (c - 0.72) / 0.28 * (0.2 + 4 * noise(3, t, 3)) : 0;
    }

    private static int precipitationType(double mm, double kelvin) {
        return mm < 0.05 ? 0 : kelvin < 272.5 ? 2 : kelvin < 274.5 ? 3 : 1; // none, rain, snow, sleet
    }

    private static int symbol(double cloud, double mmPerHour, int type, double thunder) {
        if (mmPerHour >= 0.1) {
            int heavy = mmPerHour > 2.5 ? 2 : mmPerHour > 0.7 ? 1 : 0;
            if (thunder > 40) return 16;
            if (type == 2) return 11 + heavy;
            if (type == 3) return 10;
            return cloud < 0.85 ? 14 + min(heavy, 1) : 7 + heavy;
        }
        return cloud < 0.15 ? 1 : cloud < 0.35 ? 2 : cloud < 0.6 ? 3 : cloud < 0.8 ? 4 : 5;
    }

    /** All quantities of KEYS over [from, from + length), from hourly samples. */
    double[] interval(long from, long length) {
        int hours = (int) max(1, length / HOUR);
        double sum = 0, tMax = -1e9, tMin = 1e9, mm = 0, snow = 0, wind = 0, gust = 0, pres = 0, hum = 0, uv = 0,
                sunMinutes = 0, thunder = 0, cloudSum = 0;
        int type = 0;
        for (int i = 0; i < hours; i++) {
            long t = from + i * HOUR + min(length, HOUR) / 2;
            double k = temperature(t), c = cloud(t), p = precipitation(t) * min(length, HOUR) / HOUR;
            double w = 1 + 9 * Math.pow(noise(4, t, 8), 1.5) + 2 * c, elevation = sunHeight(t);
            int pt = precipitationType(p, k);
            sum += k;
            tMax = max(tMax, k);
            tMin = min(tMin, k);
            mm += p;
            snow += pt == 2 ? p : 0;
            type = max(type, pt);
            wind += w;
            gust = max(gust, w * (1.4 + 0.3 * noise(5, t, 2)));
            pres += 101325 + 2500 * (0.55 - c);
            hum += clamp(45 + 50 * c - 1.5 * (k - 283), 20, 100);
            uv = max(uv, max(0, 12 * elevation) * (1 - 0.7 * c));
            sunMinutes += elevation > 0 ? 60 * (1 - c) : 0;
            thunder = max(thunder, clamp((k - 288) * 10 * (c - 0.5), 0, 100));
            cloudSum += c;
        }
        double t = sum / hours, w = wind / hours, c = cloudSum / hours, feels = t;
        if (t < 283.15 && w > 1.3) {
            double tc = t - 273.15, v = Math.pow(w * 3.6, 0.16);
            feels = 273.15 + 13.12 + 0.6215 * tc - 11.37 * v + 0.3965 * tc * v;
        } else if (t > 300.15) {
            feels = t + (hum / hours - 40) / 10;
        }
        double[] v = {t, tMax, tMin, mm, snow, type, symbol(c, mm / hours, type, thunder), feels,
                isDay(from + length / 2) ? 1 : 0, w, gust, 2 * PI * noise(6, from, 24), pres / hours, hum / hours, uv,
                sunMinutes, max(0, (t - 273.15) / 0.0065 - 300), thunder, clamp((c - 0.5) * 250, 0, 100), 100 * c};
        for (int i = 0; i < v.length; i++) v[i] = round(v[i]);
        return v;
    }

    /** Health row (H0..H6) or pollen row (P0..P8) for the local day starting at dayStart. */
    double health(String row, long dayStart) {
        double[] today = interval(dayStart, DAY), yesterday = interval(dayStart - DAY, DAY);
        int i = row.charAt(1) - '0';
        if (row.charAt(0) == 'P') {
            int[][] seasons = {{20, 100}, {75, 135}, {85, 145}, {150, 290}, {125, 225}, {10, 90}, {185, 255},
                    {215, 275}, {130, 180}}; // alder ash birch fungal grasses hazel mugwort ragweed rye
            int dayOfYear = Instant.ofEpochMilli(dayStart).atZone(zone).getDayOfYear();
            dayOfYear = lat < 0 ? (dayOfYear + 182) % 366 : dayOfYear;
            int from = seasons[i][0], to = seasons[i][1];
            if (dayOfYear < from || dayOfYear > to || abs(lat) < 23) return 0;
            double strength = sin(PI * (dayOfYear - from) / (to - from)) * (today[3] > 5 ? 0.4 : 1);
            return Math.round(clamp(2 + 3.5 * strength, 2, 5));
        }
        double celsius = today[0] - 273.15, dT = today[0] - yesterday[0], dP = (today[12] - yesterday[12]) / 100, hum = today[13];
        double[] level = {abs(dT) / 4 + max(0, celsius - 25) / 5 + max(0, -celsius) / 8,
                max(0, -dP) / 4 + hum / 50 + max(0, 5 - celsius) / 10,
                max(0, celsius - 20) / 4 + max(0, -dP) / 6,
                max(0, 10 - celsius) / 6 + max(0, dP) / 4,
                max(0, -dT) / 3 + max(0, -celsius) / 6,
                abs(dP) / 3,
                max(0, celsius - 22) / 3 + hum / 80};
        return Math.round(clamp(1 + level[i], 1, 4));
    }

    // ---- data sets ----

    long anchor(String name, long now) {
        if (name.contains("+")) {
            return anchor(name.substring(0, name.indexOf('+')), now) + Long.parseLong(name.substring(name.indexOf('+') + 1)) * MINUTE;
        }
        ZonedDateTime local = Instant.ofEpochMilli(now).atZone(zone), day = local.truncatedTo(ChronoUnit.DAYS);
        switch (name) {
            case "now": return local.truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli();
            case "prev": return local.truncatedTo(ChronoUnit.HOURS).toInstant().toEpochMilli() - HOUR;
            case "b6": return day.plusHours(local.getHour() / 6 * 6).toInstant().toEpochMilli();
            case "b3": return day.plusHours(local.getHour() / 3 * 3).toInstant().toEpochMilli();
            case "m5": return now - now % (5 * MINUTE);
            default: return day.toInstant().toEpochMilli();
        }
    }

    String stamp(long t) {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(Instant.ofEpochMilli(t).atZone(zone).truncatedTo(ChronoUnit.SECONDS));
    }

    /** One InfoModel of a data set spec ("anchor minutes count offset ROW…"): starttime and value rows. */
    JsonObject info(String spec, long now) {
        String[] f = spec.split(" ");
        long first = anchor(f[0], now), step = Long.parseLong(f[1]) * MINUTE;
        int count = Integer.parseInt(f[2]);
        JsonArray rows = new JsonArray();
        double[][] columns = new double[count][];
        for (int r = 4; r < f.length; r++) {
            JsonArray row = new JsonArray();
            for (int i = 0; i < count; i++) {
                long from = first + i * step;
                if (f[r].matches("[HP]\\d")) {
                    row.add(number(health(f[r], from)));
                } else {
                    if (columns[i] == null) columns[i] = interval(from, step);
                    row.add(number(columns[i][KEYS.indexOf(f[r])]));
                }
            }
            rows.add(row);
        }
        JsonObject info = new JsonObject();
        info.addProperty("starttime", stamp(first + Long.parseLong(f[3]) * MINUTE));
        info.add("values", rows);
        return info;
    }

    /** Sunrise and sunset strings of the next days as two value rows (InfoModel sun values). */
    JsonObject sunInfo(long now, int days) {
        JsonArray rises = new JsonArray(), sets = new JsonArray(), rows = new JsonArray();
        long day = anchor("day", now);
        for (int i = 0; i < days; i++) {
            rises.add(sunString(day + i * DAY + 12 * HOUR, true));
            sets.add(sunString(day + i * DAY + 12 * HOUR, false));
        }
        rows.add(rises);
        rows.add(sets);
        JsonObject info = new JsonObject();
        info.addProperty("starttime", stamp(day));
        info.add("values", rows);
        return info;
    }

    /** V3 values object: each "KEY=QUANTITY" pair becomes a list over count intervals from first. */
    JsonObject lists(long first, long step, int count, String pairs) {
        JsonObject values = new JsonObject();
        double[][] columns = new double[count][];
        for (String pair : pairs.split(" ")) {
            String[] kv = pair.split("=");
            JsonArray list = new JsonArray();
            for (int i = 0; i < count; i++) {
                if (columns[i] == null) columns[i] = interval(first + i * step, step);
                list.add(number(columns[i][KEYS.indexOf(kv[1])]));
            }
            values.add(kv[0], list);
        }
        return values;
    }

    static JsonPrimitive number(double v) {
        return v == Math.rint(v) && abs(v) < 1e15 ? new JsonPrimitive((long) v) : new JsonPrimitive(v);
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static double clamp(double v, double lo, double hi) {
        return max(lo, min(hi, v));
    }

}
