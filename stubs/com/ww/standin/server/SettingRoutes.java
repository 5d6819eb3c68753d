package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.ww.standin.server.DeviceScope.device;
import static com.ww.standin.server.DeviceScope.integer;
import static com.ww.standin.server.DeviceScope.intParam;
import static com.ww.standin.server.DeviceScope.object;
import static com.ww.standin.server.DeviceScope.str;

/**
 * Stand-in for the platform server: the device settings area. Setting a device's overspeed alarm
 * and speed limit, its door open / close alarms, its map icon, and reading its data reports. The
 * device's brief with these settings and the user's roles are the device-detail area's
 * (getDeviceBrief, getPermission), so the settings are written where that brief is read:
 * call.data("devicedetail") briefs by IMEI, and the roles read from there too; the icon goes into
 * the device table (area "devices"). Own data: data/settings.json (dataReports by IMEI, then by
 * report type 0 mileage, 1 daily, 2 stays, 3 ACC, 4 fuel).
 */
public final class SettingRoutes implements Routes {

    @Override
    public String area() {
        return "settings";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonObject reports = object(data, "dataReports");

        Handler speedLimit = call -> {
            JsonObject device = device(call);
            requireRole(call, "speedLimit");
            int warn = intParam(call, "overspeedWarn", 0);
            String limitText = call.param("speedLimit", "").trim();
            int limit;
            try {
                limit = Integer.parseInt(limitText);
            } catch (NumberFormatException e) {
                return Envelope.fail(2, "The speed limit must be a whole number of km/h");
            }
            if (warn == 1 && (limit < 1 || limit > 300)) {
                return Envelope.fail(3, "The speed limit must be between 1 and 300 km/h");
            }
            JsonObject s = brief(call, device);
            s.addProperty("overspeedWarn", warn == 1 ? 1 : 0);
            s.addProperty("speedLimit", limit);
            return Envelope.okMessage("Saved");
        };
        router.post("setSpeedLimit", speedLimit);
        router.post("updateSpeedLimit", speedLimit);
        Handler doorWarn = call -> {
            JsonObject device = device(call);
            if (!doorCapable(device)) {
                return Envelope.fail(4, "The device has no door alarm");
            }
            JsonObject s = brief(call, device);
            boolean changed = false;
            for (String key : new String[]{"doorOpenWarn", "doorCloseWarn"}) {
                if (call.param(key) != null) {
                    s.addProperty(key, intParam(call, key, 0) == 1 ? 1 : 0);
                    changed = true;
                }
            }
            return changed ? Envelope.okMessage("Saved") : Envelope.fail(2, "Nothing to set");
        };
        router.post("setDoorWarn", doorWarn);
        router.post("updateAlarmSetting", doorWarn);
        router.post("changeDeviceIcon", call -> {
            JsonObject device = device(call);
            int type = intParam(call, "type", 0);
            if (type <= 0) {
                return Envelope.fail(2, "Unknown icon");
            }
            device.addProperty("iconId", type);
            return Envelope.okMessage("Saved");
        });
        router.get("getDataReport", call -> {
            JsonObject device = device(call);
            int type = intParam(call, "type", 0);
            if (type < 0 || type > 4) {
                return Envelope.failData(2, "Unknown report");
            }
            JsonObject byType = object(reports, str(device, "imei"));
            JsonElement rows = byType.get(String.valueOf(type));
            return Envelope.data(rows != null && rows.isJsonArray() ? rows : new JsonArray());
        });
    }

    /** The device's brief of the device-detail area (its settings live there). */
    private static JsonObject brief(Call call, JsonObject device) {
        return object(object(call.data("devicedetail"), "briefs"), str(device, "imei"));
    }

    /** The door alarms exist only on the door-sensor device types. */
    private static boolean doorCapable(JsonObject device) {
        JsonObject type = device.has("deviceTypeBean") ? device.getAsJsonObject("deviceTypeBean") : null;
        String name = str(type, "typeName");
        return name.equalsIgnoreCase("GS03") || name.equals("N304B");
    }

    /** The user's roles are the device-detail area's (getPermission answers them). */
    private static void requireRole(Call call, String role) {
        String user = call.requireUser();
        JsonObject roles = object(call.data("devicedetail"), "roles");
        JsonArray granted = roles.has(user) && roles.get(user).isJsonArray() ? roles.getAsJsonArray(user) : new JsonArray();
        for (JsonElement e : granted) {
            if (role.equals(e.getAsString())) {
                return;
            }
        }
        throw new Call.Refused(Envelope.fail(403, "Your account may not do this"));
    }
}
