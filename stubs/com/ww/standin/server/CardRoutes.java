package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Stand-in for the platform server: the recharge card area. Card balances and card types per
 * account, the check of IMEI lists before an operation (submitImeis: uid 1 import, 2 transfer, 3
 * bulk sale, 4 renewal), renewing devices with cards (renewDevices: the device table's expiry),
 * importing new devices into an organisation with cards (importDevices: new rows in the device
 * table), moving cards between accounts (transferCards), the card journal with its totals and one
 * entry's detail, the device search of the journal screen, the device models and the server
 * information a model is set up with. Data: data/cards.json (cardTypes, balances by account id,
 * deviceTypes, serverInfo, journal: entries dated by daysAgo); which card types an account may use
 * is its "permissions" in the customers area.
 */
public final class CardRoutes implements Routes {

    /** Expiry of a device renewed with a lifelong card: 2100-01-01. */
    static final long LIFELONG_END = 4102444800000L;

    private static final String[][] OPERATION_TYPES = {
            {"1", "Recharge"}, {"2", "Consumption"}, {"3", "Transfer"}, {"4", "Refund"},
            {"5", "Direct"}, {"6", "Direct charge"}, {"7", "Red packet"}, {"8", "Insurance"}};

    @Override
    public String area() {
        return "cards";
    }

    @Override
    public void register(Router router, JsonObject data) {
        // The shipped entries are dated by their age, so they stay in the journal's default range.
        long now = System.currentTimeMillis() / 1000L;
        for (JsonElement e : data.getAsJsonArray("journal")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.has("daysAgo")) {
                entry.addProperty("operationTime", now - entry.remove("daysAgo").getAsLong() * 86400L);
            }
        }
        router.get("getCardInfo", call -> {
            synchronized (data) {
                return Envelope.data(cardInfo(data, CustomerTree.accountOrOwn(call, call.param("accountId"))));
            }
        });
        router.get("getCardTypes", call -> {
            synchronized (data) {
                JsonObject account = CustomerTree.accountOrOwn(call, call.param("accountId"));
                boolean all = "true".equals(call.param("all"));
                JsonArray types = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("cardTypes")) {
                    if (all || CustomerTree.hasPermission(account, e.getAsJsonObject().get("code").getAsInt())) {
                        types.add(e);
                    }
                }
                return Envelope.data(types);
            }
        });
        router.post("submitImeis", call -> {
            synchronized (data) {
                return checkImeis(call, data);
            }
        });
        router.post("renewDevices", call -> {
            synchronized (data) {
                return renew(call, data);
            }
        });
        router.post("importDevices", call -> {
            synchronized (data) {
                return importDevices(call, data);
            }
        });
        router.post("transferCards", call -> {
            synchronized (data) {
                return transferCards(call, data);
            }
        });
        router.get("queryJournal", call -> {
            synchronized (data) {
                List<JsonObject> entries = journal(call, data);
                int page = Math.max(1, Integer.parseInt(call.param("currentPage", "1")));
                int size = Math.max(1, Integer.parseInt(call.param("pageSize", "20")));
                JsonArray out = new JsonArray();
                for (int i = (page - 1) * size; i < Math.min(entries.size(), page * size); i++) {
                    out.add(shown(entries.get(i), data));
                }
                return Envelope.data(out);
            }
        });
        router.get("queryStatistics", call -> {
            synchronized (data) {
                long income = 0;
                long expenditure = 0;
                for (JsonObject entry : journal(call, data)) {
                    long change = Long.parseLong(CustomerTree.str(entry, "changeNum"));
                    if (change > 0) {
                        income += change;
                    } else {
                        expenditure -= change;
                    }
                }
                JsonObject totals = new JsonObject();
                totals.addProperty("income", String.valueOf(income));
                totals.addProperty("expenditure", String.valueOf(expenditure));
                return Envelope.data(totals);
            }
        });
        router.get("getJournalDetail", call -> {
            synchronized (data) {
                JsonObject entry = CustomerTree.find(data.getAsJsonArray("journal"), "operationId", call.param("operationId"));
                if (entry == null || !CustomerTree.visible(call, CustomerTree.str(entry, "accountId"))) {
                    return Envelope.failData(1, "The record does not exist");
                }
                JsonObject detail = shown(entry, data);
                detail.add("imeis", entry.get("imeis"));
                detail.addProperty("accountName", CustomerTree.str(CustomerTree.customer(call, CustomerTree.str(entry, "accountId")), "accountName"));
                return Envelope.data(detail);
            }
        });
        router.get("searchDevice", call -> {
            synchronized (data) {
                String keyword = call.param("keyword", "").toLowerCase(Locale.ROOT);
                String own = CustomerTree.str(CustomerTree.sessionCustomer(call), "accountId");
                JsonArray found = new JsonArray();
                for (JsonElement e : call.data("devices").getAsJsonArray("devices")) {
                    JsonObject device = e.getAsJsonObject();
                    String imei = CustomerTree.str(device, "imei");
                    String name = CustomerTree.str(device, "name");
                    if (!keyword.isEmpty() && CustomerTree.isUnder(call, CustomerTree.str(device, "accountId"), own)
                            && (imei.contains(keyword) || name.toLowerCase(Locale.ROOT).contains(keyword))) {
                        JsonObject hit = new JsonObject();
                        hit.addProperty("id", imei);
                        hit.addProperty("name", name);
                        found.add(hit);
                    }
                }
                return Envelope.data(found);
            }
        });
        router.get("getDeviceTypes", call -> {
            synchronized (data) {
                CustomerTree.sessionCustomer(call);
                return Envelope.data(data.getAsJsonArray("deviceTypes"));
            }
        });
        router.get("getServerInfo", call -> {
            synchronized (data) {
                CustomerTree.sessionCustomer(call);
                String model = call.param("deviceModel", "");
                if (CustomerTree.find(data.getAsJsonArray("deviceTypes"), "typeName", model) == null) {
                    return Envelope.failData(1, "Unknown device model");
                }
                JsonObject info = data.getAsJsonObject("serverInfo").deepCopy();
                info.addProperty("deviceModel", model);
                return Envelope.data(info);
            }
        });
    }

    // ---- balances ----

    private static String balanceKey(int cardType) {
        switch (cardType) {
            case 1:
                return "oneMonthBalance";
            case 12:
                return "oneYearBalance";
            case 120:
                return "lifelongBalance";
            default:
                return null;
        }
    }

    private static JsonObject balances(JsonObject data, String accountId) {
        JsonObject all = data.getAsJsonObject("balances");
        if (!all.has(accountId)) {
            JsonObject zero = new JsonObject();
            zero.addProperty("oneMonthBalance", 0);
            zero.addProperty("oneYearBalance", 0);
            zero.addProperty("lifelongBalance", 0);
            all.add(accountId, zero);
        }
        return all.getAsJsonObject(accountId);
    }

    private static JsonObject cardInfo(JsonObject data, JsonObject account) {
        JsonObject info = balances(data, CustomerTree.str(account, "accountId")).deepCopy();
        info.addProperty("userName", CustomerTree.str(account, "userName"));
        info.addProperty("accountName", CustomerTree.str(account, "accountName"));
        info.add("permissions", account.get("permissions"));
        return info;
    }

    /** Takes count cards of cardType from the account (negative count adds); the balance after. */
    private static int change(JsonObject data, String accountId, int cardType, int count) {
        JsonObject balance = balances(data, accountId);
        String key = balanceKey(cardType);
        int after = balance.get(key).getAsInt() - count;
        balance.addProperty(key, after);
        return after;
    }

    private static Object refuseIfShort(JsonObject data, JsonObject account, int cardType, int needed) {
        int left = balances(data, CustomerTree.str(account, "accountId")).get(balanceKey(cardType)).getAsInt();
        if (needed > left) {
            return Envelope.fail(5, "Not enough cards: " + needed + " needed, " + left + " left");
        }
        return null;
    }

    private static Object refuseCardType(JsonObject account, int cardType) {
        if (balanceKey(cardType) == null || !CustomerTree.hasPermission(account, cardType)) {
            return Envelope.fail(2, "The account may not use this card type");
        }
        return null;
    }

    // ---- IMEI checks and operations ----

    private static boolean validImei(String imei) {
        return imei != null && imei.matches("\\d{15}");
    }

    private static Object checkImeis(Call call, JsonObject data) {
        String uid = call.param("uid", "");
        String own = CustomerTree.str(CustomerTree.sessionCustomer(call), "accountId");
        boolean importing = "1".equals(uid);
        if (!importing && !"2".equals(uid) && !"3".equals(uid) && !"4".equals(uid)) {
            return Envelope.failData(1, "Unknown operation");
        }
        if (importing && model(data, call.param("deviceType")) == null) {
            return Envelope.failData(2, "Choose the device model");
        }
        JsonArray success = new JsonArray();
        JsonArray error = new JsonArray();
        JsonArray imeis = call.json().isJsonArray() ? call.json().getAsJsonArray() : new JsonArray();
        for (JsonElement e : imeis) {
            String imei = e.getAsString().trim();
            JsonObject device = CustomerTree.device(call, imei);
            String problem;
            if (!validImei(imei)) {
                problem = "Not a valid IMEI";
            } else if (importing) {
                problem = device != null ? "The device already exists" : null;
            } else if (device == null || !CustomerTree.isUnder(call, CustomerTree.str(device, "accountId"), own)) {
                problem = "The device is not in your account";
            } else {
                problem = null;
            }
            JsonObject row = new JsonObject();
            row.addProperty("imei", imei);
            row.addProperty("msg", problem == null ? "OK" : problem);
            (problem == null ? success : error).add(row);
        }
        JsonObject result = new JsonObject();
        result.add("successList", success);
        result.add("errorList", error);
        return Envelope.data(result);
    }

    private static JsonObject model(JsonObject data, String deviceTypeId) {
        return CustomerTree.find(data.getAsJsonArray("deviceTypes"), "deviceTypeId", deviceTypeId);
    }

    private static List<String> imeiSet(JsonObject body) {
        List<String> out = new ArrayList<>();
        if (body.has("imeiSet")) {
            for (JsonElement e : body.getAsJsonArray("imeiSet")) {
                out.add(e.getAsString());
            }
        }
        return out;
    }

    /** Cards each device takes: one lifelong card, else the count of months or years. */
    private static int perDevice(int cardType, JsonObject body) {
        return cardType == 120 ? 1 : (body.has("months") ? body.get("months").getAsInt() : 0);
    }

    private static long extended(long end, int cardType, int count) {
        if (cardType == 120) {
            return LIFELONG_END;
        }
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.setTimeInMillis(Math.max(end, System.currentTimeMillis()));
        c.add(Calendar.MONTH, count * (cardType == 12 ? 12 : 1));
        return c.getTimeInMillis();
    }

    private static Object renew(Call call, JsonObject data) {
        JsonObject body = call.jsonObject();
        int cardType = body.has("cardType") ? body.get("cardType").getAsInt() : 0;
        JsonObject account = CustomerTree.accountOrOwn(call, CustomerTree.str(body, "accountId"));
        Object refused = refuseCardType(account, cardType);
        if (refused != null) {
            return refused;
        }
        int per = perDevice(cardType, body);
        List<String> imeis = imeiSet(body);
        if (per <= 0 || imeis.isEmpty()) {
            return Envelope.fail(3, "Enter the devices and how many cards each takes");
        }
        String own = CustomerTree.str(CustomerTree.sessionCustomer(call), "accountId");
        List<JsonObject> devices = new ArrayList<>();
        for (String imei : imeis) {
            JsonObject device = CustomerTree.device(call, imei);
            if (device == null || !CustomerTree.isUnder(call, CustomerTree.str(device, "accountId"), own)) {
                return Envelope.fail(4, "The device " + imei + " cannot be renewed");
            }
            devices.add(device);
        }
        refused = refuseIfShort(data, account, cardType, per * devices.size());
        if (refused != null) {
            return refused;
        }
        int after = change(data, CustomerTree.str(account, "accountId"), cardType, per * devices.size());
        for (JsonObject device : devices) {
            long end = extended(device.has("endTime") ? device.get("endTime").getAsLong() : 0L, cardType, per);
            device.addProperty("endTime", end);
            device.addProperty("platformEndtime", end);
            device.addProperty("isNeedPay", "0");
        }
        record(call, data, CustomerTree.str(account, "accountId"), "2", cardType, -per * devices.size(), after, imeis);
        return Envelope.okMessage("The devices were renewed");
    }

    private static Object importDevices(Call call, JsonObject data) {
        JsonObject body = call.jsonObject();
        int cardType = body.has("cardType") ? body.get("cardType").getAsInt() : 0;
        JsonObject account = CustomerTree.accountOrOwn(call, CustomerTree.str(body, "accountId"));
        String companyId = CustomerTree.str(body, "companyId");
        JsonObject company = CustomerTree.customer(call, companyId);
        if (company == null || !CustomerTree.visible(call, companyId)) {
            return Envelope.fail(1, "Choose the organisation");
        }
        JsonObject model = model(data, CustomerTree.str(body, "deviceType"));
        if (model == null) {
            return Envelope.fail(6, "Choose the device model");
        }
        Object refused = refuseCardType(account, cardType);
        if (refused != null) {
            return refused;
        }
        int per = perDevice(cardType, body);
        List<String> imeis = imeiSet(body);
        if (per <= 0 || imeis.isEmpty()) {
            return Envelope.fail(3, "Enter the devices and how many cards each takes");
        }
        for (String imei : imeis) {
            if (!validImei(imei) || CustomerTree.device(call, imei) != null) {
                return Envelope.fail(4, "The device " + imei + " cannot be imported");
            }
        }
        refused = refuseIfShort(data, account, cardType, per * imeis.size());
        if (refused != null) {
            return refused;
        }
        int after = change(data, CustomerTree.str(account, "accountId"), cardType, per * imeis.size());
        long now = System.currentTimeMillis();
        JsonArray table = call.data("devices").getAsJsonArray("devices");
        for (String imei : imeis) {
            JsonObject device = new JsonObject();
            device.addProperty("imei", imei);
            device.addProperty("name", imei.substring(imei.length() - 6));
            device.addProperty("accountId", companyId);
            device.addProperty("groupId", "");
            device.addProperty("iconId", 1);
            device.addProperty("licenseNumber", "");
            device.addProperty("ownerName", CustomerTree.str(company, "accountName"));
            device.addProperty("isWireless", 0);
            device.addProperty("mileage", 0);
            device.addProperty("activateTime", now);
            long end = extended(now, cardType, per);
            device.addProperty("endTime", end);
            device.addProperty("platformEndtime", end);
            device.addProperty("isNeedPay", "0");
            device.addProperty("isDealer", 0);
            JsonObject type = new JsonObject();
            type.add("deviceTypeId", model.get("deviceTypeId"));
            type.add("typeName", model.get("typeName"));
            type.addProperty("isWireless", 0);
            device.add("deviceTypeBean", type);
            JsonObject status = new JsonObject();
            status.addProperty("lat", "0");
            status.addProperty("lng", "0");
            status.addProperty("status", 10);
            status.addProperty("course", 0);
            status.addProperty("speed", 0);
            status.addProperty("locationType", 1);
            status.addProperty("accStatus", "0");
            device.add("deviceStatusBean", status);
            table.add(device);
        }
        record(call, data, CustomerTree.str(account, "accountId"), "2", cardType, -per * imeis.size(), after, imeis);
        return Envelope.okMessage("The devices were imported");
    }

    private static Object transferCards(Call call, JsonObject data) {
        String fromId = call.param("accountId", "");
        String toId = call.param("targetAccountId", "");
        JsonObject from = CustomerTree.customer(call, fromId);
        JsonObject to = CustomerTree.customer(call, toId);
        if (from == null || to == null || !CustomerTree.visible(call, fromId) || !CustomerTree.visible(call, toId)
                || fromId.equals(toId)) {
            return Envelope.fail(1, "Choose two different accounts");
        }
        int[] types = {1, 12, 120};
        String[] keys = {"oneMonthNum", "oneYearNum", "lifeLongNum"};
        int[] counts = new int[3];
        boolean any = false;
        for (int i = 0; i < 3; i++) {
            String value = call.param(keys[i], "0").trim();
            if (!value.matches("\\d{1,6}")) {
                return Envelope.fail(3, "Enter the number of cards");
            }
            counts[i] = Integer.parseInt(value);
            if (counts[i] == 0) {
                continue;
            }
            any = true;
            if (!CustomerTree.hasPermission(to, types[i])) {
                return Envelope.fail(2, "The target account may not hold this card type");
            }
            Object refused = refuseIfShort(data, from, types[i], counts[i]);
            if (refused != null) {
                return refused;
            }
        }
        if (!any) {
            return Envelope.fail(3, "Enter the number of cards");
        }
        for (int i = 0; i < 3; i++) {
            if (counts[i] > 0) {
                int fromAfter = change(data, fromId, types[i], counts[i]);
                int toAfter = change(data, toId, types[i], -counts[i]);
                record(call, data, fromId, "3", types[i], -counts[i], fromAfter, new ArrayList<>());
                record(call, data, toId, "1", types[i], counts[i], toAfter, new ArrayList<>());
            }
        }
        return Envelope.okMessage("The cards were transferred");
    }

    // ---- journal ----

    private static void record(Call call, JsonObject data, String accountId, String typeCode, int cardType, int change,
                               int after, List<String> imeis) {
        JsonArray journal = data.getAsJsonArray("journal");
        JsonObject entry = new JsonObject();
        entry.addProperty("operationId", "J" + (journal.size() + 1));
        entry.addProperty("accountId", accountId);
        entry.addProperty("operationTypeCode", typeCode);
        entry.addProperty("cardTypeCode", cardType);
        entry.addProperty("changeNum", String.valueOf(change));
        entry.addProperty("balanceAfterOperation", String.valueOf(after));
        entry.addProperty("deviceNum", String.valueOf(imeis.size()));
        entry.addProperty("operationUserName", call.user());
        entry.addProperty("operationTime", System.currentTimeMillis() / 1000L);
        JsonArray list = new JsonArray();
        for (String imei : imeis) {
            list.add(imei);
        }
        entry.add("imeis", list);
        journal.add(entry);
    }

    /** The entries of the filter, newest first. */
    private static List<JsonObject> journal(Call call, JsonObject data) {
        String accountId = CustomerTree.str(CustomerTree.accountOrOwn(call, call.param("accountId")), "accountId");
        String cardType = call.param("cardType");
        String operationType = call.param("operationType");
        String isUsed = call.param("isUsed");
        String imei = call.param("imei");
        long start = Long.parseLong(call.param("startTime", "0"));
        long end = Long.parseLong(call.param("endTime", String.valueOf(Long.MAX_VALUE)));
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("journal")) {
            JsonObject entry = e.getAsJsonObject();
            long time = entry.get("operationTime").getAsLong();
            long change = Long.parseLong(CustomerTree.str(entry, "changeNum"));
            boolean imeiMatches = imei == null;
            for (JsonElement i : entry.getAsJsonArray("imeis")) {
                imeiMatches |= i.getAsString().equals(imei);
            }
            if (CustomerTree.str(entry, "accountId").equals(accountId)
                    && (cardType == null || CustomerTree.str(entry, "cardTypeCode").equals(cardType))
                    && (operationType == null || CustomerTree.str(entry, "operationTypeCode").equals(operationType))
                    && (isUsed == null || ("1".equals(isUsed) ? change < 0 : change > 0))
                    && imeiMatches && time >= start && time <= end) {
                out.add(entry);
            }
        }
        out.sort((a, b) -> Long.compare(b.get("operationTime").getAsLong(), a.get("operationTime").getAsLong()));
        return out;
    }

    /** An entry as the app reads it: with the names of its operation and card type. */
    private static JsonObject shown(JsonObject entry, JsonObject data) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"operationId", "operationTypeCode", "changeNum", "balanceAfterOperation",
                "deviceNum", "operationUserName", "operationTime"}) {
            out.add(key, entry.get(key));
        }
        String code = CustomerTree.str(entry, "operationTypeCode");
        for (String[] type : OPERATION_TYPES) {
            if (type[0].equals(code)) {
                out.addProperty("operationType", type[1]);
            }
        }
        JsonObject cardType = CustomerTree.find(data.getAsJsonArray("cardTypes"), "code", CustomerTree.str(entry, "cardTypeCode"));
        out.addProperty("cardType", CustomerTree.str(cardType, "cardTypeDesc"));
        return out;
    }
}
