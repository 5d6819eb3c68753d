/*
 * Wraps the DAOs exposed by the DataBase singleton to store and query crash, push, API and
 * API-timing logs, login accounts, user sessions and per-account JSON caches. Some methods start a
 * new Thread and return at once, some of them handing results back through a callback; the rest
 * run on the caller's thread and return directly. Timestamps pass through checkMills, which turns
 * 13-digit millisecond values into seconds before they reach the crash, API, user and push
 * queries. Crash logs are pruned to ten days as a side effect of both saveCrashLog and
 * queryCrashLog, and queryApiJour and queryPushLog delete old rows right after reading.
 */
package com.ww.databaselibrary.utils

import android.database.Cursor
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.text.format.DateUtils
import android.util.Log
import com.bigyu.utilslibrary.MLog
import com.blankj.utilcode.util.EncryptUtils
import com.blankj.utilcode.util.TimeUtils
import com.ww.databaselibrary.database.DataBase
import com.ww.databaselibrary.entity.ApiBean
import com.ww.databaselibrary.entity.ApiTimeBean
import com.ww.databaselibrary.entity.CacheDataBean
import com.ww.databaselibrary.entity.CrashBean
import com.ww.databaselibrary.entity.JourBean
import com.ww.databaselibrary.entity.LoginAccountCacheBean
import com.ww.databaselibrary.entity.PushBean
import com.ww.databaselibrary.entity.UserBean
import com.ww.databaselibrary.interfaces.CrashBeanResultInterface
import java.text.SimpleDateFormat

class DataBaseUtils {
    companion object {
        const val TAG = "DataBaseUtils"
        /**
         * Shared formatter used only by deleteApiTimeJour to print its cutoff as readable text.
         */
        private var format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        /**
         * 保存crash日志
         * @param type 日志类型
         * @param content 日志内容
         */
        fun saveCrashLog(type: String?, content: String?) {
            // The insert and the cleanup run on a new thread, so the method returns before the row
            // is stored and no result reaches the caller.
            Thread {
                DataBase.getInstance()?.crashDao?.insert(
                    CrashBean(
                        type,
                        content
                    )
                )
                MLog.e(TAG, "数据插入成功=>size=${content?.length}")
                //默认删除10天前的日志数据
                delete10DayCrashLog()
            }.start()
        }

        /**
         * 保存推送日志
         * @param title 推送标题
         * @param name 接口信息
         * @param content 返回结果
         */
        fun savePushLog(title: String?, name: String?, content: String?) {
            Thread {
                DataBase.getInstance()?.pushDao?.insert(
                    PushBean(
                        content,
                        title,
                        name
                    )
                )
                MLog.e(TAG, "推送数据插入成功=>size=${content?.length}")
            }.start()
        }

        fun saveApiJour(content: String?) {
            Thread {
                DataBase.getInstance()?.apiDao?.insert(ApiBean(content))
                MLog.e(TAG, "api数据插入成功=>文本大小=${content?.length}")
            }.start()
        }

        /**
         *@time 传入查询出来的超过此时间之前的数据都删掉
         */
        fun queryApiJour(timeSecond: Long): List<ApiBean>? {
            // Both DAO calls take the same cutoff converted by checkMills, and the read comes
            // first, so the returned list is captured before the delete runs; all of this happens
            // on the caller's thread.
            val queryList = DataBase.getInstance()?.apiDao?.queryList(checkMills(timeSecond))
            DataBase.getInstance()?.apiDao?.delete(checkMills(timeSecond))
            return queryList
        }

        fun queryLoginAccountAllList(): List<LoginAccountCacheBean?>? {
            return queryLoginAccount()
        }

        fun deleteLoginAccountInfo(loginName: String?) {
            DataBase.getInstance()?.loginAccountCacheDao?.delete(loginName)
        }

        fun queryLoginAccountInfo(loginName: String?): List<LoginAccountCacheBean?>? {
            // An empty name returns null here instead of reaching queryLoginAccount, which would
            // treat it as a request for every account.
            if (TextUtils.isEmpty(loginName))
                return null
            return queryLoginAccount(loginName)
        }

        /** Keeps the password as its SHA-256 hash, never as typed. */
        fun saveLoginAccountInfo(loginName: String?, pwd: String?) {
            // Nothing is stored unless both the name and the password are non-empty.
            if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(pwd)) return
            val dao = DataBase.getInstance()?.loginAccountCacheDao
            val loginAccountInfo = queryLoginAccountInfo(loginName)
            // An account with no stored row is inserted with loginCount 1; an existing account has
            // its first row updated in place.
            if (loginAccountInfo.isNullOrEmpty()) {
                val item = LoginAccountCacheBean().apply {
                    this.pwd = EncryptUtils.encryptSHA256ToString(pwd)
                    this.userName = loginName
                    this.loginTime = System.currentTimeMillis()
                    this.loginCount = 1
                }
                dao?.insert(item)
            } else {
                val item = loginAccountInfo.first()!!.apply {
                    this.pwd = EncryptUtils.encryptSHA256ToString(pwd)
                    this.userName = loginName
                    this.loginTime = System.currentTimeMillis()
                    // Counts logins: a row stored with loginCount 3 becomes 4 on this call, while
                    // the hash and loginTime are replaced.
                    this.loginCount += 1
                }
                dao?.update(item)
            }
        }

