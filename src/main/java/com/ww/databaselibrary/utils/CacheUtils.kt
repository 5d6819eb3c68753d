package com.ww.databaselibrary.utils

import com.google.gson.Gson

/**
 * Data cached per account in the local database, as JSON under a key.
 */
object CacheUtils {

    /** Keeps list for the account under key, replacing what was there. */
    fun putList(accountId: String?, key: String, list: List<*>?) {
        DataBaseUtils.saveCacheInfo(accountId, key, Gson().toJson(list))
    }
}
