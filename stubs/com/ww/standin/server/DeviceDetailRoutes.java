package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.UUID;

/**
 * Stand-in for the platform server: the device-detail area. A device's detail and position
 * (getDeviceInfo / getDeviceDetail, with the address of its position when isNeedAddress is
 * "true"), its brief (getDeviceBrief), the user's permission roles (getPermission), renaming and
 * owner data (updateDevice), live-location share links (getShareLink) and the replayed track of a
 * time range (getTrack). The device table is the devices area's ({@code call.data("devices")});
 * this area's own data (data/devicedetail.json) is keyed by IMEI: addresses, briefs, tracks (the
 * route each device drives every day, as seconds of the day) and the share links given out, plus
 * the roles per user name. Service dates go out in seconds, as the app reads them.
 */
public final class DeviceDetailRoutes implements Routes {

    static final String NO_DEVICE = "The device does not exist";

    @Override
    public String area() {
        return "devicedetail";
    }

    @Override
    public void register(Router router, JsonObject data) {
        router.get("getDeviceInfo", call -> deviceInfo(call, data));
        router.get("getDeviceDetail", call -> deviceInfo(call, data));
        router.get("getDeviceBrief", call -> {
            JsonObject device = device(call, call.param("imei"));
            if (device == null) {
                return Envelope.fail(1, NO_DEVICE);
            }
            JsonObject brief = new JsonObject();
            for (String key : new String[]{"name", "licenseNumber", "deviceMobile"}) {
                brief.add(key, device.get(key));
            }
            brief.add("deviceTypeBean", deviceType(device));
            brief.addProperty("hasInstructionPermission", true);
            brief.addProperty("hasSIM", !str(device, "deviceMobile").isEmpty());
            JsonObject own = object(object(data, "briefs"), call.param("imei"));
            for (String key : own.keySet()) {
                brief.add(key, own.get(key));
            }
            return Envelope.fields(brief);
        });
        router.get("getPermission", call -> {
            String user = call.user() != null ? call.user() : call.param("user", "");
            JsonObject reply = new JsonObject();
            JsonElement roles = object(data, "roles").get(user);
            reply.add("roles", roles != null ? roles : new JsonArray());
            return Envelope.fields(reply);
        });
        router.post("updateDevice", call -> {
            JsonObject body = call.jsonObject();
            JsonObject device = device(call, str(body, "imei"));
            if (device == null) {
                return Envelope.fail(1, NO_DEVICE);
            }
            if (str(body, "name").trim().isEmpty()) {
                return Envelope.fail(2, "The device name must not be empty");
            }
            for (String key : new String[]{"name", "carOwner", "deviceMobile", "licenseNumber", "vin"}) {
                if (body.has(key) && !body.get(key).isJsonNull()) {
                    device.addProperty(key, body.get(key).getAsString());
                }
            }
            return Envelope.okMessage("success");
        });
        router.post("getShareLink", call -> {
            JsonObject body = call.jsonObject();
            String imei = str(body, "imei");
            if (device(call, imei) == null) {
                return Envelope.fail(1, NO_DEVICE);
            }
            int hours;
            try {
                hours = Integer.parseInt(str(body, "timeout"));
            } catch (NumberFormatException e) {
                return Envelope.fail(2, "The share time is not valid");
            }
            String link = str(body, "host") + "?token=" + UUID.randomUUID().toString().replace("-", "");
            JsonObject share = new JsonObject();
            share.addProperty("imei", imei);
            share.addProperty("hours", hours);
            share.addProperty("link", link);
            share.addProperty("expiresAt", System.currentTimeMillis() + hours * 3600_000L);
            array(data, "shareLinks").add(share);
            return Envelope.okMessage(link);
        });
        router.get("getTrack", call -> track(call, data));
    }

    private static Object deviceInfo(Call call, JsonObject data) {
        String imei = call.param("imei");
        JsonObject device = device(call, imei);
        if (device == null) {
            return Envelope.fail(1, NO_DEVICE);
        }
        JsonObject reply = device.deepCopy();
        for (String key : new String[]{"activateTime", "endTime", "platformEndtime"}) {
            if (reply.has(key)) {
                reply.addProperty(key, reply.get(key).getAsLong() / 1000);
            }
        }
        reply.add("deviceTypeBean", deviceType(device));
        if ("true".equals(call.param("isNeedAddress"))) {
            JsonElement address = object(data, "addresses").get(imei);
            reply.addProperty("gpsAddress", address == null ? "" : address.getAsString());
        }
        return Envelope.fields(reply);
    }

