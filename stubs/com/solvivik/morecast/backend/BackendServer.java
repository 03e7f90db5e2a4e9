/*
 * Stand-in for the app's backend server (the API behind NetworkManager's server URL), which
 * cannot be had here. A small HTTP server on 127.0.0.1 that serves every endpoint the network
 * library calls and computes each answer from the request: temporary sign-up, tokens that
 * expire, profiles, user locations, alerts, follows, webcam ratings, subscriptions and shares are
 * kept in memory; weather comes from Forecast, places from Gazetteer (places.csv).
 *
 * Start it with `mvn -q exec:java -Dexec.mainClass=com.solvivik.morecast.backend.BackendServer
 * -Dexec.args="--port 8080"` (see README), or in-process with start(port).
 */
package com.solvivik.morecast.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.solvivik.morecast.backend.Forecast.DAY;
import static com.solvivik.morecast.backend.Forecast.HOUR;
import static com.solvivik.morecast.backend.Forecast.KEYS;
import static com.solvivik.morecast.backend.Forecast.MINUTE;

public final class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String ADVANCED_V3 = "TEMP_1H=T PREC_1H=PREC PREC_TYPE_1H=PTYPE WIND_1H=WIND "
            + "WIND_GUST_1H=GUST HUM_REL_1H=HUM RAD_UV_I_1H=UV WIND_DIR_1H=DIR";
    /** The surveys the app can answer, with their choices. */
    private static final Map<String, String[]> SURVEYS = new HashMap<>();
    static {
        SURVEYS.put("feedback", new String[]{"Gut", "Geht so", "Schlecht"});
    }
    private static final String[] SUMMARY = {"", "Sonnig", "Heiter", "Wolkig", "Stark bewölkt", "Bedeckt", "Nebel",
            "Leichter Regen", "Regen", "Starker Regen", "Schneeregen", "Leichter Schneefall", "Schneefall",
            "Starker Schneefall", "Regenschauer", "Kräftige Schauer", "Gewitter"};

    private final HttpServer http;
    private final String baseUrl;
    private final int tokenSeconds;
    private final Gazetteer places = new Gazetteer();
    private final SecureRandom random = new SecureRandom();
    private int lastId = 100;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, JsonObject> alerts = new LinkedHashMap<>();
    private final Map<String, Map<String, Integer>> webcamRatings = new HashMap<>();
    private final List<JsonObject> shares = new ArrayList<>();
    private volatile Pattern failing;

    private static final class User {
        final String id, password;
        final boolean temporary;
        final JsonObject profile = new JsonObject();
        final Map<String, String> links = new HashMap<>();
        final Map<Integer, JsonObject> locations = new LinkedHashMap<>();
        final Map<String, JsonObject> pushSubscriptions = new LinkedHashMap<>(), notifications = new LinkedHashMap<>();
        final Set<String> following = new LinkedHashSet<>();
        final Map<String, List<JsonObject>> surveys = new HashMap<>();

        User(String id, String password, boolean temporary) {
            this.id = id;
            this.password = password;
            this.temporary = temporary;
        }
    }

    private static final class Token {
        final User user;
        final boolean refresh;
        final long expires;

        Token(User user, boolean refresh, long expires) {
            this.user = user;
            this.refresh = refresh;
            this.expires = expires;
        }
    }

    /** An answer other than 200: status, OAuth-style error code and message. */
    private static final class Failure extends RuntimeException {
        final int status;
        final String error;

        Failure(int status, String error, String message) {
            super(message);
            this.status = status;
            this.error = error;
        }
    }

    private BackendServer(int port, int tokenSeconds) throws IOException {
        this.tokenSeconds = tokenSeconds;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Starts the stand-in on 127.0.0.1 (port 0 = a free port) with access tokens valid for an hour. */
    public static BackendServer start(int port) throws IOException {
        return start(port, 3600);
    }

    public static BackendServer start(int port, int tokenSeconds) throws IOException {
        return new BackendServer(port, tokenSeconds);
    }

    /** The base URL to store as the network library's server URL, e.g. http://127.0.0.1:8080. */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
    }

    /** Every request whose path begins with a match of the pattern fails with 503 (null: none), as in an outage. */
    public void fail(String pathPattern) {
        failing = pathPattern == null ? null : Pattern.compile(pathPattern);
    }

    /** Options: --port N (default 8080, 0 = free port), --token-seconds N (default 3600). */
    public static void main(String[] args) throws Exception {
        List<String> options = Arrays.asList(args);
        int port = options.contains("--port") ? Integer.parseInt(options.get(options.indexOf("--port") + 1)) : 8080;
        int seconds = options.contains("--token-seconds")
                ? Integer.parseInt(options.get(options.indexOf("--token-seconds") + 1)) : 3600;
        BackendServer server = start(port, seconds);
        System.out.println("Backend stand-in listening on " + server.getBaseUrl());
        new CountDownLatch(1).await();
    }

    // ---- HTTP ----

    private final class Call {
        final String method, path, language;
        final Map<String, List<String>> query = new HashMap<>();
        final JsonObject body;
        final long now = System.currentTimeMillis();
        User user;
        Matcher match;

        Call(HttpExchange x) throws IOException {
            method = x.getRequestMethod();
            path = x.getRequestURI().getRawPath();
            String raw = x.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.computeIfAbsent(formDecode(kv[0]), k -> new ArrayList<>()).add(kv.length > 1 ? formDecode(kv[1]) : "");
            }
            String language = x.getRequestHeaders().getFirst("Accept-Language");
            this.language = language == null || language.isEmpty() ? "en" : language;
            body = parseBody(x.getRequestHeaders().getFirst("Content-Type"), readAll(x.getRequestBody()));
        }

        boolean is(String methods, String regex) {
            Matcher m = Pattern.compile(regex).matcher(path);
            if (method.matches(methods) && m.matches()) {
                match = m;
                return true;
            }
            return false;
        }

        /** A path group of the last match, decoded. */
        String group(int i) {
            return match.group(i) == null ? null : decode(match.group(i));
        }

        String param(String name) {
            List<String> values = query.get(name);
            return values == null ? null : values.get(0);
        }

        String text(String key) {
            JsonElement e = body.get(key);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }

        User user() {
            if (user == null) throw new Failure(401, "invalid_token", "A valid access token is required");
            return user;
        }
    }

    private void exchange(HttpExchange x) throws IOException {
        int status = 200;
        Object answer;
        try {
            Call call = new Call(x);
            synchronized (this) {
                authenticate(call, x.getRequestHeaders().getFirst("Authorization"));
                answer = route(call);
            }
        } catch (Failure f) {
            status = f.status;
            answer = obj("error", f.error, "message", f.getMessage());
        } catch (RuntimeException e) {
            status = 400;
            answer = obj("error", "invalid_request", "message", String.valueOf(e));
        }
        boolean image = answer instanceof byte[];
        byte[] bytes = image ? (byte[]) answer : GSON.toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", image ? "image/png" : "application/json; charset=utf-8");
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A bearer token, where sent, must be a live access token; the token endpoints ignore it. */
    private void authenticate(Call c, String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ") || c.path.equals("/app/server")
                || c.path.startsWith("/community/signup") || c.path.startsWith("/community/auth/")) {
            return;
        }
        Token token = tokens.get(authorization.substring(7).trim());
        if (token == null || token.refresh || token.expires < c.now) {
            throw new Failure(401, "invalid_token", "The access token is unknown or expired");
        }
        c.user = token.user;
    }

    private Object route(Call c) {
        if (failing != null && failing.matcher(c.path).lookingAt()) throw new Failure(503, "unavailable", "Out of service");
        // sign-in
        if (c.is("GET", "/app/server")) return server(c);
        if (c.is("POST", "/community/signup")) return signup(c);
        if (c.is("POST", "/community/auth/token")) return token(c);
        // profile
        if (c.is("GET", "/community/profile")) return profile(c.user());
        if (c.is("GET", "/community/profile/([^/]+)")) return profile(user(c, c.group(1)));
        if (c.is("PATCH", "/community/profile")) return patchProfile(c);
        if (c.is("DELETE", "/community/profile")) return deleteProfile(c.user());
        if (c.is("PATCH", "/community/profile/link-account")) return linkAccount(c);
        if (c.is("PATCH", "/community/profile/pictures")) return pictures(c);
        if (c.is("POST", "/community/profile/push-subscription")) return pushSubscribe(c);
        if (c.is("DELETE", "/community/profile/push-subscription/([^/]+)")) return pushUnsubscribe(c);
        if (c.is("POST|PATCH", "/community/profile/manage-subscription")) return notify(c);
        if (c.is("DELETE", "/community/profile/manage-subscription/([^/]+)")) return unnotify(c);
        // locations and home screen
        if (c.is("POST", "/community/user-locations")) return addLocation(c);
        if (c.is("DELETE", "/community/user-locations/([^/]+)")) return deleteLocation(c);
        if (c.is("GET", "/app/v3/homescreen/(list/)?([^/]+)(?:/([^/]+))?")) return homescreen(c);
        if (c.is("GET", "/app/search/([^/]*)")) return search(c);
        if (c.is("GET", "/maps/reverse-geocode/([^/]+)")) return reverseGeocode(c);
        if (c.is("GET", "/app/migration/locations")) return migrate(c);
        if (c.is("GET", "/app/tickers/([^/]+)(?:/[^/]+)?")) return tickers(c);
        if (c.is("GET", "/met/v2/(pinpoint|poi)-info/([^/]+)")) return weather(c);
        // community
        if (c.is("GET", "/community/alerts")) return feed(c);
        if (c.is("POST", "/community/alerts")) return postAlert(c);
        if (c.is("GET", "/community/alerts/user/([^/]+)(?:/([^/]+))?")) return alertsOf(c);
        if (c.is("GET", "/community/alerts/([^/]+)")) return alertJson(alert(c, c.group(1), true), c.user());
        if (c.is("DELETE", "/community/alerts/([^/]+)")) return deleteAlert(c);
        if (c.is("POST", "/community/alerts/([^/]+)/comment")) return comment(c);
        if (c.is("PATCH", "/community/alerts/(thanks|thanks-remove|report)/([^/]+)")) return rateAlert(c);
        if (c.is("GET|POST|DELETE", "/community/follow/([^/]+)(?:/([^/]+))?")) return follow(c);
        if (c.is("GET|POST", "/community/survey/([^/]+)")) return survey(c);
        if (c.is("POST", "/community/share")) return share(c);
        if (c.is("GET", "/community/homescreen")) return communityHome(c);
        if (c.is("GET", "/community/leaders")) return leaders();
        // maps and settings
        if (c.is("POST", "/maps/webcams")) return webcams(c);
        if (c.is("GET|PATCH", "/maps/webcams/([^/]+)")) return webcamRating(c);
        if (c.is("GET", "/maps/webcams/([^/]+)/image.png")) return webcamImage(c);
        if (c.is("GET", "/maps/route-info/(.+)")) return routeInfo(c);
        if (c.is("GET", "/maps/routing/([^/]+)/(\\d+)/([^/]+)")) return routing(c);
        if (c.is("GET", "/maps/video-layers/meta/?([^/]*)")) return radarLayers(c);
        if (c.is("GET", "/app/settings/android")) return settings(c);
        if (c.is("GET", "/app/settings/globe-intro-video")) return obj("video_id", "globe-intro-" + c.language.substring(0, 2));
        if (c.is("GET", "/app/web-content/active")) return webContent(c);
        throw new Failure(404, "not_found", "No endpoint " + c.method + " " + c.path);
    }

    // ---- sign-in and profile ----

    private JsonElement server(Call c) {
        String coordinate = c.param("coordinate");
        JsonObject answer = obj("recommended", baseUrl);
        if (coordinate != null) {
            double[] p = coordinate(coordinate);
            answer.addProperty("country_code", country(p[0], p[1]));
        }
        return answer;
    }

    private JsonElement signup(Call c) {
        String provider = c.text("provider"), linkId = c.text("link_id");
        User user = null;
        if (provider != null) {
            if (linkId == null || c.text("link_token") == null) throw new Failure(400, "invalid_request", "link_id and link_token are required");
            for (User u : users.values()) {
                if (linkId.equals(u.links.get(provider))) user = u;
            }
        }
        if (user == null) {
            user = new User("u" + nextId(), secret(), provider == null);
            user.profile.addProperty("id", user.id);
            for (String unit : "unit_temp=C unit_rain=mm unit_wind=kmh unit_time=24h unit_dec=comma unit_pressure=hpa".split(" ")) {
                user.profile.addProperty(unit.split("=")[0], unit.split("=")[1]);
            }
            user.profile.addProperty("push_enabled", false);
            user.profile.addProperty("double_opt_in", false);
            user.profile.addProperty("language", c.language);
            if (c.language.length() == 5) user.profile.addProperty("recent_country", c.language.substring(3).toUpperCase());
            if (provider != null) user.links.put(provider, linkId);
            users.put(user.id, user);
        }
        return obj("id", user.id, "password", user.password);
    }

    private JsonElement token(Call c) {
        String grant = String.valueOf(c.text("grant_type"));
        User user;
        if (grant.equals("password")) {
            user = users.get(String.valueOf(c.text("username")));
            if (user == null || !user.password.equals(c.text("password"))) {
                throw new Failure(400, "invalid_grant", "Unknown user or wrong password");
            }
            if (user.temporary && "user".equals(c.text("scope"))) {
                throw new Failure(400, "invalid_scope", "A temporary user has no user scope");
            }
        } else if (grant.equals("refresh_token")) {
            Token old = tokens.remove(String.valueOf(c.text("refresh_token")));
            if (old == null || !old.refresh) throw new Failure(400, "invalid_grant", "Unknown refresh token");
            user = old.user;
        } else {
            throw new Failure(400, "unsupported_grant_type", "grant_type must be password or refresh_token");
        }
        String access = secret(), refresh = secret();
        tokens.put(access, new Token(user, false, c.now + tokenSeconds * 1000L));
        tokens.put(refresh, new Token(user, true, Long.MAX_VALUE));
        return obj("access_token", access, "refresh_token", refresh, "expires_in", tokenSeconds, "token_type", "bearer",
                "scope", user.temporary ? "temporary" : "user");
    }

    private JsonObject profile(User user) {
        JsonObject p = user.profile.deepCopy();
        p.add("linked_accounts", GSON.toJsonTree(user.links.keySet()));
        p.addProperty("followers", users.values().stream().filter(u -> u.following.contains(user.id)).count());
        p.addProperty("following", user.following.size());
        return p;
    }

    private User user(Call c, String id) {
        c.user();
        User user = users.get(id);
        if (user == null) throw new Failure(404, "not_found", "No user " + id);
        return user;
    }

    private JsonElement patchProfile(Call c) {
        User user = c.user();
        for (String key : ("unit_temp unit_rain unit_wind unit_time unit_dec unit_pressure display_name gender birth_date "
                + "language push_enabled double_opt_in").split(" ")) {
            String value = c.text(key);
            if (value == null) continue;
            if (key.endsWith("enabled") || key.endsWith("opt_in")) {
                user.profile.addProperty(key, Boolean.parseBoolean(value));
            } else {
                user.profile.addProperty(key, value);
            }
        }
        return profile(user);
    }

    private JsonElement deleteProfile(User user) {
        users.remove(user.id);
        tokens.values().removeIf(t -> t.user == user);
        for (User u : users.values()) u.following.remove(user.id);
        return null;
    }

    private JsonElement linkAccount(Call c) {
        User user = c.user();
        String provider = c.text("provider");
        if (provider == null) throw new Failure(400, "invalid_request", "provider is required");
        if (c.text("link_token") == null || c.text("link_token").isEmpty()) {
            user.links.remove(provider);
        } else {
            user.links.put(provider, c.text("link_id"));
        }
        return profile(user);
    }

    private JsonElement pictures(Call c) {
        User user = c.user();
        for (String part : new String[]{"profile_picture", "cover_picture"}) {
            if (c.body.has(part)) user.profile.add(part, c.body.get(part));
        }
        return profile(user);
    }

    private JsonElement pushSubscribe(Call c) {
        String token = c.text("token");
        if (token == null) throw new Failure(400, "invalid_request", "token is required");
        JsonObject subscription = obj("id", nextId(), "platform", c.text("platform"), "token", token, "device", c.text("device"));
        c.user().pushSubscriptions.put(token, subscription);
        return subscription;
    }

    private JsonElement pushUnsubscribe(Call c) {
        if (c.user().pushSubscriptions.remove(c.group(1)) == null) throw new Failure(404, "not_found", "No push subscription " + c.group(1));
        return null;
    }

    private JsonElement notify(Call c) {
        String type = c.text("n_type");
        if (type == null) throw new Failure(400, "invalid_request", "n_type is required");
        Map<String, JsonObject> notifications = c.user().notifications;
        if (c.method.equals("PATCH") && !notifications.containsKey(type)) throw new Failure(404, "not_found", "No subscription " + type);
        JsonObject n = notifications.computeIfAbsent(type, k -> new JsonObject());
        for (String key : new String[]{"n_type", "n_time", "tzinfo", "coordinates"}) {
            if (c.text(key) != null) n.addProperty(key, c.text(key));
        }
        return obj("subscriptions", GSON.toJsonTree(notifications.values()));
    }

    private JsonElement unnotify(Call c) {
        Map<String, JsonObject> notifications = c.user().notifications;
        for (String type : c.group(1).split(",")) {
            if (notifications.remove(type) == null) throw new Failure(404, "not_found", "No subscription " + type);
        }
        return obj("subscriptions", GSON.toJsonTree(notifications.values()));
    }

    // ---- locations, search and weather ----

    private JsonElement addLocation(Call c) {
        User user = c.user();
        String coordinate = c.text("pinpoint_coordinate");
        if (coordinate == null) throw new Failure(400, "invalid_request", "pinpoint_coordinate is required");
        double[] p = coordinate(coordinate);
        int id = nextId();
        user.locations.put(id, obj("location_id", id, "name", c.text("name"), "pinpoint_name", c.text("pinpoint_name"),
                "is_home", "true".equals(c.text("is_home")), "lat", p[0], "lon", p[1]));
        return obj("location_id", id);
    }

    private JsonElement deleteLocation(Call c) {
        JsonObject removed = null;
        try {
            removed = c.user().locations.remove(Integer.parseInt(c.group(1)));
        } catch (NumberFormatException ignored) {
            // not a location id
        }
        if (removed == null) throw new Failure(404, "not_found", "No location with ID " + c.group(1));
        return null;
    }

    /** The user's locations (after the current location, id 0, when the coordinate is known) with V3 weather. */
    private JsonElement homescreen(Call c) {
        User user = c.user();
        boolean list = c.group(1) != null;
        String active = c.group(3), sets = c.param("sets");
        Set<String> blocks = new LinkedHashSet<>(Arrays.asList((sets != null ? sets
                : list ? "basic_now" : "basic_now,week_advanced,advanced,basic_48h,day0,day1,day2,day3,sun_and_moon").split(",")));
        if (active != null && !user.locations.containsKey(Integer.valueOf(active))) {
            throw new Failure(404, "not_found", "No location with ID " + active);
        }
        JsonArray answer = new JsonArray();
        if (!c.group(2).equals("unknown")) {
            double[] p = coordinate(c.group(2));
            Gazetteer.Place near = places.nearest(p[0], p[1]);
            user.profile.addProperty("recent_country", country(p[0], p[1]));
            answer.add(locationV3(obj("location_id", 0, "name", null, "is_home", false, "lat", p[0], "lon", p[1],
                    "pinpoint_name", Gazetteer.km(p[0], p[1], near.lat, near.lon) < 30 ? near.name : null), blocks, active, c.now));
        }
        for (JsonObject location : user.locations.values()) answer.add(locationV3(location, blocks, active, c.now));
        return answer;
    }

    private JsonObject locationV3(JsonObject location, Set<String> blocks, String active, long now) {
        double lat = location.get("lat").getAsDouble(), lon = location.get("lon").getAsDouble();
        Forecast f = forecast(lat, lon);
        JsonObject m = location.deepCopy();
        m.remove("lat");
        m.remove("lon");
        int id = m.get("location_id").getAsInt();
        m.addProperty("active", active == null ? id == 0 : active.equals(String.valueOf(id)));
        m.addProperty("is_pinpoint", true);
        m.addProperty("is_featured", false);
        m.add("pinpoint_coordinate", obj("lat", lat, "lon", lon));
        m.add("poi_zoom", obj("min", 5, "max", 12));
        m.addProperty("feature_zone", "highres");
        describe(m, f, now);
        m.addProperty("user_alerts_count", alertsNear(lat, lon, 25).size());
        long hour = f.anchor("now", now), prev = f.anchor("prev", now), day = f.anchor("day", now);
        JsonObject info = new JsonObject();
        for (String block : blocks) {
            if (block.equals("basic_now")) {
                double[] v = f.interval(hour, HOUR);
                JsonObject values = new JsonObject();
                for (String pair : "TEMP=T PREC=PREC PREC_TYPE=PTYPE SYM_W50=SYM TEMP_FELT=FEELS".split(" ")) {
                    values.add(pair.split("=")[0], Forecast.number(v[KEYS.indexOf(pair.split("=")[1])]));
                }
                values.addProperty("IS_DAY", f.isDay(now));
                info.add(block, array(obj("starttime", f.stamp(hour), "values", values)));
            } else if (block.equals("sun_and_moon")) {
                info.add(block, array(obj("values", obj("MOON_PHASE", array(Forecast.moonPhase(now))))));
            } else if (block.equals("week_advanced")) {
                info.add(block, array(obj("starttime", f.stamp(day + DAY), "values", f.lists(day, DAY, 10,
                        "TEMP_MIN_24H=TMIN TEMP_MAX_24H=TMAX PREC_24H=PREC PREC_TYPE_NOTNULL24H=PTYPE WIND_DAY=WIND "
                                + "SYM_W50_DAY=SYM WIND_DIR_DAY=DIR RAD_UV_I_DAY=UV SNOW_FRESH_24H=SNOW"))));
            } else if (block.equals("advanced")) {
                info.add(block, array(obj("starttime", f.stamp(prev + DAY), "values", f.lists(prev, HOUR, 48, ADVANCED_V3))));
            } else if (block.equals("basic_48h")) {
                info.add(block, array(obj("starttime", f.stamp(prev), "values", f.lists(prev, HOUR, 48, "TEMP_1H=T SYM_W50_1H=SYM"))));
            } else if (block.matches("day[0-3]")) {
                long start = day + (block.charAt(3) - '0') * DAY;
                double[] v = f.interval(start, DAY);
                int symbol = (int) v[KEYS.indexOf("SYM")];
                JsonObject header = obj("TEMP_MAX_24H", v[1], "TEMP_MIN_24H", v[2], "SYM_W50_DAY", symbol,
                        "SUMMARY_DAY", String.format("%s, %.0f bis %.0f °C", SUMMARY[symbol], v[2] - 273.15, v[1] - 273.15),
                        "SUNRISE", f.sunString(start + 12 * HOUR, true), "SUNSET", f.sunString(start + 12 * HOUR, false));
                info.add(block, obj("starttime", f.stamp(start + DAY), "header_values", header,
                        "detail_values", f.lists(start, 6 * HOUR, 4, "TEMP_MIN_6H=TMIN TEMP_MAX_6H=TMAX PREC_TYPE_6H=PTYPE "
                                + "SYM_W5_06H=SYM PREC_SUM_6H=PREC WIND_DIR_6H=DIR WIND_6H=WIND SNOW_FRESH_6H=SNOW"),
                        "advanced_values", f.lists(start, HOUR, 24, ADVANCED_V3)));
            } else {
                throw new Failure(400, "invalid_request", "Unknown set " + block);
            }
        }
        m.add("info", info);
        return m;
    }

    /** Time zone, offset, sun times and update time of a place, as the location models read them. */
    private static void describe(JsonObject m, Forecast f, long now) {
        m.addProperty("timezone", f.zone.getId());
        m.addProperty("utc_offset", f.zone.getRules().getOffset(Instant.ofEpochMilli(now)).getTotalSeconds());
        m.addProperty("sunrise", f.sunString(now, true));
        m.addProperty("sunset", f.sunString(now, false));
        m.addProperty("last_update", f.stamp(f.anchor("now", now)));
        m.addProperty("daylight", f.isDay(now));
    }

    private JsonElement weather(Call c) {
        double lat, lon;
        JsonObject m = new JsonObject();
        if (c.group(1).equals("poi")) {
            Gazetteer.Place p = places.byId(c.group(2));
            if (p == null) throw new Failure(404, "not_found", "No POI " + c.group(2));
            lat = p.lat;
            lon = p.lon;
            m = obj("id", p.id, "name", p.name, "country", p.country);
        } else {
            double[] p = coordinate(c.group(2));
            lat = p[0];
            lon = p[1];
        }
        Forecast f = forecast(lat, lon);
        m.add("coordinate", obj("lat", lat, "lon", lon));
        m.add("zoom", obj("min", 5, "max", 12));
        describe(m, f, c.now);
        JsonArray info = new JsonArray();
        for (String set : String.valueOf(c.param("sets") == null ? "basic_now" : c.param("sets")).split(",")) {
            if (Forecast.SETS.containsKey(set)) {
                info.add(f.info(Forecast.SETS.get(set), c.now));
            } else if (Forecast.METEOGRAMS.containsKey(set)) {
                for (String spec : Forecast.METEOGRAMS.get(set)) {
                    info.add(spec.startsWith("sun") ? f.sunInfo(c.now, 3) : f.info(spec, c.now));
                }
            } else {
                throw new Failure(400, "invalid_request", "Unknown set " + set);
            }
        }
        m.add("info", info);
        return m;
    }

    private JsonElement search(Call c) {
        String query = c.group(1), near = c.param("coordinate");
        double[] p = near == null ? null : coordinate(near);
        JsonArray items = new JsonArray();
        if ("true".equals(c.param("geocoding")) && query.matches("\\s*-?\\d+([.,]\\d+)?\\s*[ ,;]\\s*-?\\d+([.,]\\d+)?\\s*")) {
            String[] f = query.trim().split("\\s*[ ,;]\\s*");
            double lat = Double.parseDouble(f[0]), lon = Double.parseDouble(f[1]);
            items.add(obj("is_pinpoint", true, "name", String.join(", ", reverse(lat, lon)), "coordinate", obj("lat", lat, "lon", lon),
                    "zoom", obj("min", 5, "max", 12)));
        }
        for (Gazetteer.Place place : places.search(query, p == null ? null : p[0], p == null ? null : p[1])) {
            items.add(obj("is_pinpoint", false, "poi_id", place.id,
                    "name", place.name + (place.region.equals(place.name) ? "" : ", " + place.region) + ", " + place.country,
                    "coordinate", obj("lat", place.lat, "lon", place.lon), "zoom", obj("min", 5, "max", 12)));
        }
        return obj("items", items);
    }

    private JsonElement reverseGeocode(Call c) {
        double[] p = coordinate(c.group(1));
        String[] names = reverse(p[0], p[1]);
        return obj("city", names[0], "country", names[1], "display_name", String.join(", ", names).replaceAll("^, |, $", ""));
    }

    /** City (nearest place within 40 km, else its region within 300 km) and country (within 600 km). */
    private String[] reverse(double lat, double lon) {
        Gazetteer.Place p = places.nearest(lat, lon);
        double km = Gazetteer.km(lat, lon, p.lat, p.lon);
        return new String[]{km < 40 ? p.name : km < 300 ? p.region : "", km < 600 ? p.country : ""};
    }

    private String country(double lat, double lon) {
        Gazetteer.Place p = places.nearest(lat, lon);
        return Gazetteer.km(lat, lon, p.lat, p.lon) < 600 ? p.countryCode : null;
    }

    private JsonElement migrate(Call c) {
        JsonObject answer = new JsonObject();
        for (String id : c.query.getOrDefault("id", new ArrayList<>())) {
            Gazetteer.Place p = places.byLegacyId(id);
            if (p != null) {
                answer.add(id, obj("lat", p.lat, "lon", p.lon, "name", p.name, "parent", p.region,
                        "link", "/" + p.countryCode.toLowerCase() + "/" + Gazetteer.fold(p.name).trim().replace(' ', '-')));
            }
        }
        if (answer.size() == 0) throw new Failure(404, "not_found", "None of the location ids is known");
        return answer;
    }

    /** A storm warning when gusts above 60 km/h come within 12 hours; the latest alert nearby as live ticker. */
    private JsonElement tickers(Call c) {
        JsonArray answer = new JsonArray();
        if (c.group(1).equals("unknown")) return answer;
        double[] p = coordinate(c.group(1));
        Forecast f = forecast(p[0], p[1]);
        double gust = f.interval(f.anchor("now", c.now), 12 * HOUR)[KEYS.indexOf("GUST")];
        if (gust > 16.7) {
            answer.add(obj("type", "stormtracker", "message", String.format("Sturmböen bis %.0f km/h erwartet", gust * 3.6)));
        }
        List<JsonObject> near = alertsNear(p[0], p[1], 50);
        if (!near.isEmpty()) {
            JsonObject latest = near.get(near.size() - 1);
            answer.add(obj("type", "liveticker", "message", latest.get("address").getAsString() + ": " + latest.get("text").getAsString()));
        }
        return answer;
    }

    // ---- community ----

    private JsonObject alert(Call c, String id, boolean create) {
        c.user();
        String categories = c.param("categories");
        JsonObject alert = alerts.get(id);
        if (alert == null && create && "webcam".equals(categories) && webcam(id) != null) {
            alert = newAlert(id, "webcam", null, webcam(id).get("name").getAsString(), webcam(id).get("coordinate").getAsJsonObject(), "", c.now);
            alerts.put(id, alert);
        }
        if (alert == null || (categories != null && !Arrays.asList(categories.split(",")).contains(alert.get("category").getAsString()))) {
            throw new Failure(404, "not_found", "No alert " + id);
        }
        return alert;
    }

    private static JsonObject newAlert(String id, String category, User user, String address, JsonObject coordinate, String text, long now) {
        return obj("id", id, "category", category, "user_id", user == null ? null : user.id,
                "user_name", user == null ? null : user.profile.get("display_name"), "address", address,
                "coordinate", coordinate, "text", text, "created", now, "last_modified", now,
                "thanked_by", new JsonArray(), "reported_by", new JsonArray(), "comments", new JsonArray());
    }

    private JsonObject alertJson(JsonObject alert, User viewer) {
        JsonObject a = alert.deepCopy();
        JsonArray thanks = a.getAsJsonArray("thanked_by");
        a.addProperty("thanks", thanks.size());
        a.addProperty("thanked", thanks.contains(new JsonPrimitive(viewer.id)));
        a.remove("thanked_by");
        a.remove("reported_by");
        return a;
    }

    private JsonElement postAlert(Call c) {
        User user = c.user();
        String text = c.text("text"), coordinate = c.text("coordinate");
        if (text == null || coordinate == null) throw new Failure(400, "invalid_request", "text and coordinate are required");
        double[] p = coordinate(coordinate);
        String id = "a" + nextId();
        JsonObject alert = newAlert(id, c.text("category") == null ? "weatherMoment" : c.text("category"), user,
                c.text("address"), obj("lat", p[0], "lon", p[1]), text, c.now);
        alert.addProperty("user_name", c.text("user_name"));
        alert.add("image", c.body.get("image"));
        alerts.put(id, alert);
        return obj("id", id);
    }

    private JsonElement deleteAlert(Call c) {
        JsonObject alert = alert(c, c.group(1), false);
        if (!c.user.id.equals(alert.get("user_id").getAsString())) throw new Failure(403, "forbidden", "Only its author deletes an alert");
        alerts.remove(c.group(1));
        return null;
    }

    private JsonElement comment(Call c) {
        JsonObject alert = alert(c, c.group(1), true);
        String text = c.text("text");
        if (text == null || text.trim().isEmpty()) throw new Failure(400, "invalid_request", "text is required");
        JsonObject comment = obj("id", "c" + nextId(), "user_id", c.user.id, "user_name", c.text("user_name"), "text", text, "created", c.now);
        alert.getAsJsonArray("comments").add(comment);
        alert.addProperty("last_modified", c.now);
        return comment;
    }

    /** Thanks, takes thanks back or reports; an alert reported by three users is taken down. */
    private JsonElement rateAlert(Call c) {
        JsonObject alert = alert(c, c.group(2), true);
        JsonPrimitive me = new JsonPrimitive(c.user.id);
        JsonArray list = alert.getAsJsonArray(c.group(1).equals("report") ? "reported_by" : "thanked_by");
        list.remove(me);
        if (!c.group(1).equals("thanks-remove")) list.add(me);
        alert.addProperty("last_modified", c.now);
        if (alert.getAsJsonArray("reported_by").size() >= 3) alerts.remove(c.group(2));
        return alertJson(alert, c.user);
    }

    private JsonElement alertsOf(Call c) {
        User user = c.user();
        long since = c.group(2) == null ? 0 : Long.parseLong(c.group(2));
        JsonArray answer = new JsonArray();
        for (JsonObject alert : alerts.values()) {
            if (c.group(1).equals(string(alert.get("user_id"))) && alert.get("last_modified").getAsLong() > since) {
                answer.add(alertJson(alert, user));
            }
        }
        return answer;
    }

    /** The alert feed, newest first, in pages; "next" is the path of the following page. */
    private JsonElement feed(Call c) {
        User user = c.user();
        String categories = c.param("categories") == null ? "weatherMoment" : c.param("categories");
        int offset = c.param("offset") == null ? 0 : Integer.parseInt(c.param("offset")), limit = 20;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject alert : alerts.values()) {
            if (Arrays.asList(categories.split(",")).contains(alert.get("category").getAsString())) all.add(0, alertJson(alert, user));
        }
        JsonObject page = obj("items", GSON.toJsonTree(all.subList(Math.min(offset, all.size()), Math.min(offset + limit, all.size()))));
        if (offset + limit < all.size()) page.addProperty("next", "/community/alerts?categories=" + categories + "&offset=" + (offset + limit));
        return page;
    }

    private JsonElement follow(Call c) {
        User me = c.user(), other = user(c, c.group(1));
        if (c.method.equals("GET")) {
            JsonArray answer = new JsonArray();
            for (User u : users.values()) {
                if ("followers".equals(c.param("mode")) ? u.following.contains(other.id) : other.following.contains(u.id)) {
                    answer.add(profile(u));
                }
            }
            return answer;
        }
        if (c.method.equals("POST")) {
            if (other == me) throw new Failure(400, "invalid_request", "Nobody follows themselves");
            me.following.add(other.id);
        } else if (me.following.remove(other.id)) {
            return null;
        } else {
            throw new Failure(404, "not_found", "Not following " + other.id);
        }
        JsonArray answer = new JsonArray();
        for (String id : me.following) {
            answer.add(obj("user_id", id, "display_name", users.get(id).profile.get("display_name")));
        }
        return answer;
    }

    /** GET gives the survey's choices; POST stores an answer, whose choice is an index into them. */
    private JsonElement survey(Call c) {
        String[] choices = SURVEYS.get(c.group(1));
        if (choices == null) throw new Failure(404, "not_found", "no survey " + c.group(1));
        if (c.method.equals("GET")) return GSON.toJsonTree(choices);
        List<JsonObject> answers = c.user().surveys.computeIfAbsent(c.group(1), k -> new ArrayList<>());
        if (c.text("choice") == null || c.body.get("choice").getAsInt() < 0 || c.body.get("choice").getAsInt() >= choices.length) {
            throw new Failure(400, "invalid_request", "choice must be one of the survey's " + choices.length);
        }
        answers.add(obj("choice", c.body.get("choice").getAsInt(), "feedback", c.text("feedback"), "version", c.text("version")));
        return obj("answers", answers.size());
    }

    private JsonElement share(Call c) {
        User user = c.user();
        String type = c.text("share_type");
        if (type == null) throw new Failure(400, "invalid_request", "share_type is required");
        String id = "s" + nextId();
        JsonArray networks = new JsonArray();
        for (String network : new String[]{"facebook", "twitter", "google"}) {
            if ("true".equals(c.text(network))) networks.add(network);
        }
        JsonObject share = c.body.deepCopy();
        share.addProperty("id", id);
        share.addProperty("user_id", user.id);
        share.addProperty("url", baseUrl + "/community/share/" + id);
        share.add("networks", networks);
        shares.add(share);
        return share;
    }

    private JsonElement communityHome(Call c) {
        String coordinate = c.param("coordinate"), country = c.param("country");
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonObject alert : alerts.values()) {
            JsonObject p = alert.getAsJsonObject("coordinate");
            double lat = p.get("lat").getAsDouble(), lon = p.get("lon").getAsDouble();
            if (coordinate != null ? Gazetteer.km(lat, lon, coordinate(coordinate)[0], coordinate(coordinate)[1]) < 100
                    : String.valueOf(country).equalsIgnoreCase(country(lat, lon))) {
                chosen.add(0, alert);
            }
        }
        JsonArray tiles = new JsonArray();
        for (String tile : String.valueOf(c.param("tiles")).split(",")) {
            tiles.add(obj("tile_id", tile, "items", tile.contains("leader") ? leaders().get("leaders") : GSON.toJsonTree(chosen)));
        }
        return tiles;
    }

    /** Users ranked by the thanks their alerts received. */
    private JsonObject leaders() {
        List<JsonObject> ranking = new ArrayList<>();
        for (User u : users.values()) {
            int thanks = 0, count = 0;
            for (JsonObject alert : alerts.values()) {
                if (u.id.equals(string(alert.get("user_id")))) {
                    thanks += alert.getAsJsonArray("thanked_by").size();
                    count++;
                }
            }
            if (count > 0) ranking.add(obj("user_id", u.id, "display_name", u.profile.get("display_name"), "thanks", thanks, "alerts", count));
        }
        ranking.sort((a, b) -> b.get("thanks").getAsInt() - a.get("thanks").getAsInt());
        return obj("leaders", GSON.toJsonTree(ranking));
    }

    private List<JsonObject> alertsNear(double lat, double lon, double km) {
        List<JsonObject> near = new ArrayList<>();
        for (JsonObject alert : alerts.values()) {
            JsonObject p = alert.getAsJsonObject("coordinate");
            if (alert.get("category").getAsString().equals("weatherMoment")
                    && Gazetteer.km(lat, lon, p.get("lat").getAsDouble(), p.get("lon").getAsDouble()) < km) {
                near.add(alert);
            }
        }
        return near;
    }

    // ---- maps and settings ----

    /** A webcam at every gazetteer place, id "cam" + POI id. */
    private JsonObject webcam(String id) {
        Gazetteer.Place p = id.startsWith("cam") ? places.byId(id.substring(3)) : null;
        if (p == null) return null;
        Map<String, Integer> ratings = webcamRatings.getOrDefault(id, new HashMap<>());
        return obj("id", id, "name", p.name + " Panorama", "coordinate", obj("lat", p.lat, "lon", p.lon),
                "image_url", baseUrl + "/maps/webcams/" + id + "/image.png",
                "rating", ratings.values().stream().mapToInt(Integer::intValue).average().orElse(0), "votes", ratings.size());
    }

    /** Webcams within radius km of lat/lon, or within the box lat_ne/lon_ne/lat_sw/lon_sw. */
    private JsonElement webcams(Call c) {
        JsonArray found = new JsonArray();
        for (Gazetteer.Place p : places.places) {
            boolean inside = c.body.has("radius")
                    ? Gazetteer.km(c.body.get("lat").getAsDouble(), c.body.get("lon").getAsDouble(), p.lat, p.lon) <= c.body.get("radius").getAsDouble()
                    : p.lat <= c.body.get("lat_ne").getAsDouble() && p.lat >= c.body.get("lat_sw").getAsDouble()
                    && p.lon <= c.body.get("lon_ne").getAsDouble() && p.lon >= c.body.get("lon_sw").getAsDouble();
            if (inside) found.add(webcam("cam" + p.id));
        }
        return obj("webcams", found);
    }

    private JsonElement webcamRating(Call c) {
        String id = c.group(1);
        if (webcam(id) == null) throw new Failure(404, "not_found", "No webcam " + id);
        Map<String, Integer> ratings = webcamRatings.computeIfAbsent(id, k -> new HashMap<>());
        if (c.method.equals("PATCH")) {
            int rate = c.body.has("rate") ? c.body.get("rate").getAsInt() : 0;
            if (rate < 1 || rate > 5) throw new Failure(400, "invalid_request", "rate must be 1..5");
            ratings.put(c.user().id, rate);
        }
        JsonObject answer = webcam(id);
        answer.addProperty("user_rating", c.user == null ? null : ratings.get(c.user.id));
        return answer;
    }

    /** The webcam's view now: sky by daylight and cloud cover over ground, white under snow. */
    private byte[] webcamImage(Call c) {
        JsonObject cam = webcam(c.group(1));
        if (cam == null) throw new Failure(404, "not_found", "No webcam " + c.group(1));
        JsonObject p = cam.getAsJsonObject("coordinate");
        Forecast f = forecast(p.get("lat").getAsDouble(), p.get("lon").getAsDouble());
        double[] v = f.interval(f.anchor("now", c.now), HOUR);
        double cloud = v[KEYS.indexOf("CLOUD")] / 100, light = f.isDay(c.now) ? 1 : 0.2;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int sky = new java.awt.Color((int) (light * (90 + 80 * cloud)), (int) (light * (160 + 10 * cloud)), (int) (light * (230 - 60 * cloud))).getRGB();
        int ground = v[KEYS.indexOf("T")] < 273.15 ? 0xF0F0F0 : 0x3C7A2E;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, y < 32 ? sky : ground);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    /** Distance, duration and the weather on arrival at each waypoint of a "lon lat" list. */
    private JsonElement routeInfo(Call c) {
        Matcher numbers = Pattern.compile("-?\\d+(?:\\.\\d+)?").matcher(c.group(1));
        List<Double> values = new ArrayList<>();
        while (numbers.find()) values.add(Double.parseDouble(numbers.group()));
        if (values.size() < 4 || values.size() % 2 != 0) throw new Failure(400, "invalid_request", "The route needs at least two \"lon lat\" points");
        String mode = c.param("mode") == null ? "car" : c.param("mode");
        double speed = mode.startsWith("foot") || mode.startsWith("walk") ? 5 : mode.startsWith("bi") ? 16 : 70;
        long time = c.param("start") == null || c.param("start").isEmpty() ? c.now : time(c.param("start"));
        double km = 0;
        JsonArray points = new JsonArray();
        for (int i = 0; i < values.size(); i += 2) {
            double lon = values.get(i), lat = values.get(i + 1);
            if (i > 0) km += Gazetteer.km(values.get(i - 1), values.get(i - 2), lat, lon);
            long arrival = time + (long) (km / speed * HOUR);
            Forecast f = forecast(lat, lon);
            double[] v = f.interval(f.anchor("now", arrival), HOUR);
            points.add(obj("lat", lat, "lon", lon, "time", f.stamp(arrival), "temp", v[0], "sym", v[KEYS.indexOf("SYM")],
                    "prec", v[KEYS.indexOf("PREC")], "wind", v[KEYS.indexOf("WIND")]));
        }
        return obj("mode", mode, "distance_km", Forecast.round(km), "duration_min", Math.round(km / speed * 60), "points", points);
    }

    /** Places in the box "lonSW,latSW,lonNE,latNE" (or the listed POI ids) with their weather at the time. */
    private JsonElement routing(Call c) {
        String[] box = c.group(3).split(",");
        long time = time(c.group(1));
        List<String> ids = c.param("poi_ids") == null ? null : Arrays.asList(c.param("poi_ids").split(","));
        JsonArray features = new JsonArray();
        for (Gazetteer.Place p : places.places) {
            boolean inside = p.lon >= Double.parseDouble(box[0]) && p.lat >= Double.parseDouble(box[1])
                    && p.lon <= Double.parseDouble(box[2]) && p.lat <= Double.parseDouble(box[3]);
            if (ids != null ? ids.contains(p.id) : inside) {
                Forecast f = forecast(p.lat, p.lon);
                double[] v = f.interval(f.anchor("now", time), HOUR);
                features.add(obj("poi_id", p.id, "name", p.name, "coordinate", obj("lat", p.lat, "lon", p.lon),
                        "time", f.stamp(time), "temp", v[0], "sym", v[KEYS.indexOf("SYM")], "prec", v[KEYS.indexOf("PREC")]));
            }
        }
        return features;
    }

    /** Radar (5 min) and satellite (15 min) frames of the last two hours, and a precipitation forecast for the next two. */
    private JsonElement radarLayers(Call c) {
        String around = c.param("coordinates") != null ? c.param("coordinates") : c.group(1);
        double[] p = around == null || around.isEmpty() ? new double[]{50, 10} : coordinate(around);
        JsonArray layers = new JsonArray();
        for (String layer : "radar:5:-24 satellite:15:-8 precipitation_forecast:15:8".split(" ")) {
            String[] f = layer.split(":");
            long step = Integer.parseInt(f[1]) * MINUTE, first = c.now - c.now % step;
            int count = Integer.parseInt(f[2]);
            JsonArray frames = new JsonArray();
            for (int i = Math.min(0, count + 1); i < Math.max(1, count); i++) {
                long t = first + i * step;
                frames.add(obj("time", OffsetDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneOffset.UTC).toString(),
                        "url", baseUrl + "/maps/video-layers/" + f[0] + "/" + t + ".mp4"));
            }
            layers.add(obj("layer", f[0], "name", f[0], "video_url", baseUrl + "/maps/video-layers/" + f[0] + ".mp4", "interval_minutes", Integer.parseInt(f[1]),
                    "bbox", obj("lat_sw", p[0] - 4, "lon_sw", p[1] - 6, "lat_ne", p[0] + 4, "lon_ne", p[1] + 6), "frames", frames));
        }
        return layers;
    }

    private JsonElement settings(Call c) {
        String country = c.param("country") == null ? (c.language.length() == 5 ? c.language.substring(3).toUpperCase() : "") : c.param("country");
        boolean dach = Arrays.asList("DE", "AT", "CH").contains(country);
        return obj("country", country, "ads_enabled", dach, "health_enabled", dach, "pollen_enabled", dach,
                "server_url", baseUrl, "min_version_code", 1);
    }

    /** The pollen page of a country while one of its pollen seasons runs at its first gazetteer place. */
    private JsonElement webContent(Call c) {
        String country = c.param("country");
        if (c.param("coordinate") != null) country = country(coordinate(c.param("coordinate"))[0], coordinate(c.param("coordinate"))[1]);
        JsonArray active = new JsonArray();
        for (Gazetteer.Place p : places.places) {
            if (p.countryCode.equalsIgnoreCase(String.valueOf(country))) {
                Forecast f = forecast(p.lat, p.lon);
                long day = f.anchor("day", c.now);
                for (int i = 0; i < 9; i++) {
                    if (f.health("P" + i, day) > 0) {
                        active.add(obj("id", "pollen-" + p.countryCode, "title", "Pollenflug " + p.country,
                                "url", baseUrl + "/app/web-content/pollen-" + p.countryCode.toLowerCase()));
                        return active;
                    }
                }
                return active;
            }
        }
        return active;
    }

    // ---- helpers ----

    private Forecast forecast(double lat, double lon) {
        return new Forecast(lat, lon, places.zone(lat, lon));
    }

    private synchronized int nextId() {
        return ++lastId;
    }

    private String secret() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02x", b));
        return s.toString();
    }

    /** "lon lat" (also "lon,lat", decimal commas with a space separator) → {lat, lon}. */
    static double[] coordinate(String s) {
        String[] f = s.trim().contains(" ") ? s.trim().split("\\s+") : s.trim().split(",");
        if (f.length != 2) throw new Failure(400, "invalid_request", "Not a coordinate: " + s);
        double lon = Double.parseDouble(f[0].replace(',', '.')), lat = Double.parseDouble(f[1].replace(',', '.'));
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) throw new Failure(400, "invalid_request", "Not a coordinate: " + s);
        return new double[]{lat, lon};
    }

    /** An ISO time stamp or epoch milliseconds. */
    private static long time(String s) {
        return s.matches("\\d+") ? Long.parseLong(s) : OffsetDateTime.parse(s).toInstant().toEpochMilli();
    }

    /** A path segment: "+" stays a plus. */
    private static String decode(String s) {
        return formDecode(s.replace("+", "%2B"));
    }

    /** A query or form value: "+" is a space. */
    private static String formDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String string(JsonElement e) {
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /** A JSON, form or multipart body as one object; file parts become "type, N bytes". */
    private static JsonObject parseBody(String type, byte[] data) {
        JsonObject body = new JsonObject();
        String text = new String(data, StandardCharsets.UTF_8);
        if (data.length == 0) return body;
        if (type != null && type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            for (String part : new String(data, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(split < 0 ? "" : part.substring(0, split));
                if (!name.find()) continue;
                String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
                Matcher file = Pattern.compile("(?i)filename=.*\\r\\ncontent-type: *([^\\r]*)").matcher(part.substring(0, split));
                body.addProperty(name.group(1), file.find() ? file.group(1) + ", " + content.length() + " bytes"
                        : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            for (String pair : text.split("&")) {
                String[] kv = pair.split("=", 2);
                body.addProperty(formDecode(kv[0]), kv.length > 1 ? formDecode(kv[1]) : "");
            }
        } else {
            JsonElement json = new JsonParser().parse(text);
            if (!json.isJsonObject()) throw new Failure(400, "invalid_request", "The body must be a JSON object");
            body = json.getAsJsonObject();
        }
        return body;
    }

    static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            Object v = keysAndValues[i + 1];
            o.add((String) keysAndValues[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray array(Object... items) {
        JsonArray a = new JsonArray();
        for (Object item : items) a.add(item instanceof JsonElement ? (JsonElement) item : GSON.toJsonTree(item));
        return a;
    }
}
