package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the platform server: the reports area. A report counts, per device of the user's
 * account and event type, the events in a period (startTime, endTime in epoch ms), of one type when
 * typeId is given. Data: data/reports.json (events: imei, typeId, minutesAgo, so the demo's events
 * always lie in the recent past); device names from the devices area; the types (the ones the type
 * picker's getInstructTypes gives) and their names are the alarm types of the alarm area.
 */
public final class ReportRoutes implements Routes {

    @Override
    public String area() {
        return "reports";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonArray events = AssociationRoutes.array(data, "events");
        router.get("getReportForms", call -> {
            String user = call.requireUser();
            long start = AssociationRoutes.number(call.param("startTime"));
            long end = AssociationRoutes.number(call.param("endTime"));
            String typeId = call.param("typeId", "");
            if (end > 0 && end < start) {
                return Envelope.failData(1, "The end of the period is before its start");
            }
            Map<String, String> names = deviceNames(call, user);
            Map<String, String> typeNames = new LinkedHashMap<>();
            for (JsonElement e : AssociationRoutes.array(call.data("alarm"), "alarmTypes")) {
                typeNames.put(AssociationRoutes.str(e.getAsJsonObject(), "alarmTypeId"),
                        AssociationRoutes.str(e.getAsJsonObject(), "name"));
            }
            long now = System.currentTimeMillis();
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject();
                String imei = AssociationRoutes.str(event, "imei");
                long time = now - AssociationRoutes.number(AssociationRoutes.str(event, "minutesAgo")) * 60_000L;
                if (!names.containsKey(imei)
                        || !typeId.isEmpty() && !typeId.equals(AssociationRoutes.str(event, "typeId"))
                        || start > 0 && time < start
                        || end > 0 && time > end) {
                    continue;
                }
                String key = imei + "/" + AssociationRoutes.str(event, "typeId");
                JsonObject row = rows.get(key);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("imei", imei);
                    row.addProperty("deviceName", names.get(imei));
                    row.addProperty("typeName", typeNames.get(AssociationRoutes.str(event, "typeId")));
                    row.addProperty("count", 0);
                    rows.put(key, row);
                }
                row.addProperty("count", row.get("count").getAsInt() + 1);
            }
            JsonArray records = new JsonArray();
            for (JsonObject row : rows.values()) {
                records.add(row);
            }
            JsonObject page = new JsonObject();
            page.add("records", records);
            return Envelope.data(page);
        });
    }

    /** IMEI to name of the devices of the user's account. */
    private static Map<String, String> deviceNames(Call call, String user) {
        String accountId = "";
        for (JsonElement e : AssociationRoutes.array(call.data("account"), "accounts")) {
            if (user.equals(AssociationRoutes.str(e.getAsJsonObject(), "userName"))) {
                accountId = AssociationRoutes.str(e.getAsJsonObject(), "accountId");
            }
        }
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonElement e : AssociationRoutes.array(call.data("devices"), "devices")) {
            JsonObject device = e.getAsJsonObject();
            if (accountId.equals(AssociationRoutes.str(device, "accountId"))) {
                names.put(AssociationRoutes.str(device, "imei"), AssociationRoutes.str(device, "name"));
            }
        }
        return names;
    }
}