    /** The device's type as the app reads it: isWireless a boolean (the table may hold 0 / 1). */
    private static JsonElement deviceType(JsonObject device) {
        JsonElement type = device.get("deviceTypeBean");
        if (type == null || !type.isJsonObject()) {
            return type;
        }
        JsonObject copy = type.getAsJsonObject().deepCopy();
        JsonElement wireless = copy.get("isWireless");
        if (wireless != null && wireless.isJsonPrimitive() && wireless.getAsJsonPrimitive().isNumber()) {
            copy.addProperty("isWireless", wireless.getAsInt() != 0);
        }
        return copy;
    }

    /**
     * The track of startTime..endTime (ms): the device's daily route on every day of the range
     * (at most 31), its stops inline (index from 1, count = seconds stood), cut into trips where
     * it stood; times of points in seconds.
     */
    private static Object track(Call call, JsonObject data) {
        String imei = call.param("imei");
        if (device(call, imei) == null) {
            return Envelope.failData(1, NO_DEVICE);
        }
        long start;
        long end;
        try {
            start = Long.parseLong(call.param("startTime"));
            end = Long.parseLong(call.param("endTime"));
        } catch (NumberFormatException e) {
            return Envelope.failData(2, "The time range is not valid");
        }
        if (end <= start) {
            return Envelope.failData(2, "The end must be after the start");
        }
        JsonObject route = object(object(data, "tracks"), imei);
        JsonArray items = new JsonArray();
        JsonArray trips = new JsonArray();
        JsonArray trip = new JsonArray();
        ZoneId zone = ZoneId.systemDefault();
        LocalDate day = Instant.ofEpochMilli(start).atZone(zone).toLocalDate();
        LocalDate last = Instant.ofEpochMilli(end).atZone(zone).toLocalDate();
        int stopIndex = 0;
        for (int d = 0; d < 31 && !day.isAfter(last); d++, day = day.plusDays(1)) {
            long dayStart = day.atStartOfDay(zone).toEpochSecond();
            JsonArray points = array(route, "points");
            JsonArray stops = array(route, "stops");
            int s = 0;
            for (JsonElement e : points) {
                JsonObject p = e.getAsJsonObject();
                long time = dayStart + p.get("second").getAsLong();
                while (s < stops.size() && stops.get(s).getAsJsonObject().get("second").getAsLong() + dayStart < time) {
                    JsonObject stop = stops.get(s++).getAsJsonObject();
                    long from = dayStart + stop.get("second").getAsLong();
                    long to = dayStart + stop.get("endSecond").getAsLong();
                    if (from * 1000 >= start && to * 1000 <= end) {
                        JsonObject point = point(stop, from);
                        point.addProperty("index", ++stopIndex);
                        point.addProperty("count", to - from);
                        point.addProperty("startTime", from);
                        point.addProperty("endTime", to);
                        point.add("location", object(data, "addresses").get(imei));
                        items.add(point);
                        trip = closeTrip(trips, trip);
                    }
                }
                if (time * 1000 >= start && time * 1000 <= end) {
                    JsonObject point = point(p, time);
                    point.add("speed", p.get("speed"));
                    items.add(point);
                    trip.add(point);
                }
            }
            trip = closeTrip(trips, trip);
        }
        JsonObject track = new JsonObject();
        track.addProperty("start", start);
        track.addProperty("end", end);
        track.add("items", items);
        track.add("trips", trips);
        return Envelope.data(track);
    }

    private static JsonObject point(JsonObject p, long time) {
        JsonObject point = new JsonObject();
        point.add("lat", p.get("lat"));
        point.add("lng", p.get("lng"));
        point.addProperty("time", time);
        return point;
    }

    /** Adds the trip (when it has points) to trips, with its span in ms; returns a new empty trip. */
    private static JsonArray closeTrip(JsonArray trips, JsonArray trip) {
        if (trip.size() > 0) {
            JsonObject t = new JsonObject();
            t.addProperty("start", trip.get(0).getAsJsonObject().get("time").getAsLong() * 1000);
            t.addProperty("end", trip.get(trip.size() - 1).getAsJsonObject().get("time").getAsLong() * 1000);
            t.add("items", trip);
            trips.add(t);
        }
        return new JsonArray();
    }

    /** The device's row of the device table (shared, in memory), or null. */
    static JsonObject device(Call call, String imei) {
        if (imei == null) {
            return null;
        }
        for (JsonElement e : array(call.data("devices"), "devices")) {
            if (imei.equals(str(e.getAsJsonObject(), "imei"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonArray array(JsonObject o, String key) {
        if (o == null || !o.has(key) || !o.get(key).isJsonArray()) {
            JsonArray a = new JsonArray();
            if (o != null) {
                o.add(key, a);
            }
            return a;
        }
        return o.getAsJsonArray(key);
    }

    static JsonObject object(JsonObject o, String key) {
        return o != null && key != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
