package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static com.ww.standin.server.DeviceScope.array;
import static com.ww.standin.server.DeviceScope.device;
import static com.ww.standin.server.DeviceScope.integer;
import static com.ww.standin.server.DeviceScope.intParam;
import static com.ww.standin.server.DeviceScope.object;
import static com.ww.standin.server.DeviceScope.str;

/**
 * Stand-in for the platform server: the fence area. A device's fences (2 circle "lng lat radius",
 * 3 polygon "lng lat,lng lat,...", 1 region by name; trigger 1 enter, 2 leave, 3 both), adding
 * and deleting one, and the account's "change your password" advice that the instructions screen
 * asks under the name getFenceList. (The device with its position that the fence map reads,
 * getDeviceDetail / getDeviceInfo, is the device-detail area's.) Data:
 * data/fences.json (fences by IMEI, nextFenceId, passwordChangeAdvised by user).
 */
public final class FenceRoutes implements Routes {

    @Override
    public String area() {
        return "fences";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonObject fences = object(data, "fences");
        JsonObject advice = object(data, "passwordChangeAdvised");

        router.get("getDeviceFences", call -> {
            JsonObject device = device(call);
            JsonObject list = new JsonObject();
            list.add("beanList", array(fences, str(device, "imei")).deepCopy());
            return Envelope.fields(list);
        });
        router.post("saveFence", call -> {
            JsonObject device = device(call);
            String name = call.param("fenceName", "").trim();
            int type = intParam(call, "type", 0);
            int trigger = intParam(call, "triggerType", 0);
            String setting = call.param("setting", "").trim();
            if (name.isEmpty()) {
                return Envelope.fail(2, "The fence needs a name");
            }
            if (trigger < 1 || trigger > 3) {
                return Envelope.fail(3, "Choose when the fence alarms");
            }
            if (!validSetting(type, setting)) {
                return Envelope.fail(4, "The fence's shape is not valid");
            }
            int id = integer(data, "nextFenceId", 1);
            data.addProperty("nextFenceId", id + 1);
            JsonObject fence = new JsonObject();
            fence.addProperty("fenceId", id);
            fence.addProperty("fenceName", name);
            fence.addProperty("type", type);
            fence.addProperty("setting", setting);
            fence.addProperty("triggerType", trigger);
            fence.addProperty("oneTime", 0);
            fence.addProperty("alarmStatus", intParam(call, "alarmStatus", 1) == 1 ? 1 : 0);
            array(fences, str(device, "imei")).add(fence);
            return Envelope.okMessage("Saved");
        });
        router.post("deleteFence", call -> {
            String user = call.requireUser();
            String fenceId = call.param("fenceId", "");
            for (String imei : fences.keySet()) {
                JsonArray list = array(fences, imei);
                for (int i = 0; i < list.size(); i++) {
                    if (fenceId.equals(str(list.get(i).getAsJsonObject(), "fenceId"))) {
                        device(call, imei);
                        list.remove(i);
                        return Envelope.okMessage("Deleted");
                    }
                }
            }
            return Envelope.fail(5, "No such fence: " + fenceId + " (" + user + ")");
        });
        router.get("getFenceList", call -> {
            String user = call.requireUser();
            JsonElement advised = advice.get(user);
            return Envelope.data(advised != null && advised.getAsBoolean());
        });
    }

    /** A circle is "lng lat radius" (radius > 0), a polygon three or more "lng lat" points, a region a name. */
    private static boolean validSetting(int type, String setting) {
        try {
            if (type == 2) {
                String[] p = setting.split(" ");
                return p.length == 3 && Math.abs(Double.parseDouble(p[0])) <= 180
                        && Math.abs(Double.parseDouble(p[1])) <= 90 && Double.parseDouble(p[2]) > 0;
            }
            if (type == 3) {
                String[] points = setting.split(",");
                for (String point : points) {
                    String[] p = point.replace("\"", "").trim().split(" ");
                    Double.parseDouble(p[0]);
                    Double.parseDouble(p[1]);
                }
                return points.length >= 3;
            }
            return type == 1 && !setting.isEmpty();
        } catch (RuntimeException e) {
            return false;
        }
    }
}
