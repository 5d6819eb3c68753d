package com.ww.standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for the platform server: the account area. Login by account (password checked; MD5 as
 * the app sends it) or by device IMEI (code 1), the login session, the profile, logout, password
 * change and reset, registration with an SMS code, social sign-in check / bind / unbind, the account
 * list and deleting, cancelling an account, and the push token's language. Data: data/account.json
 * (accounts, devices, socialBindings, smsCodes); passwords there are plain text or "passwordMd5".
 */
public final class AccountRoutes implements Routes {

    static final String WRONG_PASSWORD = "Incorrect account or password";
    static final String NO_ACCOUNT = "The account does not exist";

    private final Random random = new Random();

    @Override
    public String area() {
        return "account";
    }

    @Override
    public void register(Router router, JsonObject data) {
        JsonArray accounts = array(data, "accounts");
        JsonArray devices = array(data, "devices");
        JsonArray bindings = array(data, "socialBindings");
        JsonArray smsCodes = array(data, "smsCodes");

        router.post("login", call -> login(call, accounts, devices));
        router.post("login2", call -> {
            String user = call.param("username");
            String token = call.param("appLoginToken");
            for (JsonElement e : bindings) {
                JsonObject b = e.getAsJsonObject();
                if (eq(b, "appLoginToken", token) && eq(b, "userName", user)) {
                    JsonObject account = find(accounts, "userName", user);
                    if (account != null) {
                        return loggedIn(call, account);
                    }
                }
            }
            return Envelope.fail(5, "The sign-in has expired, please sign in again");
        });
        router.any("rest/auth/logout", call -> {
            call.endSession();
            return Envelope.ok();
        });
        router.get("getPerson", call -> {
            JsonObject account = find(accounts, "userName", call.requireUser());
            JsonObject person = new JsonObject();
            person.addProperty("riskUserName", str(account, "riskUserName"));
            return Envelope.data(person);
        });
        router.post("putTokenLang", call -> {
            JsonObject account = find(accounts, "userName", call.requireUser());
            account.addProperty("pushToken", call.param("deviceToken", ""));
            account.addProperty("pushLang", call.param("lang", ""));
            return Envelope.ok();
        });
        router.post("modifyPassword", call -> {
            JsonObject account = find(accounts, "userName", call.requireUser());
            if (!passwordMatches(account, call.param("oldPassword"))) {
                return Envelope.fail(3, "The old password is wrong");
            }
            setPassword(account, call.param("newPassword"));
            return Envelope.okMessage("The password was changed");
        });
        router.post("resetPassword", call -> {
            String user = call.requireUser();
            JsonObject target = find(accounts, "realUserId", call.param("realUserId"));
            if (target == null || !(eq(target, "userName", user) || eq(target, "parent", user))) {
                return Envelope.fail(1, NO_ACCOUNT);
            }
            setPassword(target, call.param("newPassword"));
            return Envelope.okMessage("The password was reset");
        });
        router.post("cancelAccount", call -> {
            JsonObject account = find(accounts, "userName", call.requireUser());
            if (!passwordMatches(account, call.param("password"))) {
                return Envelope.fail(3, "The password is wrong");
            }
            String email = str(account, "email");
            if (!email.isEmpty() && !email.equalsIgnoreCase(call.param("email", ""))) {
                return Envelope.fail(4, "The email does not match the account");
            }
            remove(accounts, account);
            call.endSession();
            return Envelope.okMessage("The account was cancelled");
        });
        router.get("rest/ios/smsCode", call -> {
            String mobile = call.param("mobile", "").trim();
            if (!mobile.matches("\\d{5,20}")) {
                return Envelope.fail(1, "Enter a valid phone number");
            }
            if (find(accounts, "userName", mobile) != null) {
                return Envelope.fail(2, "The phone number is already registered");
            }
            JsonObject sms = new JsonObject();
            sms.addProperty("mobile", mobile);
            sms.addProperty("code", String.format(Locale.ROOT, "%06d", random.nextInt(1000000)));
            sms.addProperty("sendCode", "S" + System.nanoTime());
            smsCodes.add(sms);
            System.out.println("[stand-in] SMS code for " + mobile + ": " + str(sms, "code"));
            JsonObject reply = Envelope.ok();
            reply.addProperty("data", str(sms, "sendCode"));
            return reply;
        });
        router.post("postBody", call -> {
            String mobile = call.param("contactTel", "");
            JsonObject sms = find(smsCodes, "sendCode", call.param("sendCode"));
            if (sms == null || !eq(sms, "mobile", mobile) || !eq(sms, "code", call.param("smsCode"))) {
                return Envelope.fail(1, "The verification code is wrong");
            }
            if (find(accounts, "userName", mobile) != null) {
                return Envelope.fail(2, "The phone number is already registered");
            }
            JsonObject account = new JsonObject();
            String id = String.valueOf(nextId(accounts));
            account.addProperty("userName", mobile);
            account.addProperty("accountId", id);
            account.addProperty("realUserId", "u" + id);
            account.addProperty("accountName", mobile);
            account.addProperty("riskUserName", mobile);
            account.addProperty("type", 1);
            setPassword(account, call.param("password"));
            accounts.add(account);
            remove(smsCodes, sms);
            return Envelope.okMessage("Registered");
        });
        router.get("checkWxBind", call -> checkBind(call, "wx", bindings));
        router.get("checkFacebookBind", call -> checkBind(call, "facebook", bindings));
        router.post("wxBind", call -> bind(call, "wx", accounts, bindings));
        router.post("facebookBind", call -> bind(call, "facebook", accounts, bindings));
        router.post("wxUnBind", call -> unbind(call, "wx", accounts, bindings));
        router.post("facebookUnBind", call -> unbind(call, "facebook", accounts, bindings));
        router.get("getAccountList", call -> {
            String user = call.requireUser();
            String keyword = call.param("keyword", "").toLowerCase(Locale.ROOT);
            int page = Math.max(1, Integer.parseInt(call.param("currentPage", "1")));
            int size = Math.max(1, Integer.parseInt(call.param("pageSize", "20")));
            JsonArray matching = new JsonArray();
            for (JsonElement e : accounts) {
                JsonObject a = e.getAsJsonObject();
                boolean own = eq(a, "userName", user) || eq(a, "parent", user);
                if (own && str(a, "userName").toLowerCase(Locale.ROOT).contains(keyword)) {
                    JsonObject row = new JsonObject();
                    row.addProperty("account", str(a, "userName"));
                    row.addProperty("userId", str(a, "realUserId"));
                    matching.add(row);
                }
            }
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
                pageRows.add(matching.get(i));
            }
            return Envelope.data(pageRows);
        });
        router.post("deleteAccount", call -> {
            String user = call.requireUser();
            JsonObject target = find(accounts, "realUserId", call.param("realUserId"));
            if (target == null || !(eq(target, "userName", user) || eq(target, "parent", user))) {
                return Envelope.fail(1, NO_ACCOUNT);
            }
            remove(accounts, target);
            if (eq(target, "userName", user)) {
                call.endSession();
            }
            return Envelope.okMessage("Deleted");
        });
    }

    /** Account login (code 0, a session), device login by IMEI (code 1), or the refusal. */
    private Object login(Call call, JsonArray accounts, JsonArray devices) {
        String user = call.param("username", "");
        String password = call.param("password");
        JsonObject account = find(accounts, "userName", user);
        if (account != null) {
            return passwordMatches(account, password) ? loggedIn(call, account) : Envelope.fail(3, WRONG_PASSWORD);
        }
        JsonObject device = find(devices, "imei", user);
        if (device != null) {
            if (!passwordMatches(device, password)) {
                return Envelope.fail(3, WRONG_PASSWORD);
            }
            call.startSession(user);
            JsonObject reply = Envelope.fail(1, "Logged in with a device");
            reply.addProperty("userName", user);
            reply.addProperty("accountName", user);
            return reply;
        }
        return Envelope.fail(2, NO_ACCOUNT);
    }

    private static Object loggedIn(Call call, JsonObject account) {
        call.startSession(str(account, "userName"));
        JsonObject bean = account.deepCopy();
        bean.remove("password");
        bean.remove("passwordMd5");
        bean.remove("parent");
        bean.remove("pushToken");
        bean.remove("pushLang");
        return Envelope.fields(bean);
    }

    private static Object checkBind(Call call, String platform, JsonArray bindings) {
        JsonObject reply = Envelope.ok();
        String openId = call.param("openId");
        for (JsonElement e : bindings) {
            JsonObject b = e.getAsJsonObject();
            if (eq(b, "platform", platform) && eq(b, "openId", openId)) {
                reply.addProperty("hasBoundToUser", 1);
                reply.addProperty("userName", str(b, "userName"));
                reply.addProperty("appLoginToken", str(b, "appLoginToken"));
                return reply;
            }
        }
        reply.addProperty("hasBoundToUser", 0);
        return reply;
    }

    private Object bind(Call call, String platform, JsonArray accounts, JsonArray bindings) {
        String userId = call.param("userId");
        JsonObject account = find(accounts, "realUserId", userId);
        if (account == null) {
            account = find(accounts, "accountId", userId);
        }
        if (account == null) {
            account = find(accounts, "userName", userId);
        }
        String openId = call.param("openId", "");
        if (account == null || openId.isEmpty()) {
            return Envelope.fail(1, NO_ACCOUNT);
        }
        removeBinding(bindings, platform, str(account, "userName"));
        JsonObject b = new JsonObject();
        b.addProperty("platform", platform);
        b.addProperty("openId", openId);
        b.addProperty("userName", str(account, "userName"));
        b.addProperty("appLoginToken", platform + "-login-token-" + Long.toHexString(random.nextLong()));
        bindings.add(b);
        account.addProperty(platform.equals("wx") ? "wechatOpenid" : "facebookOpenid", openId);
        return Envelope.okMessage("Bound");
    }

    private static Object unbind(Call call, String platform, JsonArray accounts, JsonArray bindings) {
        String user = call.requireUser();
        JsonObject account = find(accounts, "userName", user);
        if (!removeBinding(bindings, platform, user)) {
            return Envelope.fail(1, "No account of that kind is bound");
        }
        account.addProperty(platform.equals("wx") ? "wechatOpenid" : "facebookOpenid", "");
        return Envelope.okMessage("Unbound");
    }

    private static boolean removeBinding(JsonArray bindings, String platform, String user) {
        boolean removed = false;
        Iterator<JsonElement> it = bindings.iterator();
        while (it.hasNext()) {
            JsonObject b = it.next().getAsJsonObject();
            if (eq(b, "platform", platform) && eq(b, "userName", user)) {
                it.remove();
                removed = true;
            }
        }
        return removed;
    }

    // ---- passwords: kept plain ("password") or as MD5 ("passwordMd5"); the app sends MD5 ----

    static boolean passwordMatches(JsonObject holder, String sent) {
        if (holder == null || sent == null || sent.isEmpty()) {
            return false;
        }
        String plain = holder.has("password") ? str(holder, "password") : null;
        if (plain != null && (sent.equals(plain) || sent.equalsIgnoreCase(md5(plain))
                || sent.equals(Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8))))) {
            return true;
        }
        String hash = holder.has("passwordMd5") ? str(holder, "passwordMd5") : null;
        return hash != null && (sent.equalsIgnoreCase(hash) || hash.equalsIgnoreCase(md5(sent)));
    }

    static void setPassword(JsonObject account, String sent) {
        String value = sent == null ? "" : sent;
        account.remove("password");
        account.remove("passwordMd5");
        if (value.matches("[0-9a-fA-F]{32}")) {
            account.addProperty("passwordMd5", value.toLowerCase(Locale.ROOT));
        } else {
            account.addProperty("password", value);
        }
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- JSON helpers ----

    private static JsonArray array(JsonObject data, String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    static JsonObject find(JsonArray list, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement e : list) {
            if (e.isJsonObject() && eq(e.getAsJsonObject(), key, value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void remove(JsonArray list, JsonObject item) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == item) {
                list.remove(i);
                return;
            }
        }
    }

    private static int nextId(JsonArray accounts) {
        int max = 1000;
        for (JsonElement e : accounts) {
            try {
                max = Math.max(max, Integer.parseInt(str(e.getAsJsonObject(), "accountId")));
            } catch (NumberFormatException ignored) {
                // not a number
            }
        }
        return max + 1;
    }

    static boolean eq(JsonObject o, String key, String value) {
        return value != null && o.has(key) && !o.get(key).isJsonNull() && value.equals(o.get(key).getAsString());
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
