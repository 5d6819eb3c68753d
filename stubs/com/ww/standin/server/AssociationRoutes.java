package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform server: the linked events area. A user's linked events (list with a
 * name, state and time filter, paged; one; save new or changed; switch on / off; delete), their logs
 * (paged, by time), and the fences and routes a trigger can be limited to. Data: data/association.json
 * (events, logs, routes), each kept per user name ("owner"); times are epoch ms.
 */
public final class AssociationRoutes implements Routes {

    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

    @Override
    public String area() {
        return "association";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonArray events = array(data, "events");
        JsonArray logs = array(data, "logs");
        JsonArray routes = array(data, "routes");

        router.get("getAssociationList", call -> {
            String user = call.requireUser();
            String name = call.param("eventName", "").trim().toLowerCase(Locale.ROOT);
            String state = call.param("state", "");
            long start = number(call.param("startTime"));
            long end = number(call.param("endTime"));
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : events) {
                JsonObject event = e.getAsJsonObject();
                long time = event.get("operationTime").getAsLong();
                if (!user.equals(str(event, "owner"))
                        || !name.isEmpty() && !str(event, "eventName").toLowerCase(Locale.ROOT).contains(name)
                        || !state.isEmpty() && !state.equals(str(event, "active"))
                        || start > 0 && time < start
                        || end > 0 && time > end) {
                    continue;
                }
                found.add(event);
            }
            found.sort((a, b) -> Long.compare(b.get("operationTime").getAsLong(), a.get("operationTime").getAsLong()));
            JsonObject page = new JsonObject();
            page.add("records", page(found, call));
            page.addProperty("total", found.size());
            // The list's reply carries the page in "result" (BaseBean<ListResult<..>>.result).
            JsonObject reply = Envelope.ok();
            reply.add("result", page);
            return reply;
        });
        router.get("getAssociationDetail", call -> {
            JsonObject event = owned(events, call.requireUser(), call.param("id"));
            return event == null ? Envelope.failData(1, "The linked event does not exist") : Envelope.data(shown(event));
        });
        router.post("saveAssociation", call -> {
            String user = call.requireUser();
            JsonObject sent = call.jsonObject();
            String name = str(sent, "eventName").trim();
            JsonArray conditions = sent.has("triggerConditions") && sent.get("triggerConditions").isJsonArray()
                    ? sent.getAsJsonArray("triggerConditions") : new JsonArray();
            if (name.isEmpty()) {
                return Envelope.fail(1, "The linked event needs a name");
            }
            if (conditions.size() == 0 || conditions.size() > 5) {
                return Envelope.fail(2, "A linked event has one to five triggers");
            }
            JsonObject event;
            String id = str(sent, "id");
            if (!id.isEmpty()) {
                event = owned(events, user, id);
                if (event == null) {
                    return Envelope.fail(3, "The linked event does not exist");
                }
            } else {
                event = new JsonObject();
                event.addProperty("id", String.valueOf(nextId(events)));
                event.addProperty("owner", user);
                event.addProperty("active", "1");
                event.addProperty("relatedDevicesNum", String.valueOf(deviceCount(call, user)));
                events.add(event);
            }
            event.addProperty("eventName", name);
            event.addProperty("conditionType", str(sent, "conditionType"));
            event.add("triggerConditions", conditions.deepCopy());
            event.add("instructions", sent.has("instructions") && sent.get("instructions").isJsonArray()
                    ? sent.get("instructions").deepCopy() : new JsonArray());
            event.addProperty("operator", user);
            event.addProperty("operationTime", System.currentTimeMillis());
            return Envelope.okMessage("Saved");
        });
        router.post("updateAssociation", call -> {
            JsonObject event = owned(events, call.requireUser(), call.param("id"));
            if (event == null) {
                return Envelope.fail(3, "The linked event does not exist");
            }
            String active = call.param("active", "");
            if (!active.equals("0") && !active.equals("1")) {
                return Envelope.fail(4, "Unknown state " + active);
            }
            event.addProperty("active", active);
            return Envelope.okMessage(active.equals("1") ? "Switched on" : "Switched off");
        });
        router.post("deleteAssociation", call -> {
            JsonObject event = owned(events, call.requireUser(), call.param("id"));
            if (event == null) {
                return Envelope.fail(3, "The linked event does not exist");
            }
            events.remove(event);
            return Envelope.okMessage("Deleted");
        });
        router.get("getAssociationLogs", call -> {
            String user = call.requireUser();
            String id = call.param("id", "");
            // Times come in seconds here.
            long start = number(call.param("startTime")) * 1000;
            long end = number(call.param("endTime")) * 1000;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : logs) {
                JsonObject log = e.getAsJsonObject();
                long time = log.get("operationTime").getAsLong();
                if (!user.equals(str(log, "owner"))
                        || !id.isEmpty() && !id.equals(str(log, "eventId"))
                        || start > 0 && time < start
                        || end > 0 && time > end + 999) {
                    continue;
                }
                found.add(log);
            }
            found.sort((a, b) -> Long.compare(b.get("operationTime").getAsLong(), a.get("operationTime").getAsLong()));
            JsonObject page = new JsonObject();
            page.add("records", page(found, call));
            page.addProperty("total", found.size());
            return Envelope.fields(page);
        });
        router.get("getRouteList", call -> {
            String user = call.requireUser();
            JsonArray list = new JsonArray();
            for (JsonElement e : routes) {
                JsonObject route = e.getAsJsonObject();
                if (user.equals(str(route, "owner"))) {
                    JsonObject item = new JsonObject();
                    item.addProperty("id", str(route, "id"));
                    item.addProperty("name", str(route, "name"));
                    list.add(item);
                }
            }
            return list;
        });
    }

    /** The page currentPage (from 1) of pageSize records, each as the app reads it. */
    private static JsonArray page(List<JsonObject> all, Call call) {
        int page = (int) Math.max(1, number(call.param("currentPage", "1")));
        int size = (int) Math.max(1, number(call.param("pageSize", "20")));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(all.size(), page * size); i++) {
            out.add(shown(all.get(i)));
        }
        return out;
    }

    /** A copy with the time as text (operationTimeDesc) and without the owner. */
    private static JsonObject shown(JsonObject record) {
        JsonObject copy = record.deepCopy();
        copy.remove("owner");
        copy.addProperty("operationTimeDesc",
                new SimpleDateFormat(TIME_FORMAT, Locale.ROOT).format(new Date(record.get("operationTime").getAsLong())));
        return copy;
    }

    private static JsonObject owned(JsonArray events, String user, String id) {
        for (JsonElement e : events) {
            JsonObject event = e.getAsJsonObject();
            if (user.equals(str(event, "owner")) && str(event, "id").equals(id)) {
                return event;
            }
        }
        return null;
    }

    private static long nextId(JsonArray events) {
        long max = 0;
        for (JsonElement e : events) {
            max = Math.max(max, number(str(e.getAsJsonObject(), "id")));
        }
        return max + 1;
    }

    /** The devices of the user's account (the device table of the devices area). */
    private static int deviceCount(Call call, String user) {
        String accountId = "";
        for (JsonElement e : array(call.data("account"), "accounts")) {
            if (user.equals(str(e.getAsJsonObject(), "userName"))) {
                accountId = str(e.getAsJsonObject(), "accountId");
            }
        }
        int count = 0;
        for (JsonElement e : array(call.data("devices"), "devices")) {
            if (accountId.equals(str(e.getAsJsonObject(), "accountId"))) {
                count++;
            }
        }
        return count;
    }

    static JsonArray array(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static String str(JsonObject o, String name) {
        return o != null && o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static long number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException notANumber) {
            return 0;
        }
    }
}
