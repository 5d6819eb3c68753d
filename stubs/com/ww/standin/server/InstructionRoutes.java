package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static com.ww.standin.server.DeviceScope.array;
import static com.ww.standin.server.DeviceScope.device;
import static com.ww.standin.server.DeviceScope.integer;
import static com.ww.standin.server.DeviceScope.intParam;
import static com.ww.standin.server.DeviceScope.object;
import static com.ww.standin.server.DeviceScope.page;
import static com.ww.standin.server.DeviceScope.str;

/**
 * Stand-in for the platform server: the instruction area. The instructions a device takes (type 1
 * setting, 2 control, 3 query; a setting's parameters), sending one (the device answers with the
 * instruction's reply, a query's from its stored state, or is offline), a device's instruction
 * history, the instruction types (the alarm types of data/alarm.json, which linked events and
 * reports use), and the instruction tasks (one instruction to many devices) with each device's
 * result. Data: data/instructions.json (instructions by IMEI or "default", history by IMEI, tasks).
 */
public final class InstructionRoutes implements Routes {

    /** Device status of an offline device (device table, deviceStatusBean.status). */
    private static final int OFFLINE = 10;

    @Override
    public String area() {
        return "instructions";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonObject instructions = object(data, "instructions");
        JsonObject history = object(data, "history");
        JsonArray tasks = array(data, "tasks");

        router.get("getInstructionList", call -> {
            JsonObject device = device(call);
            JsonObject list = new JsonObject();
            list.add("beanList", instructionsOf(instructions, str(device, "imei")).deepCopy());
            return Envelope.fields(list);
        });
        router.post("setInstruction", call -> {
            String user = call.requireUser();
            JsonObject device = device(call);
            String imei = str(device, "imei");
            JsonObject instruction = DeviceScope.find(instructionsOf(instructions, imei), "instructionId",
                    call.param("instructionId", ""));
            if (instruction == null) {
                return Envelope.failData(2, "The device does not take this instruction");
            }
            List<String> values = parameterValues(call.jsonObject());
            String request = str(instruction, "name") + (values.isEmpty() ? "" : " " + String.join(",", values));
            boolean offline = integer(device.getAsJsonObject("deviceStatusBean"), "status", 0) == OFFLINE;
            long now = System.currentTimeMillis();
            JsonObject answer = new JsonObject();
            answer.addProperty("code", offline ? 19 : 0);
            answer.addProperty("value", offline ? "The device is offline; it gets the instruction when it comes online"
                    : reply(instruction, values, device.getAsJsonObject("deviceStatusBean")));

            JsonObject record = new JsonObject();
            record.addProperty("imei", imei);
            record.addProperty("instructionName", str(instruction, "name"));
            record.addProperty("request", request);
            record.addProperty("response", offline ? "" : str(answer, "value"));
            record.addProperty("sendTime", now);
            record.addProperty("responseTime", offline ? 0 : now);
            record.addProperty("senderRiskAccount", user);
            record.addProperty("status", offline ? 0 : 1);
            array(history, imei).add(record);
            return Envelope.data(answer);
        });
        router.get("getInstructionHistory", call -> {
            JsonObject device = device(call);
            JsonArray records = array(history, str(device, "imei"));
            JsonArray newestFirst = new JsonArray();
            for (int i = records.size() - 1; i >= 0; i--) {
                newestFirst.add(records.get(i));
            }
            return Envelope.data(page(newestFirst, intParam(call, "currentPage", 1), intParam(call, "pageSize", 10)));
        });
        router.get("getInstructTypes", call -> {
            call.requireUser();
            JsonArray types = new JsonArray();
            for (JsonElement e : array(call.data("alarm"), "alarmTypes")) {
                JsonObject type = new JsonObject();
                type.addProperty("typeId", str(e.getAsJsonObject(), "alarmTypeId"));
                type.addProperty("typeName", str(e.getAsJsonObject(), "name"));
                types.add(type);
            }
            return types;
        });
        router.get("rest/instructTask/list", call -> {
            String user = call.requireUser();
            JsonArray own = new JsonArray();
            for (JsonElement e : tasks) {
                JsonObject task = e.getAsJsonObject();
                if (user.equals(str(task, "owner"))) {
                    JsonObject row = task.deepCopy();
                    row.remove("owner");
                    row.remove("devices");
                    own.add(row);
                }
            }
            return records(page(own, intParam(call, "currentPage", 1), intParam(call, "pageSize", 20)));
        });
        router.get("rest/instructTask/deviceHistory", call -> {
            String user = call.requireUser();
            JsonObject task = DeviceScope.find(tasks, "id", call.param("taskDetailId", ""));
            if (task == null || !user.equals(str(task, "owner"))) {
                return records(new JsonArray());
            }
            String status = call.param("status");
            JsonArray matching = new JsonArray();
            for (JsonElement e : array(task, "devices")) {
                if (status == null || status.isEmpty() || status.equals(str(e.getAsJsonObject(), "status"))) {
                    matching.add(e);
                }
            }
            return records(page(matching, intParam(call, "currentPage", 1), intParam(call, "pageSize", 20)));
        });
    }

    private static JsonArray instructionsOf(JsonObject instructions, String imei) {
        return instructions.has(imei) ? array(instructions, imei) : array(instructions, "default");
    }

    /** The values sent in instructionParameterBeans.beanList, in order (a row without one is ""). */
    private static List<String> parameterValues(JsonObject body) {
        List<String> values = new ArrayList<>();
        JsonElement beans = body.get("instructionParameterBeans");
        if (beans != null && beans.isJsonObject() && beans.getAsJsonObject().has("beanList")) {
            for (JsonElement e : beans.getAsJsonObject().getAsJsonArray("beanList")) {
                values.add(e.isJsonObject() ? str(e.getAsJsonObject(), "value") : "");
            }
        }
        return values;
    }

    /**
     * The device's answer: the instruction's reply, with the values sent in place of {0} and the
     * device's stored state (deviceStatusBean of the device table) in place of {lat}, {speed}...
     */
    private static String reply(JsonObject instruction, List<String> values, JsonObject state) {
        String reply = str(instruction, "reply");
        if (reply.isEmpty()) {
            reply = "OK";
        }
        for (String key : state.keySet()) {
            reply = reply.replace("{" + key + "}", str(state, key));
        }
        return reply.replace("{0}", String.join(",", values));
    }

    private static JsonObject records(JsonArray rows) {
        JsonObject page = new JsonObject();
        page.add("records", rows);
        return Envelope.fields(page);
    }
}
