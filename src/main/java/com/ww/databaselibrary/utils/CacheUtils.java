package com.ww.databaselibrary.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.ww.databaselibrary.entity.CacheDataBean;
import com.ww.track.App;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Data cached per account (or user) and type, e.g. the card info of an account
 * ("KEY_ACCOUNT_CARD_INFO") or the user's home list settings ("KEY_HOME_LIST_CACHE"): each entry
 * is the value as JSON with the time it was saved, in the "cache_data" preferences under
 * "<id>|<type>" ("|time" appended for the time). Saving again replaces the entry.
 */
public final class CacheUtils {

    public static final CacheUtils INSTANCE = new CacheUtils();

    static final String PREFS_NAME = "cache_data";

    private CacheUtils() {
    }

    private static SharedPreferences prefs() {
        return App.getInstance().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static String key(String id, String type) {
        return id + "|" + type;
    }

    /** Saves value as JSON for the account and type; null saves "null". */
    public static void save(String accountId, String type, Object value) {
        prefs().edit()
                .putString(key(accountId, type), new Gson().toJson(value))
                .putLong(key(accountId, type) + "|time", System.currentTimeMillis())
                .apply();
    }

    /** The same as save, for a user's entry. */
    public static void put(String userId, String type, Object value) {
        save(userId, type, value);
    }

    /**
     * Hands the entry of the account and type to result: a list of the one entry, or an empty list
     * when none is saved.
     */
    public static void query(String accountId, String type, Function1<List<CacheDataBean>, Unit> result) {
        List<CacheDataBean> rows = new ArrayList<>();
        String json = prefs().getString(key(accountId, type), null);
        if (json != null) {
            CacheDataBean row = new CacheDataBean();
            row.setAccountId(accountId);
            row.setType(type);
            row.setJson(json);
            row.setCreateTime(prefs().getLong(key(accountId, type) + "|time", 0L));
            rows.add(row);
        }
        result.invoke(rows);
    }

    /** The same as query. */
    public static void load(String accountId, String type, Function1<List<CacheDataBean>, Unit> result) {
        query(accountId, type, result);
    }

    /** Forgets every cached entry (logout). */
    public static void clear() {
        prefs().edit().clear().apply();
    }

    /** Saves a list, as a JSON array. */
    public void putList(String userId, String type, List<?> list) {
        save(userId, type, list);
    }
}
