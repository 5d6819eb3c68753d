package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the platform server: the main screen and Mine tab area. The fleet statistics of
 * the statistics page (computed for the session's account from the devices area's device table
 * and the alarms area's alarms, counted by type and filtered by alarmTypeIds) and the feedback the
 * Mine tab sends (kept in data "feedback"). Data: data/mine.json (feedback).
 */
public final class MineRoutes implements Routes {

    private static final long DAY_MS = 24L * 3600L * 1000L;

    @Override
    public String area() {
        return "mine";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonArray feedback = array(data, "feedback");

        router.post("addFeedback", call -> {
            String user = call.requireUser();
            String phone = call.param("contactNumber", "").trim();
            String contacter = call.param("contacter", "").trim();
            String text = call.param("feedback", "").trim();
            if (phone.isEmpty() || contacter.isEmpty() || text.isEmpty()) {
                return Envelope.fail(1, "Fill in the phone number, the name and the feedback");
            }
            JsonObject item = new JsonObject();
            item.addProperty("userName", user);
            item.addProperty("contactNumber", phone);
            item.addProperty("contacter", contacter);
            item.addProperty("feedback", text);
            feedback.add(item);
            return Envelope.okMessage("Thank you for your feedback");
        });

        router.get("getHomeStatistics", call -> {
            String user = call.requireUser();
            JsonArray accounts = array(call.data("account"), "accounts");
            String accountId = "";
            int orgs = 1;
            for (JsonElement e : accounts) {
                JsonObject a = e.getAsJsonObject();
                if (user.equals(str(a, "userName"))) {
                    accountId = str(a, "accountId");
                } else if (user.equals(str(a, "parent"))) {
                    orgs++;
                }
            }
            JsonObject counts = deviceCounts(array(call.data("devices"), "devices"), accountId);
            counts.addProperty("orgCount", orgs);

            Set<String> types = new HashSet<>();
            String filter = call.param("alarmTypeIds", "");
            if (!filter.isEmpty()) {
                types.addAll(Arrays.asList(filter.split(",")));
            }
            JsonArray beanList = alarmCounts(call, accountId, types);
            JsonObject alarms = new JsonObject();
            alarms.add("beanList", beanList);

            JsonObject all = new JsonObject();
            all.add("enterpriseHomeStatisticsBean", counts);
            all.add("deviceAlarmBeans", alarms);
            return Envelope.data(all);
        });
    }

    /**
     * The alarms of the account's devices (the alarms area's data) counted by type, in the order of
     * the alarm types, only the types asked for (all when none is).
     */
    private static JsonArray alarmCounts(Call call, String accountId, Set<String> types) {
        JsonObject alarmData;
        try {
            alarmData = call.data("alarm");
        } catch (IllegalArgumentException noAlarmArea) {
            alarmData = new JsonObject();
        }
        JsonObject alarms = alarmData.has("alarms") ? alarmData.getAsJsonObject("alarms") : new JsonObject();
        Map<String, Integer> counts = new HashMap<>();
        for (JsonElement e : array(call.data("devices"), "devices")) {
            JsonObject d = e.getAsJsonObject();
            if (!accountId.equals(str(d, "accountId")) || !alarms.has(str(d, "imei"))) {
                continue;
            }
            for (JsonElement a : alarms.getAsJsonArray(str(d, "imei"))) {
                counts.merge(str(a.getAsJsonObject(), "alarmTypeId"), 1, Integer::sum);
            }
        }
        JsonArray beanList = new JsonArray();
        for (JsonElement e : array(alarmData, "alarmTypes")) {
            JsonObject type = e.getAsJsonObject();
            String id = str(type, "alarmTypeId");
            if (counts.containsKey(id) && (types.isEmpty() || types.contains(id))) {
                JsonObject row = new JsonObject();
                row.addProperty("alarmTypeId", type.get("alarmTypeId").getAsInt());
                row.addProperty("alarmTypeName", str(type, "name"));
                row.addProperty("alarmCount", counts.get(id));
                beanList.add(row);
            }
        }
        return beanList;
    }

    /** The account's devices counted: all, wired/wireless, idle, static/sleeping/moving, offline by age. */
    private static JsonObject deviceCounts(JsonArray devices, String accountId) {
        int all = 0, wired = 0, wireless = 0, unused = 0, still = 0, sleep = 0, move = 0;
        int offline = 0, oneDay = 0, sevenDays = 0, more = 0;
        long now = System.currentTimeMillis();
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (!accountId.equals(str(d, "accountId"))) {
                continue;
            }
            all++;
            if ("1".equals(str(d, "isWireless"))) {
                wireless++;
            } else {
                wired++;
            }
            if (str(d, "activateTime").isEmpty() || "0".equals(str(d, "activateTime"))) {
                unused++;
                continue;
            }
            JsonObject status = d.has("deviceStatusBean") ? d.getAsJsonObject("deviceStatusBean") : new JsonObject();
            switch (str(status, "status")) {
                case "0":
                    still++;
                    break;
                case "1":
                    move++;
                    break;
                case "20":
                    sleep++;
                    break;
                case "10":
                    offline++;
                    long heart = status.has("heartTime") ? status.get("heartTime").getAsLong() : 0L;
                    long age = now - heart;
                    if (age < DAY_MS) {
                        oneDay++;
                    } else if (age < 7 * DAY_MS) {
                        sevenDays++;
                    } else {
                        more++;
                    }
                    break;
                default:
                    break;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("deviceCount", all);
        o.addProperty("wiredDeviceCount", wired);
        o.addProperty("wirelessDeviceCount", wireless);
        o.addProperty("unusedDeviceCount", unused);
        o.addProperty("staticDeviceCount", still);
        o.addProperty("sleepDeviceCount", sleep);
        o.addProperty("moveDeviceCount", move);
        o.addProperty("offlineDeviceCount", offline);
        o.addProperty("offlineLessThanOneDay", oneDay);
        o.addProperty("offlineLessThanSevenDays", sevenDays);
        o.addProperty("offlineMoreThanSevenDays", more);
        return o;
    }

    private static JsonArray array(JsonObject data, String name) {
        if (data == null) {
            return new JsonArray();
        }
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