        /**
         * 根据账号查询
         * @param loginName 登录名，为空时查询全部
         */
        private fun queryLoginAccount(loginName: String? = null): List<LoginAccountCacheBean?>? {
            val dao = DataBase.getInstance()?.loginAccountCacheDao
            // A null or empty loginName selects the unfiltered queryList; any other value selects
            // the filtered one.
            return if (TextUtils.isEmpty(loginName))
                dao?.queryList()
            else dao?.queryList(loginName)
        }

        /**
         * 查询所有的推送日志
         * 查询三天前未删除的数据
         */
        fun queryPushLog(): List<PushBean>? {
            val pushDao = DataBase.getInstance()?.pushDao
            // The cutoff is three days before now, in milliseconds.
            val time = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 3
            // The list is read before deletePush runs, so the caller gets the rows as they were
            // before the old ones were removed.
            val queryList = pushDao?.queryPushList(checkMills(time))
            //删掉三天前的数据
            pushDao?.deletePush(time)
            return queryList
        }

        /**
         * 保存用户登录信息
         * @param loginName 登录名
         * @param loginTime 登录时间
         * @param logOutTime 退出时间
         * @param token 登录token
         */
        fun saveUserLogin(loginName: String?, loginTime: Long, logOutTime: Long, token: String?) {
            Thread {
                val dao = DataBase.getInstance()?.userDao
                val list = dao?.queryUserList(loginName)
                //有就更新，没有就插入
                val item = UserBean(
                    loginName,
                    checkMills(loginTime),
                    checkMills(logOutTime),
                    token
                )
                if (list.isNullOrEmpty()) {
                    dao?.insert(item)
                    MLog.e(TAG, "用户数据插入成功==>${item}")
                } else {
                    val mgItem = list.first()
                    // Carries over the stored row's userId so that the bean passed to update
                    // identifies that row.
                    item.userId = mgItem.userId
                    //设置更新就不删除登录时间已经退出时间了
                    if (item.loginTime == 0L)
                        item.loginTime = mgItem.loginTime
                    if (item.logOutTime == 0L)
                        item.logOutTime = mgItem.logOutTime
                    // With the zero times passed by updateUserInfo, this update changes only the
                    // token and keeps both stored times.
                    dao?.update(item)
                    MLog.e(TAG, "用户数据更新成功")
                }
                // Queries with a null name only to log the resulting count.
                val queryUserList = dao?.queryUserList(null)
                MLog.e(TAG, "查询所有用户数据=>${queryUserList?.size}")
            }.start()
        }

        fun queryUserListCursor(): Cursor? {
            return DataBase.getInstance()?.userDao?.queryUserListCursor(null)
        }

        /**
         * Runs on the caller's thread: a matching (accountId, type) row has its json and
         * createTime overwritten, otherwise a new row is inserted.
         */
        fun saveCacheInfo(accountId: String?, type: String, json: String?) {
            val dao = DataBase.getInstance()?.cacheData
            val cacheInfo = queryCacheInfo(accountId, type)
            if (cacheInfo.isNullOrEmpty()) {
                val saveInfo = CacheDataBean().apply {
                    this.accountId = accountId
                    this.type = type
                    this.json = json
                    createTime = System.currentTimeMillis()
                }
                dao?.insert(saveInfo)
            } else {
                // Only the first match is changed; apply mutates it in place, so the update below
                // sends the modified bean.
                cacheInfo.first().apply {
                    this.json = json
                    createTime = System.currentTimeMillis()
                }
                val update = dao?.update(cacheInfo.first())
                MLog.e("TAG", "saveCacheInfo: $update")
            }
        }

        fun queryCacheInfo(accountId: String?, type: String): List<CacheDataBean>? {
            val loadInfo = DataBase.getInstance()?.cacheData?.queryList(accountId, type)
            return loadInfo
        }

        fun queryCrashLog(
            loginName: String?,
            timeSecond: Long,
            interfaces: () -> CrashBeanResultInterface?
        ) {
            // All the work, including the callback, runs on this new thread, so the
            // CrashBeanResultInterface result is delivered off the main thread.
            Thread {
                val dao = DataBase.getInstance()?.crashDao
                val userDao = DataBase.getInstance()?.userDao
                val userList = userDao?.queryUserList(loginName)
                // queryPushLog and queryApiJour also delete old rows as they read, so building a
                // journal prunes the push and API tables.
                val pushLog = queryPushLog()
                val apiJour = queryApiJour(timeSecond)
                val logList = dao?.queryCrashList(checkMills(timeSecond))
                logList?.forEach { it.init() }
                // Only the first user matching loginName goes into the journal; when there is no
                // match, the journal gets null.
                val userInfo = if (userList.isNullOrEmpty()) null else userList.first()
                val journal = JourBean(userInfo, logList, pushLog, apiJour)
                // checkMills gives seconds, so multiplying by 1000 turns the cutoff back into
                // milliseconds for TimeUtils; an input of 1234567890123 is logged as
                // 1234567890000.
                MLog.e(
                    TAG,
                    "查询崩溃日志数据${mills2String(checkMills(timeSecond) * 1000)}成功=>${logList?.size}条"
                )
                // The provider lambda is evaluated here, after the queries finish; if it returns
                // null the journal is dropped, but pruning still runs.
                interfaces()?.let { it.result(journal) }
                delete10DayCrashLog()
            }.start()
        }

