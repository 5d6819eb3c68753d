/*
 * Keeps the app's SQLite store behind one shared helper. getInstance hands out a single DataBase
 * bound to the running App, and its getters return inner DAO objects that open this helper's
 * readable or writable database on each call. Each DAO maps one table to its bean type: it turns a
 * bean into ContentValues for insert and update, and walks a cursor back into new beans for
 * queries. onCreate builds all tables at once, while onUpgrade adds only the Bluetooth table to a
 * database made at version 1.
 */
package com.ww.databaselibrary.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ww.databaselibrary.entity.ApiBean;
import com.ww.databaselibrary.entity.ApiTimeBean;
import com.ww.databaselibrary.entity.BlueToothInstructBean;
import com.ww.databaselibrary.entity.CacheDataBean;
import com.ww.databaselibrary.entity.CrashBean;
import com.ww.databaselibrary.entity.LoginAccountCacheBean;
import com.ww.databaselibrary.entity.PushBean;
import com.ww.databaselibrary.entity.UserBean;
import com.ww.track.App;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's local database (SQLite): crash, push and request journals, the users who logged in on
 * this phone, the saved login accounts, per-account cached data, and the instructions sent to
 * devices over Bluetooth. One table and one DAO per kind; every value goes in as a parameter.
 */
public final class DataBase extends SQLiteOpenHelper {

    private static final String NAME = "track.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version on the
     * next open. A database already at 2 runs neither onCreate nor onUpgrade.
     */
    private static final int VERSION = 2;

    /**
     * The shared helper, swapped only inside the synchronized getInstance.
     */
    private static DataBase instance;

    /**
     * Each DAO is an inner class, so it reads and writes through the DataBase that created it. A
     * DAO kept from a replaced instance keeps using that older helper.
     */
    private final CrashDao crashDao = new CrashDao();
    private final PushDao pushDao = new PushDao();
    private final ApiDao apiDao = new ApiDao();
    private final ApiTimeDao apiTimeDao = new ApiTimeDao();
    private final LoginAccountCacheDao loginAccountCacheDao = new LoginAccountCacheDao();
    private final UserDao userDao = new UserDao();
    private final CacheDataDao cacheData = new CacheDataDao();
    private final BlueToothInstructDao blueToothInstructDao = new BlueToothInstructDao();

    /**
     * Kept so getInstance can tell whether this helper belongs to the current App object.
     */
    private final Context context;

    private DataBase(Context context) {
        super(context, NAME, null, VERSION);
        this.context = context;
    }

    /** The database of the running application. */
    public static synchronized DataBase getInstance() {
        // A new helper is built on first use, and again when App.getInstance() returns a different
        // object than the one this instance was made with. Otherwise every caller shares one
        // helper and its open connection.
        if (instance == null || instance.context != App.getInstance()) {
            instance = new DataBase(App.getInstance());
        }
        return instance;
    }

