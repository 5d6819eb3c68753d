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
 * Stand-in for the platform server: the device settings area. The account's roles (may set a speed
 * limit, may send instructions), a device's brief for the settings screens, its overspeed alarm and
 * speed limit, its door open / close alarms, its map icon, its SIM number and other details, and its
 * data reports. Data: data/settings.json (roles by user; settings, dataReports by IMEI); the icon
 * and the details are written into the device table (area "devices").
 */
public final class SettingRoutes implements Routes {

    @Override
    public String area() {
        return "settings";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonObject roles = object(data, "roles");
        JsonObject settings = object(data, "settings");
        JsonObject reports = object(data, "dataReports");

        router.get("getPermission", call -> {
            String user = call.requireUser();
            JsonObject permission = new JsonObject();
            permission.add("roles", roles.has(user) ? roles.get(user).deepCopy() : new JsonArray());
            return Envelope.fields(permission);
        });
        router.get("getDeviceBrief", call -> {
            JsonObject device = device(call);
            JsonObject s = object(settings, str(device, "imei"));
            JsonObject brief = new JsonObject();
            brief.addProperty("name", str(device, "name"));
            brief.addProperty("licenseNumber", str(device, "licenseNumber"));
            brief.addProperty("deviceMobile", str(device, "deviceMobile"));
            brief.addProperty("hasInstructionPermission", !s.has("hasInstructionPermission") || s.get("hasInstructionPermission").getAsBoolean());
            brief.addProperty("hasSIM", s.has("hasSIM") && s.get("hasSIM").getAsBoolean());
            brief.addProperty("speedLimit", integer(s, "speedLimit", 0));
            brief.addProperty("overspeedWarn", integer(s, "overspeedWarn", 0));
            brief.addProperty("doorOpenWarn", integer(s, "doorOpenWarn", 0));
            brief.addProperty("doorCloseWarn", integer(s, "doorCloseWarn", 0));
            if (device.has("deviceTypeBean")) {
                brief.add("deviceTypeBean", DeviceScope.typeForApp(device.getAsJsonObject("deviceTypeBean")));
            }
            return Envelope.fields(brief);
        });
        Handler speedLimit = call -> {
            JsonObject device = device(call);
            requireRole(call, roles, "speedLimit");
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
            JsonObject s = object(settings, str(device, "imei"));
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
            JsonObject s = object(settings, str(device, "imei"));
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
        DeviceScope.postIfFree(router, "updateDevice", call -> {
            JsonObject device = device(call);
            for (String key : new String[]{"name", "licenseNumber", "vin", "carOwner", "deviceMobile"}) {
                String value = call.param(key);
                if (value != null) {
                    device.addProperty(key, value);
                }
            }
            if (str(device, "deviceMobile").length() > 20) {
                return Envelope.fail(2, "The SIM number is too long");
            }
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

    /** The door alarms exist only on the door-sensor device types. */
    private static boolean doorCapable(JsonObject device) {
        JsonObject type = device.has("deviceTypeBean") ? device.getAsJsonObject("deviceTypeBean") : null;
        String name = str(type, "typeName");
        return name.equalsIgnoreCase("GS03") || name.equals("N304B");
    }

    private static void requireRole(Call call, JsonObject roles, String role) {
        String user = call.requireUser();
        JsonArray granted = roles.has(user) && roles.get(user).isJsonArray() ? roles.getAsJsonArray(user) : new JsonArray();
        for (JsonElement e : granted) {
            if (role.equals(e.getAsString())) {
                return;
            }
        }
        throw new Call.Refused(Envelope.fail(403, "Your account may not do this"));
    }
}
