package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for the platform server: what the settings, fence and instruction areas share. The
 * device a request names must be one the session may use (a device of the logged-in account, or
 * the device itself on a device login), found in the one device table (area "devices"); the
 * per-device data of an area is an object keyed by IMEI.
 */
final class DeviceScope {

    private DeviceScope() {
    }

    /** The device of the request's "imei" the session may use; else the call is refused. */
    static JsonObject device(Call call) {
        return device(call, call.param("imei"));
    }

    static JsonObject device(Call call, String imei) {
        String user = call.requireUser();
        JsonObject device = find(array(call.data("devices"), "devices"), "imei", imei);
        if (device == null) {
            throw new Call.Refused(Envelope.fail(11, "No such device: " + imei));
        }
        if (!user.equals(imei) && !str(device, "accountId").equals(accountId(call, user))) {
            throw new Call.Refused(Envelope.fail(403, "The device is not one of your account's"));
        }
        return device;
    }

    /** The account id of a user name (from the account area), or "". */
    static String accountId(Call call, String user) {
        JsonObject account = find(array(call.data("account"), "accounts"), "userName", user);
        return str(account, "accountId");
    }

    /** The object of key in parent (made empty when missing). */
    static JsonObject object(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonObject()) {
            parent.add(key, new JsonObject());
        }
        return parent.getAsJsonObject(key);
    }

    /** The array of key in parent (made empty when missing). */
    static JsonArray array(JsonObject parent, String key) {
        if (!parent.has(key) || !parent.get(key).isJsonArray()) {
            parent.add(key, new JsonArray());
        }
        return parent.getAsJsonArray(key);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int integer(JsonObject o, String key, int def) {
        try {
            return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : def;
        } catch (RuntimeException notANumber) {
            return def;
        }
    }

    /** An int parameter, or def when it is missing or no number. */
    static int intParam(Call call, String name, int def) {
        try {
            return Integer.parseInt(call.param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** One page (from 1) of list. */
    static JsonArray page(JsonArray list, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (Math.max(1, page) - 1) * Math.max(1, size));
        for (int i = from; i < Math.min(list.size(), from + Math.max(1, size)); i++) {
            out.add(list.get(i));
        }
        return out;
    }
}
