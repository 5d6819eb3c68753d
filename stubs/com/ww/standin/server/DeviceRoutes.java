package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Stand-in for the platform server: the devices area. Its data (data/devices.json: the devices with
 * their owner account, group, type, expiry and last position, and the groups) is the one device
 * table that every area reads through {@code call.data("devices")}; other areas keep their own
 * per-device data in their own files, keyed by IMEI.
 * <p>
 * "fleets" in the data describe large fleets compactly; they are expanded into devices (and their
 * groups) when the server starts, with times relative to that moment.
 * <p>
 * Paths of the device lists (all need a login; the account is the "accountId" sent, else the
 * session's; a "groupId" is a device group, or an organisation whose devices are listed):
 * <ul>
 * <li>getDeviceList {pageNo, pageSize, online, leaveDays, groupId}: a page of rows keyed by field
 * name. online: -1 all, 120 online (status 0 or 1), 10 offline (status 10 or 30; leaveDays 1: at most
 * one day, 7: at most seven, 8: more than seven, -1 or 0: any), 30 needs paying, 31 expires within 30
 * days, 32 within 7 days, 33 needs paying or expires within 30 days.</li>
 * <li>getDeviceCount {groupId}: total, onlineTotal, offlineTotal, expiredTotal (needs paying or
 * expires within 30 days).</li>
 * <li>searchDeviceList {keyword, groupId}: every matching row (name, IMEI or plate).</li>
 * <li>getGroupList: the account's groups with their device counts.</li>
 * <li>getHomeDeviceList {pageNo, pageSize, online, leaveDays, content}: a page of home-list rows
 * keyed by field code, the total and the account's VIP state. online: 1 online, 0 offline;
 * leaveDays: needs paying or at most that many days of service left; content: name or IMEI.</li>
 * <li>getHomeDeviceImeis: the IMEIs of every row getHomeDeviceList would list.</li>
 * <li>getRenewalInfo: the contact who renews the account's devices.</li>
 * <li>applyRenewal {imei}: asks the service provider to renew the device (once until handled).</li>
 * <li>getCommonLang {lang}: the texts of the device web pages in a language.</li>
 * </ul>
 */
public final class DeviceRoutes implements Routes {

    static final long DAY = 24L * 60 * 60 * 1000;
    static final String NO_DEVICE = "The device does not exist";

    @Override
    public String area() {
        return "devices";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonArray devices = array(data, "devices");
        JsonArray groups = array(data, "groups");
        expandFleets(data, devices, groups);

        router.get("getDeviceList", call -> {
            List<JsonObject> rows = select(call, devices, oldFilter(call.param("online", "-1"), call.param("leaveDays", "0")));
            List<Map<String, String>> page = new ArrayList<>();
            for (JsonObject device : page(call, rows)) {
                page.add(namedRow(device));
            }
            return Envelope.data(page);
        });
        router.get("getDeviceCount", call -> {
            List<JsonObject> rows = select(call, devices, d -> true);
            int online = 0;
            int offline = 0;
            int expired = 0;
            for (JsonObject d : rows) {
                int status = status(d);
                if (status == 0 || status == 1) {
                    online++;
                } else if (status == 10 || status == 30) {
                    offline++;
                }
                if (needsPay(d) || daysLeft(d) <= 30) {
                    expired++;
                }
            }
            Map<String, Integer> count = new LinkedHashMap<>();
            count.put("total", rows.size());
            count.put("onlineTotal", online);
            count.put("offlineTotal", offline);
            count.put("expiredTotal", expired);
            return Envelope.data(count);
        });
        router.get("searchDeviceList", call -> {
            String keyword = call.param("keyword", "").trim().toLowerCase(Locale.ROOT);
            List<Map<String, String>> found = new ArrayList<>();
            for (JsonObject device : select(call, devices, d -> matches(d, keyword, true))) {
                found.add(namedRow(device));
            }
            return Envelope.data(found);
        });
        router.get("getGroupList", call -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            for (JsonObject d : select(call, devices, d -> true)) {
                counts.merge(str(d, "groupId"), 1, Integer::sum);
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (JsonElement e : groups) {
                JsonObject g = e.getAsJsonObject();
                Integer n = counts.get(str(g, "id"));
                if (n != null) {
                    Map<String, Object> group = new LinkedHashMap<>();
                    group.put("groupId", str(g, "id"));
                    group.put("groupName", str(g, "name"));
                    group.put("groupNum", n);
                    list.add(group);
                }
            }
            return Envelope.data(list);
        });
        router.get("getHomeDeviceList", call -> {
            List<JsonObject> rows = select(call, devices, homeFilter(call));
            List<Map<String, String>> records = new ArrayList<>();
            for (JsonObject device : page(call, rows)) {
                records.add(codedRow(device));
            }
            Map<String, Object> page = new LinkedHashMap<>();
            page.put("total", rows.size());
            page.put("records", records);
            JsonObject service = service(data, accountOf(call));
            page.put("vip", service != null && service.has("vip") && service.get("vip").getAsBoolean());
            page.put("vipEndTime", service != null && service.has("vipEndTime") ? service.get("vipEndTime").getAsLong() : 0L);
            return Envelope.data(page);
        });
        router.get("getHomeDeviceImeis", call -> {
            List<String> imeis = new ArrayList<>();
            for (JsonObject device : select(call, devices, homeFilter(call))) {
                imeis.add(str(device, "imei"));
            }
            return Envelope.data(imeis);
        });
        router.get("getRenewalInfo", call -> {
            JsonObject service = service(data, accountOf(call));
            if (service == null || str(service, "contactTel").isEmpty() && str(service, "contactUser").isEmpty()) {
                return Envelope.failData(1, "No renewal contact is set for this account");
            }
            Map<String, String> info = new LinkedHashMap<>();
            info.put("contactUser", str(service, "contactUser"));
            info.put("contactTel", str(service, "contactTel"));
            return Envelope.data(info);
        });
        router.post("applyRenewal", call -> {
            String account = accountOf(call);
            JsonObject device = AccountRoutes.find(devices, "imei", call.param("imei"));
            if (device == null || !str(device, "accountId").equals(account)) {
                return Envelope.fail(1, NO_DEVICE);
            }
            if (device.has("renewalRequested") && device.get("renewalRequested").getAsBoolean()) {
                return Envelope.fail(2, "A renewal request for this device is already being handled");
            }
            device.addProperty("renewalRequested", true);
            JsonObject request = new JsonObject();
            request.addProperty("imei", str(device, "imei"));
            request.addProperty("accountId", account);
            request.addProperty("time", System.currentTimeMillis());
            array(data, "renewalRequests").add(request);
            return Envelope.okMessage("The renewal request was sent");
        });
        router.get("getCommonLang", call -> {
            call.requireUser();
            JsonObject packages = data.has("webLang") ? data.getAsJsonObject("webLang") : new JsonObject();
            String lang = call.param("lang", "en").toLowerCase(Locale.ROOT);
            JsonObject texts = packages.has(lang) ? packages.getAsJsonObject(lang) : packages.getAsJsonObject("en");
            return Envelope.data(texts == null ? new JsonObject() : texts);
        });
    }

    // ---- whose devices ----

    /** The account whose devices a call lists: the one sent, else the session's (a device login: the device's). */
    static String accountOf(Call call) {
        String user = call.requireUser();
        String sent = call.param("accountId", "");
        if (!sent.isEmpty() && !"-1".equals(sent)) {
            return sent;
        }
        JsonObject account = AccountRoutes.find(array(call.data("account"), "accounts"), "userName", user);
        if (account != null) {
            return str(account, "accountId");
        }
        JsonObject device = AccountRoutes.find(array(call.data("devices"), "devices"), "imei", user);
        return device != null ? str(device, "accountId") : "";
    }

    /** The devices of the call's account (only the device itself for a device login) in its group, that pass filter. */
    static List<JsonObject> select(Call call, JsonArray devices, Predicate<JsonObject> filter) {
        String account = accountOf(call);
        String user = call.user();
        boolean deviceLogin = AccountRoutes.find(devices, "imei", user) != null;
        String group = call.param("groupId", "");
        // A node of the organisation tree: a device group, or an organisation (an account).
        if (!group.isEmpty() && !"-1".equals(group)
                && AccountRoutes.find(array(call.data("devices"), "groups"), "id", group) == null) {
            account = group;
            group = "";
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : devices) {
            JsonObject d = e.getAsJsonObject();
            if (!str(d, "accountId").equals(account) || deviceLogin && !str(d, "imei").equals(user)) {
                continue;
            }
            if (!group.isEmpty() && !"-1".equals(group) && !group.equals(str(d, "groupId"))) {
                continue;
            }
            if (filter.test(d)) {
                out.add(d);
            }
        }
        return out;
    }

    static <T> List<T> page(Call call, List<T> rows) {
        int pageNo = Math.max(1, parseInt(call.param("pageNo", "1"), 1));
        int pageSize = Math.max(1, parseInt(call.param("pageSize", "20"), 20));
        int from = Math.min(rows.size(), (pageNo - 1) * pageSize);
        return rows.subList(from, Math.min(rows.size(), from + pageSize));
    }

    // ---- filters ----

    static Predicate<JsonObject> oldFilter(String online, String leaveDays) {
        int code = parseInt(online, -1);
        int days = parseInt(leaveDays, 0);
        return d -> {
            int status = status(d);
            switch (code) {
                case 120:
                    return status == 0 || status == 1;
                case 10:
                    if (status != 10 && status != 30) {
                        return false;
                    }
                    long off = daysSince(statusTime(d));
                    return days == 1 ? off <= 1 : days == 7 ? off <= 7 : days == 8 ? off > 7 : true;
                case 30:
                    return needsPay(d);
                case 31:
                    return !needsPay(d) && daysLeft(d) > 0 && daysLeft(d) <= 30;
                case 32:
                    return !needsPay(d) && daysLeft(d) > 0 && daysLeft(d) <= 7;
                case 33:
                    return needsPay(d) || daysLeft(d) > 0 && daysLeft(d) <= 30;
                default:
                    return true;
            }
        };
    }

    static Predicate<JsonObject> homeFilter(Call call) {
        String online = call.param("online", "");
        String leaveDays = call.param("leaveDays", "");
        String content = call.param("content", "").trim().toLowerCase(Locale.ROOT);
        return d -> {
            int status = status(d);
            boolean isOnline = status == 0 || status == 1;
            if ("1".equals(online) && !isOnline || "0".equals(online) && isOnline) {
                return false;
            }
            if (!leaveDays.isEmpty() && !(needsPay(d) || daysLeft(d) <= parseInt(leaveDays, 0))) {
                return false;
            }
            return matches(d, content, false);
        };
    }

    static boolean matches(JsonObject d, String keyword, boolean plate) {
        return keyword.isEmpty() || str(d, "name").toLowerCase(Locale.ROOT).contains(keyword)
                || str(d, "imei").contains(keyword)
                || plate && str(d, "licenseNumber").toLowerCase(Locale.ROOT).contains(keyword);
    }

    // ---- rows ----

    /** A row of the older lists: the device's fields by name, as text. */
    static Map<String, String> namedRow(JsonObject d) {
        JsonObject s = statusBean(d);
        Map<String, String> row = new LinkedHashMap<>();
        row.put("imei", str(d, "imei"));
        row.put("name", str(d, "name"));
        row.put("licenseNumber", str(d, "licenseNumber"));
        row.put("groupId", str(d, "groupId"));
        row.put("status", String.valueOf(status(d)));
        row.put("statusTime", str(s, "statusTime"));
        row.put("heartTime", str(s, "heartTime"));
        row.put("gpsTime", str(s, "gpsTime"));
        row.put("lat", str(s, "lat"));
        row.put("lng", str(s, "lng"));
        row.put("speed", str(s, "speed"));
        row.put("iconType", str(d, "iconId"));
        row.put("deviceType", str(type(d), "deviceTypeId"));
        row.put("isNeedPay", needsPay(d) ? "1" : "0");
        row.put("expireTime", str(d, "platformEndtime"));
        row.put("mileage", str(d, "mileage"));
        row.put("lockTime", str(d, "lockTime"));
        row.put("stayAccOnTime", str(d, "stayAccOnTime"));
        return row;
    }

    /**
     * A row of the home list: the fields by code (1 IMEI, 2 name, 3 status, 4 device type, 5 needs
     * paying, 6 lock time, 7 stay-ACC-on time, 17 icon type, 44 fuel in litres, 71 fuel level), the
     * service's end time as expireTime and the time the status began as statusTime.
     */
    static Map<String, String> codedRow(JsonObject d) {
        Map<String, String> row = new LinkedHashMap<>();
        row.put("1", str(d, "imei"));
        row.put("2", str(d, "name"));
        row.put("3", String.valueOf(status(d)));
        row.put("4", str(type(d), "deviceTypeId"));
        row.put("5", needsPay(d) ? "1" : "0");
        row.put("6", str(d, "lockTime"));
        row.put("7", str(d, "stayAccOnTime"));
        row.put("17", str(d, "iconId"));
        if (d.has("fuelLiters")) {
            row.put("44", str(d, "fuelLiters"));
        }
        if (d.has("fuelLevel")) {
            row.put("71", str(d, "fuelLevel") + "%");
        }
        row.put("expireTime", str(d, "platformEndtime"));
        row.put("statusTime", str(statusBean(d), "statusTime"));
        return row;
    }

    // ---- device fields ----

    static JsonObject statusBean(JsonObject d) {
        return d.has("deviceStatusBean") ? d.getAsJsonObject("deviceStatusBean") : new JsonObject();
    }

    static JsonObject type(JsonObject d) {
        return d.has("deviceTypeBean") ? d.getAsJsonObject("deviceTypeBean") : new JsonObject();
    }

    static int status(JsonObject d) {
        return parseInt(str(statusBean(d), "status"), 10);
    }

    static long statusTime(JsonObject d) {
        return parseLong(str(statusBean(d), "statusTime"));
    }

    static boolean needsPay(JsonObject d) {
        return "1".equals(str(d, "isNeedPay"));
    }

    /** Whole days of service left, counting a started day (0 or less: expired). */
    static long daysLeft(JsonObject d) {
        long end = parseLong(str(d, "platformEndtime"));
        if (end <= 0) {
            return Long.MAX_VALUE;
        }
        long left = end - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + DAY - 1) / DAY;
    }

    static long daysSince(long time) {
        return time <= 0 ? 0 : (System.currentTimeMillis() - time) / DAY;
    }

    static JsonObject service(JsonObject data, String accountId) {
        return AccountRoutes.find(array(data, "serviceAccounts"), "accountId", accountId);
    }

    // ---- fleets ----

    /**
     * Adds the devices of each fleet: count devices named namePrefix + number with IMEIs
     * imeiPrefix + a 7-digit number, spread over the fleet's groups, with a mix of statuses
     * (moving, static, offline for hours / days / weeks, unreachable) and service ends (expired,
     * days or months away), all relative to now.
     */
    static void expandFleets(JsonObject data, JsonArray devices, JsonArray groups) {
        if (!data.has("fleets")) {
            return;
        }
        long now = System.currentTimeMillis();
        long[] offline = {6L * 60 * 60 * 1000, 3 * DAY, 12 * DAY};
        long[] ends = {-2 * DAY, 5 * DAY, 12 * DAY, 20 * DAY, 25 * DAY, 200 * DAY};
        for (JsonElement e : data.getAsJsonArray("fleets")) {
            JsonObject fleet = e.getAsJsonObject();
            JsonArray fleetGroups = fleet.getAsJsonArray("groups");
            for (JsonElement g : fleetGroups) {
                if (AccountRoutes.find(groups, "id", str(g.getAsJsonObject(), "id")) == null) {
                    groups.add(g.deepCopy());
                }
            }
            int count = fleet.get("count").getAsInt();
            for (int i = 1; i <= count; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("imei", str(fleet, "imeiPrefix") + String.format(Locale.ROOT, "%07d", i));
                d.addProperty("name", str(fleet, "namePrefix") + String.format(Locale.ROOT, "%03d", i));
                d.addProperty("accountId", str(fleet, "accountId"));
                d.addProperty("groupId", str(fleetGroups.get(i % fleetGroups.size()).getAsJsonObject(), "id"));
                d.addProperty("iconId", 1);
                d.addProperty("licenseNumber", "F-" + i);
                d.addProperty("ownerName", str(fleet, "ownerName"));
                d.addProperty("isWireless", 0);
                d.addProperty("mileage", 100.0 * i);
                long end = now + ends[i % ends.length];
                d.addProperty("activateTime", now - 365 * DAY);
                d.addProperty("endTime", end);
                d.addProperty("platformEndtime", end);
                d.addProperty("isNeedPay", end < now ? "1" : "0");
                d.addProperty("lockTime", "");
                d.addProperty("stayAccOnTime", "");
                d.addProperty("isDealer", 0);
                JsonObject type = new JsonObject();
                type.addProperty("deviceTypeId", 1);
                type.addProperty("typeName", "GT06");
                type.addProperty("isWireless", 0);
                d.add("deviceTypeBean", type);
                int status = new int[]{1, 0, 10, 1, 30}[i % 5];
                JsonObject s = new JsonObject();
                s.addProperty("lat", String.valueOf(22.5 + (i % 100) / 1000.0));
                s.addProperty("lng", String.valueOf(114.0 + (i % 97) / 1000.0));
                s.addProperty("status", status);
                s.addProperty("course", (i * 37) % 360);
                s.addProperty("speed", status == 1 ? 40 : 0);
                long since = status == 10 || status == 30 ? offline[(i / 5) % offline.length] : 60L * 60 * 1000;
                s.addProperty("gpsTime", now - since);
                s.addProperty("heartTime", now - since);
                s.addProperty("statusTime", now - since);
                s.addProperty("locationType", 1);
                s.addProperty("accStatus", status == 1 ? "1" : "0");
                d.add("deviceStatusBean", s);
                devices.add(d);
            }
        }
    }

    // ---- JSON helpers ----

    static JsonArray array(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static String str(JsonObject o, String key) {
        return AccountRoutes.str(o, key);
    }

    static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    static long parseLong(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
