package account;

import android.text.TextUtils;

import common.AppConfig;

/**
 * The logged-in user, read from the login cache in AppConfig (written at login by
 * AppNavigator.saveLoginInfo and AuthManager). Every accessor reads the store anew, so a logout
 * or a new login shows at once.
 */
public final class AppUser {

    /** AppConfig key of the session token the server calls carry. */
    public static final String KEY_TOKEN = "token";
    /** AppConfig key of the VIP flag of the account. */
    public static final String KEY_VIP = "is_vip";

    private AppUser() {
    }

    private static AppConfig store() {
        return AppConfig.getInstance();
    }

    /** The user's own id ("realUserId"); an account login without one uses its "accountId". */
    public static String getUserId() {
        String realUserId = store().getString("realUserId");
        return TextUtils.isEmpty(realUserId) ? getAccountId() : realUserId;
    }

    /** The logged-in user, as the screens hand it to their loaders: the user's id. */
    public static String getCurrentUser() {
        return getUserId();
    }

    /** The account (organisation) the user belongs to. */
    public static String getAccountId() {
        return store().getString("accountId");
    }

    /** The login name ("accountName"; an IMEI login stores the IMEI there). */
    public static String getAccount() {
        return store().getString("accountName");
    }

    public static String getUserName() {
        return store().getString("USER_NAME");
    }

    /** The account type the login answered with ("band_account_type"), as text. */
    public static String getUserTypes() {
        int type = store().getInt("band_account_type");
        return type == -1 ? "" : String.valueOf(type);
    }

    /** The first organisation of the user's tree, the group lists open on. */
    public static String getGroupId() {
        return store().getString("defaultTreeFirstOrgId");
    }

    public static String getToken() {
        return store().getString(KEY_TOKEN);
    }

    public static boolean isDemo() {
        return store().getBoolean("IS_DEMO_LOGIN");
    }

    /** True after a login with a device IMEI instead of an account. */
    public static boolean isImeiLogin() {
        return store().getBoolean("is_device_login");
    }

    /** A device login is the device's owner. */
    public static boolean isOwner() {
        return isImeiLogin();
    }

    /** Whether sharing is open to the user: not for the demo account. */
    public static boolean hasAccess() {
        return !isDemo();
    }

    /** The demo account may not send instructions nor share locations. */
    public static boolean isLimited() {
        return isDemo();
    }

    /** Demo and device logins may not pick the restricted options. */
    public static boolean isRestricted() {
        return isDemo() || isImeiLogin();
    }

    public static boolean isVip() {
        return store().getBoolean(KEY_VIP);
    }

    /** Stores one value of the login cache. */
    public static void put(String key, Object value) {
        store().put(key, value);
    }

    public static void removeKeys(String... keys) {
        for (String key : keys) {
            store().remove(key);
        }
    }
}
