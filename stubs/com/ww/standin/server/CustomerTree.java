package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform server: the customer tree (data/customers.json, the organisations and
 * sub-accounts with their parent, kind and card permissions) as the cards and customers areas read
 * it. A session user sees its own account and every account below it.
 */
final class CustomerTree {

    private CustomerTree() {
    }

    static JsonArray customers(Call call) {
        return call.data("customers").getAsJsonArray("customers");
    }

    /** The customer of the session's account; without one (e.g. a device login) the call is refused. */
    static JsonObject sessionCustomer(Call call) {
        String user = call.requireUser();
        JsonObject account = find(call.data("account").getAsJsonArray("accounts"), "userName", user);
        JsonObject customer = account == null ? null : find(customers(call), "accountId", str(account, "accountId"));
        if (customer == null) {
            throw new Call.Refused(Envelope.failData(403, "The account may not manage customers"));
        }
        return customer;
    }

    static JsonObject customer(Call call, String accountId) {
        return find(customers(call), "accountId", accountId);
    }

    /** True when accountId is the session's account or one below it. */
    static boolean visible(Call call, String accountId) {
        return isUnder(call, accountId, str(sessionCustomer(call), "accountId"));
    }

    /** True when accountId is ancestorId or one of its descendants. */
    static boolean isUnder(Call call, String accountId, String ancestorId) {
        JsonObject node = customer(call, accountId);
        int guard = 0;
        while (node != null && guard++ < 100) {
            if (str(node, "accountId").equals(ancestorId)) {
                return true;
            }
            node = customer(call, str(node, "parentId"));
        }
        return false;
    }

    /** The account named by a request value, or the session's own when it names none ("", "null", "-1"). */
    static JsonObject accountOrOwn(Call call, String accountId) {
        if (accountId == null || accountId.isEmpty() || "null".equals(accountId) || "-1".equals(accountId)) {
            return sessionCustomer(call);
        }
        JsonObject customer = customer(call, accountId);
        if (customer == null || !visible(call, accountId)) {
            throw new Call.Refused(Envelope.failData(1, "The account does not exist"));
        }
        return customer;
    }

    /** The root and its descendants, depth first, each with its level below the root (0). */
    static List<Object[]> subtree(Call call, JsonObject root) {
        List<Object[]> out = new ArrayList<>();
        walk(call, root, 0, out);
        return out;
    }

    private static void walk(Call call, JsonObject node, int level, List<Object[]> out) {
        out.add(new Object[]{node, level});
        for (JsonElement e : customers(call)) {
            JsonObject child = e.getAsJsonObject();
            if (str(child, "parentId").equals(str(node, "accountId")) && level < 50) {
                walk(call, child, level + 1, out);
            }
        }
    }

    /** The device of imei from the device table, or null. */
    static JsonObject device(Call call, String imei) {
        return find(call.data("devices").getAsJsonArray("devices"), "imei", imei);
    }

    static JsonObject find(JsonArray array, String key, String value) {
        if (array == null || value == null) {
            return null;
        }
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        return null;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static boolean hasPermission(JsonObject customer, int cardType) {
        if (customer == null || !customer.has("permissions")) {
            return false;
        }
        for (JsonElement e : customer.getAsJsonArray("permissions")) {
            if (e.getAsInt() == cardType) {
                return true;
            }
        }
        return false;
    }
}
