package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform server: the alarm area. A device's alarms (paged, newest first), one
 * alarm's detail and its recorded video, the alarm types, and an account's alarm push settings:
 * the switches and time window, the types it receives, the types with the long tone, the ringtones,
 * and its message (information) switches. Data: data/alarm.json (alarmTypes; alarms per device
 * IMEI; settings and informationSettings per accountId; videos by file name, base64). The devices
 * come from the devices area, the accounts from the account area. The account a setting call is
 * about is its accountId (query, body or header), else the logged-in user's own; a user may read
 * and change only its own account and the accounts it is the parent of.
 */
public final class AlarmRoutes implements Routes {

    static final String VIDEO_PATH = "alarmvideo/";
    static final List<String> SOUNDS = java.util.Arrays.asList("ringtone_1", "ringtone_2", "ringtone_3", "ringtone_4");

    @Override
    public String area() {
        return "alarm";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonArray types = data.has("alarmTypes") ? data.getAsJsonArray("alarmTypes") : new JsonArray();
        JsonObject alarms = object(data, "alarms");
        JsonObject settings = object(data, "settings");
        JsonObject information = object(data, "informationSettings");
        JsonObject videos = object(data, "videos");

        router.get("getAlarmList", call -> alarmList(call, types, alarms));
        router.get("getAlarmDetail", call -> {
            call.requireUser();
            String id = call.param("id", "");
            for (Map.Entry<String, JsonElement> device : alarms.entrySet()) {
                for (JsonElement e : device.getValue().getAsJsonArray()) {
                    JsonObject alarm = e.getAsJsonObject();
                    if (id.equals(str(alarm, "deviceAlarmId"))) {
                        return detail(call, device.getKey(), alarm, types);
                    }
                }
            }
            return Envelope.fail(1, "The alarm does not exist");
        });
        for (Map.Entry<String, JsonElement> video : videos.entrySet()) {
            byte[] bytes = Base64.getDecoder().decode(video.getValue().getAsString());
            String body = new String(bytes, StandardCharsets.ISO_8859_1);
            router.get(VIDEO_PATH + video.getKey(), call -> new Reply(200, body).header("Content-Type", "video/mp4"));
        }

        router.get("rest/app/company/alarmtypes", call -> typeList(types, ids(setting(call, settings), "receiveTypes")));
        router.get("fetchAlarmTypes", call -> typeList(types, ids(setting(call, settings), "longToneTypes")));
        router.post("saveAlarmTypes", call -> saveTypes(call, setting(call, settings), "longToneTypes", types));
        router.post("saveAlarmSetting", call -> {
            JsonObject setting = setting(call, settings);
            if (call.json().isJsonArray()) {
                return saveTypes(call, setting, "receiveTypes", types);
            }
            return saveSwitches(call.jsonObject(), setting);
        });
        router.get("getAlarmSetting", call -> {
            JsonObject reply = setting(call, settings).deepCopy();
            reply.remove("receiveTypes");
            reply.remove("longToneTypes");
            reply.remove("alarmSound");
            reply.remove("alarmSoundMap");
            return Envelope.fields(reply);
        });
        router.get("getAlarmSound", call -> {
            JsonObject setting = setting(call, settings);
            JsonObject reply = new JsonObject();
            reply.addProperty("alarmSound", str(setting, "alarmSound"));
            reply.add("alarmSoundMap", object(setting, "alarmSoundMap").deepCopy());
            return Envelope.fields(reply);
        });
        router.post("saveAlarmSound", call -> {
            JsonObject setting = setting(call, settings);
            JsonObject body = call.jsonObject();
            String sound = str(body, "alarmSound");
            if (!sound.isEmpty() && !SOUNDS.contains(sound)) {
                return Envelope.fail(2, "Unknown ringtone " + sound);
            }
            JsonObject map = new JsonObject();
            for (Map.Entry<String, JsonElement> e : object(body, "alarmSoundMap").entrySet()) {
                String value = e.getValue().isJsonNull() ? "" : e.getValue().getAsString();
                if (!value.isEmpty() && !SOUNDS.contains(value)) {
                    return Envelope.fail(2, "Unknown ringtone " + value);
                }
                if (!value.isEmpty()) {
                    map.addProperty(e.getKey(), value);
                }
            }
            if (!sound.isEmpty()) {
                setting.addProperty("alarmSound", sound);
            }
            setting.add("alarmSoundMap", map);
            return Envelope.ok();
        });

        router.get("getInformationSetting", call -> Envelope.data(informationOf(call, information)));
        router.post("saveInformationSetting", call -> {
            JsonArray stored = informationOf(call, information);
            if (!call.json().isJsonArray()) {
                return Envelope.fail(2, "A list of settings is expected");
            }
            for (JsonElement e : call.json().getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                String name = str(object(sent, "detail"), "name");
                for (JsonElement s : stored) {
                    JsonObject item = s.getAsJsonObject();
                    if (name.equals(str(object(item, "detail"), "name"))) {
                        item.addProperty("value", sent.has("value") && sent.get("value").getAsInt() == 1 ? 1 : 0);
                    }
                }
            }
            return Envelope.ok();
        });
    }

