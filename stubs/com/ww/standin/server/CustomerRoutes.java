package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the platform server: the customers area. The customer tree of the session's account
 * (getOrgTree), creating a sub-account (createAccount: also a login in the account table), moving a
 * customer under another parent (transferCustomer), transferring or bulk-selling devices to another
 * account (transferDevices: the device table's owner and expiry) and the service provider of the
 * account (getServiceProvider). Data: data/customers.json (customers with parentId, type and card
 * permissions).
 */
public final class CustomerRoutes implements Routes {

    /** Code of a device transfer that names devices the account may not transfer (listed in imeiSet). */
    static final int DEVICES_REFUSED = 45123;

    @Override
    public String area() {
        return "customers";
    }

    @Override
    public void register(Router router, JsonObject data) {
        router.get("getOrgTree", call -> {
            synchronized (data) {
                JsonObject root = CustomerTree.accountOrOwn(call, call.param("accountId"));
                boolean cardHolders = "1".equals(call.param("type"));
                JsonArray nodes = new JsonArray();
                for (Object[] entry : CustomerTree.subtree(call, root)) {
                    JsonObject c = (JsonObject) entry[0];
                    if (cardHolders && c.getAsJsonArray("permissions").size() == 0) {
                        continue;
                    }
                    JsonObject node = new JsonObject();
                    node.addProperty("id", Integer.parseInt(CustomerTree.str(c, "accountId")));
                    node.addProperty("name", CustomerTree.str(c, "accountName"));
                    node.addProperty("userName", CustomerTree.str(c, "userName"));
                    node.addProperty("level", (Integer) entry[1]);
                    node.addProperty("type", c.get("type").getAsInt());
                    nodes.add(node);
                }
                return Envelope.data(nodes);
            }
        });
        router.post("createAccount", call -> {
            synchronized (data) {
                return createAccount(call, data.getAsJsonArray("customers"));
            }
        });
        router.post("transferCustomer", call -> {
            synchronized (data) {
                String parentId = call.param("parentId", "");
                String accountId = call.param("accountId", "");
                String own = CustomerTree.str(CustomerTree.sessionCustomer(call), "accountId");
                if (!CustomerTree.visible(call, parentId) || !CustomerTree.visible(call, accountId)
                        || accountId.equals(own)) {
                    return Envelope.failData(1, "The customer or the new parent cannot be chosen");
                }
                if (CustomerTree.isUnder(call, parentId, accountId)) {
                    return Envelope.failData(2, "A customer cannot be moved under itself or its own customers");
                }
                JsonObject customer = CustomerTree.customer(call, accountId);
                JsonObject parent = CustomerTree.customer(call, parentId);
                customer.addProperty("parentId", parentId);
                JsonObject login = CustomerTree.find(call.data("account").getAsJsonArray("accounts"), "accountId", accountId);
                if (login != null) {
                    login.addProperty("parent", CustomerTree.str(parent, "userName"));
                }
                return Envelope.okMessage("The customer was moved");
            }
        });
        router.post("transferDevices", call -> {
            synchronized (data) {
                return transferDevices(call);
            }
        });
        router.get("getServiceProvider", call -> {
            synchronized (data) {
                JsonObject own = CustomerTree.sessionCustomer(call);
                JsonObject provider = CustomerTree.customer(call, CustomerTree.str(own, "parentId"));
                if (provider == null) {
                    provider = own;
                }
                JsonObject info = new JsonObject();
                for (String key : new String[]{"accountName", "contactUser", "contactTel", "email", "address"}) {
                    info.addProperty(key, CustomerTree.str(provider, key));
                }
                return Envelope.data(info);
            }
        });
    }

    private static Object createAccount(Call call, JsonArray customers) {
        JsonObject body = call.jsonObject();
        String parentId = CustomerTree.str(body, "parentId");
        String userName = CustomerTree.str(body, "userName").trim();
        JsonArray accounts = call.data("account").getAsJsonArray("accounts");
        if (!CustomerTree.visible(call, parentId)) {
            return Envelope.fail(1, "The parent account cannot be chosen");
        }
        if (userName.isEmpty() || CustomerTree.str(body, "password").isEmpty()) {
            return Envelope.fail(2, "Enter the user name and the password");
        }
        if (CustomerTree.find(accounts, "userName", userName) != null
                || CustomerTree.find(customers, "userName", userName) != null) {
            return Envelope.fail(3, "The user name is already taken");
        }
        int next = 0;
        for (JsonElement e : customers) {
            next = Math.max(next, Integer.parseInt(CustomerTree.str(e.getAsJsonObject(), "accountId")));
        }
        for (JsonElement e : accounts) {
            try {
                next = Math.max(next, Integer.parseInt(CustomerTree.str(e.getAsJsonObject(), "accountId")));
            } catch (NumberFormatException ignored) {
                // not a numbered account
            }
        }
        String id = String.valueOf(next + 1);
        int type = Integer.parseInt(CustomerTree.str(body, "type").isEmpty() ? "2" : CustomerTree.str(body, "type"));
        JsonObject customer = new JsonObject();
        customer.addProperty("accountId", id);
        customer.addProperty("parentId", parentId);
        customer.addProperty("userName", userName);
        customer.addProperty("accountName", CustomerTree.str(body, "accountName"));
        customer.addProperty("type", type);
        JsonArray permissions = new JsonArray();
        if (body.has("permissions")) {
            for (JsonElement p : body.getAsJsonArray("permissions")) {
                permissions.add(Integer.parseInt(p.getAsString()));
            }
        }
        customer.add("permissions", permissions);
        customer.add("deviceTypes", body.has("deviceTypes") ? body.get("deviceTypes") : new JsonArray());
        customer.addProperty("followParentType", CustomerTree.str(body, "followParentType"));
        customer.addProperty("contactUser", CustomerTree.str(body, "contactUser"));
        customer.addProperty("contactTel", CustomerTree.str(body, "contactTel"));
        customer.addProperty("email", "");
        customer.addProperty("address", CustomerTree.str(body, "address"));
        customers.add(customer);

        JsonObject parent = CustomerTree.customer(call, parentId);
        JsonObject login = new JsonObject();
        login.addProperty("userName", userName);
        AccountRoutes.setPassword(login, CustomerTree.str(body, "password"));
        login.addProperty("accountId", id);
        login.addProperty("realUserId", "u" + id);
        login.addProperty("accountName", userName);
        login.addProperty("riskUserName", CustomerTree.str(body, "accountName"));
        login.addProperty("type", type);
        login.addProperty("parent", CustomerTree.str(parent, "userName"));
        login.addProperty("riskUserAdminType", 0);
        login.addProperty("defaultTreeFirstOrgId", id);
        login.addProperty("defaultTreeRootId", parentId);
        login.addProperty("defaultTreeFirstOrgName", CustomerTree.str(body, "accountName"));
        accounts.add(login);
        return Envelope.okMessage("The account was created");
    }

    private static Object transferDevices(Call call) {
        JsonObject body = call.jsonObject();
        String owner = body.has("ownerBean") ? CustomerTree.str(body.getAsJsonObject("ownerBean"), "accountId") : "";
        if (CustomerTree.customer(call, owner) == null || !CustomerTree.visible(call, owner)) {
            return Envelope.failData(1, "Choose the account the devices go to");
        }
        boolean sale = "0".equals(CustomerTree.str(body, "isMove"));
        String own = CustomerTree.str(CustomerTree.sessionCustomer(call), "accountId");
        List<JsonObject> devices = new ArrayList<>();
        JsonArray refused = new JsonArray();
        JsonArray imeis = body.has("imeiSet") ? body.getAsJsonArray("imeiSet") : new JsonArray();
        for (JsonElement e : imeis) {
            JsonObject device = CustomerTree.device(call, e.getAsString());
            if (device == null || !CustomerTree.isUnder(call, CustomerTree.str(device, "accountId"), own)) {
                refused.add(e.getAsString());
            } else {
                devices.add(device);
            }
        }
        if (imeis.size() == 0) {
            return Envelope.failData(2, "No device was given");
        }
        if (refused.size() > 0) {
            JsonObject reply = Envelope.failData(DEVICES_REFUSED, "These devices cannot be transferred: ");
            reply.add("imeiSet", refused);
            return reply;
        }
        for (JsonObject device : devices) {
            device.addProperty("accountId", owner);
            device.addProperty("ownerName", CustomerTree.str(CustomerTree.customer(call, owner), "accountName"));
            if (sale && body.has("endTime")) {
                long end = body.get("endTime").getAsLong() * 1000L;
                device.addProperty("endTime", end);
                device.addProperty("platformEndtime", end);
            }
        }
        return Envelope.okMessage("The devices were transferred");
    }
}
