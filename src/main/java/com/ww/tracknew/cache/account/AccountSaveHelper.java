package com.ww.tracknew.cache.account;

import com.ww.databaselibrary.utils.DataBaseUtils;

/**
 * Remembers the accounts that logged in on this phone (the saved login accounts).
 */
public final class AccountSaveHelper {

    private AccountSaveHelper() {
    }

    public static void saveAccountCache(String userName, String pwd) {
        DataBaseUtils.Companion.saveLoginAccountInfo(userName, pwd);
    }
}