    // ---- alarms ----

    private static Object alarmList(Call call, JsonArray types, JsonObject alarms) {
        call.requireUser();
        String imei = call.param("imei", "");
        JsonObject device = device(call, imei);
        if (device == null) {
            return Envelope.fail(1, "The device does not exist");
        }
        Set<String> wanted = new HashSet<>();
        for (String id : call.param("typeIdsStr", "").split(",")) {
            if (!id.trim().isEmpty()) {
                wanted.add(id.trim());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        if (alarms.has(imei)) {
            for (JsonElement e : alarms.getAsJsonArray(imei)) {
                JsonObject alarm = e.getAsJsonObject();
                if (wanted.isEmpty() || wanted.contains(str(alarm, "alarmTypeId"))) {
                    rows.add(alarm);
                }
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("alarmTime").getAsLong(), a.get("alarmTime").getAsLong()));
        int page = Math.max(1, intParam(call, "currentPage", 1));
        int size = Math.max(1, intParam(call, "pageSize", 20));
        boolean withAddress = "1".equals(call.param("needAddress", "1"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            JsonObject alarm = rows.get(i);
            JsonObject row = new JsonObject();
            row.addProperty("deviceAlarmId", str(alarm, "deviceAlarmId"));
            row.addProperty("hasLocation", str(alarm, "lat").isEmpty() ? 0 : 1);
            row.addProperty("deviceName", str(device, "name"));
            row.add("alarmTypeBean", type(types, alarm.get("alarmTypeId").getAsInt()));
            row.addProperty("alarmTime", alarm.get("alarmTime").getAsLong());
            row.addProperty("address", withAddress ? str(alarm, "address") : "");
            row.addProperty("fenceName", str(alarm, "fenceName"));
            out.add(row);
        }
        return out;
    }

    private static Object detail(Call call, String imei, JsonObject alarm, JsonArray types) {
        JsonObject device = device(call, imei);
        JsonObject reply = new JsonObject();
        reply.addProperty("lat", str(alarm, "lat"));
        reply.addProperty("lng", str(alarm, "lng"));
        JsonObject deviceBean = new JsonObject();
        deviceBean.addProperty("iconId", device != null && device.has("iconId") ? device.get("iconId").getAsInt() : 1);
        deviceBean.addProperty("name", device != null ? str(device, "name") : imei);
        deviceBean.addProperty("lockTime", device != null ? str(device, "lockTime") : "");
        deviceBean.addProperty("parkingUnlightedTime", "");
        reply.add("deviceBean", deviceBean);
        reply.addProperty("isNeedPay", device != null ? str(device, "isNeedPay") : "0");
        reply.add("alarmTypeBean", type(types, alarm.get("alarmTypeId").getAsInt()));
        reply.addProperty("speed", str(alarm, "speed"));
        reply.addProperty("fenceName", str(alarm, "fenceName"));
        reply.addProperty("info", str(alarm, "info"));
        reply.addProperty("address", str(alarm, "address"));
        reply.addProperty("alarmTime", alarm.get("alarmTime").getAsLong());
        reply.addProperty("accountName", device != null ? str(device, "ownerName") : "");
        if (!str(alarm, "video").isEmpty()) {
            JsonObject ext = new JsonObject();
            String host = call.headers.getOrDefault("host", "127.0.0.1");
            ext.addProperty("mp4", "http://" + host + "/" + VIDEO_PATH + str(alarm, "video"));
            reply.add("extData", ext);
        }
        return Envelope.fields(reply);
    }

    private static JsonObject device(Call call, String imei) {
        JsonObject devices = call.data("devices");
        if (devices.has("devices")) {
            for (JsonElement e : devices.getAsJsonArray("devices")) {
                if (imei.equals(str(e.getAsJsonObject(), "imei"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject type(JsonArray types, int id) {
        for (JsonElement e : types) {
            if (e.getAsJsonObject().get("alarmTypeId").getAsInt() == id) {
                return e.getAsJsonObject().deepCopy();
            }
        }
        JsonObject unknown = new JsonObject();
        unknown.addProperty("alarmTypeId", id);
        unknown.addProperty("name", "Alarm " + id);
        return unknown;
    }

    // ---- settings ----

    /** The setting of the account the call is about (made with defaults when it has none). */
    private static JsonObject setting(Call call, JsonObject settings) {
        String accountId = targetAccount(call);
        if (!settings.has(accountId)) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("receiveMessage", true);
            fresh.addProperty("ring", true);
            fresh.addProperty("shake", true);
            fresh.addProperty("fullDay", true);
            fresh.addProperty("fullScreen", false);
            fresh.addProperty("iconStayTime", 5);
            fresh.addProperty("startTime", "08:00");
            fresh.addProperty("endTime", "22:00");
            fresh.addProperty("startTimeSecond", 28800);
            fresh.addProperty("endTimeSecond", 79200);
            fresh.addProperty("startTimeSecond2", 0);
            fresh.addProperty("endTimeSecond2", 0);
            fresh.add("receiveTypes", new JsonArray());
            fresh.add("longToneTypes", new JsonArray());
            fresh.addProperty("alarmSound", "ringtone_1");
            fresh.add("alarmSoundMap", new JsonObject());
            settings.add(accountId, fresh);
        }
        return settings.getAsJsonObject(accountId);
    }

    private static JsonArray informationOf(Call call, JsonObject information) {
        String accountId = targetAccount(call);
        if (!information.has(accountId)) {
            information.add(accountId, new JsonArray());
        }
        return information.getAsJsonArray(accountId);
    }

    /**
     * The account the call names (by accountId, or by the user id the screens also send), else the
     * user's own; refused when it is neither the user's nor a child's.
     */
    private static String targetAccount(Call call) {
        String user = call.requireUser();
        JsonObject self = null;
        JsonArray accounts = call.data("account").has("accounts")
                ? call.data("account").getAsJsonArray("accounts") : new JsonArray();
        for (JsonElement e : accounts) {
            if (user.equals(str(e.getAsJsonObject(), "userName"))) {
                self = e.getAsJsonObject();
            }
        }
        String own = self != null ? str(self, "accountId") : user;
        String asked = call.param("accountId", "");
        if (asked.isEmpty() || asked.equals(own)) {
            return own;
        }
        if (self != null && asked.equals(str(self, "realUserId"))) {
            return own;
        }
        for (JsonElement e : accounts) {
            JsonObject account = e.getAsJsonObject();
            boolean named = asked.equals(str(account, "accountId")) || asked.equals(str(account, "realUserId"));
            if (named && user.equals(str(account, "parent"))) {
                return str(account, "accountId");
            }
        }
        throw new Call.Refused(Envelope.fail(3, "No permission for this account"));
    }

    private static JsonObject typeList(JsonArray types, Set<Integer> enabled) {
        JsonArray list = new JsonArray();
        for (JsonElement e : types) {
            JsonObject type = e.getAsJsonObject().deepCopy();
            type.addProperty("isNeedAlarm", enabled.contains(type.get("alarmTypeId").getAsInt()));
            list.add(type);
        }
        JsonObject reply = new JsonObject();
        reply.add("beanList", list);
        return Envelope.fields(reply);
    }

    private static Set<Integer> ids(JsonObject setting, String key) {
        Set<Integer> out = new HashSet<>();
        if (setting.has(key)) {
            for (JsonElement e : setting.getAsJsonArray(key)) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    /** Replaces the type list (receive / long tone) with the ids sent; [""] is none. */
    private static Object saveTypes(Call call, JsonObject setting, String key, JsonArray types) {
        if (!call.json().isJsonArray()) {
            return Envelope.fail(2, "A list of alarm type ids is expected");
        }
        JsonArray chosen = new JsonArray();
        for (JsonElement e : call.json().getAsJsonArray()) {
            String id = e.isJsonNull() ? "" : e.getAsString().trim();
            if (id.isEmpty()) {
                continue;
            }
            int typeId;
            try {
                typeId = Integer.parseInt(id);
            } catch (NumberFormatException notNumber) {
                return Envelope.fail(2, "Unknown alarm type " + id);
            }
            if (!known(types, typeId)) {
                return Envelope.fail(2, "Unknown alarm type " + id);
            }
            chosen.add(typeId);
        }
        setting.add(key, chosen);
        return Envelope.ok();
    }

    private static boolean known(JsonArray types, int id) {
        for (JsonElement e : types) {
            if (e.getAsJsonObject().get("alarmTypeId").getAsInt() == id) {
                return true;
            }
        }
        return false;
    }

    /** The switches and the time window; all values come as text. Start must be before end. */
    private static Object saveSwitches(JsonObject body, JsonObject setting) {
        String start = str(body, "startTime");
        String end = str(body, "endTime");
        if (!start.matches("\\d{2}:\\d{2}") || !end.matches("\\d{2}:\\d{2}")) {
            return Envelope.fail(2, "The alarm time window is not valid");
        }
        if (start.compareTo(end) >= 0) {
            return Envelope.fail(2, "The start time must be earlier than the end time");
        }
        for (String key : new String[]{"receiveMessage", "ring", "shake", "fullScreen", "fullDay"}) {
            if (body.has(key)) {
                setting.addProperty(key, Boolean.parseBoolean(str(body, key)));
            }
        }
        for (String key : new String[]{"iconStayTime", "startTimeSecond", "endTimeSecond", "startTimeSecond2",
                "endTimeSecond2"}) {
            if (body.has(key)) {
                try {
                    setting.addProperty(key, Integer.parseInt(str(body, key)));
                } catch (NumberFormatException notNumber) {
                    return Envelope.fail(2, "Not a number: " + key);
                }
            }
        }
        setting.addProperty("startTime", start);
        setting.addProperty("endTime", end);
        return Envelope.ok();
    }

    // ---- helpers ----

    private static JsonObject object(JsonObject parent, String key) {
        if (parent == null || !parent.has(key) || !parent.get(key).isJsonObject()) {
            JsonObject empty = new JsonObject();
            if (parent != null) {
                parent.add(key, empty);
            }
            return empty;
        }
        return parent.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement value = o.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static int intParam(Call call, String name, int def) {
        try {
            return Integer.parseInt(call.param(name, String.valueOf(def)));
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