    /**
     * Runs only when the file does not exist yet. It lays out the current schema directly, so a
     * fresh install at version 2 gets the Bluetooth table here and never goes through onUpgrade.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE crash (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, content TEXT, createTime INTEGER)");
        db.execSQL("CREATE TABLE push (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, title TEXT, name TEXT, createTime INTEGER)");
        db.execSQL("CREATE TABLE api (id INTEGER PRIMARY KEY AUTOINCREMENT, content TEXT, createTime INTEGER)");
        db.execSQL("CREATE TABLE api_time (id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT, type INTEGER, costTime INTEGER, createTime INTEGER)");
        db.execSQL("CREATE TABLE login_account (id INTEGER PRIMARY KEY AUTOINCREMENT, userName TEXT, pwd TEXT, loginTime INTEGER, loginCount INTEGER)");
        // The primary key here is userId, not id. UserDao.update matches rows on that column.
        db.execSQL("CREATE TABLE user (userId INTEGER PRIMARY KEY AUTOINCREMENT, loginName TEXT, loginTime INTEGER, logOutTime INTEGER, token TEXT)");
        db.execSQL("CREATE TABLE cache_data (id INTEGER PRIMARY KEY AUTOINCREMENT, accountId TEXT, type TEXT, json TEXT, createTime INTEGER)");
        createBlueToothInstruct(db);
    }

    /**
     * Each version step is checked with oldVersion < n, so a database that skipped several
     * versions gets every step in turn. Going from 1 to 2 adds only blue_instruct, and the tables
     * already present keep their rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            createBlueToothInstruct(db);
        }
    }

    /** Version 2: the instructions sent to devices over Bluetooth, per account and device. */
    private static void createBlueToothInstruct(SQLiteDatabase db) {
        // IF NOT EXISTS lets onCreate and onUpgrade share this statement without failing on a
        // database that already has the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS blue_instruct (id INTEGER PRIMARY KEY AUTOINCREMENT, accountName TEXT, imei TEXT, "
                + "deviceName TEXT, instructName TEXT, content TEXT, sendingTime INTEGER, commandStatus TEXT, "
                + "commandMessage TEXT, responseTime INTEGER)");
    }

    public CrashDao getCrashDao() {
        return crashDao;
    }

    public PushDao getPushDao() {
        return pushDao;
    }

    public ApiDao getApiDao() {
        return apiDao;
    }

    public ApiTimeDao getApiTimeDao() {
        return apiTimeDao;
    }

    public LoginAccountCacheDao getLoginAccountCacheDao() {
        return loginAccountCacheDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public CacheDataDao getCacheData() {
        return cacheData;
    }

    public BlueToothInstructDao getBlueToothInstructDao() {
        return blueToothInstructDao;
    }

    /**
     * Builds the selection arguments for rawQuery, update and delete, turning each value to text
     * with String.valueOf. For example, since = 1700 becomes "1700". When a column of INTEGER
     * affinity is compared with a bound value, SQLite applies numeric affinity to the value, so
     * createTime >= '1700' compares as a number.
     */
    private static String[] args(Object... values) {
        String[] out = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = String.valueOf(values[i]);
        }
        return out;
    }

    /**
     * getColumnIndexOrThrow raises IllegalArgumentException when the result has no such column. A
     * renamed column therefore fails loudly instead of reading the wrong index.
     */
    private static String text(Cursor c, String column) {
        return c.getString(c.getColumnIndexOrThrow(column));
    }

    private static long number(Cursor c, String column) {
        return c.getLong(c.getColumnIndexOrThrow(column));
    }

    /** Crash logs; times in seconds. */
    public final class CrashDao {
        public long insert(CrashBean bean) {
            ContentValues v = new ContentValues();
            v.put("type", bean.getType());
            v.put("content", bean.getContent());
            v.put("createTime", bean.getCreateTime());
            // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be
            // written.
            return getWritableDatabase().insert("crash", null, v);
        }

        /** The logs written at or after the time. */
        public List<CrashBean> queryCrashList(long since) {
            List<CrashBean> list = new ArrayList<>();
            // try-with-resources closes the cursor even when building a bean throws. The list
            // comes back in ascending createTime order and is empty when no log is that recent.
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM crash WHERE createTime >= ? ORDER BY createTime", args(since))) {
                while (c.moveToNext()) {
                    CrashBean bean = new CrashBean();
                    bean.setId(number(c, "id"));
                    bean.setType(text(c, "type"));
                    bean.setContent(text(c, "content"));
                    bean.setCreateTime(number(c, "createTime"));
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * Returns the open cursor itself, positioned before the first row. The caller owns it and
         * must close it.
         */
        public Cursor queryCrashAll() {
            return getReadableDatabase().rawQuery("SELECT * FROM crash ORDER BY createTime", null);
        }

        /** Deletes the logs written before the time; the number deleted. */
        public int deleteCrash(long before) {
            // Uses a strict < so a log written exactly at the cutoff survives. queryCrashList(t)
            // still returns it, because that query uses >=.
            return getWritableDatabase().delete("crash", "createTime < ?", args(before));
        }
    }

    /** Push messages received; times in seconds. */
    public final class PushDao {
        public long insert(PushBean bean) {
            ContentValues v = new ContentValues();
            v.put("content", bean.getContent());
            v.put("title", bean.getTitle());
            v.put("name", bean.getName());
            v.put("createTime", bean.getCreateTime());
            return getWritableDatabase().insert("push", null, v);
        }

        /**
         * Push messages from the time onwards, oldest first. An empty list means none are that
         * recent.
         */
        public List<PushBean> queryPushList(long since) {
            List<PushBean> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM push WHERE createTime >= ? ORDER BY createTime", args(since))) {
                while (c.moveToNext()) {
                    PushBean bean = new PushBean();
                    bean.setId(number(c, "id"));
                    bean.setContent(text(c, "content"));
                    bean.setTitle(text(c, "title"));
                    bean.setName(text(c, "name"));
                    bean.setCreateTime(number(c, "createTime"));
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * Deletes the messages written before the time and returns the number deleted; one written
         * exactly at the time stays.
         */
        public int deletePush(long before) {
            return getWritableDatabase().delete("push", "createTime < ?", args(before));
        }
    }

    /** Request journal; times in seconds. */
    public final class ApiDao {
        public long insert(ApiBean bean) {
            ContentValues v = new ContentValues();
            v.put("content", bean.getContent());
            v.put("createTime", bean.getCreateTime());
            return getWritableDatabase().insert("api", null, v);
        }

        /**
         * Journal entries from the time onwards, oldest first.
         */
        public List<ApiBean> queryList(long since) {
            List<ApiBean> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM api WHERE createTime >= ? ORDER BY createTime", args(since))) {
                while (c.moveToNext()) {
                    ApiBean bean = new ApiBean();
                    bean.setId(number(c, "id"));
                    bean.setContent(text(c, "content"));
                    bean.setCreateTime(number(c, "createTime"));
                    list.add(bean);
                }
            }
            return list;
        }

        public int delete(long before) {
            return getWritableDatabase().delete("api", "createTime < ?", args(before));
        }
    }

    /** How long requests took; times in milliseconds. */
    public final class ApiTimeDao {
        /**
         * type is read back with a cast to int, so only values that fit an int come back
         * unchanged.
         */
        public long insert(ApiTimeBean bean) {
            ContentValues v = new ContentValues();
            v.put("url", bean.getUrl());
            v.put("type", bean.getType());
            v.put("costTime", bean.getCostTime());
            v.put("createTime", bean.getCreateTime());
            return getWritableDatabase().insert("api_time", null, v);
        }

        public List<ApiTimeBean> queryList(long since) {
            List<ApiTimeBean> list = new ArrayList<>();
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM api_time WHERE createTime >= ? ORDER BY createTime", args(since))) {
                while (c.moveToNext()) {
                    ApiTimeBean bean = new ApiTimeBean();
                    bean.setId(number(c, "id"));
                    bean.setUrl(text(c, "url"));
                    bean.setType((int) number(c, "type"));
                    bean.setCostTime(number(c, "costTime"));
                    bean.setCreateTime(number(c, "createTime"));
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * Like the other journals, only rows strictly older than the time are removed.
         */
        public int delete(long before) {
            return getWritableDatabase().delete("api_time", "createTime < ?", args(before));
        }
    }

    /** The login accounts saved on this phone, most recent first. */
    public final class LoginAccountCacheDao {
        public long insert(LoginAccountCacheBean bean) {
            return getWritableDatabase().insert("login_account", null, values(bean));
        }

        /**
         * Matches on the id the bean was read with. A bean never read from this table, or never
         * given its insert id, matches no row, and the call returns 0.
         */
        public int update(LoginAccountCacheBean bean) {
            return getWritableDatabase().update("login_account", values(bean), "id = ?", args(bean.getId()));
        }

        /**
         * Removes every saved row with that user name, not just one. The return value counts them
         * all.
         */
        public int delete(String userName) {
            return getWritableDatabase().delete("login_account", "userName = ?", args(userName));
        }

        public List<LoginAccountCacheBean> queryList() {
            // Newest loginTime first, so the first entry is the account that logged in last.
            return read(getReadableDatabase().rawQuery("SELECT * FROM login_account ORDER BY loginTime DESC", null));
        }

        public List<LoginAccountCacheBean> queryList(String userName) {
            return read(getReadableDatabase().rawQuery(
                    "SELECT * FROM login_account WHERE userName = ? ORDER BY loginTime DESC", args(userName)));
        }

        private ContentValues values(LoginAccountCacheBean bean) {
            ContentValues v = new ContentValues();
            v.put("userName", bean.getUserName());
            v.put("pwd", bean.getPwd());
            v.put("loginTime", bean.getLoginTime());
            v.put("loginCount", bean.getLoginCount());
            return v;
        }

        /**
         * Takes ownership of the cursor passed in and closes it through the try block, so both
         * queryList overloads hand it a fresh rawQuery and never touch it again.
         */
        private List<LoginAccountCacheBean> read(Cursor c) {
            List<LoginAccountCacheBean> list = new ArrayList<>();
            try (Cursor cursor = c) {
                while (cursor.moveToNext()) {
                    LoginAccountCacheBean bean = new LoginAccountCacheBean();
                    bean.setId(number(cursor, "id"));
                    bean.setUserName(text(cursor, "userName"));
                    bean.setPwd(text(cursor, "pwd"));
                    bean.setLoginTime(number(cursor, "loginTime"));
                    // loginCount is stored as INTEGER and narrowed to int here.
                    bean.setLoginCount((int) number(cursor, "loginCount"));
                    list.add(bean);
                }
            }
            return list;
        }
    }

    /** The users who logged in on this phone. */
    public final class UserDao {
        public long insert(UserBean bean) {
            return getWritableDatabase().insert("user", null, values(bean));
        }

        public int update(UserBean bean) {
            // The row is found by userId; values(bean) does not include userId, so the key itself
            // never changes.
            return getWritableDatabase().update("user", values(bean), "userId = ?", args(bean.getUserId()));
        }

        /** The user of that login name, or every user when it is null. */
        public List<UserBean> queryUserList(String loginName) {
            List<UserBean> list = new ArrayList<>();
            // Reuses queryUserListCursor for the null and non-null cases and closes its cursor
            // when the loop ends.
            try (Cursor c = queryUserListCursor(loginName)) {
                while (c.moveToNext()) {
                    UserBean bean = new UserBean();
                    bean.setUserId(number(c, "userId"));
                    bean.setLoginName(text(c, "loginName"));
                    bean.setLoginTime(number(c, "loginTime"));
                    bean.setLogOutTime(number(c, "logOutTime"));
                    bean.setToken(text(c, "token"));
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * The cursor stays open for the caller, who must close it. Rows come newest login first in
         * both branches.
         */
        public Cursor queryUserListCursor(String loginName) {
            if (loginName == null) {
                return getReadableDatabase().rawQuery("SELECT * FROM user ORDER BY loginTime DESC", null);
            }
            return getReadableDatabase().rawQuery("SELECT * FROM user WHERE loginName = ? ORDER BY loginTime DESC", args(loginName));
        }

        private ContentValues values(UserBean bean) {
            ContentValues v = new ContentValues();
            v.put("loginName", bean.getLoginName());
            v.put("loginTime", bean.getLoginTime());
            v.put("logOutTime", bean.getLogOutTime());
            v.put("token", bean.getToken());
            return v;
        }
    }

    /** Data cached per account and kind, as JSON. */
    public final class CacheDataDao {
        public long insert(CacheDataBean bean) {
            return getWritableDatabase().insert("cache_data", null, values(bean));
        }

        public int update(CacheDataBean bean) {
            return getWritableDatabase().update("cache_data", values(bean), "id = ?", args(bean.getId()));
        }

        public List<CacheDataBean> queryList(String accountId, String type) {
            List<CacheDataBean> list = new ArrayList<>();
            // The two queries differ because = NULL never matches in SQL. A null accountId selects
            // the rows stored without an account through IS NULL. A non-null one binds it to IS ?,
            // which for a non-null value matches like =.
            try (Cursor c = accountId == null
                    ? getReadableDatabase().rawQuery(
                    "SELECT * FROM cache_data WHERE accountId IS NULL AND type = ?", new String[]{type})
                    : getReadableDatabase().rawQuery(
                    "SELECT * FROM cache_data WHERE accountId IS ? AND type = ?", new String[]{accountId, type})) {
                while (c.moveToNext()) {
                    CacheDataBean bean = new CacheDataBean();
                    bean.setId(number(c, "id"));
                    bean.setAccountId(text(c, "accountId"));
                    bean.setType(text(c, "type"));
                    bean.setJson(text(c, "json"));
                    bean.setCreateTime(number(c, "createTime"));
                    list.add(bean);
                }
            }
            return list;
        }

        /** Forgets every cached entry. */
        public int clear() {
            // A null where clause deletes every row. The return value is the number of rows
            // removed.
            return getWritableDatabase().delete("cache_data", null, null);
        }

        private ContentValues values(CacheDataBean bean) {
            ContentValues v = new ContentValues();
            v.put("accountId", bean.getAccountId());
            v.put("type", bean.getType());
            v.put("json", bean.getJson());
            v.put("createTime", bean.getCreateTime());
            return v;
        }
    }

    /** Instructions sent over Bluetooth; times in milliseconds, newest first. */
    public final class BlueToothInstructDao {
        public long insert(BlueToothInstructBean bean) {
            // Writes the new row id back into the bean so a later update, after the device
            // answers, can find the same row by id. A failed insert stores -1 there, which matches
            // no row.
            long id = getWritableDatabase().insert("blue_instruct", null, values(bean));
            bean.setId(id);
            return id;
        }

        /** Writes the record's reply (status, message, time). */
        public int update(BlueToothInstructBean bean) {
            // values(bean) writes every column, so the bean passed in should carry the original
            // send fields as well as the reply. Any field left null overwrites the stored one.
            return getWritableDatabase().update("blue_instruct", values(bean), "id = ?", args(bean.getId()));
        }

        /** One page (from 1) of an account's records for a device, newest first. */
        public List<BlueToothInstructBean> queryList(String accountName, String imei, int page, int pageSize) {
            List<BlueToothInstructBean> list = new ArrayList<>();
            // Pages count from 1: page 3 with pageSize 20 gives offset (3 − 1) × 20 = 40, so rows
            // 41 to 60 of the sorted result. Page 0 or a negative page is treated as page 1 and
            // gives offset 0.
            int offset = Math.max(0, page - 1) * pageSize;
            // id DESC breaks ties between records with the same sendingTime, so each row lands on
            // exactly one page from one call to the next. LIMIT and OFFSET are bound as text
            // through args like the other values.
            try (Cursor c = getReadableDatabase().rawQuery("SELECT * FROM blue_instruct WHERE accountName = ? AND imei = ? "
                    + "ORDER BY sendingTime DESC, id DESC LIMIT ? OFFSET ?", args(accountName, imei, pageSize, offset))) {
                while (c.moveToNext()) {
                    BlueToothInstructBean bean = new BlueToothInstructBean();
                    bean.setId(number(c, "id"));
                    bean.setAccountName(text(c, "accountName"));
                    bean.setImei(text(c, "imei"));
                    bean.setDeviceName(text(c, "deviceName"));
                    bean.setInstructName(text(c, "instructName"));
                    bean.setContent(text(c, "content"));
                    bean.setSendingTime(number(c, "sendingTime"));
                    bean.setCommandStatus(text(c, "commandStatus"));
                    bean.setCommandMessage(text(c, "commandMessage"));
                    bean.setResponseTime(number(c, "responseTime"));
                    list.add(bean);
                }
            }
            return list;
        }

        /**
         * Shared by insert and update. id is left out so SQLite assigns it on insert and update
         * keeps the existing key.
         */
        private ContentValues values(BlueToothInstructBean bean) {
            ContentValues v = new ContentValues();
            v.put("accountName", bean.getAccountName());
            v.put("imei", bean.getImei());
            v.put("deviceName", bean.getDeviceName());
            v.put("instructName", bean.getInstructName());
            v.put("content", bean.getContent());
            v.put("sendingTime", bean.getSendingTime());
            v.put("commandStatus", bean.getCommandStatus());
            v.put("commandMessage", bean.getCommandMessage());
            v.put("responseTime", bean.getResponseTime());
            return v;
        }
    }
}
