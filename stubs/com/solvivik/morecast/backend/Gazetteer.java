/*
 * Part of the stand-in for the app's backend server (see BackendServer): the place data behind
 * search, reverse geocoding, POI ids and legacy (old app) location ids, read from the bundled
 * places.csv.
 */
package com.solvivik.morecast.backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class Gazetteer {

    static final class Place {
        final String id, legacyId, name, region, countryCode, country;
        final double lat, lon;
        final ZoneId zone;

        Place(String[] f) {
            id = f[0];
            legacyId = f[1];
            name = f[2];
            region = f[3];
            countryCode = f[4];
            country = f[5];
            lat = Double.parseDouble(f[6]);
            lon = Double.parseDouble(f[7]);
            zone = ZoneId.of(f[8]);
        }
    }

    final List<Place> places = new ArrayList<>();

    Gazetteer() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                Gazetteer.class.getResourceAsStream("places.csv"), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) {
                    places.add(new Place(line.split(";")));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    Place byId(String id) {
        for (Place p : places) {
            if (p.id.equals(id)) return p;
        }
        return null;
    }

    Place byLegacyId(String legacyId) {
        for (Place p : places) {
            if (p.legacyId.equals(legacyId)) return p;
        }
        return null;
    }

    Place nearest(double lat, double lon) {
        Place best = null;
        for (Place p : places) {
            if (best == null || km(lat, lon, p.lat, p.lon) < km(lat, lon, best.lat, best.lon)) best = p;
        }
        return best;
    }

    /** The nearest place's zone when one lies within 600 km, else a whole-hour offset by longitude. */
    ZoneId zone(double lat, double lon) {
        Place p = nearest(lat, lon);
        return km(lat, lon, p.lat, p.lon) < 600 ? p.zone : ZoneOffset.ofHours((int) Math.round(lon / 15));
    }

    /**
     * Places whose name (or region) starts a word with the query, ignoring case and accents,
     * nearest to (lat, lon) first when given, else by name.
     */
    List<Place> search(String query, final Double lat, final Double lon) {
        String q = fold(query);
        List<Place> found = new ArrayList<>();
        for (Place p : places) {
            String text = " " + fold(p.name) + " " + fold(p.region);
            if (!q.isEmpty() && text.contains(" " + q)) found.add(p);
        }
        found.sort(lat == null ? Comparator.comparing((Place p) -> p.name)
                : Comparator.comparingDouble((Place p) -> km(lat, lon, p.lat, p.lon)));
        return found;
    }

    static String fold(String s) {
        String n = Normalizer.normalize(s.trim().toLowerCase(Locale.ROOT).replace("ß", "ss"), Normalizer.Form.NFD);
        return n.replaceAll("\\p{M}", "").replaceAll("[^a-z0-9]+", " ");
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 12742 * Math.asin(Math.sqrt(a));
    }
}