        /**
         * 保存当前账号token
         */
        @JvmStatic
        fun updateUserInfo(userBean: UserBean?, token: String?) {
            // Zero login and logout times leave both stored times intact, so this records the
            // token for an existing user, or inserts one with zero times.
            saveUserLogin(
                userBean?.loginName,
                0L,
                0L,
                token
            )

        }

        /**
         * 根据传入的登录名查询user信息
         */
        @JvmStatic
        fun queryUserInfo(loginName: String?, result: (UserBean?) -> Unit) {
            Thread {
                val userDao = DataBase.getInstance()?.userDao
                val userList = userDao?.queryUserList(loginName)
                MLog.e(
                    TAG,
                    "↓↓↓↓↓↓↓查询到用户信息↓↓↓↓↓↓↓\n\n $userList\n\n↑↑↑↑↑↑查询到用户信息↑↑↑↑↑↑"
                )
                // The first matching user, or null, is passed to result on the worker thread, not
                // on the main looper.
                result(userList?.firstOrNull())
            }.start()
        }

        /**
         * 查询最近两天的日志
         * @param loginName 登录名
         * @param interfaces 回调接口
         */
        fun queryTodayCrashLog(
            loginName: String?,
            interfaces: () -> CrashBeanResultInterface?
        ) {
            // Passes a millisecond cutoff two days back; queryCrashLog converts it to seconds
            // through checkMills.
            queryCrashLog(
                loginName, System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 2, interfaces
            )
        }

        /**
         * 查询所有的crash日志数据
         */
        fun queryAllCrashLog(): Cursor? {
            val dao = DataBase.getInstance()?.crashDao
            return dao?.queryCrashAll()
        }

        //删除10天前的日志
        fun delete10DayCrashLog() {
            // Ten days back in milliseconds; deleteCrashLog converts the value and deletes on its
            // own thread.
            val time = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS * 10
            deleteCrashLog(time)
        }

        private fun getParamsMills(day: Int): Long {
            return System.currentTimeMillis() - day * 24 * 60 * 60 * 1000
        }

        /**
         * 删除指定时间之前的Crash日志
         */
        fun deleteCrashLog(timeSecond: Long) {
            Thread {
                val dao = DataBase.getInstance()?.crashDao
                // The DAO's return value is logged next to the cutoff time.
                val deleteCount = dao?.deleteCrash(checkMills(timeSecond))
                MLog.e(
                    TAG,
                    "删除数据${mills2String(checkMills(timeSecond) * 1000)}成功=>${deleteCount}条"
                )
            }.start()
        }

        /**
         * 保存接口请求耗时日志
         * @param bean
         */
        @JvmStatic
        fun saveApiTimeJour(bean: ApiTimeBean?) {
            // A null bean is ignored; otherwise the insert runs synchronously on the caller's
            // thread.
            if (bean != null) {
                val dao = DataBase.getInstance()?.apiTimeDao
                dao?.insert(bean)
                Log.d(TAG, "接口请求耗时日志数据库保存! ${bean.url}")
            }
        }

        /**
         * 查询接口请求耗时日志
         */
        fun queryApiTimeJour(time: Long, result: (List<ApiTimeBean>?) -> Unit) {
            Thread {
                val dao = DataBase.getInstance()?.apiTimeDao
                // time reaches the DAO as given, without checkMills, and the list is then posted
                // to the main looper for result.
                val queryList = dao?.queryList(time)
                MLog.e(TAG, "接口请求耗时日志查询=> ${queryList?.size}")
                Handler(Looper.getMainLooper()).post {
                    result(queryList)
                }
            }.start()
        }

        /**
         * 删除接口请求耗时日志
         * @param time time之前删除
         */
        fun deleteApiTimeJour(time: Long) {
            val dao = DataBase.getInstance()?.apiTimeDao
            val log = dao?.delete(time)
            // format reads time as milliseconds for the log text; the DAO receives the value
            // unconverted.
            MLog.e(TAG, "接口请求耗时日志删除${format.format(time)}之前数据，条目为=> $log")
        }

        //13位毫秒时间戳转为秒，其它原样返回
        private fun checkMills(time: Long): Long {
            // Only the digit count decides: 1234567890123 (13 digits) becomes 1234567890, while a
            // 10-digit seconds value or 0 passes through unchanged.
            return if (time.toString().length == 13) time / 1000 else time
        }

        //毫秒转时间字符串
        private fun mills2String(mills: Long): String? {
            // Expects milliseconds, which is why the callers multiply the output of checkMills by
            // 1000.
            return TimeUtils.millis2String(mills)
        }
    }
}
